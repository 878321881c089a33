/*
 * Tests PatternFileFilter: it accepts any directory and any file whose name fits the regular
 * expression, and it rejects null. It shows its patterns in brackets after the description unless
 * that is turned off.
 */
package fenletia.ext.comm_util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PatternFileFilterTest {
  @TempDir
  Path dir;

  @Test
  void acceptsFoldersAndMatchingNamesAndShowsPatternsOnRequest() {
    final PatternFileFilter filter = new PatternFileFilter("\\.cir$", "spice file");
    assertTrue(filter.accept(dir.toFile()));
    assertTrue(filter.accept(new File("model.cir")));
    // The $ anchor requires the name to end in .cir, so the .bak name fails.
    assertFalse(filter.accept(new File("model.cir.bak")));
    assertFalse(filter.accept(null));
    assertEquals("spice file (\\.cir$)", filter.getDescription());

    filter.setPatternsShown(false);
    assertEquals("spice file", filter.getDescription());
    filter.setPatternsShown(true);
    assertEquals("spice file (\\.cir$)", filter.getDescription());
    assertEquals("()", new PatternFileFilter().getDescription());
  }
}

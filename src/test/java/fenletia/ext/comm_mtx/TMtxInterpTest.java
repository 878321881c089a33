/*
 * Tests the point reduction that main runs over rows of x, block name and y, and the table
 * interpolation.
 */
package fenletia.ext.comm_mtx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TMtxInterpTest {
  @TempDir
  Path dir;

  @Test
  void mainReducesEachBlockKeepingItsFirstAndLastPoint() throws Exception {
    final Path in = dir.resolve("in.txt");
    final Path out = dir.resolve("out.txt");
    Files.writeString(in, "0 A 0\n1 A 1\n2 A 4\n3 A 9\n4 A 16\n0 B 5\n1 B 6\n2 B 7\n3 B 9\n");
    TMtxInterp.main(new String[] {in.toString(), out.toString(), "3", "-1"});
    assertEquals(List.of("0.0\tA\t0.0", "2.0\tA\t4.0", "4.0\tA\t16.0", "0.0\tB\t5.0", "2.0\tB\t7.0", "3.0\tB\t9.0"),
        Files.readAllLines(out));

    // a deviation limit adds points until every dropped one is within it: all of A, and B but for
    // its point on the line
    TMtxInterp.main(new String[] {in.toString(), out.toString(), "2", "0.5"});
    assertEquals(8, Files.readAllLines(out).size());
    assertEquals("0.0\tB\t5.0", Files.readAllLines(out).get(5));

    // equal deviations, and a block of one row
    Files.writeString(in, "0 A 2\n1 A 2\n2 A 1\n3 A 1\n4 A 1\n5 A 2\n6 A 2\n0 B 5\n");
    // With a count of seven, every row of the seven-row block A comes back, and B's single row is
    // copied as it is.
    TMtxInterp.main(new String[] {in.toString(), out.toString(), "7", "-1"});
    final List<String> rows = Files.readAllLines(out);
    assertEquals(8, rows.size());
    assertEquals("4.0\tA\t1.0", rows.get(4));
    assertEquals("0.0\tB\t5.0", rows.get(7));
  }

  @Test
  void interpolatesInsideAndExtrapolatesOutsideTheTable() {
    // Between points the value lies on the segment, and past either end the end segment is
    // extended: 3.0 gives 3 + 1 * 1 = 4, and -1.0 gives 0 - 2 = -2.
    final TMtxInterp t = new TMtxInterp(new double[][] {{0, 0}, {1, 2}, {2, 3}});
    assertEquals(1.0, t.interpolate(0.5, true), 1e-9);
    assertEquals(2.5, t.interpolate(1.5, true), 1e-9);
    assertEquals(4.0, t.interpolate(3.0, true), 1e-9);
    assertEquals(-2.0, t.interpolate(-1.0, true), 1e-9);
  }
}

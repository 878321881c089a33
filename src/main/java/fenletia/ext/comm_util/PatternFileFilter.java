/*
 * A file chooser filter that holds a list of compiled patterns, an optional description, and a
 * description string it builds lazily and caches. accept tests a file against the patterns.
 * getDescription joins the description with the pattern sources. setPatternsShown clears the cache
 * so the next call rebuilds it.
 */
package fenletia.ext.comm_util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * A benevolent filter {@link javax.swing.filechooser.FileFilter}:
 * directories are always accepted, files when their name matches
 * one of the regular expressions ({@link java.util.regex.Pattern}).
 */
public final class PatternFileFilter extends FileFilter {
  private ArrayList patterns = null;
  private String description = null;
  private String cachedDescription = null;
  private boolean showPatterns = true;
  
  public PatternFileFilter() {
    // Starts empty; with no pattern, accept lets only directories through.
    this.patterns = new ArrayList();
  }

  public PatternFileFilter(final String pattern, final String desc) {
    this();
    if (this.patterns == null) {
      this.patterns = new ArrayList();
    }
    // Compilation happens here, so an invalid expression throws a PatternSyntaxException from the
    // constructor.
    this.patterns.add(Pattern.compile(pattern));
    this.cachedDescription = null;
    this.description = desc;
    this.cachedDescription = null;
  }

  public final boolean accept(final File file) {
    boolean accept = false;
    // A null file is rejected.
    if (file != null) {
      if (accept = file.isDirectory()) {
      } else {
        final Iterator it = this.patterns.iterator();
        while (it.hasNext() && !accept) {
          // find matches anywhere in the name, so "txt" accepts both "a.txt" and "txtnotes"; an
          // anchored pattern such as "\\.txt$" is needed for suffixes. The loop stops at the first
          // match.
          accept = ((Pattern)it.next()).matcher(file.getName()).find();
        }
      }
    }
    return accept;
  }
  
  /**
   * Cached until setPatternsShown clears it. Format: "desc (p1, p2)"; with no pattern "desc ()".
   */
  public final String getDescription() {
    if (this.cachedDescription == null) {
      // Without a description the patterns are shown even when showPatterns is false, giving for
      // example "(p1)".
      if (this.description == null || showPatterns) {
        this.cachedDescription = (this.description == null) ? "(" : (this.description + " (");
        final Iterator it = this.patterns.iterator();
        if (it.hasNext()) this.cachedDescription += ((Pattern)it.next()).pattern();
        while (it.hasNext()) {
          this.cachedDescription += ", " + ((Pattern)it.next()).pattern();
        }
        this.cachedDescription += ")";
      } else {
        this.cachedDescription = this.description;
      }
    }
    return this.cachedDescription;
  }

  /**
   * Shows or hides the patterns in the description.
   */
  public final void setPatternsShown(final boolean showPatterns) {
    this.showPatterns = showPatterns;
    // Clearing the cache makes the next getDescription rebuild with the new setting.
    this.cachedDescription = null;
  }
}

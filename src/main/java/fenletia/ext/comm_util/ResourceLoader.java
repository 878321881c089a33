package fenletia.ext.comm_util;

import java.io.InputStream;
import java.net.URL;

/**
 * Common methods used for getting resources.
 */
public class ResourceLoader {

  /** Reads lines from the named resource, located through the given class,
   *  or through the system class loader when the class is null.
   *  Intended for text files that can be read in a single go.
   *  Not recommended for large resources.
   *  The includeRemarks argument is ignored; remarks are always included.
   *  @param fullyQualifiedResourceName Example "/pack/age/fil.txt"
   */
  public static String[] readLines(final Class clazz,
                                         final String fullyQualifiedResourceName,
                                         final boolean includeRemarks) {
    String lines[] = null;
    // Any exception is printed and null is returned.
    try {
      URL url = null;
      if (clazz != null) {
        // Class.getResource resolves names relative to the class's package unless they start with
        // "/".
        url = clazz.getResource(fullyQualifiedResourceName);
      } else {
        url = ClassLoader.getSystemResource(fullyQualifiedResourceName);
      }
      InputStream fin = null;
      if (url != null) {
        fin = url.openStream();
      } else {
        // Used when no URL was found; it resolves the name through the class's loader.
        fin = clazz.getClassLoader().getResourceAsStream(fullyQualifiedResourceName);
      }
      lines = TextUtil.readLines(fin,true);
    } catch ( final Exception skip ) {
      skip.printStackTrace();
    }
    return lines;
  }
}

/*
 * Moves JList entries as a single string: on export the selected values are joined with a shared
 * separator, and on import the string is split again and its parts are inserted at the drop
 * position. The separator is static and is also used by FileDropList to split dropped text, so
 * changing it affects both.
 */
package fenletia.ext.comm_util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Transfer handler that transfers the selected list entries as
 * separator-joined text.
 * Made for drag and drop of JList entries.
 */
public final class ListTransferHandler extends TransferHandler {
  /**
   * Filled when an export starts and cleared in exportDone.
   */
  private int[] selectedIndices;

  /**
   * Public and mutable; String.split treats it as a regular expression, so a value such as "|"
   * would need escaping.
   */
  public static String separator = "\n";

  public final boolean canImport(final TransferSupport support) {
    return support.isDataFlavorSupported(DataFlavor.stringFlavor);
  }

  protected final Transferable createTransferable(final JComponent c) {
    final JList list = (JList)c;
    selectedIndices = list.getSelectedIndices();
    final Object[] values = list.getSelectedValues();

    final StringBuilder builder = new StringBuilder();
    if (values.length > 0) {
      // Null values become empty strings, so the values "a", null, "c" give "a\n\nc".
      builder.append(values[0] == null ? "" : values[0].toString());
      for (int i = 1, end = values.length; i < end; ++i) {
        final Object o = values[i];
        builder.append(separator);
        builder.append(o == null ? "" : o.toString());
      }
    }

    return new StringSelection(builder.toString());
  }

  public final int getSourceActions(final JComponent c) {
    return COPY_OR_MOVE;
  }

  public final boolean importData(final TransferSupport support) {
    boolean ok = true;
    // Only drops are handled; a paste returns false without touching the model.
    if (ok &= support.isDrop()) {
      final JList list = (JList)support.getComponent();
      final DefaultListModel model = (DefaultListModel)list.getModel();

      // Get the drop location.
      final JList.DropLocation dl = (JList.DropLocation)support.getDropLocation();
      int index = dl.getIndex();
      final boolean insert = dl.isInsert();

      // Get the string that is being dropped.
      final Transferable t = support.getTransferable();
      String data = "";
      try {
        data = (String)t.getTransferData(DataFlavor.stringFlavor);
      } catch (final Exception e) {
        // A failed read makes the import return false with the model unchanged.
        ok = false;
      } 

      if (ok) {
        // Each line goes in at the next index to keep its order; dropped at index 2, the lines "x"
        // and "y" land at 2 and 3.
        final String[] lines = data.split(separator);
        for (int i = 0; i < lines.length; ++i) {
          if (insert) {
            model.add(index++, lines[i]);
          }
        }

      }
    }
    return ok;
  }

  protected final void exportDone(final JComponent c, final Transferable data,
                                  final int action) {
    final JList list = (JList)c;
    list.getModel();

    // And now do cleanup.
    selectedIndices = null;
  }
}

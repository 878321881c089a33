/*
 * Tests FileDropList as a drop target for list text and for file lists, the transfer handler that
 * produces that text, and the actions that remove entries. An empty list reports its items as
 * null.
 */
package fenletia.ext.comm_util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

class FileDropListTest {

  /**
   * Fakes a copy drop at the origin on the list's own drop target, with getTransferable overridden
   * to return the given data, so drop runs without a real drag.
   */
  private static void drop(final FileDropList list, final Transferable t) {
    list.drop(new DropTargetDropEvent(list.getDropTarget().getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY,
        DnDConstants.ACTION_COPY) {
      @Override
      public Transferable getTransferable() {
        return t;
      }
    });
  }

  @Test
  void entriesMoveFromOneListIntoAnotherAsText() {
    final JList source = new JList(new String[] {"a.ibs;m1;TYP", "b.ibs;m2;MAX", "c.ibs;m3;MIN"});
    source.setSelectedIndices(new int[] {0, 2});
    final ListTransferHandler handler = new ListTransferHandler();
    // Only the selected rows 0 and 2 end up in the transferable.
    final Transferable text = handler.createTransferable(source);
    handler.exportDone(source, text, ListTransferHandler.MOVE);

    final FileDropList target = new FileDropList();
    assertNull(target.getItems());
    drop(target, text);
    // Dropping the same text twice still leaves two items, so an entry already listed is not added
    // again.
    drop(target, text);
    assertArrayEquals(new String[] {"a.ibs;m1;TYP", "c.ibs;m3;MIN"}, target.getItems());
  }

  @Test
  void droppedFilesAreListedByPathAndThePopupRemovesThem() {
    final FileDropList list = new FileDropList();
    final List<File> files = List.of(new File("x.ibs"), new File("y.ibs"), new File("z.ibs"));
    // A Transferable offering only the Java file list flavor; the list shows each file by its
    // absolute path.
    drop(list, new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
      }

      public boolean isDataFlavorSupported(final DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
      }

      public Object getTransferData(final DataFlavor flavor) {
        return files;
      }
    });
    assertArrayEquals(new String[] {files.get(0).getAbsolutePath(), files.get(1).getAbsolutePath(),
        files.get(2).getAbsolutePath()}, list.getItems());

    list.setSelectedIndices(new int[] {0, 2});
    final RemoveSelectedAction removeSelected = new RemoveSelectedAction(list);
    removeSelected.setList(list);
    removeSelected.actionPerformed(null);
    assertArrayEquals(new String[] {files.get(1).getAbsolutePath()}, list.getItems());

    final RemoveAllAction removeAll = new RemoveAllAction(list);
    removeAll.setList(list);
    removeAll.actionPerformed(null);
    // Removing every entry brings getItems back to null, as for a new list.
    assertNull(list.getItems());
  }
}

/*
 * A Swing list that collects file paths and text dropped onto it and offers a right-click popup
 * for removing entries. The constructor registers the list as its own drop target and mouse
 * listener and installs a DefaultListModel, which every other method casts to. A drop appends each
 * dropped path or text line that the model does not already hold. A right-click points the two
 * shared remove actions at the list and enables them before the popup is shown. getItems hands the
 * collected entries back as a String array.
 */
package fenletia.ext.comm_util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;

/**
 * A drag and drop-enabled list that accepts file names and text
 * through drop actions.
 * The list model is a DefaultListModel.
 */
public final class FileDropList extends JList implements DropTargetListener, MouseListener {

  /**
   * Built once in the constructor and reused for every right-click.
   */
  private JPopupMenu popupMenu = null;
  private final RemoveAllAction removeAllAction;
  {
    removeAllAction = new RemoveAllAction(this);
  }
  private final RemoveSelectedAction removeSelectedAction;
  {
    removeSelectedAction = new RemoveSelectedAction(this);
  }

  /**
   * Creates a new FileDropList with a default data model.
   */
  public FileDropList() {
    this(null);
  }

  /**
   * Creates a new FileDropList; the given model is ignored and
   * a DefaultListModel is used.
   */
  private FileDropList(final ListModel list) {
    // Registering the list as its own drop target sends every drag and drop event to the
    // DropTargetListener methods below.
    new DropTarget(this, this);
    // Every cast to DefaultListModel in this class relies on this model being installed before any
    // drop or click arrives.
    this.setModel(new DefaultListModel());
    addMouseListener(this);

    // The fixed cell height also bounds the area where the popup is shown
    setFixedCellHeight(0x12);
    popupMenu = new JPopupMenu();
    popupMenu.add(removeSelectedAction);
    popupMenu.add(removeAllAction);
  }

  /**
   * Return a String array containing the items.
   */
  public final String[] getItems() {
    final DefaultListModel model = (DefaultListModel) this.getModel();
    final Object[] tmp;
    String[] files = null;
    // Returns null, not an empty array, when the list has no entries; the String cast holds for
    // entries added by drop, since both drop branches add only Strings.
    if ((tmp = model.toArray()) != null && tmp.length > 0) {
      files = new String[tmp.length];
      for (int i = tmp.length - 1; i >= 0 ; --i) {
        files[i] = (String)tmp[i];
      }
    }
    return files;
  }

  ////// MouseListener implementation /////////////////////////////////////// //

  public final void mouseClicked(final MouseEvent e) {
    // Only the third (right) mouse button opens the popup; other clicks are left to the default
    // list handling.
    if (e.getButton() == MouseEvent.BUTTON3) {
      final JList list;
      if (e.getSource() == this) {
        list = this;
      } else {
        list = null;
      }
      if (list != null) {
        final DefaultListModel model = (DefaultListModel) list.getModel();
        final boolean isEmpty = list.isSelectionEmpty();
        // The actions are shared across clicks, so their enabled state and target list are
        // refreshed on each click, before the popup can appear.
        removeSelectedAction.setEnabled(!isEmpty);
        removeAllAction.setEnabled(!model.isEmpty());
        removeAllAction.setList(list);
        removeSelectedAction.setList(list);

        // The popup is only shown when clicking on a selected item
        boolean show = false;
        if (!isEmpty) {
          for (final int sel : list.getSelectedIndices()) {
            // The popup is shown only when the row under the pointer is one of the selected rows.
            if (list.locationToIndex(e.getPoint()) == sel) {
              show = true;
              break;
            }
          }
        }

        if (show) {
          final int posY = e.getY();
          // locationToIndex maps a point below the last row to the last row, so this bound keeps
          // clicks in the empty area from opening the popup; for example, 3 entries at a cell
          // height of 18 give 54 pixels.
          final int maxY = model.getSize() * list.getFixedCellHeight();
          if (e.getY() <= maxY) {
            popupMenu.show(list, e.getX(), posY);
          }
        }
      }
    }
  }

  public final void mousePressed (final MouseEvent e) { }
  public final void mouseReleased(final MouseEvent e) { }
  public final void mouseEntered (final MouseEvent e) { }
  public final void mouseExited  (final MouseEvent e) { }

  ////// DropTargetListener implementation ////////////////////////////////// //

  public final void dragEnter(final DropTargetDragEvent e) {
    // Accepting on entry lets the drop reach drop(); the other drag callbacks leave the drag as it
    // is.
    e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
  }

  public final void dragOver(final DropTargetDragEvent e) {
  }

  public final void dropActionChanged(final DropTargetDragEvent e) {
  }

  public final void dragExit(final DropTargetEvent e) {
  }

  /**
   * A file list flavor is tried first, then plain text; drop holds the list's monitor while it
   * runs.
   */
  public final synchronized void drop(final DropTargetDropEvent e) {
    try {
      final DefaultListModel model = (DefaultListModel)this.getModel();
      final Transferable t = e.getTransferable();
      File[] draggedFiles = null;
      String[] draggedText = null;

      if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        e.acceptDrop(DnDConstants.ACTION_COPY);
        final List fileList = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
        draggedFiles = (File[]) fileList.toArray(new File[0]);
      } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        e.acceptDrop(DnDConstants.ACTION_COPY);
        final String dropString = (String) t.getTransferData(DataFlavor.stringFlavor);

        // Text with file:// entries is treated as a list of files
        if (dropString.contains("file://")) {
          String match = dropString.replace("\r", "").replace("file://", "");
          // One entry per line, with or without a comma before the line break.
          String[] tmp = match.split(",?\n");
          draggedFiles = new File[tmp.length];
          for (int i = tmp.length - 1; i >= 0; --i) {
            draggedFiles[i] = new File(tmp[i]);
          }
        } else {
          // Uses the same separator that ListTransferHandler joins entries with, so entries
          // dragged from such a list arrive as separate items.
          draggedText = dropString.split(ListTransferHandler.separator);
        }
      }

      if (draggedFiles != null) {
        for (final File dragged : draggedFiles) {
          final String filepath = dragged.getAbsolutePath();
          // Files are stored by absolute path, and in both branches a value the model already
          // holds is skipped.
          if (!model.contains(filepath)) model.addElement(filepath);
        }
      } else if (draggedText != null) {
        for (final String str : draggedText) {
          if (!model.contains(str)) model.addElement(str);
        }
      }
      // Fires a selection event over the whole list so that selection listeners see the changed
      // content.
      this.fireSelectionValueChanged(0, this.getModel().getSize() - 1, false);
      e.dropComplete(true);
    } catch (IOException x) {
      // Transfer data is read before anything is added, so a failed read rejects the drop and
      // leaves the model unchanged.
      e.rejectDrop();
    } catch (UnsupportedFlavorException x) {
      e.rejectDrop();
    }
  }
}

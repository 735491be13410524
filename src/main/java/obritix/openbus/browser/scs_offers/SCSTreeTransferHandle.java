/*
 * Drag-and-drop and clipboard handler for an SCSTree. On export, getSourceActions offers MOVE and
 * COPY only when every selected path resolves to a Transferable and all of them share at least one
 * data flavor; createTransferable then exports only the first selected path. On import,
 * canImport(TransferSupport) requires the node under the drop location to resolve to a
 * NodeWithDropBehaviorInterface that accepts some offered flavor. importData instead takes its
 * target from the tree's current selection and hands the data to doDrop. Both helpers look first
 * at the tree node itself and then at its user object.
 */
package obritix.openbus.browser.scs_offers;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class SCSTreeTransferHandle extends TransferHandler {

  SCSTreeTransferHandle() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean canImport(TransferSupport support) {
    System.out.println("canImport " + support);
    JTree.DropLocation dropLocation = (JTree.DropLocation) support.getDropLocation();
    DefaultMutableTreeNode dest =
      (DefaultMutableTreeNode) dropLocation.getPath().getLastPathComponent();
    if (dest == null)
      return false;
    
    NodeWithDropBehaviorInterface droppable = null;
    if (dest instanceof NodeWithDropBehaviorInterface) {
      droppable = (NodeWithDropBehaviorInterface) dest;
    } else {
      if (dest.getUserObject() instanceof NodeWithDropBehaviorInterface) {
        droppable = (NodeWithDropBehaviorInterface) dest.getUserObject();
      }
    }
    if (droppable == null)
      return false;

    // accept returns an int, and any non-zero value counts as acceptance, so one matching flavor
    // is enough.
    for (DataFlavor flavor : support.getDataFlavors()) {
      if (droppable.accept(flavor) != 0) {
        System.out.println("Aceitei " + flavor);
        return true;
      }
    }
    System.out.println("Não aceitei " + Arrays.toString(support.getDataFlavors()));
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void exportAsDrag(JComponent comp, InputEvent e, int action) {
    super.exportAsDrag(comp, e, action);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void exportToClipboard(JComponent comp, Clipboard clip, int action)
    throws IllegalStateException {
    System.out.println("exportToClipboard " + clip);
    super.exportToClipboard(comp, clip, action);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Transferable createTransferable(JComponent c) {
    // Returning null here means no transfer starts for components other than SCSTree or for an
    // empty selection.
    if (!(c instanceof SCSTree))
      return null;
    SCSTree scsTree = (SCSTree) c;
    if (scsTree.getSelectionPaths() == null)
      return null;

    // Only the first selected path is exported, although getSourceActions checks every selected
    // path.
    return getTransferable(scsTree.getSelectionPath());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Icon getVisualRepresentation(Transferable t) {
    System.out.println("getVisualRepresentation " + t);
    return super.getVisualRepresentation(t);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getSourceActions(JComponent c) {
    if (!(c instanceof SCSTree))
      return NONE;
    SCSTree scsTree = (SCSTree) c;
    if (scsTree.getSelectionPaths() == null)
      return NONE;

    // Stays null until the first selection seeds it, and each later selection narrows it to the
    // common flavors. For example, {A,B} then {B,C} leaves {B}, so actions are offered; {A} then
    // {C} leaves an empty set and NONE.
    HashSet<DataFlavor> flavors = null;

    for (TreePath selection : scsTree.getSelectionPaths()) {
      Transferable t = getTransferable(selection);
      // A single selected node that yields no Transferable disables dragging for the whole
      // selection.
      if (t == null)
        return NONE;
      if (flavors == null) {
        flavors = new HashSet<DataFlavor>(Arrays.asList(t.getTransferDataFlavors()));
      } else {
        flavors.retainAll(Arrays.asList(t.getTransferDataFlavors()));
        if (flavors.isEmpty()) {
          return NONE;
        }
      }
    }

    return MOVE | COPY;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
    // Accepts every flavor list unconditionally; the TransferSupport overload above does the
    // per-node check.
    System.out.println("canImport " + Arrays.toString(transferFlavors));
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean importData(JComponent c, Transferable t) {
    if (!(c instanceof SCSTree))
      return false;

    SCSTree scsTree = (SCSTree) c;

    // The target is the node selected in the tree, not the drop location used by canImport.
    NodeWithDropBehaviorInterface droppable = getDroppableNode(scsTree.getSelectionPath());
    if (droppable == null)
      return false;

    // The accept results of all flavors are OR-ed, and doDrop runs only when that combined value
    // is positive.
    int accept = 0;
    for (DataFlavor flavor : t.getTransferDataFlavors()) {
      accept |= droppable.accept(flavor);
    }

    if (accept > 0) {
      try {
        droppable.doDrop(t);
        return true;
      } catch (Throwable e) {
        // A failing drop is reported to the default uncaught-exception handler on this thread and
        // the import reports false.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public boolean importData(TransferSupport support) {
    // The superclass unwraps the support and calls importData(JComponent, Transferable) above.
    return super.importData(support);
  }

  /**
   * Resolution order: the path's last component if it is itself Transferable, then a
   * DefaultMutableTreeNode's user object; anything else yields null.
   */
  private final static Transferable getTransferable(TreePath path) {
    if (path == null)
      return null;
    if (path.getLastPathComponent() == null)
      return null;
    if (path.getLastPathComponent() instanceof Transferable)
      return (Transferable) path.getLastPathComponent();
    if (path.getLastPathComponent() instanceof DefaultMutableTreeNode) {
      DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) path.getLastPathComponent();
      if (dmtn.getUserObject() == null)
        return null;
      if (dmtn.getUserObject() instanceof Transferable)
        return (Transferable) dmtn.getUserObject();
    }
    return null;
  }

  /**
   * Same resolution order as getTransferable, but looking for drop behaviour instead of transfer
   * data.
   */
  private final static NodeWithDropBehaviorInterface getDroppableNode(TreePath path) {
    if (path == null)
      return null;
    if (path.getLastPathComponent() == null)
      return null;
    if (path.getLastPathComponent() instanceof NodeWithDropBehaviorInterface)
      return (NodeWithDropBehaviorInterface) path.getLastPathComponent();
    if (path.getLastPathComponent() instanceof DefaultMutableTreeNode) {
      DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) path.getLastPathComponent();
      if (dmtn.getUserObject() == null)
        return null;
      if (dmtn.getUserObject() instanceof NodeWithDropBehaviorInterface)
        return (NodeWithDropBehaviorInterface) dmtn.getUserObject();
    }
    return null;
  }
}

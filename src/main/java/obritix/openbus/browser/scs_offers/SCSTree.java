package obritix.openbus.browser.scs_offers;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;

/**
 * Árvore de SCS: componentes, versões, ofertas, facetas e receptáculos. Usa as
 * interfaces dos nós (ou dos seus objetos) para ícones, detalhes, drop e
 * expansão assíncrona.
 */
public class SCSTree extends JTree {
  private static final long serialVersionUID = 4120462284893010337L;
  private final SCSTreeAndDetailsComponent owner;

  /**
   * Cria a árvore.
   * @param owner componente que mostra os detalhes dos nós selecionados
   */
  public SCSTree(SCSTreeAndDetailsComponent owner) {
    super(new DefaultTreeModel(null));
    this.owner = owner;
    ((DefaultTreeModel) getModel()).setRoot(new NodeWithTreeReference(this,
      "SCS"));
    setShowsRootHandles(true);
    setTransferHandler(new SCSTreeTransferHandle());
    setDragEnabled(true);
    setCellRenderer(new DefaultTreeCellRenderer() {
      private static final long serialVersionUID = 1L;

      @Override
      public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
          row, hasFocus);
        NodeWithIconsInterface icons = find(value, NodeWithIconsInterface.class);
        if (icons != null) {
          Icon icon = leaf ? icons.getLeafIcon() : expanded ? icons
            .getOpenedIcon() : icons.getClosedIcon();
          if (icon != null) {
            setIcon(icon);
          }
        }
        return this;
      }
    });
    addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
        TreePath path = getSelectionPath();
        NodeWithDetailsInterface details = path == null ? null : find(path
          .getLastPathComponent(), NodeWithDetailsInterface.class);
        SCSTree.this.owner.setDetails(details == null ? null : details
          .getDetailsPanel());
      }
    });
    addTreeWillExpandListener(new TreeWillExpandListener() {
      @Override
      public void treeWillExpand(TreeExpansionEvent event) {
        Object node = event.getPath().getLastPathComponent();
        if (node instanceof AsyncExpandableTreeNode) {
          ((AsyncExpandableTreeNode) node).expandNode();
        }
      }

      @Override
      public void treeWillCollapse(TreeExpansionEvent event) {
      }
    });
    getInputMap(JComponent.WHEN_FOCUSED).put(
      KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "refreshNode");
    getActionMap().put("refreshNode", new AbstractAction() {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        TreePath path = getSelectionPath();
        if (path != null
          && path.getLastPathComponent() instanceof AsyncExpandableTreeNode) {
          ((AsyncExpandableTreeNode) path.getLastPathComponent()).refreshNode();
        }
      }
    });
  }

  /**
   * Procura a interface no nó e, se não tiver, no objeto do nó.
   */
  static <T> T find(Object node, Class<T> type) {
    if (type.isInstance(node)) {
      return type.cast(node);
    }
    if (node instanceof DefaultMutableTreeNode
      && type.isInstance(((DefaultMutableTreeNode) node).getUserObject())) {
      return type.cast(((DefaultMutableTreeNode) node).getUserObject());
    }
    return null;
  }

  /**
   * Adiciona uma oferta na árvore.
   * @param cnn conexão que gerou a oferta
   * @param service oferta
   * @param root raiz onde a oferta será posta
   */
  public void addServiceOffer(ManagedConnection cnn, ServiceOfferDesc service,
    NodeWithTreeReference root) {
    owner.addServiceOffer(cnn, service, root);
  }

  /**
   * Retorna o componente dono da árvore.
   * @return componente com a árvore e os detalhes
   */
  public SCSTreeAndDetailsComponent getOwner() {
    return owner;
  }
}

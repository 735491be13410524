package obritix.openbus.browser.scs_offers;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import obritix.openbus.browser.scs_offers.basic_nodes.ErrorNodeBean;

/**
 * Nó cujos filhos são carregados fora da thread do Swing na primeira expansão
 * (e de novo com {@link #refreshNode()}). Enquanto carrega, mostra um filho com
 * a descrição da carga; uma falha vira um filho com o erro.
 */
public abstract class AsyncExpandableTreeNode extends NodeWithTreeReference {
  private static final long serialVersionUID = -6853722090413735436L;

  /** Se os filhos já foram carregados (ou estão sendo). */
  private boolean loadStarted = false;
  /** Se a última carga terminou. */
  private boolean loaded = false;
  /** Número da carga atual; resultados de cargas anteriores são descartados. */
  private int loadSerial = 0;
  /** Se a carga foi pedida pela expansão do nó, que deve ficar expandido. */
  private boolean expandWhenLoaded = false;

  /**
   * Cria o nó.
   * @param tree a árvore
   */
  protected AsyncExpandableTreeNode(SCSTree tree) {
    super(tree, null, true);
  }

  /**
   * Cria o nó.
   * @param tree a árvore
   * @param userObject objeto do nó
   */
  protected AsyncExpandableTreeNode(SCSTree tree, Object userObject) {
    super(tree, userObject, true);
  }

  /**
   * Carrega os filhos. Chamado fora da thread do Swing.
   * @return os filhos do nó
   * @throws Exception falha na carga
   */
  protected abstract List<DefaultMutableTreeNode> loadChildren()
    throws Exception;

  /**
   * @return texto do nó mostrado enquanto os filhos são carregados
   */
  protected abstract String getLoadingDescription();

  /**
   * Só é folha depois de carregado sem filhos.
   */
  @Override
  public boolean isLeaf() {
    return loaded && getChildCount() == 0;
  }

  /**
   * Carrega os filhos se ainda não foram carregados (na thread do Swing).
   */
  void expandNode() {
    if (!loadStarted) {
      expandWhenLoaded = true;
      refreshNode();
    }
  }

  /**
   * Carrega (de novo) os filhos do nó. Pode ser chamado de qualquer thread.
   */
  public void refreshNode() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          refreshNode();
        }
      });
      return;
    }
    final int serial = ++loadSerial;
    loadStarted = true;
    loaded = false;
    removeAllChildren();
    add(new NodeWithTreeReference(getMyTree(), getLoadingDescription(), false));
    ((DefaultTreeModel) getMyTree().getModel()).nodeStructureChanged(this);

    Thread loader = new Thread("Carga de " + this) {
      @Override
      public void run() {
        List<DefaultMutableTreeNode> children = null;
        Throwable error = null;
        try {
          children = loadChildren();
        }
        catch (Throwable e) {
          error = e;
        }
        final List<DefaultMutableTreeNode> result = children;
        final Throwable failure = error;
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            showChildren(serial, result, failure);
          }
        });
      }
    };
    loader.setDaemon(true);
    loader.start();
  }

  /**
   * Troca o nó de carga pelos filhos carregados ou pelo erro.
   */
  private void showChildren(int serial, List<DefaultMutableTreeNode> children,
    Throwable error) {
    // Uma carga mais nova já começou.
    if (serial != loadSerial) {
      return;
    }
    removeAllChildren();
    if (error != null) {
      add(new NodeWithTreeReference(getMyTree(), new ErrorNodeBean(error), false));
    }
    else if (children != null) {
      for (DefaultMutableTreeNode child : children) {
        add(child);
      }
    }
    loaded = true;
    ((DefaultTreeModel) getMyTree().getModel()).nodeStructureChanged(this);
    if (expandWhenLoaded && getRoot() == getMyTree().getModel().getRoot()) {
      getMyTree().expandPath(new TreePath(getPath()));
    }
    expandWhenLoaded = false;
  }
}

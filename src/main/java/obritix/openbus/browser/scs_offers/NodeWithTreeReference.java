package obritix.openbus.browser.scs_offers;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Nó da árvore de SCS que conhece a árvore onde está.
 */
public class NodeWithTreeReference extends DefaultMutableTreeNode {
  private static final long serialVersionUID = -2387150427036521046L;
  private final transient SCSTree myTree;

  /**
   * Cria um nó sem objeto.
   * @param tree a árvore
   */
  public NodeWithTreeReference(SCSTree tree) {
    this(tree, null, true);
  }

  /**
   * Cria um nó que aceita filhos.
   * @param tree a árvore
   * @param userObject objeto do nó
   */
  public NodeWithTreeReference(SCSTree tree, Object userObject) {
    this(tree, userObject, true);
  }

  /**
   * Cria um nó.
   * @param tree a árvore
   * @param userObject objeto do nó
   * @param allowsChildren se o nó aceita filhos
   */
  public NodeWithTreeReference(SCSTree tree, Object userObject,
    boolean allowsChildren) {
    super(userObject, allowsChildren);
    this.myTree = tree;
  }

  /**
   * Retorna a árvore do nó.
   * @return a árvore
   */
  public SCSTree getMyTree() {
    return myTree;
  }
}

package obritix.openbus.browser.scs_offers;

import javax.swing.Icon;

/**
 * Nó com ícones próprios na árvore.
 */
public interface NodeWithIconsInterface {

  /**
   * @return ícone do nó recolhido
   */
  Icon getClosedIcon();

  /**
   * @return ícone do nó folha
   */
  Icon getLeafIcon();

  /**
   * @return ícone do nó expandido
   */
  Icon getOpenedIcon();
}

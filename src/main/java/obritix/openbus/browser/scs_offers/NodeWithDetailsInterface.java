package obritix.openbus.browser.scs_offers;

import javax.swing.JPanel;

/**
 * Nó que tem um painel de detalhes, mostrado quando o nó é selecionado.
 */
public interface NodeWithDetailsInterface {

  /**
   * Retorna o painel de detalhes do nó.
   * @return painel de detalhes
   */
  JPanel getDetailsPanel();
}

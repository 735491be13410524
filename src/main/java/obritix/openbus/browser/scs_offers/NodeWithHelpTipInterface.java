package obritix.openbus.browser.scs_offers;

import obritix.openbus.browser.TipPanelInterface;

/**
 * Nó que tem dicas de uso para mostrar no painel de dicas.
 */
public interface NodeWithHelpTipInterface {

  /**
   * Coloca as dicas do nó no painel de dicas.
   * @param tipPanel painel de dicas
   */
  void configureHelpTip(TipPanelInterface tipPanel);
}

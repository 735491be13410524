package obritix.openbus.browser;

/**
 * Interface para visualizar Tips.
 * 
 */
public interface TipPanelInterface {

  /**
   * Define os conjuntos de dicas sobre a janela.
   * 
   * @param realTips Array contendo as dicas.
   * @param trollTips Array contendo 'dicas' que zoam dos tips originais.
   */
  void setTips(String[] realTips, String[] trollTips);

}

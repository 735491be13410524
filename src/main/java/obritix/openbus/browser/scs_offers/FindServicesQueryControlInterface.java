package obritix.openbus.browser.scs_offers;

/**
 * Controle da consulta de ofertas: critérios de busca e opções de exibição.
 */
public interface FindServicesQueryControlInterface {

  /**
   * Acrescenta um critério (propriedade = valor) à consulta.
   * @param property nome da propriedade
   * @param value valor da propriedade
   */
  void addCriteria(String property, String value);

  /**
   * Indica se as ofertas encontradas devem aparecer expandidas na árvore.
   * @return true se as ofertas devem ser expandidas por padrão
   */
  boolean isOffersDefaultExpanded();
}

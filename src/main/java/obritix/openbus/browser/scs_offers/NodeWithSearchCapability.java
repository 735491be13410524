package obritix.openbus.browser.scs_offers;

/**
 * Nó que sabe dizer se contém um texto, além do seu rótulo.
 */
public interface NodeWithSearchCapability {

  /**
   * Verifica se o nó contém o texto procurado.
   * @param text texto em lowercase que se procura
   * @return true se o texto estiver em alguma informação do nó
   */
  boolean hasString(String text);
}

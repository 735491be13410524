package obritix.openbus.browser.scs_offers.basic_nodes;

import obritix.openbus.Connection;
import scs.core.FacetDescription;

/**
 * Nó de uma faceta de um componente SCS.
 */
public final class FacetNodeBean {
  private final Connection cnn;
  private final FacetDescription facetDescription;

  /**
   * @param cnn conexão por onde a faceta foi encontrada
   * @param facetDescription descrição da faceta
   */
  public FacetNodeBean(Connection cnn, FacetDescription facetDescription) {
    this.cnn = cnn;
    this.facetDescription = facetDescription;
  }

  /**
   * @return descrição da faceta
   */
  public FacetDescription getFacetDescription() {
    return facetDescription;
  }

  /**
   * @return conexão por onde a faceta foi encontrada
   */
  public Connection getConnection() {
    return cnn;
  }

  @Override
  public String toString() {
    return facetDescription.name + " (" + facetDescription.interface_name + ")";
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof FacetNodeBean)) {
      return false;
    }
    FacetDescription other = ((FacetNodeBean) obj).facetDescription;
    return String.valueOf(facetDescription.name).equals(String.valueOf(other.name))
      && String.valueOf(facetDescription.interface_name).equals(
        String.valueOf(other.interface_name));
  }
}

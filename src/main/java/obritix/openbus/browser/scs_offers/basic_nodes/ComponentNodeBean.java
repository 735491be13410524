package obritix.openbus.browser.scs_offers.basic_nodes;

import scs.core.ComponentId;

/**
 * Nó de um componente SCS: agrupa as versões de componentes de mesmo nome.
 */
public final class ComponentNodeBean {
  private final ComponentId componentId;

  /**
   * @param componentId identificação do componente
   */
  public ComponentNodeBean(ComponentId componentId) {
    this.componentId = componentId;
  }

  @Override
  public String toString() {
    return componentId.name;
  }

  @Override
  public int hashCode() {
    return componentId.name == null ? 0 : componentId.name.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ComponentNodeBean)) {
      return false;
    }
    String otherName = ((ComponentNodeBean) obj).componentId.name;
    return componentId.name == null ? otherName == null : componentId.name
      .equals(otherName);
  }
}

package obritix.openbus.browser.scs_offers.basic_nodes;

import scs.core.ComponentId;
import scs.core.IComponent;

/**
 * Nó de uma versão de componente SCS: agrupa as ofertas de componentes de
 * mesmo nome e versão.
 */
public final class ComponentVersionNodeBean {
  private final ComponentId componentId;
  private final IComponent component;

  /**
   * @param componentId identificação do componente
   * @param component o componente de onde veio a identificação
   */
  public ComponentVersionNodeBean(ComponentId componentId, IComponent component) {
    this.componentId = componentId;
    this.component = component;
  }

  /**
   * @return o componente de onde veio esta versão
   */
  public IComponent getComponent() {
    return component;
  }

  /**
   * @return versão no formato "major.minor.patch"
   */
  @Override
  public String toString() {
    // octetos IDL são sem sinal
    return (componentId.major_version & 0xff) + "."
      + (componentId.minor_version & 0xff) + "."
      + (componentId.patch_version & 0xff);
  }

  @Override
  public int hashCode() {
    return (componentId.name == null ? 0 : componentId.name.hashCode()) * 31
      + toString().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ComponentVersionNodeBean)) {
      return false;
    }
    ComponentId other = ((ComponentVersionNodeBean) obj).componentId;
    return (componentId.name == null ? other.name == null : componentId.name
      .equals(other.name))
      && componentId.major_version == other.major_version
      && componentId.minor_version == other.minor_version
      && componentId.patch_version == other.patch_version;
  }
}

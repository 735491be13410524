package obritix.openbus.browser.scs_offers;

import obritix.openbus.Connection;
import obritix.openbus.browser.scs_offers.basic_nodes.FacetNodeBean;
import obritix.openbus.browser.scs_offers.data_service.HierarchicalDataServiceNode;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceHelper;

/**
 * Cria o nó da árvore de uma faceta ou receptáculo conforme a sua interface.
 */
final class FacetNodeBeanFactory {

  private FacetNodeBeanFactory() {
  }

  /**
   * Cria o nó de uma faceta ou receptáculo. Uma faceta
   * IHierarchicalNavigationDataService vira um nó navegável do serviço de
   * dados.
   * @param tree a árvore
   * @param cnn conexão por onde a faceta foi encontrada
   * @param bean FacetNodeBean ou ReceptacleNodeBean
   * @return o nó
   */
  static NodeWithTreeReference getBeanNode(SCSTree tree, Connection cnn,
    Object bean) {
    if (bean instanceof FacetNodeBean
      && IHierarchicalNavigationDataServiceHelper.id().equals(
        ((FacetNodeBean) bean).getFacetDescription().interface_name)) {
      return new HierarchicalDataServiceNode(tree, cnn, (FacetNodeBean) bean);
    }
    return new NodeWithTreeReference(tree, bean, false);
  }
}

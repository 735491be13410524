/*
 * Tree node for an IHierarchicalNavigationDataService facet, whose children are loaded on
 * expansion from the service's getRoots. Each root DataDescription becomes a DataKeyNodeBean that
 * gets the same connection and facet, so its descendants query the same service.
 */
package obritix.openbus.browser.scs_offers.data_service;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import obritix.openbus.Connection;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.browser.TipPanelInterface;
import obritix.openbus.browser.scs_offers.AsyncExpandableTreeNode;
import obritix.openbus.browser.scs_offers.NodeWithHelpTipInterface;
import obritix.openbus.browser.scs_offers.SCSTree;
import obritix.openbus.browser.scs_offers.basic_nodes.FacetNodeBean;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataService;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceHelper;

/**
 * Nó de uma faceta IHierarchicalNavigationDataService: ao ser expandido,
 * carrega as raízes do serviço como nós de DataKey.
 */
public final class HierarchicalDataServiceNode extends AsyncExpandableTreeNode
  implements NodeWithHelpTipInterface {
  private static final long serialVersionUID = -1913062725573618862L;
  private final transient Connection cnn;
  private final transient FacetNodeBean facetBean;

  /**
   * @param tree a árvore
   * @param cnn conexão por onde a faceta foi encontrada
   * @param facetBean a faceta IHierarchicalNavigationDataService
   */
  public HierarchicalDataServiceNode(SCSTree tree, Connection cnn,
    FacetNodeBean facetBean) {
    // facetBean goes to the superclass and is also kept here, because loadChildren needs its facet
    // reference.
    super(tree, facetBean);
    this.cnn = cnn;
    this.facetBean = facetBean;
  }

  @Override
  protected String getLoadingDescription() {
    // Names the remote call that the node waits on while its children load.
    return "Aguardando retorno de IHierarchicalNavigationDataService.getRoots()...";
  }

  @Override
  protected List<DefaultMutableTreeNode> loadChildren() throws Exception {
    // Makes the connection the facet was found through current before the facet is narrowed and
    // called, in the thread running loadChildren.
    ManagedConnection.setContextCurrentConnection(cnn);
    IHierarchicalNavigationDataService service = IHierarchicalNavigationDataServiceHelper
      .narrow(facetBean.getFacetDescription().facet_ref);
    DataDescription[] roots = service.getRoots();
    List<DefaultMutableTreeNode> res = new ArrayList<DefaultMutableTreeNode>();
    // A null answer gives an empty child list; exceptions from narrow or getRoots propagate to the
    // caller.
    if (roots != null) {
      for (DataDescription root : roots) {
        // Children keep the order that getRoots returned.
        res.add(new DataKeyNodeBean(getMyTree(), cnn, facetBean, root));
      }
    }
    return res;
  }

  @Override
  public void configureHelpTip(TipPanelInterface tipPanel) {
    tipPanel.setTips(new String[] {
        "Expanda este nó para navegar pelos dados do serviço (getRoots e getChildren).",
        "Para recarregar um nó do serviço de dados, selecione-o e tecle F5." },
      new String[] {});
  }
}

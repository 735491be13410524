/*
 * Represents one service offer in the SCS tree, with a details panel built on first use that shows
 * its properties, a ping button and a status line. The node subscribes to a shared offer bean
 * through setOfferPoolBean. Bean events update the status, remove the node when the offer
 * disappears, or start a background re-read of the properties. Remote calls run on their own
 * threads, and their results reach the Swing fields through invokeLater. Identity rests on the
 * openbus.offer.id property, read once at construction, and falls back to reference equivalence.
 */
package obritix.openbus.browser.scs_offers.basic_nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;

import net.miginfocom.swing.MigLayout;

import obritix.openbus.Connection;
import obritix.openbus.browser.AsyncObservable;
import obritix.openbus.browser.AsyncSwingObserver;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.browser.TipPanelInterface;
import obritix.openbus.browser.scs_offers.FindServicesQueryControlInterface;
import obritix.openbus.browser.scs_offers.NodeWithDetailsInterface;
import obritix.openbus.browser.scs_offers.NodeWithHelpTipInterface;
import obritix.openbus.browser.scs_offers.NodeWithSearchCapability;
import obritix.openbus.browser.scs_offers.NodeWithTreeReference;
import obritix.openbus.browser.scs_offers.SCSTree;
import obritix.openbus.browser.scs_offers.ServiceOfferManagedBean;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;

/**
 * Nó de uma oferta de serviço. É o seu próprio objeto de usuário e é igual a
 * outro nó da mesma oferta. Observa o bean da oferta: some da árvore quando a
 * oferta é removida e mostra as novas propriedades quando elas mudam.
 */
public final class ServiceOfferNode extends NodeWithTreeReference implements
  NodeWithDetailsInterface, NodeWithSearchCapability, NodeWithHelpTipInterface {
  private static final long serialVersionUID = -4312096384652170281L;
  private final transient FindServicesQueryControlInterface queryControl;
  private final transient Connection cnn;
  private final transient ServiceOfferDesc desc;
  /** Identificador da oferta (openbus.offer.id), ou null. */
  private final String offerId;
  /**
   * Replaced as a whole array and never edited in place: the constructor sets it and
   * reloadProperties swaps in the re-read array; volatile lets any thread see the last swap.
   */
  private volatile ServiceProperty[] properties;
  private transient ServiceOfferManagedBean offerBean;
  /** Se já houve um ping terminado. */
  private volatile boolean pinged = false;

  /**
   * These widgets stay null until getDetailsPanel first runs; fillProperties and updateStatus do
   * nothing while they are null.
   */
  private transient JPanel detailsPanel;
  private transient DefaultTableModel propertiesModel;
  private transient JLabel lblStatus;
  private transient JButton btnPing;

  /** Observa o bean da oferta. */
  private final transient AsyncSwingObserver beanObserver = new AsyncSwingObserver() {
    @Override
    public void eventInEDT(AsyncObservable src) {
      ServiceOfferManagedBean bean = (ServiceOfferManagedBean) src;
      // A node left from an earlier search no longer shares the root of the tree's current model;
      // it unsubscribes so the bean stops notifying it, and does nothing else.
      if (getRoot() != getMyTree().getModel().getRoot()) {
        // Nó de uma busca anterior, que a árvore já não mostra.
        bean.removeObserver(this);
        return;
      }
      updateStatus();
      // Unsubscribes before asking the owner to drop the node, so no later event reaches a node
      // that has left the tree.
      if (bean.isRemoved()) {
        bean.removeObserver(this);
        getMyTree().getOwner().removeOffer(ServiceOfferNode.this);
      }
      else if (!bean.isTesting()) {
        reloadProperties();
      }
    }
  };

  /**
   * Cria o nó.
   * @param tree a árvore
   * @param queryControl controle da consulta, para acrescentar critérios
   * @param cnn conexão por onde a oferta foi encontrada
   * @param desc a oferta
   */
  public ServiceOfferNode(SCSTree tree,
    FindServicesQueryControlInterface queryControl, Connection cnn,
    ServiceOfferDesc desc) {
    super(tree, null, true);
    this.queryControl = queryControl;
    this.cnn = cnn;
    this.desc = desc;
    // Must come before the getProperty call below, which iterates this array; a null array becomes
    // empty so later loops need no null check.
    this.properties = desc.properties != null ? desc.properties
      : new ServiceProperty[0];
    // Read once and never updated, so hashCode and equals stay stable even if a reload changes the
    // properties.
    this.offerId = getProperty("openbus.offer.id");
  }

  /**
   * Passa a observar o bean da oferta.
   * @param bean bean compartilhado da oferta
   */
  public void setOfferPoolBean(ServiceOfferManagedBean bean) {
    // Unsubscribes from the previous bean first so the node never observes two beans; a null bean
    // only detaches, which makes ping unavailable.
    if (offerBean != null) {
      offerBean.removeObserver(beanObserver);
    }
    offerBean = bean;
    if (bean != null) {
      bean.addObserver(beanObserver);
    }
    updateStatus();
  }

  /**
   * @return a oferta
   */
  public ServiceOfferDesc getServiceOfferDesc() {
    return desc;
  }

  @Override
  public Object getUserObject() {
    return this;
  }

  /**
   * @return entidade e identificador da oferta
   */
  @Override
  public String toString() {
    String entity = getProperty("openbus.offer.entity");
    // For example, entity "x" and id "7" give "x [7]"; a missing entity shows as "?" and a missing
    // id as "oferta sem id".
    return (entity != null ? entity : "?") + " ["
      + (offerId != null ? offerId : "oferta sem id") + "]";
  }

  @Override
  public int hashCode() {
    // Offers without an id all hash to 0, which fits the reference-based branch of equals.
    return offerId != null ? offerId.hashCode() : 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ServiceOfferNode)) {
      return false;
    }
    ServiceOfferNode other = (ServiceOfferNode) obj;
    // When both nodes carry an id, only the ids decide; otherwise the object references are
    // compared, which may contact the remote side, and a missing reference or any failure counts
    // as not equal.
    if (offerId != null && other.offerId != null) {
      return offerId.equals(other.offerId);
    }
    try {
      return desc.ref != null && other.desc.ref != null
        && desc.ref._is_equivalent(other.desc.ref);
    }
    catch (Throwable e) {
      return false;
    }
  }

  @Override
  public boolean hasString(String text) {
    // Checks only property values, not names, and lowercases each value but not text, so a
    // case-insensitive match needs text already in lower case; null values are skipped.
    for (ServiceProperty p : properties) {
      if (p.value != null && p.value.toLowerCase().contains(text)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void configureHelpTip(TipPanelInterface tipPanel) {
    tipPanel.setTips(new String[] {
        "Selecione uma propriedade e clique em \"Adicionar como critério\" "
          + "(ou dê um duplo clique) para usá-la na próxima busca.",
        "O botão Ping verifica se a oferta ainda existe no barramento e se o "
          + "seu componente responde.",
        "Ofertas removidas do barramento somem da árvore sozinhas, e mudanças "
          + "nas propriedades aparecem aqui." },
      new String[] { "Ping... pong! Perdeu, a bola era minha.",
          "Esta oferta é válida por tempo limitado. Ou não." });
  }

  @Override
  public JPanel getDetailsPanel() {
    // Built once and cached; later calls return the same panel, whose table and status are
    // refreshed in place.
    if (detailsPanel != null) {
      return detailsPanel;
    }
    detailsPanel = new JPanel(new MigLayout("", "[][][grow]", "[][grow, fill][]"));
    detailsPanel.add(new JLabel("Propriedades da oferta:"), "cell 0 0 3 1");
    propertiesModel = new DefaultTableModel(new Object[] { "Propriedade",
        "Valor" }, 0) {
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    final JTable table = new JTable(propertiesModel);
    table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          addSelectedAsCriteria(table);
        }
      }
    });
    detailsPanel.add(new JScrollPane(table), "cell 0 1 3 1, grow");

    JButton btnCriteria = new JButton("Adicionar como critério");
    btnCriteria.setToolTipText("Acrescenta as propriedades selecionadas aos critérios de busca");
    btnCriteria.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        addSelectedAsCriteria(table);
      }
    });
    detailsPanel.add(btnCriteria, "cell 0 2");

    // btnPing is assigned before lblStatus, and updateStatus checks only lblStatus, so this order
    // makes sure btnPing is set wherever updateStatus uses it.
    btnPing = new JButton("Ping");
    btnPing.setToolTipText("Testa se a oferta e o seu componente ainda existem");
    btnPing.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        ping();
      }
    });
    detailsPanel.add(btnPing, "cell 1 2");
    lblStatus = new JLabel(" ");
    detailsPanel.add(lblStatus, "cell 2 2, growx");

    // Fills the table and status right away, because events that arrived before the panel existed
    // had nothing to update.
    fillProperties();
    updateStatus();
    return detailsPanel;
  }

  /**
   * Acrescenta as propriedades selecionadas como critérios de busca.
   */
  private void addSelectedAsCriteria(JTable table) {
    // Selected row indices serve directly as model indices; this table gets no sorter here, so
    // they match. Column 0 is the name and column 1 the value.
    for (int row : table.getSelectedRows()) {
      queryControl.addCriteria((String) propertiesModel.getValueAt(row, 0),
        (String) propertiesModel.getValueAt(row, 1));
    }
  }

  /**
   * Testa a oferta fora da thread do Swing.
   */
  private void ping() {
    // Copies the bean so a concurrent setOfferPoolBean cannot change which bean this ping uses;
    // without a bean nothing happens.
    final ServiceOfferManagedBean bean = offerBean;
    if (bean == null) {
      return;
    }
    // Stays disabled until updateStatus, scheduled when the ping thread ends, enables it again.
    btnPing.setEnabled(false);
    new Thread("Ping de " + this) {
      @Override
      public void run() {
        try {
          ManagedConnection.setContextCurrentConnection(cnn);
          bean.ping();
        }
        finally {
          // Runs even if bean.ping throws, so the status is refreshed either way; pinged lets
          // updateStatus report a valid offer when the bean shows it is neither removed nor
          // invalid.
          pinged = true;
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              updateStatus();
            }
          });
        }
      }
    }.start();
  }

  /**
   * Lê de novo as propriedades da oferta fora da thread do Swing.
   */
  private void reloadProperties() {
    new Thread("Propriedades de " + this) {
      @Override
      public void run() {
        try {
          ManagedConnection.setContextCurrentConnection(cnn);
          // The remote call runs off the Swing thread; its result is applied only inside
          // invokeLater, so properties and the table model change on the Swing thread.
          final ServiceProperty[] newProperties = desc.ref.properties();
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              properties = newProperties;
              fillProperties();
              // Only a node still attached to a parent asks the model to redraw it, since its
              // toString depends on the entity property. On failure the old properties stay and
              // the trace goes to standard error.
              if (getParent() != null) {
                ((DefaultTreeModel) getMyTree().getModel())
                  .nodeChanged(ServiceOfferNode.this);
              }
            }
          });
        }
        catch (Throwable e) {
          e.printStackTrace(System.err);
        }
      }
    }.start();
  }

  /**
   * Mostra as propriedades na tabela de detalhes.
   */
  private void fillProperties() {
    if (propertiesModel == null) {
      return;
    }
    propertiesModel.setRowCount(0);
    for (ServiceProperty p : properties) {
      propertiesModel.addRow(new Object[] { p.name, p.value });
    }
  }

  /**
   * Mostra o estado do ping nos detalhes.
   */
  private void updateStatus() {
    if (lblStatus == null) {
      return;
    }
    ServiceOfferManagedBean bean = offerBean;
    // Checks run in priority order: no bean, testing, removed, invalid, then a finished ping; a
    // healthy offer that was never pinged shows a blank.
    String status;
    if (bean == null) {
      status = "Oferta sem observador: ping indisponível.";
    }
    else if (bean.isTesting()) {
      status = "Testando a oferta...";
    }
    else if (bean.isRemoved()) {
      status = "Oferta removida do barramento.";
    }
    else if (bean.isInvalid()) {
      status = "Oferta inválida: o componente não responde.";
    }
    else if (pinged) {
      status = "Oferta válida: o componente respondeu.";
    }
    else {
      status = " ";
    }
    lblStatus.setText(status);
    btnPing.setEnabled(bean != null && !bean.isTesting() && !bean.isRemoved()
      && !bean.isInvalid());
  }

  /**
   * Valor da primeira propriedade com o nome, ou null se não houver.
   */
  private String getProperty(String name) {
    for (ServiceProperty p : properties) {
      if (name.equals(p.name)) {
        return p.value;
      }
    }
    return null;
  }
}

package obritix.openbus.browser.scs_offers.data_service;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import obritix.openbus.Connection;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.browser.OpenbusBrowser;
import obritix.openbus.browser.SlowRequester;
import obritix.openbus.browser.TipPanelInterface;
import obritix.openbus.browser.scs_offers.AsyncExpandableTreeNode;
import obritix.openbus.browser.scs_offers.NodeWithDetailsInterface;
import obritix.openbus.browser.scs_offers.NodeWithDropBehaviorInterface;
import obritix.openbus.browser.scs_offers.NodeWithHelpTipInterface;
import obritix.openbus.browser.scs_offers.NodeWithIconsInterface;
import obritix.openbus.browser.scs_offers.SCSTree;
import obritix.openbus.browser.scs_offers.basic_nodes.FacetNodeBean;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalManagementDataService;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataService;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceHelper;

/**
 * Nó que representa um DataDescription recuperado por um
 * IHierarchicalNavigationDataService. Tem por nome o nome do datakey e tem
 * comportamento de drop/paste para congregar chamadas ao
 * IHierarchicalManagementDataService.
 */
final class DataKeyNodeBean extends AsyncExpandableTreeNode implements
    NodeWithDetailsInterface, NodeWithIconsInterface,
    Transferable, NodeWithDropBehaviorInterface, NodeWithHelpTipInterface {

  /**
   * Facet de onde veio esta DataDescription. Este objeto deve ser um instancia
   * de IHierarchicalNavigationDataService
   */
  private final FacetNodeBean myFacetBean;

  /** O bean de DataDescription deste nó */
  private final DataDescription dataDescription;

  /** A conexão utilizada para se chegar a este DataDescription */
  private final Connection cnn;

  /** O panel de detalhes */
  private WeakReference<DataKeyNodeDetailsPanel> detailsPanel = null;

  /**
   * Ctor.
   *
   * @param tree a arvore
   * @param cnn A conexão usada
   * @param myFacetBean O facet de onde eu fui recuperado
   * @param dataDescription O DataDescription que eu represento
   */
  protected DataKeyNodeBean(SCSTree tree, Connection cnn,
    FacetNodeBean myFacetBean, DataDescription dataDescription) {
    super(tree);
    this.myFacetBean = myFacetBean;
    this.dataDescription = dataDescription;
    this.cnn = cnn;
  }

  /* (non-Javadoc)
   * @see obritix.openbus.browser.scs_offers.AsyncExpandableTreeNode#getLoadingDescription()
   */
  @Override
  protected String getLoadingDescription() {
    return "Aguardando retorno de IHierarchicalNavigationDataService.getChildren()...";
  }

  /* (non-Javadoc)
   * @see obritix.openbus.browser.scs_offers.AsyncExpandableTreeNode#loadChildren()
   */
  @Override
  protected List<DefaultMutableTreeNode> loadChildren() throws Exception {
    // indicando qual é a conexão default para realizar as requisições será feitas
    ManagedConnection.setContextCurrentConnection(cnn);

    // o tipo do facet deste nó DEVE bater com a interface...
    IHierarchicalNavigationDataService hdsn = IHierarchicalNavigationDataServiceHelper
      .narrow(myFacetBean.getFacetDescription().facet_ref);

    // vamos ver se eu tenho filhos
    DataDescription[] childDescriptions = hdsn.getChildren(dataDescription.fKey);

    // gerando nodos para os filhos encontrados
    LinkedList<DefaultMutableTreeNode> res = new LinkedList<DefaultMutableTreeNode>();
    // A null result from getChildren is treated like an empty array, so the node ends up with no
    // children.
    if (childDescriptions != null) {
      for (DataDescription ds : childDescriptions) {
        // Children inherit this node's connection and facet. The whole subtree is therefore
        // browsed through the same navigation service and connection.
        res.add(new DataKeyNodeBean(getMyTree(), cnn, myFacetBean, ds));
      }
    }

    // terminado !
    return res;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // The tree label is the description's name.
    return dataDescription.fName;
  }

  /* (non-Javadoc)
   * @see obritix.openbus.browser.scs_offers.NodeWithDetailsInterface#getDetailsPanel()
   */
  @Override
  public JPanel getDetailsPanel() {
    // The panel is held only weakly. The same instance is returned while something else still
    // references it, and a new one is built after it has been collected.
    DataKeyNodeDetailsPanel res = null;
    if (detailsPanel != null) {
      res = detailsPanel.get();
    }
    if (res == null) {
      res = new DataKeyNodeDetailsPanel(this);
      detailsPanel = new WeakReference<DataKeyNodeDetailsPanel>(res);
    }
    return res;
  }

  /**
   * Recupera o valor de myFacetBean.
   *
   * @return Retorna o valor de myFacetBean.
   */
  public FacetNodeBean getMyFacetBean() {
    return myFacetBean;
  }

  /**
   * Recupera o valor de dataDescription.
   *
   * @return Retorna o valor de dataDescription.
   */
  public DataDescription getDataDescription() {
    return dataDescription;
  }

  /**
   * Recupera o valor de cnn.
   *
   * @return Retorna o valor de cnn.
   */
  public Connection getCnn() {
    return cnn;
  }

  /* (non-Javadoc)
   * @see javax.swing.tree.DefaultMutableTreeNode#getUserObject()
   */
  @Override
  public Object getUserObject() {
    // The node is its own user object, so code that reads the user object gets this bean rather
    // than a separate value.
    return this;
  }

  /** icone usado quando sou folder e sem data views */
  private final static ImageIcon iconFolderEmpty = new ImageIcon(
    DataKeyNodeBean.class.getResource("folder.png"));

  /** icone usado quando sou folder e com data views */
  private final static ImageIcon iconFolderFilled = new ImageIcon(
    DataKeyNodeBean.class.getResource("folder_page_white.png"));

  /** icone usado para representar quando sou leaf e com um data view */
  private final static ImageIcon iconLeafOneDataView = new ImageIcon(
    DataKeyNodeBean.class.getResource("page_white.png"));

  /** icone usado para representar quando sou leaf e com mais de um data view */
  private final static ImageIcon iconLeafMoreDataViews = new ImageIcon(
    DataKeyNodeBean.class.getResource("page_white_stack.png"));

  /** icone usado para representar quando sou leaf e sem data views */
  private final static ImageIcon iconLeafNoDataViews = new ImageIcon(
    DataKeyNodeBean.class.getResource("document_empty.png"));

  /**
   * Recupera a quantidade de interfaces externas relacionadas a este dataKey.
   * Esta contagem vai levar em conta o defaultDataView (se houver) e mais a
   * quantidade de otherDataViews que este DataDescription informa ter
   *
   * @return int Número de interfaces externas registradas para este dataKey
   */
  private final int getNumDataViews() {
    // The count is 0 when there is no description.
    if (dataDescription == null) {
      return 0;
    }
    int c = 0;
    // The default view counts once, and only if its interface name is non-blank.
    if ((dataDescription.fDefaultView != null) &&
      (dataDescription.fDefaultView.fInterfaceName != null) &&
      (!dataDescription.fDefaultView.fInterfaceName.trim().isEmpty())) {
      c++;
    }
    if (dataDescription.fOthersViews != null) {
      // Each other view counts when it is non-null and not blank after trimming. For example,
      // default "A" with others {"B", " ", null} gives 2.
      for (String v : dataDescription.fOthersViews) {
        if ((v != null) && (!v.trim().isEmpty())) {
          c++;
        }
      }
    }
    return c;
  }

  /* (non-Javadoc)
   * @see obritix.openbus.browser.scs_offers.NodeWithIconsInterface#getClosedIcon()
   */
  @Override
  public Icon getClosedIcon() {
    // Closed and opened folders use the same icon.
    return getOpenedIcon();
  }

  /* (non-Javadoc)
   * @see obritix.openbus.browser.scs_offers.NodeWithIconsInterface#getLeafIcon()
   */
  @Override
  public Icon getLeafIcon() {
    // Leaf icon by view count: 0 is the empty document, 1 is a single page, and 2 or more is the
    // page stack.
    switch (getNumDataViews()) {
      case 0:
        return iconLeafNoDataViews;
      case 1:
        return iconLeafOneDataView;
      default:
        return iconLeafMoreDataViews;
    }
  }

  /* (non-Javadoc)
   * @see obritix.openbus.browser.scs_offers.NodeWithIconsInterface#getOpenedIcon()
   */
  @Override
  public Icon getOpenedIcon() {
    // A folder shows the filled icon as soon as it has at least one view.
    switch (getNumDataViews()) {
      case 0:
        return iconFolderEmpty;
      default:
        return iconFolderFilled;
    }
  }

  // Support for DragAndDrop

  /* (non-Javadoc)
   * @see obritix.openbus.browser.scs_offers.NodeWithDropBehaviorInterface#accept(java.awt.datatransfer.DataFlavor)
   */
  @Override
  public int accept(DataFlavor dataFlavor) {
    // Only the binary datakey flavor is accepted as a drop. Plain text is refused even though this
    // node offers it when dragged.
    return DataServiceUtils.DATAKEY_FLAVOR_BIN.equals(dataFlavor) ?
      DnDConstants.ACTION_COPY_OR_MOVE : DnDConstants.ACTION_NONE;
  }

  /* (non-Javadoc)
   * @see obritix.openbus.browser.scs_offers.NodeWithDropBehaviorInterface#doDrop(java.awt.datatransfer.Transferable)
   */
  @Override
  public boolean doDrop(final Transferable transferable) throws Exception {
    // The flavor check runs synchronously, so an unsupported transfer throws before any background
    // work starts.
    if (!transferable
      .isDataFlavorSupported(DataServiceUtils.DATAKEY_FLAVOR_BIN)) {
      throw new UnsupportedFlavorException(
        DataServiceUtils.DATAKEY_FLAVOR_BIN);
    }

    // The drop is reported as accepted as soon as the work is handed to SlowRequester. The remote
    // lookups and the menu happen afterwards, so a failure inside the runner never changes this
    // method's return value.
    SlowRequester.SlowRunnable doDropRunner = new SlowRequester.SlowRunnable() {
      @Override
      public void run() throws Exception {

        // descobrindo quem é o datadescription do outro
        setProgress("Lendo DataDescription do objeto trazido");
        // The dropped key is resolved through this node's connection, not through any connection
        // of the node it came from.
        DataDescription theirDS = DataServiceUtils.getDataDescription(cnn,
          transferable);
        // If the dropped key cannot be resolved, an error dialog is shown and no menu is built.
        if (theirDS == null) {
          JOptionPane
            .showMessageDialog(
              OpenbusBrowser.getSingletonInstance(),
              "Não foi possível localizar o serviço DataService responsável pelo "
                + "Datakey arrastado até aqui. Nada a fazer",
              "Erro", JOptionPane.ERROR_MESSAGE);
          return;
        }

        // procurando um IHierarchicalManagementDataService
        // que englobe meu datakey e o datakey do cara que eu veio arrastando
        setProgress("Procurando IHierarchicalManagementDataService de "
          + dataDescription.fName);
        // Each key is looked up on its own, and either result may be null.
        IHierarchicalManagementDataService myManagement = DataServiceUtils
          .getHManagementDataServiceFor(cnn,
            dataDescription.fKey);
        setProgress("Procurando IHierarchicalManagementDataService de "
          + theirDS.fName);
        IHierarchicalManagementDataService theirManagement = DataServiceUtils
          .getHManagementDataServiceFor(cnn, theirDS.fKey);

        // montando popup-menu de ações possíveis
        JPopupMenu popup = new JPopupMenu(dataDescription.fName + "->"
          + theirDS.fName);

        // se ambos os datakeys dão match com o mesmo
        // IHierarchicalManagementDataService
        if ((myManagement != null) && (theirManagement != null) &&
          (myManagement._is_equivalent(theirManagement))) {
          popup.add(getMenuForHManagementDataService(
            "IHierarchicalManagementDataService",
            myManagement,
            dataDescription,
            theirDS));
        }
        else {
          // o meu IHierarchicalManagementDataService, se houver
          if (myManagement != null) {
            popup.add(getMenuForHManagementDataService(
              "IHierarchicalManagementDataService de " + dataDescription.fName,
              myManagement,
              dataDescription,
              theirDS));
          }
          // o IHierarchicalManagementDataService do outro, se houver
          if (theirManagement != null) {
            popup.add(getMenuForHManagementDataService(
              "IHierarchicalManagementDataService de " + theirDS.fName,
              theirManagement, dataDescription, theirDS));
          }
        }

        // mostrando o menu
        if ((popup.getSubElements() == null) ||
          (popup.getSubElements().length == 0)) {
          JOptionPane
            .showMessageDialog(
              OpenbusBrowser.getSingletonInstance(),

              "Nenhuma operação elegível encontrada.\n"
                + "Não há IHierarchicalManagementDataService "
                + "disponível para os DataKeys selecionados.",

              "Nada a fazer",
              JOptionPane.INFORMATION_MESSAGE);
        } else {

          // determinando a posição .....
          int x, y;
          // With exactly one selected row, the menu opens just below the horizontal center of that
          // row. With no selection or several selected rows, it opens at the mouse pointer's
          // position over the tree, or at the tree's visible corner when the pointer is outside.
          if ((getMyTree().getSelectionRows() != null) &&
            (getMyTree().getSelectionRows().length == 1)) {
            // pegando a posição do nodo selecionado
            int sel = getMyTree().getSelectionRows()[0];
            Rectangle bounds = getMyTree().getRowBounds(sel);
            x = (int) bounds.getCenterX();
            // getMaxY is the row's bottom edge, so the menu does not cover the row label.
            y = (int) bounds.getMaxY();
          } else {
            // pegando o centro do mouse; fora da árvore, o canto visível dela
            Point mouse = getMyTree().getMousePosition();
            if (mouse == null) mouse = getMyTree().getVisibleRect().getLocation();
            x = mouse.x;
            y = mouse.y;
          }

          popup.show(getMyTree(), x, y);
        }
      }
    };

    SlowRequester.run(doDropRunner, true);

    return true;
  }

  /**
   * Método que retorna um menu de funções de um IHierarchicalManagementDataService
   * 
   * @param label o label do menu
   * @param management o objeto
   * @param destination o datadescription sobre o qual fui clicado
   * @param source o datadescription que veio sobre mim
   * 
   * @return JMenu o menu desejado
   */
  private JMenu getMenuForHManagementDataService(String label,
    IHierarchicalManagementDataService management, DataDescription destination,
    DataDescription source) {
    // Every submenu holds copy first, then move. destination is always this node's description,
    // and source is the dropped one.
    JMenu res = new JMenu(label);
    res.add(getPopupItemForHMDSCopy(management, destination, source));
    res.add(getPopupItemForHMDSMove(management, destination, source));
    return res;
  }

  /**
   * Método que retorna o menuitem para a chamada padronizada de execução de
   * copyData de um IHierarchicalManagementDataService
   * 
   * @param management o objeto
   * @param destination o destino do copyData
   * @param source o origem do copyData
   * 
   * @return JMenuItem o item desejado
   */
  private JMenuItem getPopupItemForHMDSCopy(
    final IHierarchicalManagementDataService management,
    final DataDescription destination,
    final DataDescription source) {
    // The label shows the arguments in call order, so the dropped key is passed first to copyData
    // and this node's key second, as the destination.
    JMenuItem res = new JMenuItem("copyData(" + source.fName
      + ", " + destination.fName + ")");
    res.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        SlowRequester.SlowRunnable copyDataRunner = new SlowRequester.SlowRunnable() {
          @Override
          public void run() throws Exception {
            // indicando qual será a conexão default
            ManagedConnection.setContextCurrentConnection(cnn);
            // The node is reloaded only when copyData returns a non-null result. The confirmation
            // dialog appears whenever no exception is thrown.
            if (management.copyData(source.fKey, destination.fKey) != null) {
              refreshNode();
            }
            JOptionPane.showMessageDialog(getMyTree(),
              "copyData() executado sem lançamento de exceção.",
              "DataService",
              JOptionPane.INFORMATION_MESSAGE);
          }
        };
        SlowRequester.run(copyDataRunner, true);
      }
    });
    return res;
  }

  /**
   * Método que retorna o menuitem para a chamada padronizada de execução de
   * moveData de um IHierarchicalManagementDataService
   * 
   * @param management o objeto
   * @param destination o destino do moveData
   * @param source o origem do moveData
   * 
   * @return JMenuItem o item desejado
   */
  private JMenuItem getPopupItemForHMDSMove(
    final IHierarchicalManagementDataService management,
    final DataDescription destination,
    final DataDescription source) {
    JMenuItem res = new JMenuItem("moveData(" + source.fName
      + ", " + destination.fName + ")");
    res.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        SlowRequester.SlowRunnable moveDataRunner = new SlowRequester.SlowRunnable() {
          @Override
          public void run() throws Exception {
            // indicando qual será a conexão default
            ManagedConnection.setContextCurrentConnection(cnn);
            // The confirmation dialog appears once moveData returns without throwing. This node is
            // not reloaded here.
            management.moveData(source.fKey, destination.fKey);
            JOptionPane.showMessageDialog(getMyTree(),
              "moveData() executado sem lançamento de exceção.",
              "DataService",
              JOptionPane.INFORMATION_MESSAGE);
          }
        };
        SlowRequester.run(moveDataRunner, true);
      }
    });
    return res;
  }

  /* (non-Javadoc)
   * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
   */
  @Override
  public DataFlavor[] getTransferDataFlavors() {
    // The binary datakey flavor is listed first, ahead of the plain-text fallback.
    return new DataFlavor[] { DataServiceUtils.DATAKEY_FLAVOR_BIN,
      DataFlavor.getTextPlainUnicodeFlavor() };
  }

  /* (non-Javadoc)
   * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
   */
  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return DataServiceUtils.DATAKEY_FLAVOR_BIN.equals(flavor)
      || DataFlavor.getTextPlainUnicodeFlavor().equals(flavor);
  }

  /* (non-Javadoc)
   * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
   */
  @Override
  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException {
    if (DataServiceUtils.DATAKEY_FLAVOR_BIN.equals(flavor)) {
      // The binary flavor carries the key object itself.
      return dataDescription.fKey;
    } else if (DataFlavor.getTextPlainUnicodeFlavor().equals(flavor)) {
      // The plain-text flavor is delivered as a byte stream of the node name. It is encoded with
      // the charset that the unicode text flavor declares in its own "charset" parameter, so the
      // bytes match what that flavor advertises.
      return new ByteArrayInputStream(dataDescription.fName.getBytes(
        Charset.forName(DataFlavor.getTextPlainUnicodeFlavor()
          .getParameter("charset"))));
    } else {
      // Any flavor other than the two listed in getTransferDataFlavors is rejected here.
      throw new UnsupportedFlavorException(flavor);
    }
  }

  /* (non-Javadoc)
   * @see obritix.openbus.browser.scs_offers.NodeWithHelpTipInterface#configureHelpTip(obritix.openbus.browser.TipPanelInterface)
   */
  @Override
  public void configureHelpTip(TipPanelInterface tipPanel) {
    // The second array passed to setTips is empty.
    tipPanel
      .setTips(
        new String[] {
          "Para usar os serviços do IHierarchicalManagementDataService,"
            + " você pode arrastar um nó de DataService para outro.",
          "Para usar os serviços do IHierarchicalManagementDataService,"
            + " você pode copiar e colar nós de DataService entre si.",
          "Se você quiser recarregar algum nó (reexecutar a chamada "
            + "getChildren), basta clicar sobre o nó e teclar F5."
        },
        new String[] {
        });
  }

}

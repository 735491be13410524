/*
 * Shows service offers as a tree on the left, with floating overlays, and a details panel on the
 * right. startSearch puts a fresh root on the tree and hands the query to a TreeStructureBuilder,
 * which reports progress through a status listener whose updates are posted to the event thread.
 * While the component is inside a window, a pool listener adds newly registered offers that match
 * the current property filter. Typing a letter or digit in the tree opens a search field: each
 * edit selects the first match and collapses branches without matches, and arrow keys cycle
 * through visible matches. Offers reported outside the query appear as fading +N and -N counters
 * driven by a timer.
 */
package obritix.openbus.browser.scs_offers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import obritix.openbus.Connection;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.browser.scs_offers.basic_nodes.ServiceOfferNode;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;

/**
 * Componente com a árvore de SCS à esquerda e o painel de detalhes à direita.
 */
public class SCSTreeAndDetailsComponent extends JComponent {
  private static final long serialVersionUID = 182205186035813454L;
  private final JSplitPane resultSplit;
  private final SCSTree resultTree;
  private final JProgressBar loadProgressBar;
  private final JPanel detailsPanel;
  /**
   * Despite its name this is a plain panel: detailsPanel sits in its single cell, and components
   * from addPanelToBottomDetails stack below it in that same cell.
   */
  private final JPanel detailsSplit;
  /**
   * Null or empty means the registry listener accepts every newly registered offer; startSearch
   * does not update it.
   */
  private ServiceProperty[] currentPropertyFilter = null;
  private final TreeStructureBuilder treeStructureBuilder;
  private final JTextField txtSearch;
  private final JLabel lblOutOfQueryEntrance;
  private final JLabel lblOutOfQueryRemoval;
  /**
   * Each countdown object is also the monitor that guards its matching counter, so the counter and
   * the countdown change together when the timer reads them.
   */
  private final AtomicInteger outOfQueryEntranceCounter = new AtomicInteger(0);
  /**
   * Ticks left before the +N label fades out; it is reset to 50 per event, and at 100 ms per tick
   * that is about five seconds.
   */
  private final AtomicInteger outOfQueryEntranceAnimCountdown = new AtomicInteger(
    0);
  private final AtomicInteger outOfQueryRemovalCounter = new AtomicInteger(0);
  private final AtomicInteger outOfQueryRemovalAnimCountdown = new AtomicInteger(
    0);
  /**
   * Null until setFindServicesQueryControlInterface is called; queryControlDelegate covers the
   * null case.
   */
  private FindServicesQueryControlInterface findServicesQueryControlInterfaceImpl = null;

  /**
   * Listener para acrescentar um nó de uma ServiceOffer registrada que atenda
   * ao filtro atual.
   */
  private final ServiceOfferRegistryObserversPool.ServiceOfferRegistryObserversPoolListener serviceOfferRegistryObserversPoolListener = new ServiceOfferRegistryObserversPool.ServiceOfferRegistryObserversPoolListener() {
    @Override
    public void offerRegistered(ManagedConnection cnn, ServiceOfferDesc offer) {
      if (currentPropertyFilter != null && currentPropertyFilter.length > 0) {
        for (ServiceProperty filter : currentPropertyFilter) {
          boolean found = false;
          for (ServiceProperty prop : offer.properties) {
            if (prop.name.equals(filter.name) && prop.value.equals(filter.value)) {
              found = true;
              break;
            }
          }
          if (!found) {
            return;
          }
        }
      }
      // New offers are attached under whatever root the tree holds now, so they join the results
      // of the latest startSearch.
      resultTree
        .addServiceOffer(cnn, offer,
          (NodeWithTreeReference) resultTree.getModel().getRoot());
    }
  };

  /**
   * Listener para interagir com a exibição do status da árvore.
   */
  private final TreeStructureBuilder.TreeLoadStatusListener myTreeLoadStatusListener = new TreeStructureBuilder.TreeLoadStatusListener() {
    @Override
    public void startedQuery() {
      // All progress-bar changes go through invokeLater so Swing is touched only on the event
      // dispatch thread; that queue's order also guarantees this runs before later progress
      // updates.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          loadProgressBar.setIndeterminate(true);
          loadProgressBar.setVisible(true);
          loadProgressBar.setMaximum(0);
          loadProgressBar.setMinimum(0);
          loadProgressBar.setValue(0);
          loadProgressBar.setVisible(true);
          loadProgressBar.setString("Interrogando Openbus...");
        }
      });
    }

    @Override
    public void startedProcessing(final int total) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          // A total of zero means no offers matched, so the bar is hidden and the user is told
          // instead of showing an empty 0/0 bar.
          if (total == 0) {
            loadProgressBar.setVisible(false);
            JOptionPane.showMessageDialog(SCSTreeAndDetailsComponent.this,
              "Nada foi encontrado com este critério", "OfferRegistry",
              JOptionPane.INFORMATION_MESSAGE);
          } else {
            loadProgressBar.setIndeterminate(false);
            loadProgressBar.setMaximum(total);
            loadProgressBar.setValue(0);
            loadProgressBar.setString("Interrogando oferta 0/" + total + "...");
          }
        }
      });
    }

    @Override
    public void setProgress(final int progress) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          // The maximum is the total set in startedProcessing, whose runnable was queued earlier.
          // Example: total 3 shows "2/3" for progress 2 and hides the bar at 3.
          if (progress == loadProgressBar.getMaximum()) {
            loadProgressBar.setVisible(false);
          } else {
            loadProgressBar.setValue(progress);
            loadProgressBar.setString("Interrogando oferta " + progress + "/"
              + loadProgressBar.getMaximum() + "...");
          }
        }
      });
    }

    @Override
    public void error(final Throwable error) {
      // The stack trace is printed at once on the calling thread; only the dialog waits for the
      // event thread.
      error.printStackTrace(System.err);
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          loadProgressBar.setVisible(false);
          JOptionPane.showMessageDialog(SCSTreeAndDetailsComponent.this,
            "Erro consultando Openbus: " + error.getClass().getName() + ": "
              + error.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
      });
    }

    @Override
    public void outOfQueryNewOffer() {
      // Incrementing and resetting under the lock the timer holds keeps a tick from seeing the new
      // count with a stale countdown.
      synchronized (outOfQueryEntranceAnimCountdown) {
        outOfQueryEntranceCounter.incrementAndGet();
        outOfQueryEntranceAnimCountdown.set(50);
      }
      // The timer stops itself once both labels are idle, so each new event restarts it.
      if (!animTimer.isRunning()) {
        animTimer.start();
      }
    }

    @Override
    public void outOfQueryRemovedOffer() {
      synchronized (outOfQueryRemovalAnimCountdown) {
        outOfQueryRemovalCounter.incrementAndGet();
        outOfQueryRemovalAnimCountdown.set(50);
      }
      if (!animTimer.isRunning()) {
        animTimer.start();
      }
    }
  };

  /**
   * Timer para animar a opacidade do setForeground dos JLabels de contadores de
   * saida de query (acrescimos e reducoes).
   */
  private final Timer animTimer = new Timer(100, new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
      // While the component is detached or hidden, ticks return early without decrementing, so the
      // fade pauses instead of being lost.
      if (getParent() == null || !isVisible()) {
        return;
      }
      boolean entranceVisible;
      synchronized (outOfQueryEntranceAnimCountdown) {
        entranceVisible = outOfQueryEntranceAnimCountdown.get() > 0;
        if (lblOutOfQueryEntrance.isVisible() != entranceVisible) {
          lblOutOfQueryEntrance.setVisible(entranceVisible);
        }
        if (entranceVisible) {
          String outOfQueryEntranceString = "+"
            + outOfQueryEntranceCounter.get();
          if (!outOfQueryEntranceString.equals(lblOutOfQueryEntrance.getText())) {
            lblOutOfQueryEntrance.setText(outOfQueryEntranceString);
          }
          // Alpha is taken before the decrement: countdown 50 gives 1.0, 25 gives 0.5 and 1 gives
          // 0.02. At 0 the label is hidden.
          Color entranceColor = new Color(0f, 0f, 0f,
            outOfQueryEntranceAnimCountdown.getAndDecrement() / 50f);
          if (!lblOutOfQueryEntrance.getForeground().equals(entranceColor)) {
            lblOutOfQueryEntrance.setForeground(entranceColor);
          }
        } else {
          // Once faded, the count restarts, so the next burst of events shows +1 and not a running
          // total.
          outOfQueryEntranceCounter.set(0);
        }
      }
      boolean removalVisible;
      synchronized (outOfQueryRemovalAnimCountdown) {
        removalVisible = outOfQueryRemovalAnimCountdown.get() > 0;
        if (lblOutOfQueryRemoval.isVisible() != removalVisible) {
          lblOutOfQueryRemoval.setVisible(removalVisible);
        }
        if (removalVisible) {
          String outOfQueryRemovalString = "-"
            + outOfQueryRemovalCounter.get();
          if (!outOfQueryRemovalString.equals(lblOutOfQueryRemoval.getText())) {
            lblOutOfQueryRemoval.setText(outOfQueryRemovalString);
          }
          Color removalColor = new Color(0f, 0f, 0f,
            outOfQueryRemovalAnimCountdown.getAndDecrement() / 50f);
          if (!lblOutOfQueryRemoval.getForeground().equals(removalColor)) {
            lblOutOfQueryRemoval.setForeground(removalColor);
          }
        } else {
          outOfQueryRemovalCounter.set(0);
        }
      }
      // Stops the timer when both labels are idle.
      if (!entranceVisible && !removalVisible) {
        animTimer.stop();
      }
    }
  });

  /**
   * Delegate de consultas para a implementação configurada.
   * Se não tiver objeto configurado, ele retorna false e não modifica nada.
   */
  private final FindServicesQueryControlInterface queryControlDelegate = new FindServicesQueryControlInterface() {
    @Override
    public void addCriteria(String property, String value) {
      // Resolved on every call, so an implementation can be set or replaced after the builder has
      // been given this delegate.
      if (getQueryControlImpl() != null) {
        getQueryControlImpl().addCriteria(property, value);
      }
    }

    @Override
    public boolean isOffersDefaultExpanded() {
      if (getQueryControlImpl() != null) {
        return getQueryControlImpl().isOffersDefaultExpanded();
      }
      // With no implementation configured, offers default to collapsed.
      return false;
    }
  };

  /**
   * Inicializa o componente.
   */
  public SCSTreeAndDetailsComponent() {
    // The tree must exist before the builder, which receives it together with the delegate and the
    // status listener.
    this.resultTree = new SCSTree(this);
    this.treeStructureBuilder = new TreeStructureBuilder(queryControlDelegate,
      resultTree, myTreeLoadStatusListener);
    // Coloca o próprio listener assim que o componente for adicionado a uma
    // janela/app.
    addAncestorListener(new AncestorListener() {
      @Override
      public void ancestorRemoved(AncestorEvent event) {
        // Detaching stops pool deliveries to this component; ancestorAdded subscribes again if it
        // is shown once more.
        ServiceOfferRegistryObserversPool.getSingleton().removeListener(
          serviceOfferRegistryObserversPoolListener);
      }

      @Override
      public void ancestorMoved(AncestorEvent event) {
      }

      @Override
      public void ancestorAdded(AncestorEvent event) {
        // Começa a ouvir novos registros de ofertas.
        ServiceOfferRegistryObserversPool.getSingleton().addListener(
          serviceOfferRegistryObserversPoolListener);
      }
    });
    // Painel da esquerda
    final JScrollPane scrTree = new JScrollPane(resultTree);
    // The overlay fields used by the layout manager below are assigned later in this constructor,
    // which is fine because layoutContainer runs only on later layout passes.
    loadProgressBar = new JProgressBar(JProgressBar.HORIZONTAL);

    JLayeredPane resultLayers = new JLayeredPane();
    // The scroll pane fills the layered pane and the overlays get absolute positions. Example: a
    // 400x600 pane puts the search field at (230,3,150,20), the progress bar at (10,575,380,15)
    // and the counters at (5,550) and (320,550).
    resultLayers.setLayout(new LayoutManager() {
      @Override
      public void removeLayoutComponent(Component comp) {
      }

      @Override
      public void addLayoutComponent(String name, Component comp) {
      }

      @Override
      public Dimension preferredLayoutSize(Container parent) {
        return scrTree.getPreferredSize();
      }

      @Override
      public Dimension minimumLayoutSize(Container parent) {
        // The minimum width of 350 matches the split divider's initial location.
        return new Dimension(350, 0);
      }

      @Override
      public void layoutContainer(Container parent) {
        scrTree.setBounds(parent.getBounds());
        txtSearch
          .setBounds(new Rectangle(parent.getWidth() - (160 + 10), 3, 150, 20));
        loadProgressBar.setBounds(new Rectangle(10,
          parent.getBounds().height - 25, parent.getWidth() - 20, 15));
        lblOutOfQueryEntrance.setBounds(new Rectangle(5,
          parent.getBounds().height - 50, 60, 32));
        lblOutOfQueryRemoval.setBounds(new Rectangle(
          parent.getBounds().width - 80, parent.getBounds().height - 50, 60, 32));
      }
    });

    txtSearch = new JTextField();
    txtSearch.setToolTipText("Digite o que quer encontrar para que"
      + " seja localizado na árvore para você."
      + " Nós de DataService não serão buscados.");
    // Hidden until showSearchField.
    txtSearch.setVisible(false);
    txtSearch.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    txtSearch.addFocusListener(new FocusListener() {
      @Override
      public void focusLost(FocusEvent e) {
        txtSearch.setVisible(false);
      }

      @Override
      public void focusGained(FocusEvent e) {
        // Collapsing everything on focus lets the search expand only the branches that hold
        // matches.
        contractAllResultTree();
      }
    });

    txtSearch.addKeyListener(getSearchKeyListener());
    txtSearch.getDocument().addDocumentListener(getSearchDocumentListener());
    resultTree.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        // The same key event is passed on to the search field so the first character lands there,
        // and consuming it keeps the tree from handling it too.
        if (Character.isLetterOrDigit(e.getKeyChar())) {
          showSearchField();
          txtSearch.dispatchEvent(e);
          e.consume();
        }
      }
    });

    lblOutOfQueryEntrance = new JLabel("+0");
    lblOutOfQueryEntrance
      .setFont(new Font(Font.MONOSPACED, Font.BOLD, 16));
    lblOutOfQueryEntrance.setOpaque(false);
    lblOutOfQueryEntrance.setVisible(false);
    lblOutOfQueryEntrance.setForeground(new Color(0f, 0f, 0f, 0.5f));
    lblOutOfQueryRemoval = new JLabel("-0");
    lblOutOfQueryRemoval.setFont(new Font(Font.MONOSPACED, Font.BOLD, 16));
    lblOutOfQueryRemoval.setOpaque(false);
    lblOutOfQueryRemoval.setVisible(false);
    lblOutOfQueryRemoval.setForeground(new Color(0f, 0f, 0f, 0.5f));
    lblOutOfQueryRemoval.setAlignmentX(RIGHT_ALIGNMENT);
    lblOutOfQueryRemoval.setHorizontalAlignment(JLabel.RIGHT);

    // Layers are tree 0, progress bar 1, counters 2 and search field 3; higher layers paint on
    // top, so the search field is never covered.
    resultLayers.add(scrTree);
    resultLayers.setLayer(scrTree, 0);
    resultLayers.add(loadProgressBar, 0);
    resultLayers.setLayer(loadProgressBar, 1);
    resultLayers.add(lblOutOfQueryEntrance, 0);
    resultLayers.setLayer(lblOutOfQueryEntrance, 2);
    resultLayers.add(lblOutOfQueryRemoval, 0);
    resultLayers.setLayer(lblOutOfQueryRemoval, 2);
    resultLayers.add(txtSearch, 0);
    resultLayers.setLayer(txtSearch, 3);

    loadProgressBar.setVisible(false);
    // Stays indeterminate until startedProcessing knows a total.
    loadProgressBar.setIndeterminate(true);
    loadProgressBar.setStringPainted(true);
    loadProgressBar.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
    loadProgressBar.setToolTipText("Executando consulta...");

    detailsSplit = new JPanel();
    // Zero insets and a growing column and row let detailsPanel fill the right side; flowy in its
    // cell stacks any bottom components under it.
    detailsSplit.setLayout(new MigLayout("", "0[grow]0", "0[grow]0"));
    // Painel de detalhes
    detailsPanel = new JPanel();
    detailsPanel.setLayout(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
    detailsSplit.add(detailsPanel, "flowy, cell 0 0, grow, gap 0");
    // Split resultado da esquerda e detalhes à direita.
    resultSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    resultSplit.setOneTouchExpandable(true);
    resultSplit.setContinuousLayout(true);
    resultSplit.setLeftComponent(resultLayers);
    resultSplit.setRightComponent(detailsSplit);
    resultSplit.setDividerLocation(350);

    setLayout(new BorderLayout());
    add(resultSplit, BorderLayout.CENTER);
  }

  /**
   * Inserts, removals and attribute changes all rerun the full tree search.
   */
  private DocumentListener getSearchDocumentListener() {
    return new DocumentListener() {
      @Override
      public void removeUpdate(DocumentEvent e) {
        doSearchInTree();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        doSearchInTree();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        doSearchInTree();
      }
    };
  }

  /**
   * Realiza a busca na árvore para mostrar de alguma maneira (recolher, expandir e selecionar) o
   * próximo item que bate com o critério.
   */
  private void doSearchInTree() {
    // Deferred with invokeLater so the search runs after the document event is done; the model is
    // captured now, and startSearch replaces only its root, not the model.
    SwingUtilities.invokeLater(new Runnable() {
      DefaultTreeModel model = (DefaultTreeModel) resultTree.getModel();
      String textToSearch = null;

      @Override
      public void run() {
        textToSearch = txtSearch.getText().trim().toLowerCase();
        // Clearing the text collapses the tree and does no search.
        if (textToSearch.isEmpty()) {
          contractAllResultTree();
          return;
        }
        // A selection that still matches is kept; otherwise it is cleared so doSelectOnSearch
        // selects the first match in depth-first order.
        if (resultTree.getSelectionRows() != null
          && resultTree.getSelectionRows().length > 0
          && !nodeHasText(
            resultTree.getPathForRow(resultTree.getSelectionRows()[0]),
            textToSearch)) {
          resultTree.clearSelection();
        }
        doSearchInTree(new TreePath(model.getRoot()));
      }

      // Depth-first: returns true if this node or any descendant matches. Every match gets its
      // parent expanded, but only the first is selected. Example: with root, A and leaf B where
      // only B matches, B is selected, A stays expanded, and B is collapsed because it has no
      // matching children.
      private boolean doSearchInTree(TreePath path) {
        boolean myRes = false;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Não pega a root
        if (node != model.getRoot() && nodeHasText(path, textToSearch)) {
          doSelectOnSearch(path);
          myRes = true;
        }
        // Busca recursivamente nos filhos, exceto em nós de expansão assíncrona
        boolean childRes = false;
        // Async-expandable nodes are not searched into, so the search never triggers loading of
        // their children.
        if (!(node instanceof AsyncExpandableTreeNode)) {
          for (int i = 0; i < node.getChildCount(); i++) {
            childRes |= doSearchInTree(path.pathByAddingChild(node.getChildAt(i)));
          }
        }
        // Recolhe os nós sem ocorrências nos filhos
        if (!childRes && node != model.getRoot()) {
          // Runs even when the node itself matched, as long as no child did.
          resultTree.collapsePath(path);
        }
        return myRes || childRes;
      }
    });
  }

  /**
   * Dado um path, verifica se existe o texto informado no nó.
   * @param path caminho na árvore
   * @param textToSearch texto em lowercase que vc está procurando
   * @return true se o texto estiver em uma das info do nó.
   */
  private boolean nodeHasText(TreePath path, String textToSearch) {
    // Three checks are made: the node's text, the node as NodeWithSearchCapability, and its user
    // object as NodeWithSearchCapability. The caller must pass text already lowercased; only the
    // node text is lowercased here.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
      .getLastPathComponent();
    // Verifica toString do nó
    if (node.toString().toLowerCase().contains(textToSearch)) {
      return true;
    }
    // Verifica se o nó pode dizer coisas
    if (node instanceof NodeWithSearchCapability
      && ((NodeWithSearchCapability) node).hasString(textToSearch)) {
      return true;
    }

    if (node.getUserObject() != null
      && node.getUserObject() instanceof NodeWithSearchCapability
      && ((NodeWithSearchCapability) node.getUserObject())
        .hasString(textToSearch)) {
      return true;
    }
    return false;
  }

  /**
   * Seleciona em uma arvore.
   */
  private void doSelectOnSearch(TreePath path) {
    // The parent is expanded so the row exists and can be shown. Selection happens only when
    // nothing is selected, so later matches in the same pass do not steal it.
    resultTree.expandPath(path.getParentPath());
    if (resultTree.getSelectionCount() == 0) {
      resultTree.setSelectionPath(path);
      Rectangle bounds = resultTree.getPathBounds(path);
      // Setting x to 0 scrolls vertically to the row while keeping the view at the left edge.
      bounds.x = 0;
      resultTree.scrollRectToVisible(bounds);
    }
  }

  private KeyListener getSearchKeyListener() {
    return new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        // Escape only hides the field; the tree keeps the current selection.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          e.consume();
          txtSearch.setVisible(false);
        }
        if (e.getKeyCode() == KeyEvent.VK_DOWN
          || e.getKeyCode() == KeyEvent.VK_ENTER) {
          e.consume();
          doSearchForNext(1);
        }
        if (e.getKeyCode() == KeyEvent.VK_UP) {
          e.consume();
          doSearchForNext(-1);
        }
      }
    };
  }

  /**
   * Only visible rows are searched, starting from the selected row in steps of interval and
   * wrapping once around the ends. Example: five rows, row 0 selected and interval -1 check rows
   * 4, 3, 2 and 1; if none match, the loop ends back at 0 and the selection is unchanged. Wrapping
   * assumes |interval| is smaller than the row count; callers pass ±1.
   */
  protected void doSearchForNext(int interval) {
    if (resultTree.getSelectionRows() == null
      || resultTree.getSelectionRows().length == 0) {
      // With nothing selected, a full search picks the first match.
      doSearchInTree();
      return;
    }
    int selectedRow = resultTree.getSelectionRows()[0];
    int currentRow = selectedRow + interval;
    if (currentRow < 0) {
      currentRow = resultTree.getRowCount() + currentRow;
    } else if (currentRow >= resultTree.getRowCount()) {
      currentRow -= resultTree.getRowCount();
    }
    String textToSearch = txtSearch.getText().trim().toLowerCase();
    while (currentRow != selectedRow) {
      TreePath path = resultTree.getPathForRow(currentRow);
      if (nodeHasText(path, textToSearch)) {
        resultTree.setSelectionPath(path);
        Rectangle bounds = resultTree.getPathBounds(path);
        bounds.x = 0;
        resultTree.scrollRectToVisible(bounds);
        return;
      }
      currentRow += interval;
      if (currentRow < 0) {
        currentRow = resultTree.getRowCount() + currentRow;
      } else if (currentRow >= resultTree.getRowCount()) {
        currentRow -= resultTree.getRowCount();
      }
    }

  }

  public void showSearchField() {
    // Focus makes the focus listener collapse the tree, and the search then runs with any text
    // left from before.
    txtSearch.setVisible(true);
    txtSearch.requestFocus();
    doSearchInTree();
  }

  /**
   * Atualiza ou coloca o componente de detalhes na área do painel de detalhes.
   * @param details componente que representa o detalhes.
   */
  void setDetails(JPanel details) {
    // The old details are dropped; a null argument just empties the panel. validate and repaint
    // are needed because the panel may already be on screen.
    detailsPanel.removeAll();
    if (details != null) {
      detailsPanel.add(details, "cell 0 0, grow");
    }
    detailsPanel.validate();
    detailsPanel.repaint();
  }

  /**
   * Retorna a implementação da interface de configuração de consultas.
   * @return objeto para configurar a consulta que será feita.
   */
  public FindServicesQueryControlInterface getQueryControlImpl() {
    return findServicesQueryControlInterfaceImpl;
  }

  /**
   * Configura a interface que controla a criação da consulta.
   * @param impl objeto que é usado no delegate
   */
  public void setFindServicesQueryControlInterface(
    FindServicesQueryControlInterface impl) {
    this.findServicesQueryControlInterfaceImpl = impl;
  }

  /**
   * Retorna a arvore.
   * @return a árvore da classe
   */
  public SCSTree getTree() {
    return resultTree;
  }

  /**
   * Método para adicionar outros componentes para serem exibidos na área de
   * detalhes (no fundo).
   * @param component componente a ser adicionado 'embaixo'.
   */
  protected void addPanelToBottomDetails(Component component) {
    // Shares cell 0 0 with detailsPanel and, with flowy, stacks below it; hidemode 3 makes an
    // invisible component take no space.
    detailsSplit.add(component, "cell 0 0,grow, gapy 0, hidemode 3");
  }

  /**
   * Retorna o filtro de propriedades atual da árvore.
   * @return filtro de propriedades atual
   */
  public ServiceProperty[] getCurrentPropertyFilter() {
    return currentPropertyFilter;
  }

  /**
   * Atualiza a propriedade do filtro da árvore.
   * @param currentPropertyFilter the currentPropertyFilter to set
   */
  public void setCurrentPropertyFilter(ServiceProperty[] currentPropertyFilter) {
    // Only affects offers that the registry listener receives after this call; startSearch gets
    // its own filter.
    this.currentPropertyFilter = currentPropertyFilter;
  }

  /**
   * Remove uma oferta da árvore.
   * @param serviceOfferNode nó com a oferta
   */
  public void removeOffer(ServiceOfferNode serviceOfferNode) {
    treeStructureBuilder.removeOffer(serviceOfferNode);
  }

  /**
   * Adiciona uma oferta na árvore.
   * @param cnn connection que gerou a oferta
   * @param service oferta
   * @param root root do modelo da árvore
   */
  protected void addServiceOffer(ManagedConnection cnn, ServiceOfferDesc service,
    NodeWithTreeReference root) {
    treeStructureBuilder.addServiceOffer(cnn, service, root);
  }

  /**
   * Inicia uma consulta com os filtros fornecidos.
   * @param cnn connection para onde vamos perguntar
   * @param filter filtro
   */
  public void startSearch(Connection cnn, ServiceProperty[] filter) {
    ((DefaultTreeModel) resultTree.getModel()).setRoot(new NodeWithTreeReference(resultTree,
      "SCS"));
    // The new root on the same model throws away earlier results before loading starts, and the
    // builder reports back through myTreeLoadStatusListener.
    treeStructureBuilder.startLoadingTree(cnn, filter);
  }

  /**
   * Contrai todos os filhos da arvore.
   */
  private void contractAllResultTree() {
    // The row count is read again on each pass because collapsing a row hides its descendants and
    // shrinks the count.
    for (int i = 0; i < resultTree.getRowCount(); i++) {
      resultTree.collapseRow(i);
    }
  }
}

/*
 * Builds the offer-registry query form on top of the inherited tree-and-details component, and the
 * panel is also the query control object given to that component. Criteria live in a two-column
 * table model. They come from the property and value inputs, or from addCriteria, which may be
 * called from any thread. A search reads the table back into ServiceProperty filters and starts
 * the inherited search with the provider's current connection. Tree selection switches the tip
 * panel between a node's own tips and the general ones.
 */
package obritix.openbus.browser.scs_offers;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import obritix.openbus.browser.ConnectionProvider;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.browser.TipPanel;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;

/**
 * Painel de consulta ao registro de ofertas: critérios de busca em cima, a
 * árvore de SCS à esquerda, os detalhes à direita e as dicas embaixo dos
 * detalhes.
 */
public class OfferRegistryPanel extends SCSTreeAndDetailsComponent implements
  FindServicesQueryControlInterface {
  private static final long serialVersionUID = -5196316409326146153L;

  /** Propriedades que o barramento coloca nas ofertas. */
  private static final String[] KNOWN_PROPERTIES = { "openbus.component.name",
      "openbus.component.version", "openbus.component.facet",
      "openbus.component.interface", "openbus.offer.entity", "openbus.offer.id",
      "openbus.offer.login" };

  /**
   * Shown at start and whenever the selected node, or its user object, has no tips of its own.
   */
  private static final String[] GENERAL_TIPS = {
      "Sem critérios, a busca traz todas as ofertas do barramento; com "
        + "critérios, só as ofertas que atendem a todos eles.",
      "Digite uma letra sobre a árvore para procurar um nó: Enter ou seta para "
        + "baixo vai ao próximo, seta para cima ao anterior, Esc fecha a busca.",
      "Ofertas registradas depois da busca que atendem aos critérios aparecem "
        + "sozinhas (+N); ofertas removidas do barramento somem (-N).",
      "Selecione um nó da árvore para ver os seus detalhes e dicas." };

  private static final String[] GENERAL_TROLLS = {
      "Se nada funcionar, a culpa é do CORBA.",
      "O barramento não morde. Quase nunca." };

  /**
   * Asked for a connection on every search, so a login made after the panel is built is still
   * used.
   */
  private final ConnectionProvider connectionProvider;
  private final DefaultTableModel criteriaModel;
  private final JTable tblCriteria;
  private final JComboBox<String> cmbProperty;
  private final JTextField txtValue;
  private final TipPanel tipPanel;
  /**
   * Written by the checkbox on the Swing thread; volatile so a read from another thread sees the
   * latest state.
   */
  private volatile boolean offersDefaultExpanded = false;

  /**
   * Cria o painel.
   * @param connectionProvider fornece a conexão usada nas consultas
   */
  public OfferRegistryPanel(ConnectionProvider connectionProvider) {
    this.connectionProvider = connectionProvider;
    // The shared observers pool gets the same provider that the searches use.
    ServiceOfferRegistryObserversPool.getSingleton().setConnectionProvider(
      connectionProvider);
    setFindServicesQueryControlInterface(this);

    // Five columns, with the second and fourth growing for the property and value fields; the
    // middle row (minimum 60, preferred 80 pixels) holds the criteria table.
    JPanel queryPanel = new JPanel(new MigLayout("", "[][grow][][grow][]",
      "[][60px:80px][]"));
    queryPanel.setBorder(BorderFactory
      .createTitledBorder("Consulta ao registro de ofertas"));
    queryPanel.add(new JLabel("Propriedade:"), "cell 0 0");
    cmbProperty = new JComboBox<String>(KNOWN_PROPERTIES);
    // Editable, so properties outside KNOWN_PROPERTIES can be typed.
    cmbProperty.setEditable(true);
    queryPanel.add(cmbProperty, "cell 1 0, growx");
    queryPanel.add(new JLabel("="), "cell 2 0");
    txtValue = new JTextField();
    queryPanel.add(txtValue, "cell 3 0, growx");
    JButton btnAdd = new JButton("Adicionar");
    btnAdd.setToolTipText("Acrescenta o critério propriedade = valor");
    queryPanel.add(btnAdd, "cell 4 0, growx");
    ActionListener addAction = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Read from the editor so typed text counts even if it was never committed as the selected
        // item.
        Object property = cmbProperty.getEditor().getItem();
        if (property == null || property.toString().trim().isEmpty()) {
          JOptionPane.showMessageDialog(OfferRegistryPanel.this,
            "Propriedade está em branco.", "Ops!", JOptionPane.ERROR_MESSAGE);
          return;
        }
        // Only the property is trimmed. The value stays as typed, so property "x" with an empty
        // field adds the row ("x", "").
        addCriteria(property.toString().trim(), txtValue.getText());
        txtValue.setText("");
      }
    };
    btnAdd.addActionListener(addAction);
    // Enter in the value field runs the same action as the button.
    txtValue.addActionListener(addAction);

    criteriaModel = new DefaultTableModel(new Object[] { "Propriedade",
        "Valor" }, 0);
    tblCriteria = new JTable(criteriaModel);
    queryPanel.add(new JScrollPane(tblCriteria), "cell 0 1 4 1, grow");
    JButton btnRemove = new JButton("Remover");
    btnRemove.setToolTipText("Remove os critérios selecionados");
    btnRemove.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Commits a pending cell edit first, so the editor cannot write back into a row that was
        // removed or shifted.
        stopCriteriaEditing();
        int[] rows = tblCriteria.getSelectedRows();
        // Goes from the highest index down. With rows {1, 3} selected, removing 1 first would move
        // the old row 3 to index 2, and removeRow(3) would then hit the wrong row.
        for (int i = rows.length - 1; i >= 0; i--) {
          criteriaModel.removeRow(rows[i]);
        }
      }
    });
    queryPanel.add(btnRemove, "cell 4 1, growx, top");

    final JCheckBox chkExpanded = new JCheckBox("Expandir ofertas por padrão");
    chkExpanded.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        offersDefaultExpanded = chkExpanded.isSelected();
      }
    });
    queryPanel.add(chkExpanded, "cell 0 2 3 1");
    JButton btnSearch = new JButton("Buscar ofertas");
    btnSearch.setToolTipText("Busca as ofertas que atendem a todos os critérios "
      + "(sem critérios, todas as ofertas)");
    btnSearch.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        search();
      }
    });
    queryPanel.add(btnSearch, "cell 3 2 2 1, right");
    add(queryPanel, BorderLayout.NORTH);

    tipPanel = new TipPanel();
    tipPanel.setTips(GENERAL_TIPS, GENERAL_TROLLS);
    addPanelToBottomDetails(tipPanel);
    getTree().addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
        TreePath path = getTree().getSelectionPath();
        // SCSTree.find checks the node itself first, then its user object.
        NodeWithHelpTipInterface tips = path == null ? null : SCSTree.find(path
          .getLastPathComponent(), NodeWithHelpTipInterface.class);
        if (tips != null) {
          tips.configureHelpTip(tipPanel);
        }
        else {
          tipPanel.setTips(GENERAL_TIPS, GENERAL_TROLLS);
        }
      }
    });
  }

  /**
   * Busca as ofertas com os critérios atuais pela conexão do browser.
   */
  private void search() {
    ManagedConnection cnn = connectionProvider.getConnectionToUse();
    // No authenticated connection: warn and leave the current filter and tree untouched.
    if (cnn == null) {
      JOptionPane.showMessageDialog(this,
        "Não há conexão autenticada. Faça login antes de buscar ofertas.",
        "OfferRegistry", JOptionPane.WARNING_MESSAGE);
      return;
    }
    // An empty array means no criteria, which asks for every offer.
    ServiceProperty[] filter = getCriteria();
    setCurrentPropertyFilter(filter);
    startSearch(cnn, filter);
  }

  /**
   * @return os critérios da tabela (linhas sem propriedade são ignoradas)
   */
  private ServiceProperty[] getCriteria() {
    // Without this, a value still being typed into a cell would not be read.
    stopCriteriaEditing();
    List<ServiceProperty> res = new ArrayList<ServiceProperty>();
    for (int i = 0; i < criteriaModel.getRowCount(); i++) {
      Object name = criteriaModel.getValueAt(i, 0);
      Object value = criteriaModel.getValueAt(i, 1);
      // Rows with a blank name are skipped and a null value becomes "". For example, rows ("a",
      // "1") and (" ", "2") yield a single property a=1.
      if (name != null && !name.toString().trim().isEmpty()) {
        res.add(new ServiceProperty(name.toString().trim(), value == null ? ""
          : value.toString()));
      }
    }
    return res.toArray(new ServiceProperty[res.size()]);
  }

  private void stopCriteriaEditing() {
    if (tblCriteria.isEditing()) {
      tblCriteria.getCellEditor().stopCellEditing();
    }
  }

  @Override
  public void addCriteria(final String property, final String value) {
    // The table model is touched only on the Swing thread; calls from other threads are queued
    // there.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          addCriteria(property, value);
        }
      });
      return;
    }
    String val = value == null ? "" : value;
    // Duplicates are exact matches on both columns, compared with cells as they stand after any
    // manual edits.
    for (int i = 0; i < criteriaModel.getRowCount(); i++) {
      if (property.equals(criteriaModel.getValueAt(i, 0))
        && val.equals(criteriaModel.getValueAt(i, 1))) {
        return;
      }
    }
    criteriaModel.addRow(new Object[] { property, val });
  }

  @Override
  public boolean isOffersDefaultExpanded() {
    return offersDefaultExpanded;
  }
}

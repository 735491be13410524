/*
 * Shows one receptacle of an SCS component as a tree node whose details panel lists its
 * connections. The panel first fills a read-only table from the connections in the receptacle
 * description. If the component's IReceptacles facet is known, it then asks that facet for the
 * current connections on a SwingWorker and replaces the rows when the answer arrives. Equality and
 * hashing use only the receptacle name, and the offer is kept just to read its entity property for
 * the status line.
 */
package obritix.openbus.browser.scs_offers.basic_nodes;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import obritix.openbus.Connection;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.browser.scs_offers.NodeWithDetailsInterface;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;
import scs.core.ConnectionDescription;
import scs.core.IReceptacles;
import scs.core.ReceptacleDescription;

/**
 * Nó de um receptáculo de um componente SCS; os detalhes listam as conexões do
 * receptáculo.
 */
public final class ReceptacleNodeBean implements NodeWithDetailsInterface {
  private final Connection cnn;
  private final ServiceOfferDesc offer;
  private final ReceptacleDescription receptacle;
  private final IReceptacles iReceptacles;

  /**
   * @param cnn conexão por onde o receptáculo foi encontrado
   * @param offer oferta do componente
   * @param receptacle descrição do receptáculo
   * @param iReceptacles faceta IReceptacles do componente (pode ser null)
   */
  public ReceptacleNodeBean(Connection cnn, ServiceOfferDesc offer,
    ReceptacleDescription receptacle, IReceptacles iReceptacles) {
    this.cnn = cnn;
    this.offer = offer;
    this.receptacle = receptacle;
    this.iReceptacles = iReceptacles;
  }

  @Override
  public String toString() {
    return "Receptáculo " + receptacle.name + " (" + receptacle.interface_name
      + ")";
  }

  /**
   * Hashes only the name, matching equals, so receptacles with the same name but different
   * interfaces are equal; String.valueOf turns a null name into "null" instead of throwing.
   */
  @Override
  public int hashCode() {
    return String.valueOf(receptacle.name).hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ReceptacleNodeBean
      && String.valueOf(receptacle.name).equals(
        String.valueOf(((ReceptacleNodeBean) obj).receptacle.name));
  }

  @Override
  public JPanel getDetailsPanel() {
    // Five rows: name, interface, multiplex flag, status line, and the connection table, which is
    // the only row that grows.
    JPanel res = new JPanel(new MigLayout("", "[][grow, fill]",
      "[][][][][grow, fill]"));
    res.add(new JLabel("Receptáculo:"), "cell 0 0");
    res.add(new JLabel(receptacle.name), "cell 1 0");
    res.add(new JLabel("Interface:"), "cell 0 1");
    res.add(new JLabel(receptacle.interface_name), "cell 1 1");
    res.add(new JLabel("Múltiplo:"), "cell 0 2");
    res.add(new JLabel(receptacle.is_multiplex ? "sim" : "não"), "cell 1 2");
    final JLabel lblStatus = new JLabel("Consultando getConnections(\""
      + receptacle.name + "\")...");
    res.add(lblStatus, "cell 0 3 2 1");
    final DefaultTableModel model = new DefaultTableModel(new Object[] { "ID",
        "Interface", "Referência" }, 0) {
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    // The description's connections are shown at once, so the table is not empty while the remote
    // query runs, and it stays filled if the query fails or there is no IReceptacles facet.
    fillConnections(model, receptacle.connections);
    res.add(new JScrollPane(new JTable(model)), "cell 0 4 2 1, grow");

    if (iReceptacles == null) {
      lblStatus.setText("Componente sem IReceptacles: conexões da descrição.");
      return res;
    }
    // As conexões atuais são pedidas ao componente fora da thread do Swing.
    new SwingWorker<ConnectionDescription[], Void>() {
      @Override
      protected ConnectionDescription[] doInBackground() throws Exception {
        // Makes the connection the receptacle was found through the current one before the remote
        // call, in the worker thread that makes it.
        ManagedConnection.setContextCurrentConnection(cnn);
        return iReceptacles.getConnections(receptacle.name);
      }

      @Override
      protected void done() {
        try {
          // get() rethrows a failure of doInBackground wrapped in an ExecutionException; the catch
          // below unwraps it to show the remote cause.
          ConnectionDescription[] connections = get();
          fillConnections(model, connections);
          lblStatus.setText(connections.length
            + " conexão(ões) no componente ofertado por "
            + getProperty("openbus.offer.entity") + ".");
        }
        catch (Exception e) {
          Throwable cause = e.getCause() != null ? e.getCause() : e;
          lblStatus.setText("Falha em getConnections: " + new ErrorNodeBean(cause)
            + " (conexões da descrição)");
        }
      }
    }.execute();
    return res;
  }

  /**
   * Preenche a tabela com as conexões.
   */
  private void fillConnections(DefaultTableModel model,
    ConnectionDescription[] connections) {
    // Clears earlier rows so the component's answer replaces the description's connections instead
    // of being appended to them.
    model.setRowCount(0);
    if (connections == null) {
      return;
    }
    for (ConnectionDescription c : connections) {
      String type = "";
      String ref = "";
      if (c.objref != null) {
        try {
          // The first repository id of the reference fills the interface column; if the cast or
          // object_to_string fails, the reference is shown through String.valueOf.
          type = ((org.omg.CORBA.portable.ObjectImpl) c.objref)._ids()[0];
          ref = cnn.orb().object_to_string(c.objref);
        }
        catch (Throwable e) {
          ref = String.valueOf(c.objref);
        }
      }
      model.addRow(new Object[] { c.id, type, ref });
    }
  }

  /**
   * Valor de uma propriedade da oferta, ou "" se não houver.
   */
  private String getProperty(String name) {
    // Returns the value of the first property with this name, or "" when there is none or the
    // offer has no property array.
    if (offer.properties != null) {
      for (int i = 0; i < offer.properties.length; i++) {
        if (name.equals(offer.properties[i].name)) {
          return offer.properties[i].value;
        }
      }
    }
    return "";
  }
}

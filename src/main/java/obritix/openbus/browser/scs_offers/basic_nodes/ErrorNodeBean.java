package obritix.openbus.browser.scs_offers.basic_nodes;

import java.awt.Font;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

import obritix.openbus.browser.scs_offers.NodeWithDetailsInterface;
import obritix.openbus.core.v2_0.services.ServiceFailure;

/**
 * Nó que mostra um erro; os detalhes mostram a pilha do erro.
 */
public final class ErrorNodeBean implements NodeWithDetailsInterface {
  private final Throwable error;

  /**
   * @param error o erro
   */
  public ErrorNodeBean(Throwable error) {
    this.error = error;
  }

  /**
   * @return o erro
   */
  public Throwable getError() {
    return error;
  }

  /**
   * @return "NomeDaClasse: mensagem"
   */
  @Override
  public String toString() {
    String msg;
    if (error instanceof ServiceFailure) {
      msg = ((ServiceFailure) error).message;
    }
    else if (error instanceof obritix.openbus.data_service.core.v1_01.ServiceFailure) {
      msg = ((obritix.openbus.data_service.core.v1_01.ServiceFailure) error).fMessage;
    }
    else {
      msg = error.getMessage();
    }
    return error.getClass().getSimpleName() + ": " + msg;
  }

  @Override
  public JPanel getDetailsPanel() {
    StringWriter trace = new StringWriter();
    error.printStackTrace(new PrintWriter(trace));
    JTextArea txt = new JTextArea(trace.toString());
    txt.setEditable(false);
    txt.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
    txt.setCaretPosition(0);
    JPanel res = new JPanel(new MigLayout("", "[grow, fill]", "[grow, fill]"));
    res.add(new JScrollPane(txt), "cell 0 0, grow");
    return res;
  }
}

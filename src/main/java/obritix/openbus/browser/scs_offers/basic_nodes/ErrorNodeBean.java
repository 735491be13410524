/*
 * Wraps a Throwable so the tree and the error dialogs can show it as one line. The two
 * ServiceFailure types carry their text in their own fields, so toString reads those instead of
 * getMessage; a missing message prints as "null".
 */
package obritix.openbus.browser.scs_offers.basic_nodes;

import obritix.openbus.core.v2_0.services.ServiceFailure;

/**
 * Nó que mostra um erro.
 */
public final class ErrorNodeBean {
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
}

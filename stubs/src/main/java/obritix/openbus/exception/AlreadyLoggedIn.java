/*
 * STAND-IN for the bus client SDK: a login attempted on a connection that is already logged in.
 */
package obritix.openbus.exception;

public final class AlreadyLoggedIn extends Exception {
  public AlreadyLoggedIn() {
    super("Conexão já autenticada");
  }
}

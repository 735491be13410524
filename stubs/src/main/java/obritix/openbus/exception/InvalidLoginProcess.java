/*
 * STAND-IN for the bus client SDK: a shared-auth secret that does not belong to the connection's
 * bus.
 */
package obritix.openbus.exception;

public final class InvalidLoginProcess extends Exception {
  public InvalidLoginProcess(String message) {
    super(message);
  }
}

/*
 * STAND-IN for the bus client SDK: the key file is not an RSA private key.
 */
package obritix.openbus.exception;

public final class CryptographyException extends Exception {
  public CryptographyException(String message, Throwable cause) {
    super(message, cause);
  }
}

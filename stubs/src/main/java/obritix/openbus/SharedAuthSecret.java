/*
 * STAND-IN for the bus client SDK: a one-time secret that lets another connection log in as the
 * same entity.
 */
package obritix.openbus;

public final class SharedAuthSecret {
  private final String busid;
  final byte[] secret;

  SharedAuthSecret(String busid, byte[] secret) {
    this.busid = busid;
    this.secret = secret;
  }

  public String busid() {
    return busid;
  }
}

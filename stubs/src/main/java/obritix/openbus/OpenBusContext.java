/*
 * STAND-IN for the bus client SDK: the ORB's "OpenBusContext" initial reference, which keeps the
 * default and current connections and the dispatch callback of incoming calls.
 */
package obritix.openbus;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;

import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistry;

public final class OpenBusContext extends LocalObject {
  private final ORB orb;
  private volatile CallDispatchCallback callDispatchCallback;
  private volatile Connection defaultConnection;
  private final ThreadLocal<Connection> currentConnection = new ThreadLocal<Connection>();

  OpenBusContext(ORB orb) {
    this.orb = orb;
  }

  public ORB orb() {
    return orb;
  }

  public Connection createConnection(String host, int port) {
    return new BusConnection(this, host, port);
  }

  public void onCallDispatch(CallDispatchCallback callback) {
    this.callDispatchCallback = callback;
  }

  public CallDispatchCallback onCallDispatch() {
    return callDispatchCallback;
  }

  public void setDefaultConnection(Connection conn) {
    this.defaultConnection = conn;
  }

  public Connection getDefaultConnection() {
    return defaultConnection;
  }

  /**
   * Conexão corrente da thread; null volta a usar a conexão default.
   *
   * @return a conexão corrente anterior da thread
   */
  public Connection setCurrentConnection(Connection conn) {
    Connection previous = currentConnection.get();
    currentConnection.set(conn);
    return previous;
  }

  /** A conexão corrente da thread, ou a default. */
  public Connection getCurrentConnection() {
    Connection conn = currentConnection.get();
    return conn != null ? conn : defaultConnection;
  }

  /** O registro de ofertas do barramento da conexão corrente, ou null sem conexão corrente. */
  public OfferRegistry getOfferRegistry() {
    Connection conn = getCurrentConnection();
    return conn instanceof BusConnection ? ((BusConnection) conn).offerRegistry : null;
  }
}

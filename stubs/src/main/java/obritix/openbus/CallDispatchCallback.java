/*
 * STAND-IN for the bus client SDK: chooses the connection that serves an incoming call.
 */
package obritix.openbus;

public interface CallDispatchCallback {
  /**
   * @return a conexão que fica corrente enquanto o servant atende a chamada, ou null para usar a
   *         conexão default.
   */
  Connection dispatch(OpenBusContext context, String busid, String loginId, byte[] object_id,
    String operation);
}

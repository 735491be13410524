/*
 * STAND-IN for the bus client SDK: told when the bus answers that a connection's login is no
 * longer valid.
 */
package obritix.openbus;

import obritix.openbus.core.v2_0.services.access_control.LoginInfo;

public interface InvalidLoginCallback {
  /**
   * @param conn conexão que perdeu o login (já sem login)
   * @param login o login que deixou de ser válido
   */
  void invalidLogin(Connection conn, LoginInfo login);
}

/*
 * STAND-IN for the bus client SDK: a connection to one bus, as the browser and the stand-ins in
 * stubs/ call it.
 */
package obritix.openbus;

import java.security.interfaces.RSAPrivateKey;

import org.omg.CORBA.ORB;

import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.core.v2_0.services.access_control.AccessDenied;
import obritix.openbus.core.v2_0.services.access_control.LoginInfo;
import obritix.openbus.core.v2_0.services.access_control.MissingCertificate;
import obritix.openbus.exception.AlreadyLoggedIn;
import obritix.openbus.exception.InvalidLoginProcess;

/**
 * Conexão com um barramento. Enquanto autenticada, cada chamada feita com ela como conexão
 * corrente leva a sua credencial (busid e login).
 */
public interface Connection {
  ORB orb();

  /** Identificador do barramento, ou null antes do primeiro login. */
  String busid();

  /** Login atual, ou null se não autenticada. */
  LoginInfo login();

  void loginByPassword(String entity, byte[] password) throws AccessDenied, AlreadyLoggedIn,
    ServiceFailure;

  void loginByCertificate(String entity, RSAPrivateKey privateKey) throws AlreadyLoggedIn,
    AccessDenied, MissingCertificate, ServiceFailure;

  SharedAuthSecret startSharedAuth() throws ServiceFailure;

  void loginBySharedAuth(SharedAuthSecret secret) throws AlreadyLoggedIn, InvalidLoginProcess,
    AccessDenied, ServiceFailure;

  /** @return false se não havia login. */
  boolean logout() throws ServiceFailure;

  void onInvalidLoginCallback(InvalidLoginCallback callback);

  InvalidLoginCallback onInvalidLoginCallback();
}

/*
 * STAND-IN for the bus client SDK: the Connection that OpenBusContext.createConnection makes. It
 * logs in and out at the bus's access control; the interceptors of ORBInitializer send its
 * credential and report invalid logins back to it.
 */
package obritix.openbus;

import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;

import org.omg.CORBA.ORB;

import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.core.v2_0.services.access_control.AccessControl;
import obritix.openbus.core.v2_0.services.access_control.AccessControlHelper;
import obritix.openbus.core.v2_0.services.access_control.AccessDenied;
import obritix.openbus.core.v2_0.services.access_control.LoginInfo;
import obritix.openbus.core.v2_0.services.access_control.MissingCertificate;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistry;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryHelper;
import obritix.openbus.exception.AlreadyLoggedIn;
import obritix.openbus.exception.InvalidLoginProcess;

final class BusConnection implements Connection {
  private final OpenBusContext context;
  private final AccessControl accessControl;
  final OfferRegistry offerRegistry;
  private volatile String busid;
  private volatile LoginInfo login;
  private volatile InvalidLoginCallback invalidLoginCallback;

  BusConnection(OpenBusContext context, String host, int port) {
    this.context = context;
    // corbaloc references are bound again on each new TCP connection, so they survive a restart of
    // the bus on the same port.
    String bus = "corbaloc::" + host + ":" + port + "/";
    this.accessControl = AccessControlHelper.unchecked_narrow(context.orb().string_to_object(
      bus + "AccessControl"));
    this.offerRegistry = OfferRegistryHelper.unchecked_narrow(context.orb().string_to_object(
      bus + "OfferRegistry"));
  }

  @Override
  public ORB orb() {
    return context.orb();
  }

  @Override
  public String busid() {
    return busid;
  }

  @Override
  public LoginInfo login() {
    return login;
  }

  @Override
  public synchronized void loginByPassword(String entity, byte[] password) throws AccessDenied,
    AlreadyLoggedIn, ServiceFailure {
    checkNotLoggedIn();
    busid = accessControl.busid();
    login = accessControl.loginByPassword(entity, password);
  }

  @Override
  public synchronized void loginByCertificate(String entity, RSAPrivateKey privateKey)
    throws AlreadyLoggedIn, AccessDenied, MissingCertificate, ServiceFailure {
    checkNotLoggedIn();
    busid = accessControl.busid();
    byte[] challenge = accessControl.startLoginByCertificate(entity);
    byte[] signature;
    try {
      Signature signer = Signature.getInstance("SHA256withRSA");
      signer.initSign(privateKey);
      signer.update(challenge);
      signature = signer.sign();
    }
    catch (GeneralSecurityException e) {
      throw new ServiceFailure("Falha ao assinar o desafio do barramento: " + e);
    }
    login = accessControl.loginByCertificate(entity, signature);
  }

  @Override
  public SharedAuthSecret startSharedAuth() throws ServiceFailure {
    Connection previous = context.setCurrentConnection(this);
    try {
      return new SharedAuthSecret(busid, accessControl.startSharedAuth());
    }
    finally {
      context.setCurrentConnection(previous);
    }
  }

  @Override
  public synchronized void loginBySharedAuth(SharedAuthSecret secret) throws AlreadyLoggedIn,
    InvalidLoginProcess, AccessDenied, ServiceFailure {
    checkNotLoggedIn();
    String myBus = accessControl.busid();
    if (!myBus.equals(secret.busid())) {
      throw new InvalidLoginProcess("Segredo do barramento " + secret.busid()
        + " usado no barramento " + myBus);
    }
    busid = myBus;
    login = accessControl.loginBySharedAuth(secret.secret);
  }

  @Override
  public synchronized boolean logout() throws ServiceFailure {
    if (login == null) {
      return false;
    }
    Connection previous = context.setCurrentConnection(this);
    try {
      accessControl.logout();
    }
    finally {
      context.setCurrentConnection(previous);
      login = null;
    }
    return true;
  }

  @Override
  public void onInvalidLoginCallback(InvalidLoginCallback callback) {
    this.invalidLoginCallback = callback;
  }

  @Override
  public InvalidLoginCallback onInvalidLoginCallback() {
    return invalidLoginCallback;
  }

  private void checkNotLoggedIn() throws AlreadyLoggedIn {
    if (login != null) {
      throw new AlreadyLoggedIn();
    }
  }

  /**
   * The bus refused a request sent with the login loginId: the login is dropped and the callback
   * may log in again. A login already replaced by another thread is left alone.
   *
   * @return true if the connection is logged in again, so the request may be sent once more
   */
  boolean invalidLogin(String loginId) {
    LoginInfo lost;
    synchronized (this) {
      lost = login;
      if (lost != null && lost.id.equals(loginId)) {
        login = null;
      }
      else {
        lost = null;
      }
    }
    InvalidLoginCallback callback = invalidLoginCallback;
    if (lost != null && callback != null) {
      callback.invalidLogin(this, lost);
    }
    return login != null;
  }
}

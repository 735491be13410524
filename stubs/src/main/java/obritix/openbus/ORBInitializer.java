/*
 * STAND-IN for the bus client SDK: creates the JacORB ORB with an OpenBusContext in it and the
 * interceptors that send the current connection's credential and dispatch incoming calls.
 */
package obritix.openbus;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_PERMISSIONHelper;
import org.omg.CORBA.ORB;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

import obritix.openbus.core.v2_0.CredentialContextId;
import obritix.openbus.core.v2_0.InvalidLoginCode;

public final class ORBInitializer extends LocalObject implements
  org.omg.PortableInterceptor.ORBInitializer {

  /**
   * Cria o ORB com o OpenBusContext como referência inicial "OpenBusContext".
   *
   * @param props configurações do ORB (ex.: OAIAddr), que prevalecem sobre as padrão
   */
  public static ORB initORB(String[] args, Properties props) {
    Properties settings = new Properties();
    settings.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
    settings.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
    // A component that does not answer is reported at once instead of after retries.
    settings.setProperty("jacorb.retries", "0");
    // Only JacORB's warnings, unless -Djacorb.log.default.verbosity says otherwise.
    settings.setProperty("jacorb.log.default.verbosity",
      System.getProperty("jacorb.log.default.verbosity", "2"));
    settings.setProperty("org.omg.PortableInterceptor.ORBInitializerClass."
      + ORBInitializer.class.getName(), "");
    if (props != null) {
      settings.putAll(props);
    }
    return ORB.init(args, settings);
  }

  @Override
  public void pre_init(ORBInitInfo info) {
    ORB orb = ((org.jacorb.orb.portableInterceptor.ORBInitInfoImpl) info).getORB();
    OpenBusContext context = new OpenBusContext(orb);
    try {
      info.register_initial_reference("OpenBusContext", context);
      info.add_client_request_interceptor(new CredentialSender(context));
      info.add_server_request_interceptor(new CallDispatcher(context));
    }
    catch (InvalidName | DuplicateName e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void post_init(ORBInitInfo info) {
    // Everything is registered in pre_init.
  }

  /** [busid, loginId] of a credential context, or null when the request carries none. */
  private static String[] readCredential(ServiceContext ctx) {
    return new String(ctx.context_data, StandardCharsets.UTF_8).split("\n", 2);
  }

  /**
   * Sends the credential of the current connection and, when the bus says its login is no longer
   * valid, lets the connection log in again and sends the request once more.
   */
  private static final class CredentialSender extends LocalObject implements
    ClientRequestInterceptor {
    private final OpenBusContext context;
    private final ThreadLocal<Boolean> retrying = new ThreadLocal<Boolean>();

    CredentialSender(OpenBusContext context) {
      this.context = context;
    }

    @Override
    public String name() {
      return "CredentialSender";
    }

    @Override
    public void destroy() {
      retrying.remove();
    }

    @Override
    public void send_request(ClientRequestInfo ri) {
      Connection conn = context.getCurrentConnection();
      if (conn != null && conn.login() != null) {
        byte[] data = (conn.busid() + "\n" + conn.login().id).getBytes(StandardCharsets.UTF_8);
        ri.add_request_service_context(new ServiceContext(CredentialContextId.value, data), false);
      }
    }

    @Override
    public void send_poll(ClientRequestInfo ri) {
      retrying.remove();
    }

    @Override
    public void receive_reply(ClientRequestInfo ri) {
      retrying.remove();
    }

    @Override
    public void receive_other(ClientRequestInfo ri) {
      retrying.remove();
    }

    @Override
    public void receive_exception(ClientRequestInfo ri) throws ForwardRequest {
      boolean retried = retrying.get() != null;
      retrying.remove();
      if (retried || !NO_PERMISSIONHelper.id().equals(ri.received_exception_id())) {
        return;
      }
      NO_PERMISSION error = NO_PERMISSIONHelper.extract(ri.received_exception());
      Connection conn = context.getCurrentConnection();
      if (error.minor != InvalidLoginCode.value || !(conn instanceof BusConnection)) {
        return;
      }
      String[] credential;
      try {
        credential = readCredential(ri.get_request_service_context(CredentialContextId.value));
      }
      catch (BAD_PARAM noCredential) {
        return;
      }
      if (((BusConnection) conn).invalidLogin(credential[1])) {
        retrying.set(Boolean.TRUE);
        throw new ForwardRequest(ri.target());
      }
    }
  }

  /**
   * Hands each incoming call with a credential to the dispatch callback and makes the connection
   * it returns current while the servant runs (the servant runs in this thread).
   */
  private static final class CallDispatcher extends LocalObject implements
    ServerRequestInterceptor {
    private final OpenBusContext context;
    private final ThreadLocal<Connection> previous = new ThreadLocal<Connection>();

    CallDispatcher(OpenBusContext context) {
      this.context = context;
    }

    @Override
    public String name() {
      return "CallDispatcher";
    }

    @Override
    public void destroy() {
      previous.remove();
    }

    @Override
    public void receive_request_service_contexts(ServerRequestInfo ri) {
      // The connection is chosen in receive_request, in the servant's thread.
    }

    @Override
    public void receive_request(ServerRequestInfo ri) {
      Connection conn = null;
      CallDispatchCallback callback = context.onCallDispatch();
      if (callback != null) {
        try {
          String[] credential = readCredential(ri.get_request_service_context(
            CredentialContextId.value));
          conn = callback.dispatch(context, credential[0], credential[1], ri.object_id(),
            ri.operation());
        }
        catch (BAD_PARAM noCredential) {
          conn = null;
        }
      }
      previous.set(context.setCurrentConnection(conn));
    }

    @Override
    public void send_reply(ServerRequestInfo ri) {
      restore();
    }

    @Override
    public void send_exception(ServerRequestInfo ri) {
      restore();
    }

    @Override
    public void send_other(ServerRequestInfo ri) {
      restore();
    }

    private void restore() {
      context.setCurrentConnection(previous.get());
      previous.remove();
    }
  }
}

/*
 * STAND-IN for the service bus: checks the credential of the requests the stand-in bus receives
 * and puts the bus's own credential on the requests it sends.
 */
package stubs.bus;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

import obritix.openbus.core.v2_0.CredentialContextId;
import obritix.openbus.core.v2_0.InvalidLoginCode;
import obritix.openbus.core.v2_0.NoCredentialCode;
import obritix.openbus.core.v2_0.services.access_control.LoginInfo;

/**
 * Inicializador do ORB do barramento (registrado por propriedade; público porque o JacORB o
 * instancia por reflexão) que se registra como interceptador de servidor e de cliente, e como
 * referência inicial {@link #REFERENCE} para que o {@link Bus} lhe dê acesso aos logins.
 * <p>
 * O login de quem chama fica numa ThreadLocal da chegada da requisição (receive_request) até a
 * resposta: o JacORB executa o servant na mesma thread.
 */
public final class CredentialInterceptor extends LocalObject implements ORBInitializer,
  ServerRequestInterceptor, ClientRequestInterceptor {
  static final String REFERENCE = "stubs.bus.CredentialInterceptor";

  /** Operações atendidas sem credencial. */
  private static final Set<String> PUBLIC = Set.of("loginByPassword", "startLoginByCertificate",
    "loginByCertificate", "loginBySharedAuth", "_get_busid");

  volatile Bus bus;
  private final ThreadLocal<LoginInfo> caller = new ThreadLocal<>();

  LoginInfo caller() {
    return caller.get();
  }

  @Override
  public void pre_init(ORBInitInfo info) {
    try {
      info.add_server_request_interceptor(this);
      info.add_client_request_interceptor(this);
      info.register_initial_reference(REFERENCE, this);
    }
    catch (org.omg.CORBA.UserException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void post_init(ORBInitInfo info) {
    // Tudo é registrado em pre_init.
  }

  @Override
  public String name() {
    return "BusCredential";
  }

  @Override
  public void destroy() {
    // Nada a liberar: o estado por thread é limpo a cada resposta.
  }

  // servidor

  @Override
  public void receive_request_service_contexts(ServerRequestInfo ri) {
    // A credencial é lida em receive_request, na thread do servant.
  }

  @Override
  public void receive_request(ServerRequestInfo ri) {
    caller.remove();
    String operation = ri.operation();
    // Pseudo-operações (_is_a, _non_existent...) não exigem login; leitura de atributos sim.
    if (PUBLIC.contains(operation)
      || (operation.startsWith("_") && !operation.startsWith("_get_"))) {
      return;
    }
    ServiceContext context;
    try {
      context = ri.get_request_service_context(CredentialContextId.value);
    }
    catch (BAD_PARAM e) {
      throw new NO_PERMISSION(NoCredentialCode.value, CompletionStatus.COMPLETED_NO);
    }
    String credential = new String(context.context_data, StandardCharsets.UTF_8);
    String loginId = credential.substring(credential.indexOf('\n') + 1);
    LoginInfo login = bus.access.login(loginId);
    if (login == null) {
      throw new NO_PERMISSION(InvalidLoginCode.value, CompletionStatus.COMPLETED_NO);
    }
    caller.set(login);
  }

  @Override
  public void send_reply(ServerRequestInfo ri) {
    caller.remove();
  }

  @Override
  public void send_exception(ServerRequestInfo ri) {
    caller.remove();
  }

  @Override
  public void send_other(ServerRequestInfo ri) {
    caller.remove();
  }

  // cliente: chamadas do barramento a observadores e componentes levam a credencial dele

  @Override
  public void send_request(ClientRequestInfo ri) {
    if (bus == null) {
      return;
    }
    String busid = bus.busid();
    byte[] data = (busid + "\n" + busid).getBytes(StandardCharsets.UTF_8);
    ri.add_request_service_context(new ServiceContext(CredentialContextId.value, data), false);
  }

  @Override
  public void send_poll(ClientRequestInfo ri) {
    // A credencial do barramento só é enviada; a resposta não muda nada.
  }

  @Override
  public void receive_reply(ClientRequestInfo ri) {
    // A credencial do barramento só é enviada; a resposta não muda nada.
  }

  @Override
  public void receive_exception(ClientRequestInfo ri) {
    // A credencial do barramento só é enviada; a resposta não muda nada.
  }

  @Override
  public void receive_other(ClientRequestInfo ri) {
    // A credencial do barramento só é enviada; a resposta não muda nada.
  }
}

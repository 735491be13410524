/*
 * STAND-IN for the service bus that the browser connects to: a plain sign-in service (access
 * control by password, certificate or shared authentication) and a working offer registry, served
 * by JacORB under the corbaloc keys "AccessControl" and "OfferRegistry". Only what the browser, the
 * demo component and the tests need.
 */
package stubs.bus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Logger;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

import obritix.openbus.core.v2_0.NoCredentialCode;
import obritix.openbus.core.v2_0.services.access_control.LoginInfo;

/**
 * Barramento de teste. Inicia com {@link #start(String...)} (testes na mesma JVM) ou pelo
 * {@link #main(String[])}.
 */
public final class Bus {
  static final Logger logger = Logger.getLogger(Bus.class.getName());

  static final String USAGE = "uso: java -DOAIAddr=127.0.0.1 stubs.bus.Bus [--port 2089]"
    + " [--passwords stubs/bus/passwords.properties] [--certificates stubs/bus/certificates]"
    + " [--busid-file target/bus/busid]";

  private final ORB orb;
  private final POA poa;
  private final String busid;
  private final String host;
  private final int port;
  private final CredentialInterceptor credentials;
  final AccessControlImpl access;
  final OfferRegistryImpl registry;

  private Bus(Map<String, String> settings) throws Exception {
    port = Integer.parseInt(settings.get("port"));
    busid = readBusid(new File(settings.get("busid-file")));
    Properties passwords = new Properties();
    try (InputStream in = new FileInputStream(settings.get("passwords"))) {
      passwords.load(in);
    }

    Properties props = new Properties();
    props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
    props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
    props.setProperty("OAPort", String.valueOf(port));
    // só avisos do JacORB, salvo se -Djacorb.log.default.verbosity disser outra coisa
    props.setProperty("jacorb.log.default.verbosity",
      System.getProperty("jacorb.log.default.verbosity", "2"));
    props.setProperty("org.omg.PortableInterceptor.ORBInitializerClass."
      + CredentialInterceptor.class.getName(), "");
    orb = ORB.init(new String[0], props);
    host = ((org.jacorb.orb.ORB) orb).getConfiguration().getAttribute("OAIAddr", "0.0.0.0");
    credentials = (CredentialInterceptor) orb.resolve_initial_references(
      CredentialInterceptor.REFERENCE);
    credentials.bus = this;
    POA rootPOA;
    try {
      rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
    }
    catch (RuntimeException e) {
      orb.destroy(); // porta ocupada: libera as threads do ORB
      throw e;
    }
    poa = rootPOA;

    access = new AccessControlImpl(this, passwords, new File(settings.get("certificates")));
    registry = new OfferRegistryImpl(this);
    org.jacorb.orb.ORB jacorb = (org.jacorb.orb.ORB) orb;
    jacorb.addObjectKey("AccessControl", activate(access));
    jacorb.addObjectKey("OfferRegistry", activate(registry));
    poa.the_POAManager().activate();
  }

  /**
   * Inicia um barramento que atende em threads do ORB até {@link #shutdown()}.
   *
   * @param args configurações {@code --nome valor}, ver {@link #USAGE}
   */
  public static Bus start(String... args) throws Exception {
    Map<String, String> settings = new HashMap<>();
    settings.put("port", "2089");
    settings.put("passwords", "stubs/bus/passwords.properties");
    settings.put("certificates", "stubs/bus/certificates");
    settings.put("busid-file", "target/bus/busid");
    for (int i = 0; i < args.length; i += 2) {
      String name = args[i].startsWith("--") ? args[i].substring(2) : "";
      if (!settings.containsKey(name) || i + 1 >= args.length) {
        throw new IllegalArgumentException(USAGE);
      }
      settings.put(name, args[i + 1]);
    }
    return new Bus(settings);
  }

  public static void main(String[] args) throws Exception {
    if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
      System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s %5$s%6$s%n");
    }
    Bus bus;
    try {
      bus = start(args);
    }
    catch (IllegalArgumentException e) {
      System.err.println(e.getMessage());
      System.exit(2);
      return;
    }
    catch (Exception e) {
      System.err.println("falha ao iniciar: " + e);
      System.exit(1);
      return;
    }
    System.out.println("Barramento " + bus.busid + " ouvindo em " + bus.host + ":" + bus.port);
    bus.orb.run();
  }

  public String busid() {
    return busid;
  }

  public int port() {
    return port;
  }

  /** Encerra o ORB (as conexões abertas caem) e as notificações pendentes. */
  public void shutdown() {
    registry.shutdown();
    orb.shutdown(true);
    orb.destroy();
  }

  ORB orb() {
    return orb;
  }

  /** Login de quem fez a requisição que a thread atual atende. */
  LoginInfo caller() {
    LoginInfo login = credentials.caller();
    if (login == null) {
      throw new NO_PERMISSION(NoCredentialCode.value, CompletionStatus.COMPLETED_NO);
    }
    return login;
  }

  org.omg.CORBA.Object activate(Servant servant) {
    try {
      return poa.id_to_reference(poa.activate_object(servant));
    }
    catch (org.omg.CORBA.UserException e) {
      throw new IllegalStateException(e);
    }
  }

  void deactivate(org.omg.CORBA.Object ref) {
    try {
      poa.deactivate_object(poa.reference_to_id(ref));
    }
    catch (org.omg.CORBA.UserException e) {
      // já desativado
    }
  }

  private static String readBusid(File file) throws IOException {
    if (file.isFile()) {
      String id = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
      if (!id.isEmpty()) {
        return id;
      }
    }
    String id = UUID.randomUUID().toString();
    File dir = file.getAbsoluteFile().getParentFile();
    dir.mkdirs();
    Files.write(file.toPath(), (id + "\n").getBytes(StandardCharsets.UTF_8));
    return id;
  }
}

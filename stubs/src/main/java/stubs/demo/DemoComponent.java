/*
 * STAND-IN for the components the browser browses: a demo program that logs in to a bus with the
 * client SDK and publishes, for each folder given, one component offering a hierarchical data
 * service over that folder.
 */
package stubs.demo;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import obritix.openbus.Connection;
import obritix.openbus.OpenBusContext;
import obritix.openbus.ORBInitializer;
import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistry;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOffer;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;

/**
 * Programa de demonstração: uma oferta por pasta, com a propriedade {@code demo.folder} (caminho
 * absoluto da pasta). Uma linha {@code set NOME=VALOR} na entrada padrão muda essa propriedade em
 * todas as suas ofertas. Ao terminar normalmente (Ctrl-C) faz logout, e o barramento remove as
 * ofertas; morto com kill -9, as ofertas ficam no barramento sem responder.
 */
public final class DemoComponent {
  static final String USAGE =
    "uso: stubs.demo.DemoComponent host porta entidade senha pasta [pasta...]";

  private final ORB orb;
  private final Connection connection;
  private final List<ServiceOffer> offers = new ArrayList<>();
  private final AtomicBoolean ended = new AtomicBoolean();

  private DemoComponent(String host, int port, String entity, String password, File[] folders)
    throws Exception {
    Properties props = new Properties();
    // só avisos do JacORB, salvo se -Djacorb.log.default.verbosity disser outra coisa
    props.setProperty("jacorb.log.default.verbosity",
      System.getProperty("jacorb.log.default.verbosity", "2"));
    orb = ORBInitializer.initORB(new String[0], props);
    Connection conn = null;
    try {
      POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
      poa.the_POAManager().activate();
      OpenBusContext context =
        (OpenBusContext) orb.resolve_initial_references("OpenBusContext");
      conn = context.createConnection(host, port);
      conn.loginByPassword(entity, password.getBytes(UTF_8));
      context.setDefaultConnection(conn);
      OfferRegistry registry = context.getOfferRegistry();
      for (File folder : folders) {
        FolderComponent component = new FolderComponent(orb, poa, folder);
        offers.add(registry.registerService(component.component, new ServiceProperty[] {
            new ServiceProperty("demo.folder", folder.getAbsolutePath()) }));
      }
    }
    catch (Exception e) {
      // sem isto as threads do ORB manteriam o programa vivo
      try {
        if (conn != null) {
          conn.logout();
        }
      }
      catch (Exception logout) {
        e.addSuppressed(logout);
      }
      orb.shutdown(true);
      orb.destroy();
      throw e;
    }
    connection = conn;
  }

  /** Faz login e registra uma oferta por pasta; as pastas devem existir. */
  public static DemoComponent start(String host, int port, String entity, String password,
    File... folders) throws Exception {
    for (File folder : folders) {
      if (!folder.isDirectory()) {
        throw new IllegalArgumentException("não é uma pasta: " + folder);
      }
    }
    return new DemoComponent(host, port, entity, password, folders);
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 5) {
      System.err.println(USAGE);
      System.exit(2);
    }
    File[] folders = new File[args.length - 4];
    for (int i = 4; i < args.length; i++) {
      folders[i - 4] = new File(args[i]);
    }
    DemoComponent demo;
    try {
      demo = start(args[0], Integer.parseInt(args[1]), args[2], args[3], folders);
    }
    catch (Exception e) {
      System.err.println("falha ao iniciar: " + e);
      System.exit(1);
      return;
    }
    for (int i = 0; i < folders.length; i++) {
      System.out.println("Oferta " + offerId(demo.offers.get(i)) + " publicada para "
        + folders[i].getAbsolutePath());
    }
    Runtime.getRuntime().addShutdownHook(new Thread(demo::shutdown));

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
    for (String line; (line = in.readLine()) != null;) {
      line = line.trim();
      int eq = line.indexOf('=');
      if (!line.startsWith("set ") || eq < 0) {
        if (!line.isEmpty()) {
          System.err.println("comando desconhecido; use: set NOME=VALOR");
        }
        continue;
      }
      try {
        String name = line.substring(4, eq).trim();
        String value = line.substring(eq + 1).trim();
        demo.setProperty(name, value);
        System.out.println(name + "=" + value + " em " + demo.offers.size() + " oferta(s)");
      }
      catch (Exception e) {
        System.err.println("falha ao mudar a propriedade: " + e);
      }
    }
    demo.orb.run();
  }

  /** As ofertas registradas, uma por pasta, na ordem das pastas. */
  public List<ServiceOffer> offers() {
    return offers;
  }

  /** Muda (ou cria) uma propriedade em todas as ofertas, mantendo as demais. */
  public void setProperty(String name, String value) throws ServiceFailure {
    for (ServiceOffer offer : offers) {
      List<ServiceProperty> properties = new ArrayList<>();
      for (ServiceProperty p : offer.properties()) {
        if (!p.name.startsWith("openbus.") && !p.name.equals(name)) {
          properties.add(p);
        }
      }
      properties.add(new ServiceProperty(name, value));
      offer.setProperties(properties.toArray(new ServiceProperty[0]));
    }
  }

  /** Logout (o barramento remove as ofertas) e fim do ORB. */
  public void shutdown() {
    if (ended.get()) {
      return;
    }
    try {
      connection.logout();
    }
    catch (Exception e) {
      System.err.println("falha no logout: " + e);
    }
    kill();
  }

  /** Fim do ORB sem logout, como um kill -9: as ofertas ficam no barramento sem responder. */
  public void kill() {
    if (ended.getAndSet(true)) {
      return;
    }
    orb.shutdown(true);
    orb.destroy();
  }

  private static String offerId(ServiceOffer offer) {
    for (ServiceProperty p : offer.properties()) {
      if (p.name.equals("openbus.offer.id")) {
        return p.value;
      }
    }
    return "?";
  }
}

package obritix.openbus.data_service;

import java.util.Properties;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

import obritix.openbus.data_service.core.v1_01.UnstructuredDataViewFactory;
import obritix.openbus.data_service.core.v1_01.UnstructuredDataViewHelper;
import obritix.openbus.data_service.hierarchical.v1_01.HierarchicalNodeDataViewHelper;
import obritix.openbus.data_service.project.v1_01.ProjectDataViewFactory;
import obritix.openbus.data_service.project.v1_01.ProjectDataViewHelper;
import obritix.openbus.data_service.project.v1_01.ProjectItemDataViewFactory;
import obritix.openbus.data_service.project.v1_01.ProjectItemDataViewHelper;

/**
 * Two in-process JacORB ORBs bound to 127.0.0.1, started once for the whole run and shut down at
 * its end: a server ORB whose root POA holds the servants, and a client ORB that reaches them
 * through stringified references, so every call goes over GIOP and through the Helpers rather
 * than the collocated shortcut.
 */
public final class OrbFixture implements BeforeAllCallback, ExtensionContext.Store.CloseableResource
{
  private static ORB server;
  private static ORB client;
  private static POA poa;

  @Override
  public void beforeAll(ExtensionContext context)
  {
    context.getRoot().getStore(ExtensionContext.Namespace.GLOBAL)
      .getOrComputeIfAbsent(OrbFixture.class, k -> start());
  }

  private static OrbFixture start()
  {
    try
    {
      server = newOrb();
      client = newOrb();
      poa = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
      poa.the_POAManager().activate();
      return new OrbFixture();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static ORB newOrb()
  {
    Properties props = new Properties();
    props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
    props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
    props.setProperty("OAIAddr", "127.0.0.1");
    ORB orb = ORB.init(new String[0], props);
    org.omg.CORBA_2_3.ORB orb23 = (org.omg.CORBA_2_3.ORB) orb;
    orb23.register_value_factory(UnstructuredDataViewHelper.id(), new UnstructuredDataViewFactory());
    orb23.register_value_factory(ProjectDataViewHelper.id(), new ProjectDataViewFactory());
    orb23.register_value_factory(ProjectItemDataViewHelper.id(), new ProjectItemDataViewFactory());
    orb23.register_value_factory(HierarchicalNodeDataViewHelper.id(), FakeDataService.NODE_FACTORY);
    return orb;
  }

  /** Activates the servant on the server ORB and returns its reference there. */
  public static org.omg.CORBA.Object activate(Servant servant) throws Exception
  {
    return poa.id_to_reference(poa.activate_object(servant));
  }

  /** Activates the servant and returns a client-ORB reference to it. */
  public static org.omg.CORBA.Object serve(Servant servant) throws Exception
  {
    return client.string_to_object(server.object_to_string(activate(servant)));
  }

  public static ORB client()
  {
    return client;
  }

  @Override
  public void close()
  {
    client.shutdown(true);
    client.destroy();
    server.shutdown(true);
    server.destroy();
  }
}

/*
 * STAND-IN for a component the browser browses: one component of the demo program, serving the
 * data service of one folder, with its IComponent, IMetaInterface and IReceptacles facets.
 */
package stubs.demo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

import obritix.openbus.data_service.core.v1_01.IDataServiceHelper;
import obritix.openbus.data_service.core.v1_01.IDataServicePOATie;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalManagementDataServiceHelper;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalManagementDataServicePOATie;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceHelper;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServicePOATie;
import scs.core.ComponentId;
import scs.core.ConnectionDescription;
import scs.core.FacetDescription;
import scs.core.IComponent;
import scs.core.IComponentHelper;
import scs.core.IComponentOperations;
import scs.core.IComponentPOATie;
import scs.core.IMetaInterfaceHelper;
import scs.core.IMetaInterfaceOperations;
import scs.core.IMetaInterfacePOATie;
import scs.core.IReceptaclesHelper;
import scs.core.IReceptaclesOperations;
import scs.core.IReceptaclesPOATie;
import scs.core.InvalidConnection;
import scs.core.InvalidName;
import scs.core.ReceptacleDescription;

/**
 * Componente de uma pasta: facetas IComponent, IMetaInterface, IReceptacles e as três do serviço
 * de dados, e um receptáculo múltiplo de IDataService que nasce conectado à própria faceta
 * IDataService.
 */
final class FolderComponent implements IComponentOperations, IMetaInterfaceOperations,
  IReceptaclesOperations {
  static final String RECEPTACLE = "DataServiceReceptacle";

  final File folder;
  final IComponent component;
  private final List<FacetDescription> facets = new ArrayList<>();
  private final List<ConnectionDescription> connections = new ArrayList<>();
  private int lastConnectionId;

  FolderComponent(ORB orb, POA poa, File folder) throws org.omg.CORBA.UserException {
    this.folder = folder;
    FolderDataService data = new FolderDataService(orb, folder);
    component = IComponentHelper.unchecked_narrow(
      facet(poa, "IComponent", IComponentHelper.id(), new IComponentPOATie(this)));
    facet(poa, "IMetaInterface", IMetaInterfaceHelper.id(), new IMetaInterfacePOATie(this));
    facet(poa, "IReceptacles", IReceptaclesHelper.id(), new IReceptaclesPOATie(this));
    org.omg.CORBA.Object dataService =
      facet(poa, "IDataService", IDataServiceHelper.id(), new IDataServicePOATie(data));
    facet(poa, "IHierarchicalNavigationDataService",
      IHierarchicalNavigationDataServiceHelper.id(),
      new IHierarchicalNavigationDataServicePOATie(data));
    facet(poa, "IHierarchicalManagementDataService",
      IHierarchicalManagementDataServiceHelper.id(),
      new IHierarchicalManagementDataServicePOATie(data));
    connect(RECEPTACLE, dataService);
  }

  private org.omg.CORBA.Object facet(POA poa, String name, String interfaceId, Servant servant)
    throws org.omg.CORBA.UserException {
    org.omg.CORBA.Object ref = poa.id_to_reference(poa.activate_object(servant));
    facets.add(new FacetDescription(name, interfaceId, ref));
    return ref;
  }

  // IComponent

  @Override
  public ComponentId getComponentId() {
    // Every folder's component gives this same fixed id in this stub, while a component built on
    // the SCS library's own component context gives the id that was passed when that context was
    // created.
    return new ComponentId("DemoDataService", (byte) 1, (byte) 0, (byte) 0, "java");
  }

  @Override
  public org.omg.CORBA.Object getFacet(String interfaceId) {
    for (FacetDescription facet : facets) {
      if (facet.interface_name.equals(interfaceId)) {
        return facet.facet_ref;
      }
    }
    return null;
  }

  @Override
  public org.omg.CORBA.Object getFacetByName(String name) {
    for (FacetDescription facet : facets) {
      if (facet.name.equals(name)) {
        return facet.facet_ref;
      }
    }
    return null;
  }

  // IMetaInterface

  @Override
  public FacetDescription[] getFacets() {
    return facets.toArray(new FacetDescription[0]);
  }

  @Override
  public synchronized ReceptacleDescription[] getReceptacles() {
    return new ReceptacleDescription[] { new ReceptacleDescription(RECEPTACLE,
      IDataServiceHelper.id(), true, connections.toArray(new ConnectionDescription[0])) };
  }

  // IReceptacles

  @Override
  public synchronized int connect(String receptacle, org.omg.CORBA.Object obj)
    throws InvalidName, InvalidConnection {
    checkName(receptacle);
    // Only a null object is refused here, whereas the SCS library's own receptacle implementation
    // also refuses, with InvalidConnection, an object whose _is_a check fails for the receptacle's
    // interface.
    if (obj == null) {
      throw new InvalidConnection();
    }
    connections.add(new ConnectionDescription(++lastConnectionId, obj));
    return lastConnectionId;
  }

  @Override
  public synchronized ConnectionDescription[] getConnections(String receptacle)
    throws InvalidName {
    checkName(receptacle);
    return connections.toArray(new ConnectionDescription[0]);
  }

  private static void checkName(String receptacle) throws InvalidName {
    if (!RECEPTACLE.equals(receptacle)) {
      throw new InvalidName(receptacle);
    }
  }
}

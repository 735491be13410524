/*
 * A bus component for the browser tests that serves its own ORB. It registers four facets
 * (IComponent, IMetaInterface, IDataService and hierarchical navigation) and puts them on the
 * offer registry under the "demo" login. Two calls wait on a shared gate latch: getComponentId,
 * from its second call on, and the IComponent facet's _non_existent. hold installs a closed latch
 * and release opens it, so tests can keep the browser waiting while an offer is loading or pinged.
 * kill ends the ORB and leaves the offer behind, while shutdown logs out first so the bus drops
 * the offer.
 */
package obritix.openbus.browser.scs_offers;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

import obritix.openbus.Connection;
import obritix.openbus.ORBInitializer;
import obritix.openbus.OpenBusContext;
import obritix.openbus.browser.BrowserFixture;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOffer;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.DataNotFound;
import obritix.openbus.data_service.core.v1_01.DataView;
import obritix.openbus.data_service.core.v1_01.DefaultView;
import obritix.openbus.data_service.core.v1_01.IDataServiceHelper;
import obritix.openbus.data_service.core.v1_01.IDataServiceOperations;
import obritix.openbus.data_service.core.v1_01.IDataServicePOATie;
import obritix.openbus.data_service.core.v1_01.Metadata;
import obritix.openbus.data_service.core.v1_01.UnsupportedView;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceHelper;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceOperations;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServicePOATie;
import scs.core.ComponentId;
import scs.core.FacetDescription;
import scs.core.IComponent;
import scs.core.IComponentHelper;
import scs.core.IComponentOperations;
import scs.core.IComponentPOATie;
import scs.core.IMetaInterfaceHelper;
import scs.core.IMetaInterfaceOperations;
import scs.core.IMetaInterfacePOATie;
import scs.core.ReceptacleDescription;

/**
 * A component of the tests, logged in as "demo", offered with the property fake.id: a data
 * service (navigation with the roots "um.txt" and "dois.txt") without any management facet. While
 * held, it answers getComponentId (but the bus's call at registration) and _non_existent only when
 * released.
 */
public final class FakeComponent implements IComponentOperations, IMetaInterfaceOperations,
  IDataServiceOperations, IHierarchicalNavigationDataServiceOperations {
  public static final String NAME = "FakeDataService";
  public final String id;
  public final ServiceOffer offer;
  private final ORB orb;
  private final Connection connection;
  /**
   * Filled in activation order by facet; getFacets returns this order, and both lookups search it.
   */
  private final List<FacetDescription> facets = new ArrayList<>();
  /**
   * Set once by kill; after that, shutdown skips logout and kill does nothing but release.
   */
  private final AtomicBoolean ended = new AtomicBoolean();
  private final AtomicInteger componentIdCalls = new AtomicInteger();
  /**
   * A latch with count 0 lets pass return at once; hold swaps in a fresh count-1 latch, and the
   * field is volatile so the ORB threads read the latest one.
   */
  private volatile CountDownLatch gate = new CountDownLatch(0);

  public FakeComponent(String id, boolean held, ServiceProperty... more) throws Exception {
    this.id = id;
    // The hold happens before registration, so every getComponentId after the bus's first call
    // waits for release.
    if (held) {
      hold();
    }
    Properties props = new Properties();
    props.setProperty("jacorb.log.default.verbosity", "2");
    orb = ORBInitializer.initORB(new String[0], props);
    POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
    // The POA manager is activated before any reference leaves this object, because the bus calls
    // getComponentId while registerService runs.
    poa.the_POAManager().activate();
    // _non_existent is overridden so that existence checks on the component, like the browser's
    // ping, also wait at the gate and then report that the object exists.
    IComponent component = IComponentHelper.unchecked_narrow(facet(poa, "IComponent",
      IComponentHelper.id(), new IComponentPOATie(this) {
        @Override
        public boolean _non_existent() {
          pass();
          return false;
        }
      }));
    facet(poa, "IMetaInterface", IMetaInterfaceHelper.id(), new IMetaInterfacePOATie(this));
    facet(poa, "IDataService", IDataServiceHelper.id(), new IDataServicePOATie(this));
    facet(poa, "IHierarchicalNavigationDataService", IHierarchicalNavigationDataServiceHelper.id(),
      new IHierarchicalNavigationDataServicePOATie(this));
    // OpenBusContext can be resolved here because the ORB was built by ORBInitializer.
    OpenBusContext context = (OpenBusContext) orb.resolve_initial_references("OpenBusContext");
    connection = context.createConnection(BrowserFixture.HOST, BrowserFixture.port());
    connection.loginByPassword("demo", "demo".getBytes(UTF_8));
    // Becoming the default connection makes the offer registry call below run under this login.
    context.setDefaultConnection(connection);
    // The copy is needed because List.of is immutable; fake.id is appended after the caller's
    // extra properties.
    List<ServiceProperty> properties = new ArrayList<>(List.of(more));
    properties.add(new ServiceProperty("fake.id", id));
    offer = context.getOfferRegistry().registerService(component,
      properties.toArray(new ServiceProperty[0]));
  }

  private org.omg.CORBA.Object facet(POA poa, String name, String type, Servant servant)
    throws Exception {
    // activate_object assigns an object id, and id_to_reference turns it into the reference stored
    // with the facet.
    org.omg.CORBA.Object ref = poa.id_to_reference(poa.activate_object(servant));
    facets.add(new FacetDescription(name, type, ref));
    return ref;
  }

  /** Calls of getComponentId so far, the bus's at registration included. */
  public int componentIdCalls() {
    return componentIdCalls.get();
  }

  public void hold() {
    gate = new CountDownLatch(1);
  }

  public void release() {
    gate.countDown();
  }

  private void pass() {
    try {
      gate.await();
    }
    catch (InterruptedException e) {
      // The interrupt flag is restored and the call then goes on as if the gate had opened.
      Thread.currentThread().interrupt();
    }
  }

  /** Logout (the bus removes the offer) and end of the ORB. */
  public void shutdown() throws Exception {
    // Releasing first lets calls blocked at the gate finish; orb.shutdown(true) waits for requests
    // still being processed.
    release();
    if (!ended.get()) {
      connection.logout();
    }
    kill();
  }

  /** End of the ORB without logout: the offer stays on the bus and does not answer. */
  public void kill() {
    release();
    // getAndSet lets only the first call shut down and destroy the ORB.
    if (ended.getAndSet(true)) {
      return;
    }
    orb.shutdown(true);
    orb.destroy();
  }

  @Override
  public org.omg.CORBA.Object getFacet(String type) {
    for (FacetDescription f : facets) {
      // Matches the repository id; returns null when no facet has that interface.
      if (f.interface_name.equals(type)) {
        return f.facet_ref;
      }
    }
    return null;
  }

  @Override
  public org.omg.CORBA.Object getFacetByName(String name) {
    for (FacetDescription f : facets) {
      if (f.name.equals(name)) {
        return f.facet_ref;
      }
    }
    return null;
  }

  @Override
  public ComponentId getComponentId() {
    // The first call, made by the bus at registration, never waits. The second call, from the
    // browser loading the offer, and every later one pass the gate, which is why tests wait until
    // the count reaches 2 or 3.
    if (componentIdCalls.incrementAndGet() > 1) {
      pass();
    }
    // The version bytes 2, 0, 1 show up in the browser tree as "2.0.1".
    return new ComponentId(NAME, (byte) 2, (byte) 0, (byte) 1, "java");
  }

  @Override
  public FacetDescription[] getFacets() {
    return facets.toArray(new FacetDescription[0]);
  }

  @Override
  public ReceptacleDescription[] getReceptacles() {
    return new ReceptacleDescription[0];
  }

  @Override
  public DataDescription[] getRoots() {
    return new DataDescription[] {describe("dois.txt"), describe("um.txt")};
  }

  @Override
  public DataDescription[] getChildren(byte[] key) throws DataNotFound {
    // Only validates the key (throwing DataNotFound for keys from other components); every valid
    // item is a leaf.
    getDataDescription(key);
    return new DataDescription[0];
  }

  @Override
  public DataDescription getParent(byte[] key) throws DataNotFound {
    // Every item is a root, so no key has a parent.
    throw new DataNotFound(new byte[][] {key});
  }

  @Override
  public DataDescription getDataDescription(byte[] key) throws DataNotFound {
    String name = new String(key, UTF_8);
    // Keys are "<id>:<name>" in UTF-8. With id "x", the key "x:um.txt" yields the description of
    // "um.txt". The colon in the prefix keeps "xy:um.txt" from matching id "x".
    if (name.startsWith(id + ":")) {
      return describe(name.substring(id.length() + 1));
    }
    throw new DataNotFound(new byte[][] {key});
  }

  @Override
  public DataView getDataView(byte[] key, String view) throws UnsupportedView {
    // No view is supported, so every view request fails.
    throw new UnsupportedView(new byte[][] {key});
  }

  @Override
  public DataView[] getDataViewSeq(byte[][] keys, String view) throws UnsupportedView {
    throw new UnsupportedView(keys);
  }

  private DataDescription describe(String name) {
    // Builds the key in the same "<id>:<name>" form that getDataDescription parses back.
    return new DataDescription((id + ":" + name).getBytes(UTF_8), name,
      new DefaultView("", null), new String[0], new Metadata[0]);
  }
}

/*
 * Exercises ManagedConnectionPool against the bus and demo components from BrowserFixture, each
 * test on a fresh pool shut down with its demos afterwards. One test shows a call from the bus
 * reaching the connection that searched offers; the other calls the context's dispatch callback
 * directly to see which SDK connection the pool returns for a bus id, and what the pool reports
 * while and after the preferred connection logs out.
 */
package obritix.openbus.browser;

import static obritix.openbus.browser.BrowserFixture.HOST;
import static obritix.openbus.browser.BrowserFixture.onEdt;
import static obritix.openbus.browser.BrowserFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obritix.openbus.CallDispatchCallback;
import obritix.openbus.OpenBusContext;
import obritix.openbus.browser.scs_offers.OfferRegistryPanel;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;
import stubs.demo.DemoComponent;

/** Incoming calls and the pool's rules: preferred connection, active connections, dispatch. */
class ManagedConnectionPoolTest {
  private ManagedConnectionPool pool;
  private final List<DemoComponent> demos = new ArrayList<DemoComponent>();

  @BeforeEach
  void open() throws Exception {
    pool = new ManagedConnectionPool(BrowserFixture.context());
  }

  @AfterEach
  void close() {
    pool.shutdown();
    demos.forEach(DemoComponent::shutdown);
  }

  private ManagedConnection login(String entity) throws Exception {
    ManagedConnection cnn = pool.createAndAddConnection(HOST, BrowserFixture.port(), entity,
      entity);
    cnn.autenticate();
    return cnn;
  }

  @Test
  void offerRegisteredLaterIsDispatchedToTheSubscribedConnection() throws Exception {
    File folder = new File(BrowserFixture.dir(), "t1-pool-first");
    demos.add(BrowserFixture.demo(folder.getName()));
    ManagedConnection cnn = login("browser");
    // The search started through this panel makes the bus call the connection when new offers
    // match.
    OfferRegistryPanel offers = onEdt(() -> new OfferRegistryPanel(pool));
    ServiceProperty[] filter = {new ServiceProperty("demo.folder", folder.getAbsolutePath())};
    offers.setCurrentPropertyFilter(filter);
    offers.startSearch(cnn, filter);
    waitFor("a oferta na árvore", () -> AuthPanelTest.ui(() -> ((javax.swing.tree.TreeNode) offers
      .getTree().getModel().getRoot()).getChildCount() > 0));
    // The counter is read before the second demo registers, so any increase comes from that later
    // offer.
    int before = cnn.getDispatchesToMeCounter();
    demos.add(BrowserFixture.demo("t1-pool-later"));
    waitFor("chamada do barramento despachada à conexão",
      () -> cnn.getDispatchesToMeCounter() > before);
  }

  @Test
  void preferredOnlyWhileAuthenticatedDisconnectingStillActiveAndDispatchByBus()
    throws Exception {
    ManagedConnection admin = login("admin");
    ManagedConnection browser = login("browser");
    String busid = admin.busid();
    OpenBusContext context = BrowserFixture.context();
    // The callback read from the shared context, whichever pool registered it; here it answers for
    // this pool's connections.
    CallDispatchCallback dispatch = context.onCallDispatch();
    pool.setPreferredConnection(browser);
    assertSame(browser, pool.getConnectionToUse());
    // With a preferred, authenticated connection, a dispatch for its bus returns that connection
    // and counts one dispatch to it.
    assertSame(browser.getMyConnection(), dispatch.dispatch(context, busid, "x", new byte[0],
      "op"));
    assertEquals(1, browser.getDispatchesToMeCounter());
    // An unknown bus id yields null and counts nothing for admin.
    assertNull(dispatch.dispatch(context, "outro-barramento", "x", new byte[0], "op"));
    assertEquals(0, admin.getDispatchesToMeCounter());

    Object[] during = new Object[3];
    // The listener runs during logout: the preferred connection is already cleared, yet the bus
    // still counts 2 active connections and dispatch still returns browser's SDK connection.
    browser.addLogoffSyncListener(cnn -> {
      during[0] = pool.getPreferredConnection();
      during[1] = pool.getNumActiveConnectionsOfBusID(busid);
      during[2] = dispatch.dispatch(context, busid, "x", new byte[0], "op");
    });
    browser.logout();
    assertEquals(Arrays.asList(null, 2, browser.getMyConnection()), Arrays.asList(during));
    assertNull(pool.getPreferredConnection());
    // After logout, admin is the only active connection for the bus and receives the dispatch.
    assertSame(admin, pool.getConnectionToUse());
    assertEquals(1, pool.getNumActiveConnectionsOfBusID(busid));
    assertSame(admin.getMyConnection(), dispatch.dispatch(context, busid, "x", new byte[0],
      "op"));
  }
}

/*
 * Integration tests of the offers panel against a running bus. All tests share one PanelHarness,
 * which is opened before the first test and closed after the last. Each test registers
 * DemoComponent or FakeComponent offers under unique folder or id values, so offers left by other
 * tests cannot match its search. The tests then wait for tree paths, details and the +N/-N
 * counters to follow the bus through the offer observers. Every test shuts its components down in
 * finally, so the shared harness and bus stay usable for the next one.
 */
package obritix.openbus.browser.scs_offers;

import static obritix.openbus.browser.BrowserFixture.*;
import static obritix.openbus.browser.scs_offers.PanelHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obritix.openbus.browser.scs_offers.basic_nodes.ServiceOfferNode;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOffer;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;
import stubs.demo.DemoComponent;

/** Live offers, details and tips, and the offer observers pool. */
class LiveOffersTest {
  private static final String DEMO = "DemoDataService", VERSION = "1.0.0";
  /**
   * Shared by every test, so selections, criteria and counter state may carry over from one test
   * to the next.
   */
  private static PanelHarness h;

  @BeforeAll
  static void open() throws Exception {
    h = new PanelHarness();
  }

  @AfterAll
  static void close() throws Exception {
    h.close();
  }

  @Test
  void offersRegisteredLaterChangedOrRemovedReachTheTree() throws Exception {
    String f = unique("viva"), other = unique("outra");
    List<DemoComponent> demos = new ArrayList<>();
    try {
      DemoComponent first = demo(f);
      demos.add(first);
      h.search("demo.folder", folder(f), "openbus.offer.entity", "demo");
      // The parent of the offer path is the version node, whose children are the offers.
      TreePath version = h.waitPath(DEMO, VERSION, label(first, 0)).getParentPath();
      // This one goes into a different folder, so it must never reach the tree; that is why
      // exactly two offers are expected below.
      demos.add(demo(other));
      DemoComponent later = demo(f);
      demos.add(later);
      String laterLabel = label(later, 0);
      TreePath offer = h.waitPath(DEMO, VERSION, laterLabel);
      assertEquals(2, children(version).size(), "só as ofertas que atendem a todos os critérios");
      // counter(true) is the +N label, shown when an offer arrives after the search.
      waitFor("+N", () -> edt(h.counter(true)::isVisible));

      h.select(offer);
      Container details = h.details();
      // A property set on a live offer must reach the open details panel through the observer.
      later.setProperty("cor", "azul");
      waitFor("a nova propriedade", () -> rows(details).contains("cor=azul"));

      // shutdown logs out, so the bus removes the offer and the observer reports it.
      later.shutdown();
      waitFor("a oferta sumir", () -> h.path(DEMO, VERSION, laterLabel) == null);
      assertEquals(List.of(label(first, 0)), children(version));
      assertTrue(texts(details).contains("Oferta removida do barramento."));
      waitFor("-N", () -> edt(h.counter(false)::isVisible));
      first.shutdown();
      // Once the last offer goes, the emptied name and version nodes go too.
      waitFor("a árvore vazia", () -> children(h.path()).isEmpty());
    }
    finally {
      for (DemoComponent d : demos) {
        d.shutdown();
      }
    }
  }

  @Test
  void aRemovedOfferIsCountedOnceAfterSeveralSearches() throws Exception {
    String f = unique("recontada");
    DemoComponent demo = demo(f);
    try {
      // Waits for any -N left by an earlier test to go away, so the count read below comes from
      // this removal only.
      waitFor("o contador de remoções apagado", () -> !edt(h.counter(false)::isVisible));
      // Two searches for the same folder; the single removal must still be counted as -1.
      for (int i = 0; i < 2; i++) {
        h.search("demo.folder", folder(f));
        h.waitPath(DEMO, VERSION, label(demo, 0));
      }
      demo.shutdown();
      waitFor("a oferta sumir", () -> h.path(DEMO, VERSION) == null);
      waitFor("-N", () -> edt(h.counter(false)::isVisible));
      // Leaves time for a second report of the same removal to arrive before the text is read.
      Thread.sleep(300);
      assertEquals("-1", edt(h.counter(false)::getText));
    }
    finally {
      demo.shutdown();
    }
  }

  @Test
  void offersRegisteredAfterTheBusRestartsStillAppear() throws Exception {
    String f = unique("reinicio");
    List<DemoComponent> demos = new ArrayList<>(List.of(demo(f)));
    try {
      h.search("demo.folder", folder(f));
      h.waitPath(DEMO, VERSION, label(demos.get(0), 0));
      // kill leaves the offer on the bus with no ORB behind it, and then the bus restarts.
      demos.get(0).kill();
      restartBus();
      demos.add(demo(f));
      h.search("demo.folder", folder(f));
      h.waitPath(DEMO, VERSION, label(demos.get(1), 0));
      // No new search is made for this third offer, so it can only appear through an observer
      // registered after the restart.
      demos.add(demo(f));
      h.waitPath(DEMO, VERSION, label(demos.get(2), 0));
    }
    finally {
      for (DemoComponent d : demos) {
        d.shutdown();
      }
    }
  }

  @Test
  void aNewSearchDropsAnOfferStillLoadingForTheOldOne() throws Exception {
    String f = unique("antiga");
    DemoComponent demo = demo(f);
    FakeComponent fake = null;
    try {
      h.search("demo.folder", folder(f));
      h.waitPath(DEMO, VERSION, label(demo, 0));
      // Held from the start. The bus's registration call is call 1, so call 2 is the browser
      // loading this offer for the first search, now blocked at the gate.
      fake = new FakeComponent(unique("lenta"), true, new ServiceProperty("demo.folder",
        folder(f)));
      FakeComponent slow = fake;
      waitFor("a oferta nova carregando", () -> slow.componentIdCalls() == 2);
      h.search("demo.folder", folder(f));
      // Call 3 is the second search loading the same offer, also blocked.
      waitFor("a nova busca carregando", () -> slow.componentIdCalls() == 3);
      h.waitPath(DEMO, VERSION, label(demo, 0));
      // Vector, because the listeners add on the event dispatch thread while the test thread
      // reads.
      List<Object> plus = new Vector<>();
      JLabel counter = h.counter(true);
      edt(() -> {
        counter.addPropertyChangeListener("text", e -> plus.add(e.getNewValue()));
        counter.addComponentListener(new ComponentAdapter() {
          @Override
          public void componentShown(ComponentEvent e) {
            plus.add("visível");
          }
        });
        return null;
      });
      // Both blocked loads finish now; the one from the old search must be dropped without
      // touching the +N counter.
      fake.release();
      TreePath offer = h.waitPath(FakeComponent.NAME, "2.0.1",
        "demo [" + ServiceOfferRegistryObserversPool.getOfferID(fake.offer) + "]");
      Thread.sleep(500);
      assertEquals(List.of(), plus, "a oferta da busca antiga não conta como nova (+N)");
      // The offer appears once even though two searches loaded it.
      assertEquals(1, children(offer.getParentPath()).size());
    }
    finally {
      demo.shutdown();
      if (fake != null) {
        fake.shutdown();
      }
    }
  }

  @Test
  void offerDetailsAddCriteriaPingAndTips() throws Exception {
    FakeComponent fake = new FakeComponent(unique("detalhe"), false);
    try {
      h.search("fake.id", fake.id);
      String label = "demo [" + ServiceOfferRegistryObserversPool.getOfferID(fake.offer) + "]";
      TreePath offer = h.waitPath(FakeComponent.NAME, "2.0.1", label);
      h.select(offer);
      Container details = h.details();
      // The details area must show the node's own panel instance.
      assertSame(((ServiceOfferNode) offer.getLastPathComponent()).getDetailsPanel(), details);
      List<String> properties = rows(details);
      assertTrue(properties.contains("fake.id=" + fake.id), properties.toString());
      assertTrue(properties.contains("openbus.offer.entity=demo"), properties.toString());

      edt(() -> {
        JTable table = components(details, JTable.class).get(0);
        int row = rows(details).indexOf("openbus.offer.entity=demo");
        table.setRowSelectionInterval(row, row);
        // The selected row is added after the fake.id criterion that is already in use.
        button(details, "Adicionar como critério").doClick();
        return null;
      });
      assertEquals(List.of("fake.id=" + fake.id, "openbus.offer.entity=demo"), h.criteria());

      List<String> tips = new ArrayList<>();
      ((ServiceOfferNode) offer.getLastPathComponent()).configureHelpTip((real, trolls) -> {
        tips.addAll(Arrays.asList(real));
        tips.addAll(Arrays.asList(trolls));
      });
      String start = h.tip();
      List<String> seen = new ArrayList<>(List.of(start));
      // Steps right until the start comes back; the size bound stops the loop if it never does.
      do {
        h.tipArrow(1);
        seen.add(h.tip());
      } while (!start.equals(h.tip()) && seen.size() <= tips.size());
      assertEquals(start, h.tip(), "as setas dão a volta nas dicas");
      // Every tip shown must be a configured one, and the first three listed must all have been
      // visited.
      assertTrue(tips.containsAll(seen) && seen.containsAll(tips.subList(0, 3)), seen.toString());
      h.tipArrow(0);
      // seen ends with the start tip again, so one step left must show the tip before it.
      assertEquals(seen.get(seen.size() - 2), h.tip());

      JButton ping = button(details, "Ping");
      // Holding the gate makes the ping's _non_existent call wait, so the "testing" text and the
      // disabled button can be seen.
      fake.hold();
      edt(() -> { ping.doClick(); return null; });
      waitFor("testando", () -> texts(details).contains("Testando a oferta..."));
      assertFalse(edt(ping::isEnabled));
      fake.release();
      waitFor("válida", () -> texts(details).contains("Oferta válida: o componente respondeu."));
      // After kill the offer is still listed but nothing answers, so the next ping fails.
      fake.kill();
      edt(() -> { ping.doClick(); return null; });
      waitFor("inválida",
        () -> texts(details).contains("Oferta inválida: o componente não responde."));
    }
    finally {
      // kill again in finally; the ended flag makes later calls only release the gate.
      fake.kill();
    }
  }

  @Test
  void observersSettingAndOfferId() {
    // Saved and restored in finally so later code sees the property unchanged.
    String old = System.getProperty("serviceOfferObservers");
    try {
      System.clearProperty("serviceOfferObservers");
      // The three cases checked: unset gives true, a padded upper-case " TRUE " gives true, and
      // "off" gives false.
      assertTrue(ServiceOfferRegistryObserversPool.getServiceOfferObserversSystemPropertyValue());
      System.setProperty("serviceOfferObservers", " TRUE ");
      assertTrue(ServiceOfferRegistryObserversPool.getServiceOfferObserversSystemPropertyValue());
      System.setProperty("serviceOfferObservers", "off");
      assertFalse(ServiceOfferRegistryObserversPool.getServiceOfferObserversSystemPropertyValue());
    }
    finally {
      if (old == null) {
        System.clearProperty("serviceOfferObservers");
      }
      else {
        System.setProperty("serviceOfferObservers", old);
      }
    }
    // The array starts with a null entry and holds two openbus.offer.id values, and the first one,
    // "a", is expected.
    assertEquals("a", ServiceOfferRegistryObserversPool.getOfferID(offer(null,
      new ServiceProperty("openbus.offer.login", "x"), new ServiceProperty("openbus.offer.id", "a"),
      new ServiceProperty("openbus.offer.id", "b"))));
    // Without an openbus.offer.id property, getOfferID must return null.
    assertNull(ServiceOfferRegistryObserversPool.getOfferID(offer(new ServiceProperty("x", "y"))));
  }

  private static ServiceOffer offer(ServiceProperty... properties) {
    // Every method called on the proxy returns the given array, so its properties call yields
    // exactly these entries.
    return (ServiceOffer) Proxy.newProxyInstance(ServiceOffer.class.getClassLoader(),
      new Class<?>[] {ServiceOffer.class}, (proxy, method, args) -> properties);
  }
}

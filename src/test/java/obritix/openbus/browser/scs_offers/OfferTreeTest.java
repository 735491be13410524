/*
 * Integration tests of the offer query and of the tree built from it, using one PanelHarness
 * shared by all tests and a running bus. They register DemoComponent offers in unique folders,
 * search, and wait for paths. The tests then check: which offers match, their facet and receptacle
 * children, sort order, invalid offers and their error chains, the expand option, typing to
 * search, and receptacle details. A connection subclass holds one ORB lookup to make an old query
 * answer after a newer one.
 */
package obritix.openbus.browser.scs_offers;

import static obritix.openbus.browser.BrowserFixture.*;
import static obritix.openbus.browser.scs_offers.PanelHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import org.omg.CORBA.ORB;

import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.browser.scs_offers.basic_nodes.ErrorNodeBean;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;
import obritix.openbus.data_service.core.v1_01.IDataServiceHelper;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalManagementDataServiceHelper;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceHelper;
import scs.core.IComponentHelper;
import scs.core.IMetaInterfaceHelper;
import scs.core.IReceptaclesHelper;
import stubs.demo.DemoComponent;

/** The offer query, search in the tree, receptacles, and how the tree is built. */
class OfferTreeTest {
  private static final String DEMO = "DemoDataService", VERSION = "1.0.0";
  /**
   * Group node that holds offers whose component does not answer.
   */
  private static final String INVALID = "[OFERTAS INVÁLIDAS]";
  private static final String RECEPTACLE = "Receptáculo DataServiceReceptacle ("
    + IDataServiceHelper.id() + ")";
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
  void queryShowsOffersMatchingEveryCriterionWithTheirFacetsAndReceptacles() throws Exception {
    String a = unique("consulta"), b = unique("consulta");
    DemoComponent demo = demo(a, b);
    try {
      // All offers of one DemoComponent share its login, so the folder criterion is what narrows
      // the match to offer 0.
      String login = property(demo.offers().get(0), "openbus.offer.login");
      h.search("openbus.offer.login", login, "demo.folder", folder(a));
      TreePath offer = h.waitPath(DEMO, VERSION, label(demo, 0));
      // Facets and receptacles load after the offer node appears, hence the wait for all seven.
      waitFor("7 facetas e receptáculos", () -> children(offer).size() == 7);
      // The six facets are listed in name order, followed by the receptacle.
      assertEquals(List.of("IComponent (" + IComponentHelper.id() + ")",
        "IDataService (" + IDataServiceHelper.id() + ")",
        "IHierarchicalManagementDataService (" + IHierarchicalManagementDataServiceHelper.id()
          + ")",
        "IHierarchicalNavigationDataService (" + IHierarchicalNavigationDataServiceHelper.id()
          + ")",
        "IMetaInterface (" + IMetaInterfaceHelper.id() + ")",
        "IReceptacles (" + IReceptaclesHelper.id() + ")", RECEPTACLE), children(offer));
      assertEquals(List.of(label(demo, 0)), children(offer.getParentPath()));

      // An empty query returns every offer on the bus, both of this demo's included.
      h.search();
      h.waitPath(DEMO, VERSION, label(demo, 1));
      List<String> all = children(h.path(DEMO, VERSION));
      assertTrue(all.contains(label(demo, 0)));
      List<String> sorted = new ArrayList<>(all);
      // sort(null) uses natural String order, which the offers under a version must already
      // follow.
      sorted.sort(null);
      assertEquals(sorted, all);

      // The "-nada" suffix matches no offer; answerDialog presses OK and returns the message
      // shown.
      h.search("demo.folder", folder(a) + "-nada");
      assertEquals("OfferRegistry: Nada foi encontrado com este critério",
        answerDialog(JOptionPane.OK_OPTION));
    }
    finally {
      demo.shutdown();
    }
  }

  @Test
  void aQueryAnsweringAfterANewerOneShowsNothing() throws Exception {
    String old = unique("velha"), now = unique("nova");
    DemoComponent demo = demo(old, now);
    CountDownLatch release = new CountDownLatch(1);
    AtomicBoolean armed = new AtomicBoolean();
    AtomicReference<Thread> held = new AtomicReference<>();
    // Once armed, the first thread to ask for the ORB blocks until release. compareAndSet lets
    // only that one thread block, and later callers go straight through.
    ManagedConnection slow = new ManagedConnection(context(), HOST, port(), "browser", "browser") {
      @Override
      public ORB orb() {
        if (armed.get() && held.compareAndSet(null, Thread.currentThread())) {
          try {
            release.await();
          }
          catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
        return super.orb();
      }
    };
    slow.autenticate();
    // Armed only after login, so authentication itself is never held.
    armed.set(true);
    try {
      // The old query starts on this slow connection, and its worker blocks inside orb().
      edt(() -> {
        h.panel.startSearch(slow, new ServiceProperty[] {new ServiceProperty("demo.folder",
          folder(old))});
        return null;
      });
      waitFor("a consulta antiga parada", () -> held.get() != null);
      // The newer query uses the harness's own connection and finishes first.
      h.search("demo.folder", folder(now));
      h.waitPath(DEMO, VERSION, label(demo, 1));
      release.countDown();
      // join makes sure the old query's late answer has been handled, and the sleep gives the tree
      // time to apply it.
      held.get().join();
      Thread.sleep(1000);
      assertEquals(List.of(label(demo, 1)), children(h.path(DEMO, VERSION)));
    }
    finally {
      release.countDown();
      slow.logout();
      demo.shutdown();
    }
  }

  @Test
  void offersWhoseComponentDoesNotAnswerComeFirstUnderInvalidOffersWithTheirErrors()
    throws Exception {
    String f = unique("invalida");
    DemoComponent dead = demo(f), live = demo(f);
    try {
      String deadLabel = label(dead, 0);
      // The dead offer stays on the bus with no ORB behind it, so loading it fails.
      dead.kill();
      h.search("demo.folder", folder(f));
      TreePath invalid = h.waitPath(INVALID, deadLabel);
      h.waitPath(DEMO, VERSION, label(live, 0));
      // The invalid-offer group must come before the normal name nodes.
      assertEquals(List.of(INVALID, DEMO), children(h.path()));
      waitFor("o erro", () -> children(invalid).size() == 1);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) invalid
        .getLastPathComponent()).getChildAt(0);
      Throwable error = ((ErrorNodeBean) node.getUserObject()).getError();
      assertInstanceOf(org.omg.CORBA.SystemException.class, error);
      // Walks the cause chain: each cause has its own node, a child of the previous one, with the
      // same text an ErrorNodeBean of that cause gives.
      for (; error != null; error = error.getCause()) {
        assertEquals(new ErrorNodeBean(error).toString(), node.toString());
        node = node.getChildCount() == 0 ? null : (DefaultMutableTreeNode) node.getChildAt(0);
      }
      // No node may remain once the chain ends.
      assertNull(node);
    }
    finally {
      live.shutdown();
    }
  }

  @Test
  void optionExpandsOffersByDefault() throws Exception {
    String f = unique("expande");
    DemoComponent demo = demo(f);
    JCheckBox option = button(h.panel, "Expandir ofertas por padrão");
    try {
      edt(() -> { option.doClick(); return null; });
      h.search("demo.folder", folder(f));
      TreePath offer = h.waitPath(DEMO, VERSION, label(demo, 0));
      // isVisible is true only when every ancestor is expanded, so this checks that the new offer
      // was expanded into view.
      waitFor("a oferta à vista", () -> edt(() -> h.tree.isVisible(offer)));

      edt(() -> { option.doClick(); return null; });
      h.search("demo.folder", folder(f));
      TreePath again = h.waitPath(DEMO, VERSION, label(demo, 0));
      waitFor("as facetas", () -> children(again).size() == 7);
      // With the option off, the name node is reachable but the version node stays collapsed, so
      // the offer is hidden.
      assertTrue(edt(() -> h.tree.isVisible(again.getParentPath().getParentPath())));
      assertFalse(edt(() -> h.tree.isVisible(again)));
    }
    finally {
      // The option is switched back off so later tests start collapsed.
      if (edt(option::isSelected)) {
        edt(() -> { option.doClick(); return null; });
      }
      demo.shutdown();
    }
  }

  @Test
  void typingInTheTreeSearchesAndArrowsGoToTheNextMatch() throws Exception {
    DemoComponent demo = demo(unique("qqbusca"), unique("qqbusca"), unique("qqbusca"));
    try {
      h.search("openbus.offer.login", property(demo.offers().get(0), "openbus.offer.login"));
      List<TreePath> offers = new ArrayList<>();
      for (String label : new String[] {label(demo, 0), label(demo, 1), label(demo, 2)}) {
        offers.add(h.waitPath(DEMO, VERSION, label));
      }
      // Sorted by path text, which is the order the tree uses for these offers.
      offers.sort((a, b) -> a.toString().compareTo(b.toString()));
      waitFor("as facetas", () -> children(offers.get(2)).size() == 7);
      // Collapsing the first row hides every offer; the assertion after typing checks that the
      // search brings matches back into view.
      edt(() -> { h.tree.collapseRow(0); h.tree.requestFocus(); return null; });
      JTextField box = h.searchBox();
      waitFor("o foco na árvore", () -> edt(h.tree::isFocusOwner));

      // A key typed in the tree moves focus to the search box, carries the character and selects
      // the first match.
      key(h.tree, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'q', 0);
      waitFor("a caixa de busca com o foco", () -> edt(box::isFocusOwner));
      waitFor("a primeira oferta", () -> offers.get(0).equals(h.selected()));
      assertEquals("q", edt(box::getText));
      assertTrue(edt(() -> h.tree.isVisible(offers.get(2))));
      // Enter and Down each go to the next match and wrap from 2 to 0; Up goes back from 0 to 2.
      int[] keys = {KeyEvent.VK_ENTER, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_UP};
      int[] next = {1, 2, 0, 2};
      for (int i = 0; i < keys.length; i++) {
        press(box, keys[i], 0);
        TreePath expected = offers.get(next[i]);
        waitFor("a oferta " + next[i], () -> expected.equals(h.selected()));
      }
      // Escape hides the search box.
      press(box, KeyEvent.VK_ESCAPE, 0);
      assertFalse(edt(box::isVisible));
    }
    finally {
      demo.shutdown();
    }
  }

  @Test
  void receptacleShowsItsConnections() throws Exception {
    String f = unique("receptaculo");
    DemoComponent demo = demo(f);
    try {
      h.search("demo.folder", folder(f));
      // The path goes one level below the offer, to its receptacle node.
      h.select(h.waitPath(DEMO, VERSION, label(demo, 0), RECEPTACLE));
      // The details are built after selection, so they may still be null at first.
      waitFor("as conexões", () -> h.details() != null
        && texts(h.details()).contains("1 conexão(ões) no componente ofertado por demo."));
      Container details = h.details();
      assertEquals(List.of("Receptáculo:", "DataServiceReceptacle", "Interface:",
        IDataServiceHelper.id(), "Múltiplo:", "sim",
        "1 conexão(ões) no componente ofertado por demo."), texts(details));
      List<String> rows = rows(details);
      assertEquals(1, rows.size());
      // Each row reads "index=interface=IOR:..."; the demo has a single connection.
      assertTrue(rows.get(0).startsWith("1=" + IDataServiceHelper.id() + "=IOR:"), rows.get(0));
    }
    finally {
      demo.shutdown();
    }
  }
}

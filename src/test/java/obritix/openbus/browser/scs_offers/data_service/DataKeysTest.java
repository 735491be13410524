/*
 * Drives the offer registry panel of one harness, shared by the whole class, through the data
 * service facets of demo and fake components. Tests search for an offer, wait for its navigation
 * facet node, and follow the tree as remote answers replace the waiting placeholder nodes. F5
 * reloads a node, and Ctrl+C then Ctrl+V copy and paste. Dialogs the panel raises are answered
 * with the fixture's answerDialog. The last two tests check DataKeyNodeBean directly, built on a
 * fresh tree outside the window.
 */
package obritix.openbus.browser.scs_offers.data_service;

import static obritix.openbus.browser.BrowserFixture.*;
import static obritix.openbus.browser.scs_offers.PanelHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.TransferHandler.TransferSupport;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obritix.openbus.browser.scs_offers.FakeComponent;
import obritix.openbus.browser.scs_offers.PanelHarness;
import obritix.openbus.browser.scs_offers.SCSTreeAndDetailsComponent;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOffer;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.DefaultView;
import obritix.openbus.data_service.core.v1_01.Metadata;
import obritix.openbus.data_service.core.v1_01.UnstructuredDataViewHelper;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceHelper;
import stubs.demo.DemoComponent;

/** Data service browsing, data key drop and paste, and the data key nodes. */
class DataKeysTest {
  /**
   * Label of a navigation facet node: the interface name followed by its repository id in
   * parentheses.
   */
  private static final String NAV = "IHierarchicalNavigationDataService ("
    + IHierarchicalNavigationDataServiceHelper.id() + ")";
  /**
   * Label of the placeholder child shown while getRoots has not answered; CHILDREN is the same for
   * getChildren.
   */
  private static final String ROOTS =
    "Aguardando retorno de IHierarchicalNavigationDataService.getRoots()...";
  private static final String CHILDREN =
    "Aguardando retorno de IHierarchicalNavigationDataService.getChildren()...";
  /**
   * One window serves every test, so each test searches anew and uses its own folder from unique.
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

  /** The data service facet of the first offer found with the criteria, expanded to its roots. */
  private static TreePath roots(String component, String version, ServiceOffer offer,
    String... criteria) throws Exception {
    // Searches with the criteria, then waits for the path component, version, offer label and
    // facet, e.g. DemoDataService / 1.0.0 / demo [id] / NAV.
    h.search(criteria);
    String label = "demo [" + property(offer, "openbus.offer.id") + "]";
    TreePath facet = h.waitPath(component, version, label, NAV);
    // Expanding and reading the children in one event-thread task means nothing else runs on that
    // thread in between, so the placeholder is still there to be read.
    assertEquals(List.of(ROOTS), edt(() -> {
      h.tree.expandPath(facet);
      return children(facet);
    }));
    // Returns once the placeholder is gone and the roots are the facet's children.
    waitFor("as raízes", () -> !children(facet).contains(ROOTS));
    return facet;
  }

  private static TreePath child(TreePath parent, String label) {
    return edt(() -> {
      TreeNode node = (TreeNode) parent.getLastPathComponent();
      for (int i = 0; i < node.getChildCount(); i++) {
        if (label.equals(node.getChildAt(i).toString())) {
          return parent.pathByAddingChild(node.getChildAt(i));
        }
      }
      // Fails with the labels actually present.
      throw new AssertionError(label + " não está em " + children(parent));
    });
  }

  private static String icon(TreePath path) {
    return edt(() -> {
      Object node = path.getLastPathComponent();
      // Asks the tree's renderer for the component it would paint for the node, unselected and
      // without focus, and reads the icon from it, so the name matches what is on screen.
      JLabel shown = (JLabel) h.tree.getCellRenderer().getTreeCellRendererComponent(h.tree, node,
        false, h.tree.isExpanded(path), h.tree.getModel().isLeaf(node),
        h.tree.getRowForPath(path), false);
      // Keeps the text after the last '/', e.g. a description ending in /icons/folder.png gives
      // folder.png; the icon must be an ImageIcon.
      String url = ((ImageIcon) shown.getIcon()).getDescription();
      return url.substring(url.lastIndexOf('/') + 1);
    });
  }

  private static void write(File file, String text) throws Exception {
    // Creates missing parent folders first, such as sub for sub/a.txt.
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
  }

  @Test
  void dataServiceFacetExpandsToTheFolderAndReloadsWithF5() throws Exception {
    String f = unique("dados");
    File folder = new File(folder(f));
    // b.txt holds three characters, which the details table later reports as size=3.
    write(new File(folder, "sub/a.txt"), "a");
    write(new File(folder, "b.txt"), "abc");
    DemoComponent demo = demo(f);
    try {
      TreePath facet = roots("DemoDataService", "1.0.0", demo.offers().get(0), "demo.folder",
        folder.getPath());
      assertEquals(List.of("b.txt", "sub"), children(facet));
      TreePath sub = child(facet, "sub"), file = child(facet, "b.txt");
      assertEquals("folder_page_white.png", icon(sub));
      edt(() -> { h.tree.expandPath(file); return null; });
      // Expanding the file lets the tree learn that it has no children, after which its icon is
      // the file icon.
      waitFor("o arquivo sem filhos", () -> edt(() -> h.tree.getModel().isLeaf(
        file.getLastPathComponent())));
      assertEquals("page_white_stack.png", icon(file));

      assertEquals(List.of(CHILDREN), edt(() -> {
        h.tree.expandPath(sub);
        return children(sub);
      }));
      waitFor("a.txt", () -> children(sub).equals(List.of("a.txt")));

      write(new File(folder, "sub/c.txt"), "c");
      h.select(sub);
      assertEquals(List.of(CHILDREN), edt(() -> {
        // sub is still selected from the line above; F5 reloads it, and its children go back to
        // the placeholder at once.
        press(h.tree, KeyEvent.VK_F5, 0);
        return children(sub);
      }));
      waitFor("c.txt", () -> children(sub).equals(List.of("a.txt", "c.txt")));

      // Files go before their folder because File.delete removes only empty folders.
      for (File gone : new File[] {new File(folder, "sub/a.txt"), new File(folder, "sub/c.txt"),
          new File(folder, "sub")}) {
        assertTrue(gone.delete());
      }
      // sub is still selected, so F5 reloads it against a folder that no longer exists, and its
      // only child becomes the DataNotFound error.
      press(h.tree, KeyEvent.VK_F5, 0);
      waitFor("o erro", () -> children(sub).size() == 1
        && children(sub).get(0).startsWith("DataNotFound: "));

      h.select(file);
      Container details = h.details();
      // Text fields of the file's details, in order: index 0 is the name, 1 ends with :b.txt, and
      // 3 is the default view's interface id.
      List<String> fields = edt(() -> {
        List<String> res = new ArrayList<>();
        for (JTextField t : components(details, JTextField.class)) {
          res.add(t.getText());
        }
        return res;
      });
      assertEquals("b.txt", fields.get(0));
      assertTrue(fields.get(1).endsWith(":b.txt"), fields.get(1));
      assertEquals(UnstructuredDataViewHelper.id(), fields.get(3));
      assertTrue(rows(details).contains("size=3"), rows(details).toString());
    }
    finally {
      demo.shutdown();
    }
  }

  private static JPopupMenu popup() throws InterruptedException {
    // Collects every showing popup menu in any window; polling ends at the first pass that finds
    // one, and the first one found is returned.
    List<JPopupMenu> res = new ArrayList<>();
    waitFor("o menu", () -> edt(() -> {
      for (Window w : Window.getWindows()) {
        for (JPopupMenu p : components(w, JPopupMenu.class)) {
          if (p.isShowing()) {
            res.add(p);
          }
        }
      }
      return !res.isEmpty();
    }));
    return res.get(0);
  }

  /**
   * Selects the source, presses Ctrl+C, selects the target and presses Ctrl+V, in the order a user
   * would.
   */
  private static void copyAndPaste(TreePath from, TreePath to) {
    h.select(from);
    press(h.tree, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
    h.select(to);
    press(h.tree, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
  }

  @Test
  void pasteOffersCopyAndMoveAndCopyDataChangesTheFolder() throws Exception {
    String f = unique("colar");
    File folder = new File(folder(f));
    new File(folder, "destino").mkdirs();
    write(new File(folder, "nota.txt"), "x");
    DemoComponent demo = demo(f);
    FakeComponent fake = new FakeComponent(unique("somente-leitura"), false);
    try {
      TreePath facet = roots("DemoDataService", "1.0.0", demo.offers().get(0), "demo.folder",
        folder.getPath());
      copyAndPaste(child(facet, "nota.txt"), child(facet, "destino"));
      // The popup's first entry is a submenu named for the management interface, with one item per
      // operation on source and target.
      JMenu menu = (JMenu) popup().getComponent(0);
      List<String> items = edt(() -> List.of(menu.getText(), menu.getItem(0).getText(),
        menu.getItem(1).getText()));
      assertEquals(List.of("IHierarchicalManagementDataService", "copyData(nota.txt, destino)",
        "moveData(nota.txt, destino)"), items);
      JMenuItem copy = menu.getItem(0);
      // The click runs copyData; clearing the selected path closes the popup so that later lookups
      // don't find it.
      edt(() -> {
        copy.doClick();
        MenuSelectionManager.defaultManager().clearSelectedPath();
        return null;
      });
      assertEquals("DataService: copyData() executado sem lançamento de exceção.",
        answerDialog(JOptionPane.OK_OPTION));
      // The copy lands in destino while the original stays in place, which tells copy from move.
      assertEquals("x", Files.readString(new File(folder, "destino/nota.txt").toPath()));
      assertTrue(new File(folder, "nota.txt").exists());

      // A data key made of bytes that no offer's service owns; importing it on the tree takes the
      // same path as a drop.
      Transferable unknown = new DataKeyNodeBean(h.tree, null, null, new DataDescription(
        "de ninguém".getBytes(), "x", null, null, null));
      edt(() -> h.tree.getTransferHandler().importData(new TransferSupport(h.tree, unknown)));
      assertEquals("Erro: Não foi possível localizar o serviço DataService responsável pelo "
        + "Datakey arrastado até aqui. Nada a fazer", answerDialog(JOptionPane.OK_OPTION));

      // The fake component is built with false; pasting between its keys shows that no management
      // service is available for them.
      TreePath readOnly = roots(FakeComponent.NAME, "2.0.1", fake.offer, "fake.id", fake.id);
      copyAndPaste(child(readOnly, "dois.txt"), child(readOnly, "um.txt"));
      assertEquals("Nada a fazer: Nenhuma operação elegível encontrada.\nNão há "
        + "IHierarchicalManagementDataService disponível para os DataKeys selecionados.",
        answerDialog(JOptionPane.OK_OPTION));
    }
    finally {
      demo.shutdown();
      fake.shutdown();
    }
  }

  /**
   * Node for key k named "nome ç" on a fresh tree; a null defaultView means no default view, and
   * others are the other view names, blanks and nulls included.
   */
  private static DataKeyNodeBean key(String defaultView, String... others) {
    return edt(() -> new DataKeyNodeBean(new SCSTreeAndDetailsComponent().getTree(), null, null,
      new DataDescription("k".getBytes(), "nome ç", defaultView == null ? null
        : new DefaultView(defaultView, null), others, new Metadata[0])));
  }

  private static String name(Object icon) {
    String url = ((ImageIcon) icon).getDescription();
    return url.substring(url.lastIndexOf('/') + 1);
  }

  @Test
  void iconsFollowTheNumberOfViews() {
    // Null, empty and blank view names don't count: none and blank have 0 views, one has 1 (B),
    // and two has 2 (A and B).
    DataKeyNodeBean none = key(null), blank = key(" ", "", null), one = key(" ", "B", " ", null);
    DataKeyNodeBean two = key("A", "B", " ", null);
    // 0 views give document_empty as the leaf icon, 1 gives page_white and 2 give
    // page_white_stack; the open icon is folder for 0 views and folder_page_white once there is a
    // view.
    assertEquals(List.of("document_empty.png", "folder.png", "document_empty.png"), List.of(
      name(none.getLeafIcon()), name(none.getOpenedIcon()), name(blank.getLeafIcon())));
    assertEquals(List.of("page_white.png", "folder_page_white.png"), List.of(
      name(one.getLeafIcon()), name(one.getOpenedIcon())));
    assertEquals(List.of("page_white_stack.png", "folder_page_white.png", "folder_page_white.png"),
      List.of(name(two.getLeafIcon()), name(two.getOpenedIcon()), name(two.getClosedIcon())));
  }

  @Test
  void dataKeyTransfersItsKeyAndNameAndAcceptsOnlyKeys() throws Exception {
    DataKeyNodeBean node = key("A");
    // The text flavor carries the name as a stream in the charset the flavor names, so "nome ç"
    // survives the round trip.
    DataFlavor text = DataFlavor.getTextPlainUnicodeFlavor();
    assertArrayEquals(new DataFlavor[] {DataServiceUtils.DATAKEY_FLAVOR_BIN, text},
      node.getTransferDataFlavors());
    assertArrayEquals("k".getBytes(),
      (byte[]) node.getTransferData(DataServiceUtils.DATAKEY_FLAVOR_BIN));
    try (InputStream in = (InputStream) node.getTransferData(text)) {
      assertEquals("nome ç", new String(in.readAllBytes(),
        Charset.forName(text.getParameter("charset"))));
    }
    assertThrows(UnsupportedFlavorException.class,
      () -> node.getTransferData(DataFlavor.stringFlavor));
    // Only the binary key flavor is accepted, for copy or move; plain text gets ACTION_NONE.
    assertEquals(DnDConstants.ACTION_COPY_OR_MOVE,
      node.accept(DataServiceUtils.DATAKEY_FLAVOR_BIN));
    assertEquals(DnDConstants.ACTION_NONE, node.accept(text));
  }
}

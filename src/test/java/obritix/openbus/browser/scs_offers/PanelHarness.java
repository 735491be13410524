/*
 * Builds the offer registry panel over a freshly logged-in pool, shows it in a 1000x700 frame and
 * gives tests ways to read and drive it. Every read and action goes through edt, so widgets are
 * touched only on the event thread. Lookups find widgets by type, text, border or tooltip through
 * the fixture's components call. A harness must be closed after use, which disposes the frame
 * before closing the login. Static helpers such as unique, button, rows and answerChoice need no
 * harness and are shared with other test classes.
 */
package obritix.openbus.browser.scs_offers;

import static obritix.openbus.browser.BrowserFixture.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import obritix.openbus.browser.LoggedInPool;
import obritix.openbus.browser.TipPanel;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOffer;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;
import stubs.demo.DemoComponent;

/**
 * The offer registry panel as the browser shows it (in a window, over a pool logged in as
 * "browser"), with what the tests read from it and do on it, always on the event thread.
 */
public final class PanelHarness implements AutoCloseable {
  /**
   * One counter for all prefixes and all harnesses in the JVM: unique("a") then unique("b") give
   * a-1 and b-2.
   */
  private static final AtomicInteger names = new AtomicInteger();
  public final LoggedInPool login;
  public final OfferRegistryPanel panel;
  public final SCSTree tree;
  private final JFrame frame;

  /**
   * The login must exist before the panel, which is built from its provider; the tree comes from
   * the panel, and the frame is made visible last.
   */
  public PanelHarness() throws Exception {
    login = LoggedInPool.open();
    panel = onEdt(() -> new OfferRegistryPanel(login.provider));
    tree = panel.getTree();
    frame = onEdt(() -> {
      JFrame f = new JFrame("Ofertas");
      f.getContentPane().add(panel);
      f.setSize(1000, 700);
      f.setVisible(true);
      return f;
    });
  }

  @Override
  public void close() throws Exception {
    onEdt(() -> {
      frame.dispose();
      return null;
    });
    login.close();
  }

  /** A folder name not used before in this run. */
  public static String unique(String prefix) {
    return prefix + "-" + names.incrementAndGet();
  }

  /**
   * Absolute path of a folder under the fixture's dir(); the folder itself is not created here.
   */
  public static String folder(String name) throws Exception {
    return new File(dir(), name).getAbsolutePath();
  }

  /**
   * Value of the first property with exactly that name, or null when the offer has none.
   */
  public static String property(ServiceOffer offer, String name) {
    for (ServiceProperty p : offer.properties()) {
      if (p.name.equals(name)) {
        return p.value;
      }
    }
    return null;
  }

  /** Label of the i-th offer of a demo in the tree. */
  public static String label(DemoComponent demo, int i) {
    return "demo [" + ServiceOfferRegistryObserversPool.getOfferID(demo.offers().get(i)) + "]";
  }

  /**
   * Calls the task directly when already on the event thread and otherwise hands it to onEdt, so
   * helpers like children can run inside another edt block. Exceptions from the task come back
   * wrapped in IllegalStateException; Errors such as AssertionError are not caught here.
   */
  public static <T> T edt(Callable<T> task) {
    try {
      return SwingUtilities.isEventDispatchThread() ? task.call() : onEdt(task);
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** The query as the user makes it: criteria (name, value, ...) typed in, then the search. */
  public void search(String... pairs) throws Exception {
    // Old criteria go first: every row of the criteria table is selected and Remover pressed, so
    // each call starts from an empty list.
    onEdt(() -> {
      Container query = queryPanel();
      components(query, JTable.class).get(0).selectAll();
      button(query, "Remover").doClick();
      JComboBox<?> property = components(query, JComboBox.class).get(0);
      // The value field is the text field not inside a combo box, because an editable combo's
      // editor is itself a text field; with several, the last one found wins.
      JTextField value = null;
      for (JTextField f : components(query, JTextField.class)) {
        if (SwingUtilities.getAncestorOfClass(JComboBox.class, f) == null) {
          value = f;
        }
      }
      // Pairs alternate name and value: search("demo.folder", "/x") puts demo.folder in the combo
      // editor, types /x and presses Adicionar once, then Buscar ofertas runs the query.
      for (int i = 0; i < pairs.length; i += 2) {
        property.getEditor().setItem(pairs[i]);
        value.setText(pairs[i + 1]);
        button(query, "Adicionar").doClick();
      }
      button(query, "Buscar ofertas").doClick();
      return null;
    });
  }

  private Container queryPanel() {
    // The query panel is taken to be the first panel with a titled border; if there is none, the
    // test fails.
    for (JPanel p : components(panel, JPanel.class)) {
      if (p.getBorder() instanceof TitledBorder) {
        return p;
      }
    }
    throw new AssertionError("sem painel de consulta");
  }

  /** The criteria table's rows as name=value. */
  public List<String> criteria() {
    // Reads columns 0 and 1 of each row, e.g. a row (demo.folder, /x) gives "demo.folder=/x".
    return edt(() -> {
      JTable t = components(queryPanel(), JTable.class).get(0);
      List<String> res = new ArrayList<>();
      for (int i = 0; i < t.getRowCount(); i++) {
        res.add(t.getValueAt(i, 0) + "=" + t.getValueAt(i, 1));
      }
      return res;
    });
  }

  /**
   * First button whose text equals the given one exactly; the cast to T is unchecked, so a wrong
   * expected type fails only where the caller uses the result.
   */
  public static <T extends AbstractButton> T button(Container c, String text) {
    for (AbstractButton b : components(c, AbstractButton.class)) {
      if (text.equals(b.getText())) {
        @SuppressWarnings("unchecked")
        T res = (T) b;
        return res;
      }
    }
    throw new AssertionError("sem botão " + text);
  }

  /** Path of the node with these labels under the root, or null. */
  public TreePath path(String... labels) {
    // Walks down from the root one label at a time, taking the first child whose toString equals
    // the label; any missing label gives null, and no labels give the root's own path.
    return edt(() -> {
      TreeNode node = (TreeNode) tree.getModel().getRoot();
      TreePath res = new TreePath(node);
      for (String label : labels) {
        TreeNode next = null;
        for (int i = 0; i < node.getChildCount() && next == null; i++) {
          if (label.equals(node.getChildAt(i).toString())) {
            next = node.getChildAt(i);
          }
        }
        if (next == null) {
          return null;
        }
        node = next;
        res = res.pathByAddingChild(node);
      }
      return res;
    });
  }

  public TreePath waitPath(String... labels) throws InterruptedException {
    // Polls until the path exists, using the labels joined with "/" as the description, then looks
    // it up again to return it.
    waitFor(String.join("/", labels), () -> path(labels) != null);
    return path(labels);
  }

  public static List<String> children(TreePath path) {
    return edt(() -> {
      List<String> res = new ArrayList<>();
      TreeNode node = (TreeNode) path.getLastPathComponent();
      // Labels of the node's direct children in model order; this call neither expands nor loads
      // the node.
      for (int i = 0; i < node.getChildCount(); i++) {
        res.add(node.getChildAt(i).toString());
      }
      return res;
    });
  }

  public void select(TreePath path) {
    edt(() -> {
      tree.setSelectionPath(path);
      tree.scrollPathToVisible(path);
      return null;
    });
  }

  public TreePath selected() {
    return edt(() -> tree.getSelectionPath());
  }

  /** What the details area shows now, or null. */
  public Container details() {
    return edt(() -> {
      // The details area is the first component on the right side of the first split pane; its
      // first child, if any, is what is shown.
      Container split = (Container) components(panel, JSplitPane.class).get(0)
        .getRightComponent();
      Container area = (Container) split.getComponent(0);
      return area.getComponentCount() == 0 ? null : (Container) area.getComponent(0);
    });
  }

  /**
   * Each row of the first table becomes its cells joined by "=": cells size and 3 give "size=3",
   * and a three-column row gives "a=b=c".
   */
  public static List<String> rows(Container c) {
    return edt(() -> {
      JTable t = components(c, JTable.class).get(0);
      List<String> res = new ArrayList<>();
      for (int i = 0; i < t.getRowCount(); i++) {
        StringBuilder row = new StringBuilder();
        for (int j = 0; j < t.getColumnCount(); j++) {
          row.append(j == 0 ? "" : "=").append(t.getValueAt(i, j));
        }
        res.add(row.toString());
      }
      return res;
    });
  }

  public static List<String> texts(Container c) {
    return edt(() -> {
      List<String> res = new ArrayList<>();
      for (JLabel l : components(c, JLabel.class)) {
        res.add(l.getText());
      }
      return res;
    });
  }

  public String tip() {
    return edt(() -> components(tipPanel(), JTextPane.class).get(0).getText());
  }

  /** Clicks the tip panel's left (0) or right (1) arrow. */
  public void tipArrow(int which) {
    edt(() -> {
      // Labels 1 and 2 of the tip panel are the arrows, so which is added to 1; the click is a
      // single MOUSE_CLICKED at (2, 2) dispatched straight to the label, with no press or release.
      JLabel arrow = components(tipPanel(), JLabel.class).get(1 + which);
      arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), 0, 2, 2, 1, false));
      return null;
    });
  }

  private TipPanel tipPanel() {
    return components(panel, TipPanel.class).get(0);
  }

  /** The search box over the tree. */
  public JTextField searchBox() {
    return edt(() -> {
      for (JTextField f : components(panel, JTextField.class)) {
        // String.valueOf turns a missing tooltip into "null", so fields without one are skipped
        // instead of throwing.
        if (String.valueOf(f.getToolTipText()).startsWith("Digite o que quer encontrar")) {
          return f;
        }
      }
      throw new AssertionError("sem caixa de busca");
    });
  }

  /** The "+N" (true) or "-N" (false) label over the tree. */
  public JLabel counter(boolean entrance) {
    return edt(() -> {
      for (JLabel l : components(panel, JLabel.class)) {
        // The whole text must match: entrance true looks for "+" followed by digits, such as "+3",
        // and false for "-" followed by digits, such as "-12".
        if (l.getText().matches((entrance ? "\\+" : "-") + "\\d+")) {
          return l;
        }
      }
      throw new AssertionError("sem contador");
    });
  }

  /** Sends a key typed (code VK_UNDEFINED) or pressed to the component. */
  public static void key(Component c, int id, int code, char ch, int modifiers) {
    edt(() -> {
      // The event goes straight to the component's dispatchEvent, not through the system event
      // queue.
      c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, ch));
      return null;
    });
  }

  /**
   * A key press with no character, e.g. press(tree, VK_F5, 0), or VK_C with CTRL_DOWN_MASK for
   * copy.
   */
  public static void press(Component c, int code, int modifiers) {
    key(c, KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED, modifiers);
  }

  /**
   * Waits for an input dialog, picks the choice at that index and gives back "title: message"
   * followed by the choices, one a line.
   */
  public static String answerChoice(int index) throws Exception {
    // Holds the pane found by the polling lambda so that the later event-thread task can answer
    // it.
    AtomicReference<JOptionPane> pane = new AtomicReference<>();
    waitFor("um diálogo de escolha", () -> edt(() -> {
      // Searches every showing dialog for a pane with selection values, which marks a choice
      // dialog; if several match, the last one seen is kept.
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          for (JOptionPane p : components(w, JOptionPane.class)) {
            if (p.getSelectionValues() != null) {
              pane.set(p);
            }
          }
        }
      }
      return pane.get() != null;
    }));
    return onEdt(() -> {
      JOptionPane p = pane.get();
      // The text is built before answering: dialog title, ": ", the pane's message, then each
      // choice on its own line.
      StringBuilder res = new StringBuilder(((JDialog) SwingUtilities.getWindowAncestor(p))
        .getTitle() + ": " + p.getMessage());
      for (Object choice : p.getSelectionValues()) {
        res.append("\n").append(choice);
      }
      // Setting the input value to the chosen entry and then the value to OK_OPTION is what closes
      // a JOptionPane dialog and hands the choice back to its caller; an index outside the choices
      // throws.
      p.setInputValue(p.getSelectionValues()[index]);
      p.setValue(JOptionPane.OK_OPTION);
      return res.toString();
    });
  }
}

/*
 * Drives AuthPanel the way a user does: each test builds a pool on the shared ORB context, shows
 * the panel in a frame, writes into its private fields through reflection and clicks its buttons
 * through the event queue, then waits for rows, dialogs and connection states. Recent logins and
 * auto-login are cleared in preferences before and after every test, so nothing saved by one test
 * reaches the next. The static helpers are also called from OpenbusBrowserTest. Every Swing read
 * goes through ui or onEdt, which run the task on the event thread and block until it ends.
 */
package obritix.openbus.browser;

import static obritix.openbus.browser.BrowserFixture.HOST;
import static obritix.openbus.browser.BrowserFixture.answerDialog;
import static obritix.openbus.browser.BrowserFixture.components;
import static obritix.openbus.browser.BrowserFixture.onEdt;
import static obritix.openbus.browser.BrowserFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obritix.openbus.Connection;
import obritix.openbus.InvalidLoginCallback;
import obritix.openbus.browser.ManagedConnection.ConnectionState;

/**
 * Password and key logins, recent logins, several connections and re-login through
 * AuthPanel(pool) and its rows, as the user fills and clicks them.
 */
class AuthPanelTest {
  /**
   * Preference node whose "lru" and "autoLogin" keys the tests reset; OpenbusBrowserTest cleans
   * the same keys through it.
   */
  static final Preferences PREFS = Preferences.userNodeForPackage(AuthPanel.class);
  private ManagedConnectionPool pool;
  private AuthPanel panel;
  private JFrame frame;

  @BeforeEach
  void open() throws Exception {
    // Must run before the panel is built, since a newly built panel shows the recent list saved
    // here, as the restart test proves.
    cleanPrefs();
    pool = new ManagedConnectionPool(BrowserFixture.context());
    panel = onEdt(() -> new AuthPanel(pool));
    frame = onEdt(() -> {
      JFrame f = new JFrame("AuthPanelTest");
      f.add(panel);
      f.setSize(700, 400);
      f.setVisible(true);
      return f;
    });
  }

  @AfterEach
  void close() throws Exception {
    onEdt(() -> {
      frame.dispose();
      return null;
    });
    // The pool is shut down only after the frame is gone, which logs its connections out.
    pool.shutdown();
    PREFS.remove("lru");
    PREFS.remove("autoLogin");
  }

  /** No recent login and no auto-login, whatever ran before. */
  static void cleanPrefs() {
    PREFS.remove("lru");
    // Written as an explicit false rather than removed, so the panel never falls back to whatever
    // default it reads.
    PREFS.putBoolean("autoLogin", false);
  }

  @Test
  void passwordLoginAddsAuthenticatedRowOnTopAndRefusedLoginsAddNone() throws Exception {
    // Both refusals come from the panel's own checks, blank host and then blank password, each
    // reported as a dialog; no row may appear.
    fill(panel, "", "browser", "browser", null);
    click(field(panel, "btnDoLogin"));
    assertEquals("Ops!: Host está em branco.", answerDialog(JOptionPane.OK_OPTION));
    fill(panel, HOST, "browser", "", null);
    click(field(panel, "btnDoLogin"));
    assertEquals("Ops!: Senha está em branco.", answerDialog(JOptionPane.OK_OPTION));
    assertEquals(0, ui(() -> rows(panel).size()));

    // Each successful login puts its row on top, so the later browser row comes before admin.
    AuthPanelListItem admin = login(panel, "admin", "admin", null);
    AuthPanelListItem row = login(panel, "browser", "browser", null);
    assertEquals(List.of(row, admin), ui(() -> rows(panel)));
    ManagedConnection cnn = row.getConnection();
    // The LoginID is filled in after the row appears, so it is polled; the row's text fields read
    // BusID, LoginID, entity@host:port.
    waitFor("LoginID na linha", () -> ui(() -> texts(row)[1].equals(cnn.login().id)));
    assertEquals(BrowserFixture.bus().busid(), ui(() -> texts(row)[0]));
    assertEquals("browser@" + HOST + ":" + BrowserFixture.port(), ui(() -> texts(row)[2]));

    fill(panel, HOST, "browser", "errada", null);
    click(field(panel, "btnDoLogin"));
    // The event thread is captured so the wait can see, in its stack, that the refusal dialog is
    // opened from that thread.
    Thread edt = onEdt(Thread::currentThread);
    waitFor("o diálogo aberto pela thread do Swing", () -> Arrays.stream(edt.getStackTrace())
      .anyMatch(f -> f.getMethodName().equals("showMessageDialog")));
    assertTrue(answerDialog(JOptionPane.OK_OPTION).startsWith(
      "AccessDenied durante a autenticação!"));
    // The refused attempt may show a row for a while; the list must settle back to the two earlier
    // rows, with the top one at y 0.
    waitFor("a linha recusada sair", () -> ui(() -> rows(panel).equals(List.of(row, admin))));
    assertEquals(0, ui(row::getY), "a linha de baixo volta ao topo");
  }

  @Test
  void privateKeyLoginAndRefusedKeys() throws Exception {
    // The key's certificate was exported as authkey.crt into the bus's certificates folder, so the
    // bus accepts it.
    File key = key("authkey");
    AuthPanelListItem row = login(panel, "authkey", null, key);
    assertEquals("authkey", row.getConnection().login().entity);
    // A key row shows entity@host:port without the key path, plus a label marking the key login.
    waitFor("linha de login por chave", () -> ui(() -> texts(row)[2].equals("authkey@" + HOST
      + ":" + BrowserFixture.port()) && components(row, JLabel.class).stream().anyMatch(
        l -> "Login por chave:".equals(l.getText()))));

    // A file holding plain text is refused by the panel as an invalid private key before reaching
    // the bus.
    File notKey = new File(BrowserFixture.dir(), "not-a-key.key");
    Files.write(notKey.toPath(), "isto não é uma chave".getBytes("UTF-8"));
    fill(panel, HOST, "authkey", null, notKey);
    click(field(panel, "btnDoLogin"));
    String dialog = answerDialog(JOptionPane.OK_OPTION);
    assertTrue(dialog.contains(": Chave privada inválida: '"), dialog);

    // A valid key under an entity with no exported certificate is refused by the bus with
    // MissingCertificate.
    fill(panel, HOST, "nocert", null, key);
    click(field(panel, "btnDoLogin"));
    assertTrue(answerDialog(JOptionPane.OK_OPTION).startsWith(
      "MissingCertificate durante a autenticação!"));
    waitFor("só a linha válida", () -> ui(() -> rows(panel).equals(List.of(row))));
  }

  @Test
  void recentLoginsAreKeptAcrossRestartsAndPickingOneFillsTheFields() throws Exception {
    File key = key("authkey");
    // The key folder name holds ':', which is also the separator inside a recent entry, so this
    // checks the path survives the split.
    assertTrue(key.getPath().contains(":"), "o caminho da chave deve ter ':'");
    login(panel, "browser", "browser", null);
    login(panel, "authkey", null, key);
    String byPassword = "browser@" + HOST + ":" + BrowserFixture.port();
    // Key entries append the key path after the port; the newest login comes first, so byKey
    // precedes byPassword.
    String byKey = "authkey@" + HOST + ":" + BrowserFixture.port() + ":" + key.getPath();
    String[] expected = {byKey, byPassword};
    assertArrayEquals(expected, ui(() -> ((LRUComboBox) field(panel, "cmbLRU")).getLRUList()));

    // A second panel on the same pool reloads the list from preferences, as after a restart.
    AuthPanel again = onEdt(() -> new AuthPanel(pool));
    LRUComboBox lru = field(again, "cmbLRU");
    assertArrayEquals(expected, ui(lru::getLRUList));
    onEdt(() -> {
      // Picking an entry fills host, port, entity and login type.
      lru.setSelectedItem(byPassword);
      return null;
    });
    assertArrayEquals(new Object[] {HOST, "" + BrowserFixture.port(), "browser",
        AuthPanel.LoginType.PASSWORD}, ui(() -> fields(again)));
    onEdt(() -> {
      lru.setSelectedItem(byKey);
      return null;
    });
    assertArrayEquals(new Object[] {HOST, "" + BrowserFixture.port(), "authkey",
        AuthPanel.LoginType.PRIVATE_KEY}, ui(() -> fields(again)));
    // The whole path, colon included, comes back into the key field.
    assertEquals(key.getPath(), ui(() -> keyField(again).getText()));
  }

  @Test
  void radioPicksTheConnectionAndTrashLogsOffAfterConfirmation() throws Exception {
    AuthPanelListItem admin = login(panel, "admin", "admin", null);
    AuthPanelListItem browser = login(panel, "browser", "browser", null);
    // The newest login is the one the pool hands out until another row's radio is clicked.
    assertSame(browser.getConnection(), pool.getConnectionToUse());
    onEdt(() -> {
      ((JRadioButton) field(admin, "rdbCnnSelector")).doClick();
      return null;
    });
    assertSame(admin.getConnection(), pool.getConnectionToUse());
    assertFalse(ui(browser::isSelected));

    // Logoff asks first; answering No leaves the row and its login untouched.
    click(field(admin, "btnLogoff"));
    assertEquals("Logoff: Confirma logoff?!", answerDialog(JOptionPane.NO_OPTION));
    click(field(admin, "btnLogoff"));
    answerDialog(JOptionPane.CLOSED_OPTION); // closing the question is no confirmation
    assertEquals(List.of(browser, admin), ui(() -> rows(panel)));
    assertEquals(ConnectionState.AUTENTICATED, admin.getConnection().getState());

    // Only Yes logs out: the row goes, the login becomes null, and the remaining row is selected
    // and used by the pool.
    click(field(admin, "btnLogoff"));
    answerDialog(JOptionPane.YES_OPTION);
    waitFor("a linha sair", () -> ui(() -> rows(panel).equals(List.of(browser))));
    assertNull(admin.getConnection().login());
    assertEquals(ConnectionState.DISCONNECTED, admin.getConnection().getState());
    waitFor("a outra linha selecionada", () -> ui(browser::isSelected));
    assertSame(browser.getConnection(), pool.getConnectionToUse());
  }

  @Test
  void rowShowsReauthenticationAndComesBackWithNewLoginAfterBusRestart() throws Exception {
    AuthPanelListItem row = login(panel, "browser", "browser", null);
    ManagedConnection cnn = row.getConnection();
    String oldId = cnn.login().id;
    waitFor("LoginID na linha", () -> ui(() -> texts(row)[1].equals(oldId)));
    // While the re-login waits to enter the SDK connection, held here, the state is read and the
    // row is seen reconnecting.
    Connection inner = cnn.getMyConnection();
    // The SDK connection's own callback is kept so the wrapper below can still run it.
    InvalidLoginCallback own = inner.onInvalidLoginCallback();
    List<Object> during = new CopyOnWriteArrayList<Object>();
    // The wrapper starts a thread that holds the inner connection's monitor, then runs the own
    // callback, which blocks entering that connection; while it is blocked the helper records the
    // managed state and, if it is REAUTENTICATING, waits for the row's icon tooltip.
    inner.onInvalidLoginCallback((conn, lost) -> {
      Thread caller = Thread.currentThread();
      // The latch makes the helper hold the monitor before the own callback starts, so the
      // re-login cannot finish before the state is read.
      CountDownLatch held = new CountDownLatch(1);
      new Thread(() -> {
        synchronized (inner) {
          held.countDown();
          try {
            waitFor("o novo login", () -> caller.getState() == Thread.State.BLOCKED);
            during.add(cnn.getState());
            if (cnn.getState() == ConnectionState.REAUTENTICATING) {
              JLabel icon = field(row, "lblIcon");
              waitFor("a linha reconectando", () -> ui(() -> icon.getToolTipText()).equals(
                "Renovando conexão e autenticação..."));
              during.add("linha reconectando");
            }
          }
          catch (Throwable e) {
            // Failures in the helper thread are kept in the list, so the assertion below shows
            // them instead of losing them.
            during.add(e);
          }
        }
      }).start();
      try {
        held.await();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      own.invalidLogin(conn, lost);
    });
    // The restarted bus knows no login, so the next call with the old one goes through the
    // invalid-login callback.
    BrowserFixture.restartBus();
    // The call below goes through this connection only while it is current; the finally resets it
    // so later calls are not routed through it.
    cnn.setContextCurrentConnection();
    try {
      ManagedConnection.getContext(cnn).getOfferRegistry().getAllServices();
    }
    finally {
      cnn.getContext().setCurrentConnection(null);
    }
    // The exact list proves both the state and the row's tooltip were seen during the re-login,
    // and that no exception was recorded.
    assertEquals(List.of(ConnectionState.REAUTENTICATING, "linha reconectando"), during);
    assertEquals(ConnectionState.AUTENTICATED, cnn.getState());
    String newId = cnn.login().id;
    assertNotEquals(oldId, newId);
    waitFor("novo LoginID na linha", () -> ui(() -> texts(row)[1].equals(newId)));
  }

  @Test
  void entityAndHostRefuseTheLruSeparators() throws Exception {
    onEdt(() -> {
      // Host and entity refuse '@' and ':', the separators of recent entries: setText("a@b")
      // leaves "", inserting ":1" into "ab" is refused whole, and inserting "c" at 2 then gives
      // "abc".
      for (String name : new String[] {"txtHost", "txtEntity"}) {
        JTextField txt = field(panel, name);
        txt.setText("a@b");
        assertEquals("", txt.getText());
        txt.setText("ab");
        txt.getDocument().insertString(1, ":1", null);
        txt.getDocument().insertString(2, "c", null);
        assertEquals("abc", txt.getText());
      }
      return null;
    });
  }

  // ---- helpers shared with OpenbusBrowserTest

  /** Logs in through the panel's fields and Login button; the new top row once selected. */
  static AuthPanelListItem login(AuthPanel p, String entity, String password, File key)
    throws Exception {
    // The rows before the click let the wait recognise the new row: on top, not seen before,
    // selected and authenticated.
    List<AuthPanelListItem> before = ui(() -> rows(p));
    fill(p, HOST, entity, password, key);
    click(field(p, "btnDoLogin"));
    waitFor("login de " + entity, () -> ui(() -> {
      List<AuthPanelListItem> now = rows(p);
      return !now.isEmpty() && !before.contains(now.get(0)) && now.get(0).isSelected()
        && now.get(0).getConnection().getState() == ConnectionState.AUTENTICATED;
    }));
    return ui(() -> rows(p).get(0));
  }

  static void fill(AuthPanel p, String host, String entity, String password, File key)
    throws Exception {
    // Read before entering the event thread, since port() may start the bus on first use.
    String port = String.valueOf(BrowserFixture.port());
    onEdt(() -> {
      ((JTextField) field(p, "txtHost")).setText(host);
      ((JTextField) field(p, "txtPort")).setText(port);
      ((JTextField) field(p, "txtEntity")).setText(entity);
      ((JComboBox<?>) field(p, "cmbLoginType")).setSelectedItem(key == null
        ? AuthPanel.LoginType.PASSWORD : AuthPanel.LoginType.PRIVATE_KEY);
      if (key == null) {
        ((JTextField) field(p, "txtPassword")).setText(password);
      }
      else {
        keyField(p).setText(key.getPath());
      }
      return null;
    });
  }

  static void click(AbstractButton button) {
    // invokeLater, not a blocking call, because the click may open a modal dialog that only
    // answerDialog, on the test thread, can close.
    SwingUtilities.invokeLater(button::doClick);
  }

  static List<AuthPanelListItem> rows(AuthPanel p) {
    // Found depth first, so the tests read index 0 as the top row.
    return components(p, AuthPanelListItem.class);
  }

  /** BusID, LoginID and entity@host:port as the row shows them. */
  static String[] texts(AuthPanelListItem row) {
    // Relies on the row holding exactly these three text fields, in this order.
    return components(row, JTextField.class).stream().map(JTextField::getText).toArray(
      String[]::new);
  }

  private static Object[] fields(AuthPanel p) throws Exception {
    return new Object[] {((JTextField) field(p, "txtHost")).getText(),
        ((JTextField) field(p, "txtPort")).getText(),
        ((JTextField) field(p, "txtEntity")).getText(),
        ((JComboBox<?>) field(p, "cmbLoginType")).getSelectedItem()};
  }

  private static JTextField keyField(AuthPanel p) throws Exception {
    // The key path field lives inside the nested certificatePanel, not in the panel itself.
    return field(field(p, "certificatePanel"), "txtKeyFile");
  }

  @SuppressWarnings("unchecked")
  static <T> T field(Object owner, String name) throws Exception {
    // getDeclaredField sees only fields declared on the owner's own class, not inherited ones; a
    // wrong type surfaces at the caller's cast.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(owner);
  }

  static <T> T ui(Callable<T> task) {
    try {
      return onEdt(task);
    }
    catch (Exception e) {
      // Checked exceptions are wrapped so ui can be used inside BooleanSupplier lambdas.
      throw new IllegalStateException(e);
    }
  }

  /**
   * The PKCS#8 key of an entity whose certificate the bus has (stubs/bus/KEYS.md), made once per
   * run with keytool, in a folder whose name holds ':'.
   */
  static synchronized File key(String entity) throws Exception {
    File folder = new File(BrowserFixture.dir(), "chaves:t1");
    File key = new File(folder, entity + ".key");
    // Made once per run; the method is synchronized so two tests cannot build the same key at
    // once.
    if (key.isFile()) {
      return key;
    }
    folder.mkdirs();
    File store = new File(folder, entity + ".p12");
    // keytool from the running JDK, so no PATH setting is needed.
    String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
    keytool(keytool, "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12",
      "-storepass", "secret", "-alias", entity, "-dname", "CN=" + entity, "-keyalg", "RSA",
      "-keysize", "2048", "-validity", "3650");
    // The certificate goes to the bus's certificates folder as entity.crt, which is what lets the
    // bus accept key logins for that entity.
    keytool(keytool, "-exportcert", "-rfc", "-keystore", store.getPath(), "-storepass", "secret",
      "-alias", entity, "-file", new File(BrowserFixture.dir(), "certificates/" + entity
        + ".crt").getPath());
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keyStore.load(in, "secret".toCharArray());
    }
    // The encoded form of the RSA private key is PKCS#8 DER, the format the key file must hold.
    Files.write(key.toPath(), keyStore.getKey(entity, "secret".toCharArray()).getEncoded());
    return key;
  }

  private static void keytool(String... command) throws Exception {
    Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
    // The output is read before waiting, so a full pipe cannot stall keytool; it becomes the
    // failure message.
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), out);
  }
}

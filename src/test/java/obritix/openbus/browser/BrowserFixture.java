package obritix.openbus.browser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.omg.CORBA.ORB;

import obritix.openbus.OpenBusContext;
import stubs.bus.Bus;
import stubs.demo.DemoComponent;

/**
 * The servers the browser's tests run against, in this JVM and on 127.0.0.1: one stand-in bus, the
 * browser's ORB (made as OpenbusBrowser makes it, and shared: the offer observers pool starts on the
 * first ORB it meets) and demo components over temporary folders. Also waits for Swing.
 */
public final class BrowserFixture {
  public static final String HOST = "127.0.0.1";
  private static File dir;
  private static String[] busArgs;
  private static Bus bus;
  private static ORB orb;

  private BrowserFixture() {
  }

  /** Folder of this run: the bus's certificates are in certificates/. */
  public static synchronized File dir() throws Exception {
    if (dir == null) {
      dir = Files.createTempDirectory("browser-test").toFile();
      new File(dir, "certificates").mkdirs();
    }
    return dir;
  }

  public static synchronized Bus bus() throws Exception {
    if (bus == null) {
      int port;
      try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
        port = s.getLocalPort();
      }
      busArgs = new String[] {"--port", String.valueOf(port), "--busid-file",
          new File(dir(), "busid").getPath(), "--certificates",
          new File(dir(), "certificates").getPath()};
      bus = Bus.start(busArgs);
    }
    return bus;
  }

  /** Restarts the bus on the same port with the same bus id: every login it knew is gone. */
  public static synchronized Bus restartBus() throws Exception {
    bus().shutdown();
    // The old bus's listening socket may be released a moment after shutdown returns.
    for (int tries = 1;; tries++) {
      try {
        bus = Bus.start(busArgs);
        return bus;
      }
      catch (org.omg.CORBA.INITIALIZE portStillInUse) {
        if (tries == 50) {
          throw portStillInUse;
        }
        Thread.sleep(100);
      }
    }
  }

  public static int port() throws Exception {
    return bus().port();
  }

  public static synchronized ORB orb() throws Exception {
    if (orb == null) {
      orb = OpenbusBrowser.createORB(new String[0]);
    }
    return orb;
  }

  public static OpenBusContext context() throws Exception {
    return (OpenBusContext) orb().resolve_initial_references("OpenBusContext");
  }

  /** A demo component logged in as "demo", one offer per new folder under this run's folder. */
  public static DemoComponent demo(String... folders) throws Exception {
    File[] files = new File[folders.length];
    for (int i = 0; i < folders.length; i++) {
      files[i] = new File(dir(), folders[i]);
      files[i].mkdirs();
    }
    return DemoComponent.start(HOST, port(), "demo", "demo", files);
  }

  public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("Esperava: " + what);
      }
      Thread.sleep(50);
    }
  }

  public static <T> T onEdt(Callable<T> task) throws Exception {
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> error = new AtomicReference<Exception>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(task.call());
      }
      catch (Exception e) {
        error.set(e);
      }
    });
    if (error.get() != null) {
      throw error.get();
    }
    return result.get();
  }

  /**
   * Waits for a JOptionPane dialog, answers it and gives back "title: message".
   *
   * @param answer the option chosen, e.g. JOptionPane.OK_OPTION or YES_OPTION
   */
  public static String answerDialog(Object answer) throws Exception {
    AtomicReference<JDialog> dialog = new AtomicReference<JDialog>();
    waitFor("um diálogo", () -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && !components(w, JOptionPane.class).isEmpty()) {
          dialog.set((JDialog) w);
          return true;
        }
      }
      return false;
    });
    JOptionPane pane = components(dialog.get(), JOptionPane.class).get(0);
    String text = dialog.get().getTitle() + ": " + pane.getMessage();
    SwingUtilities.invokeLater(() -> pane.setValue(answer));
    waitFor("o diálogo fechar", () -> !dialog.get().isShowing());
    return text;
  }

  /** Every component of that type inside the container, depth first. */
  public static <T> List<T> components(Container container, Class<T> type) {
    List<T> res = new ArrayList<T>();
    for (Component c : container.getComponents()) {
      if (type.isInstance(c)) {
        res.add(type.cast(c));
      }
      if (c instanceof Container) {
        res.addAll(components((Container) c, type));
      }
    }
    return res;
  }
}

/*
 * Checks ManagedConnection against the bus started by BrowserFixture: each test creates
 * connections through a fresh pool and shuts it down afterwards. The tests cover sharing a login
 * through a shared auth secret, the guard on the invalid-login callback, a repeated login and a
 * refused one. A nested Events program runs in a child JVM to show that AsyncObservable's event
 * thread lets the program end and serves a notice sent from inside an observer.
 */
package obritix.openbus.browser;

import static obritix.openbus.browser.BrowserFixture.HOST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obritix.openbus.InvalidLoginCallback;
import obritix.openbus.SharedAuthSecret;
import obritix.openbus.browser.ManagedConnection.ConnectionState;
import obritix.openbus.core.v2_0.services.access_control.AccessDenied;
import obritix.openbus.exception.AlreadyLoggedIn;

/**
 * The shared login and the login state rules of ManagedConnection, against the stand-in bus; the event thread
 * of AsyncObservable, through which connections notify.
 */
class ManagedConnectionTest {
  private ManagedConnectionPool pool;

  @BeforeEach
  void open() throws Exception {
    pool = new ManagedConnectionPool(BrowserFixture.context());
  }

  @AfterEach
  void close() {
    pool.shutdown();
  }

  private ManagedConnection connection(String entity, String password) throws Exception {
    return pool.createAndAddConnection(HOST, BrowserFixture.port(), entity, password);
  }

  @Test
  void sharedAuthSecretLogsAnotherConnectionInAsTheSameEntity() throws Exception {
    ManagedConnection admin = connection("admin", "admin");
    admin.autenticate();
    SharedAuthSecret secret = admin.startSharedAuth();
    ManagedConnection shared = connection("browser", "browser");
    shared.connect();
    // The second connection is created as browser but, after connect and the shared secret, logs
    // in as admin with its own LoginID.
    shared.loginBySharedAuth(secret);
    assertEquals(ConnectionState.AUTENTICATED, shared.getState());
    assertEquals("admin", shared.login().entity);
    assertNotEquals(admin.login().id, shared.login().id);
  }

  @Test
  void loginStatesAlreadyLoggedInFailureAndCallbackGuard() throws Exception {
    ManagedConnection cnn = connection("browser", "browser");
    InvalidLoginCallback other = (conn, login) -> { };
    // Setting another invalid-login callback is refused both before and after login; after login
    // the getter returns the connection's own one.
    assertThrows(IllegalAccessError.class, () -> cnn.onInvalidLoginCallback(other));
    cnn.autenticate();
    assertEquals(ConnectionState.AUTENTICATED, cnn.getState());
    InvalidLoginCallback own = cnn.onInvalidLoginCallback();
    assertNotNull(own);
    assertThrows(IllegalAccessError.class, () -> cnn.onInvalidLoginCallback(other));
    assertSame(own, cnn.onInvalidLoginCallback());

    String id = cnn.login().id;
    // A second autenticate throws AlreadyLoggedIn without changing the state or the LoginID.
    assertThrows(AlreadyLoggedIn.class, cnn::autenticate);
    assertEquals(ConnectionState.AUTENTICATED, cnn.getState());
    assertEquals(id, cnn.login().id);

    ManagedConnection refused = connection("browser", "errada");
    long before = System.currentTimeMillis();
    // A wrong password leaves the connection in ERROR, keeping the same exception and a timestamp
    // no earlier than the attempt.
    AccessDenied error = assertThrows(AccessDenied.class, refused::autenticate);
    assertEquals(ConnectionState.ERROR, refused.getState());
    assertSame(error, refused.getLastError());
    assertTrue(refused.getLastErrorTimestamp() >= before);
  }

  /** Two observables of the program that ends when its main returns. */
  static final class Events extends AsyncObservable {
    void change() {
      setChanged();
    }

    public static void main(String[] args) {
      Events outer = new Events(), inner = new Events();
      inner.addObserver(o -> System.out.println("interno"));
      outer.addObserver(o -> {
        inner.change();
        // Sent from inside the outer observer; "interno" must print before "externo", so this
        // nested notice is served before the outer observer continues.
        inner.notifyObserversSync();
        System.out.println("externo");
      });
      outer.change();
      outer.notifyObserversSync();
    }
  }

  @Test
  void eventThreadLetsTheProgramEndAndServesANoticeSentFromAnObserver() throws Exception {
    // A child JVM on the same classpath runs Events.main.
    Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java")
      .toString(), "-cp", System.getProperty("java.class.path"), Events.class.getName()).start();
    try {
      // waitFor returns false if the child is still running after 20 seconds, which fails the
      // test.
      assertTrue(p.waitFor(20, TimeUnit.SECONDS), "o programa termina");
      assertEquals(List.of("interno", "externo"), new String(p.getInputStream()
        .readAllBytes()).lines().toList());
    }
    finally {
      // Kills the child even when an assertion fails, so no process is left behind.
      p.destroyForcibly();
    }
  }
}

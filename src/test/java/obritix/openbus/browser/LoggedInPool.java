package obritix.openbus.browser;

/**
 * A connection pool as OpenbusBrowser builds it (which registers its dispatch callback), with one
 * connection logged in as "browser" and preferred, for tests outside this package.
 */
public final class LoggedInPool {
  public final ConnectionProvider provider;
  public final ManagedConnection connection;
  private final ManagedConnectionPool pool;

  private LoggedInPool() throws Exception {
    pool = new ManagedConnectionPool(BrowserFixture.context());
    connection = pool.createAndAddConnection(BrowserFixture.HOST, BrowserFixture.port(), "browser",
      "browser");
    connection.autenticate();
    pool.setPreferredConnection(connection);
    provider = pool;
  }

  public static LoggedInPool open() throws Exception {
    return new LoggedInPool();
  }

  /** Logs every connection out, as closing the browser's window does. */
  public void close() {
    pool.shutdown();
  }
}

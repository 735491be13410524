/*
 * Keeps the browser's managed connections in one list and picks which to use: the preferred
 * connection when it is authenticated, otherwise the first authenticated one in list order. The
 * constructor registers a dispatch callback on the shared context, so each incoming call is routed
 * to an active connection for the caller's bus id. Every added connection is observed, and its
 * events are re-announced to this pool's own observers. Removing a connection or shutting down
 * logs out live connections and detaches that observer.
 */
package obritix.openbus.browser;

import java.io.File;
import java.io.IOException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import obritix.openbus.CallDispatchCallback;
import obritix.openbus.Connection;
import obritix.openbus.OpenBusContext;
import obritix.openbus.exception.CryptographyException;

class ManagedConnectionPool extends Observable implements ConnectionProvider {

	/**
	 * Conexões criadas que estão no pool.
	 */
	private final List<ManagedConnection> conns = new CopyOnWriteArrayList<>();

	/**
	 * A preferida. Para operação "manual" de conexão do browser.
	 */
	private volatile ManagedConnection preferredConn;

	private final Logger logger = Logger.getLogger(ManagedConnectionPool.class.getName());

	private final OpenBusContext openBusContext;

	/**
	 * Hands the context the wrapped connection rather than the wrapper and counts the dispatch on
	 * the wrapper; with no active connection on that bus it logs a warning and returns null.
	 */
	private final CallDispatchCallback callDispatchCallback = new CallDispatchCallback() {
		@Override
		public Connection dispatch(OpenBusContext context, String busid, String loginId, byte[] object_id,
				String operation) {
			ManagedConnection res = getActiveConnectionOfBusID(busid);
			if (res != null) {
				res.incrementDispatchesToMeCounter();
				return res.getMyConnection();
			} else {
				logger.warning("Requisição de entrada para ORB recebida sem nenhuma conexão aberta!"
						+ "Detalhes: busid=" + busid + ", loginid=" + loginId + ", operation=" + operation);
				return null;
			}
		}
	};

	/**
	 * Forwards every connection event as a change of the pool, so pool observers need not
	 * subscribe to each connection.
	 */
	private final AsyncObservable.AsyncObserver connectionObserver = new AsyncObservable.AsyncObserver() {
		@Override
		public void event(AsyncObservable src) {
			setChanged();
			notifyObservers();
		}
	};

	public ManagedConnectionPool(OpenBusContext openBusContext) {
		this.openBusContext = openBusContext;
		this.openBusContext.onCallDispatch(callDispatchCallback);
	}

	private void addConnection(ManagedConnection cnn) {
		this.conns.add(cnn);
		cnn.addObserver(connectionObserver);
		// Only marks the pool as changed; observers hear of it at the next notifyObservers, which
		// here happens when an observed connection emits an event.
		setChanged();
	}

	public ManagedConnection createAndAddConnection(String host, int port, String entity, String password) {
		ManagedConnection res = new ManagedConnection(this.openBusContext, host, port, entity, password);
		addConnection(res);
		return res;
	}

	public ManagedConnection createAndAddConnection(String host, int port, String entity, File keyFile)
			throws InvalidKeySpecException, CryptographyException, IOException {
		ManagedConnection res = new ManagedConnection(this.openBusContext, host, port, entity, keyFile);
		addConnection(res);
		return res;
	}

	/**
	 * Clears the preference first and logs out only AUTENTICATED connections. Logout failures go
	 * to stderr without stopping the removal, and the result is false when the connection was not
	 * in the list.
	 */
	public boolean removeConnection (ManagedConnection cnn) {
		if (preferredConn==cnn) {
			preferredConn = null;
		}
		//Valeu a pena mesmo desancorar tudo jogando pau.
		if (cnn.getState() == ManagedConnection.ConnectionState.AUTENTICATED) {
			try {
				cnn.logout();
			} catch (Throwable e) {
				e.printStackTrace(System.err);
			}
		}
		cnn.removeObserver(connectionObserver);
		return this.conns.remove(cnn);
	}

	public final void setPreferredConnection(ManagedConnection cnn) {
		// Moves the connection to index 0, so list-order searches also meet it first; a connection
		// not already in the pool is rejected.
		if (this.conns.remove(cnn)) {
			this.preferredConn = cnn;
			this.conns.add(0, cnn);
		} else {
			throw new IllegalStateException("Conexão não está no pool!");
		}
		setChanged();
	}

	public final ManagedConnection getPreferredConnection() {
		ManagedConnection pref = this.preferredConn;
		if (pref != null) {
			// A preferred connection that is not AUTENTICATED yields null, so callers fall back to
			// searching the list.
			if (pref.getState() == ManagedConnection.ConnectionState.AUTENTICATED) {
				return pref;
			}
		}
		return null;
	}

	/**
	 * Retorna uma das conexões autenticadas do pool, ou null, se não tiver
	 * nenhuma.
	 * 
	 * @return conexão autenticada, ou null
	 */
	@Override
	public ManagedConnection getConnectionToUse() {
		// Example: if the preferred connection is REAUTENTICATING and a second one is
		// AUTENTICATED, the second is returned.
		ManagedConnection res = getPreferredConnection();
		if (res != null) {
			return res;
		} else {
			for (ManagedConnection cnn : conns) {
				if (cnn.getState() == ManagedConnection.ConnectionState.AUTENTICATED) {
					return cnn;
				}
			}
		}
		return null;
	}

	@Override
	public ManagedConnection getManagedConnectionOf(Connection primitiveConnection) {
		ManagedConnection res = null;
		for (ManagedConnection managedConnection : conns) {
			// Compares by identity with the wrapped connection, as the dispatch callback hands it
			// out; a null argument matches a wrapper that was never connected.
			if (managedConnection.getMyConnection() == primitiveConnection) {
				res = managedConnection;
				break;
			}
		}
		return res;
	}

	@Override
	public int getNumActiveConnectionsOfBusID(String busID) {
		int res = 0;
		for (ManagedConnection cnn : conns) {
			// DISCONNECTING counts as active, so a connection whose logoff listeners are still
			// running keeps receiving dispatches; busid() never returns null here, so equals is
			// always callable.
			if (cnn.busid().equals(busID) &&
					(cnn.getState() == ManagedConnection.ConnectionState.AUTENTICATED ||
					cnn.getState() == ManagedConnection.ConnectionState.DISCONNECTING)) {
				res++;
			}
		}

		return res;
	}

	
	
	@Override
	public ManagedConnection getActiveConnectionOfBusID(String busID) {
		// The preferred connection wins if it is on that bus; otherwise the first list entry on
		// that bus that is AUTENTICATED or DISCONNECTING is used.
		ManagedConnection res = getPreferredConnection();
		if (res!=null && res.busid().equals(busID)) {
			return res;
		}
		for (ManagedConnection cnn : conns) {
			if ( cnn.busid().equals(busID) &&
					(cnn.getState() == ManagedConnection.ConnectionState.AUTENTICATED ||
					cnn.getState() == ManagedConnection.ConnectionState.DISCONNECTING)) {
				return cnn;
			}
		}
		return null;
	}

	public synchronized void shutdown() {
		this.preferredConn = null;
		for (ManagedConnection cnn : conns) {
			try {
				// Connections in every state except DISCONNECTED are logged out, including
				// CONNECTED and ERROR ones. Failures are printed and skipped, so every connection
				// still loses the observer before the list is cleared.
				if (cnn.getState() != ManagedConnection.ConnectionState.DISCONNECTED) {
					cnn.logout();
				}
			} catch (Throwable e) {
				e.printStackTrace(System.err);
			}
			cnn.removeObserver(connectionObserver);
			
		}
		conns.clear();
	}

	public OpenBusContext getOpenBusContext() {
		return this.openBusContext;
	}

}

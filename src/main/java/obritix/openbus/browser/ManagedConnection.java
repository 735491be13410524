/*
 * Wraps a bus Connection in a state machine the browser can watch. connect() lazily creates the
 * underlying connection through the OpenBusContext and installs this class's own invalid-login
 * callback, and autenticate() then logs in with whichever credential the constructor stored. Every
 * connect, login, reauthentication and logout step moves ConnectionState through
 * setStateWithNotify, so observers see each transition. The Connection methods delegate to the
 * wrapped connection and record failures in lastError and lastErrorTimestamp, and static helpers
 * unwrap a ManagedConnection before handing it to a context.
 */
package obritix.openbus.browser;

import java.io.File;
import java.io.IOException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;

import obritix.openbus.Connection;
import obritix.openbus.InvalidLoginCallback;
import obritix.openbus.OpenBusContext;
import obritix.openbus.SharedAuthSecret;
import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.core.v2_0.services.access_control.AccessDenied;
import obritix.openbus.core.v2_0.services.access_control.LoginInfo;
import obritix.openbus.core.v2_0.services.access_control.MissingCertificate;
import obritix.openbus.exception.AlreadyLoggedIn;
import obritix.openbus.exception.CryptographyException;
import obritix.openbus.exception.InvalidLoginProcess;
import obritix.openbus.security.Cryptography;

/**
 * Wraps a Connection that stays null until connect() creates it, and tracks a ConnectionState that
 * observers are notified of on every change. Only one of password and privateKey is set, chosen by
 * the constructor, which also fixes loginType.
 */
public class ManagedConnection extends AsyncObservable implements Connection {
	/**
	 * Stays null until connect(). busid() and login() guard against that, but the other delegating
	 * methods dereference it directly, so connect() must run before them.
	 */
	private Connection myConnection = null;
	/**
	 * Written by the login methods and by the invalid-login callback whenever a failure moves the
	 * state to ERROR; the timestamp is System.currentTimeMillis() at that moment.
	 */
	private Throwable lastError;
	private long lastErrorTimestamp;

	// aqui tá a verdadeira captura do onInvalidLoginCallback
	/** Callback para Invalid login notice */
	private final InvalidLoginCallback myInvalidLoginCallback =
		new InvalidLoginCallback() {

			// Runs when the bus reports the login as invalid. It switches to REAUTENTICATING and
			// reruns autenticate(), and the login methods skip their AUTENTICATING notice while in
			// that state, so observers see REAUTENTICATING and then AUTENTICATED or ERROR.
			@Override
			public void invalidLogin(Connection conn, LoginInfo login) {
				// In ERROR no automatic reauthentication is attempted from here, so leaving ERROR
				// takes an explicit call.
				if (state==ConnectionState.ERROR) {
					System.out.println("Ignorando onInvalidLoginCallback por estar em erro.");
					return;
				}
				setStateWithNotify(ConnectionState.REAUTENTICATING);
				// AlreadyLoggedIn needs no handling because the login methods have already set
				// AUTENTICATED before rethrowing it.
				try {
					autenticate();
				} catch (AlreadyLoggedIn e) {
					// ops, já tava logado, pode ignorar beleza.
				} catch (Throwable e) {
					// A login failure here is recorded twice and ERROR is notified twice, because
					// the login method already did both before rethrowing; a failure inside
					// connect() is recorded only here.
					e.printStackTrace(System.err);
					lastError = e;
					lastErrorTimestamp = System.currentTimeMillis();
					setStateWithNotify(ConnectionState.ERROR);
				}
			}
		};
	private final OpenBusContext openbusContext;
	private final AuthPanel.LoginType loginType;
	private final String host;
	private final int port;
	private final String entity;
	private final String password;
	private final RSAPrivateKey privateKey;
	/**
	 * Kept only for getKeyFile(); the key itself is read once in the constructor.
	 */
	private final File keyFilePath;
	
	/**
	 * logout() calls this on the calling thread, in registration order, after the state becomes
	 * DISCONNECTING and before the wrapped connection's logout runs.
	 */
	public interface LogoffSyncListener {
		void preLogoff(ManagedConnection cnnDeslogando);
	}

	/**
	 * States written in this file: DISCONNECTED, CONNECTING and CONNECTED in connect();
	 * AUTENTICATING (skipped during REAUTENTICATING) and then AUTENTICATED or ERROR in the login
	 * methods; DISCONNECTING and then DISCONNECTED in logout().
	 */
	public static enum ConnectionState {
		DISCONNECTING,
		/** Não conectado nem autenticado. */
		DISCONNECTED,
		CONNECTING,
		/** Conectado, mas não autenticado. */
		CONNECTED,
		AUTENTICATING,
		AUTENTICATED,
		REAUTENTICATING,
		/**
		 * Louco, problemas. Não está conectado nem autenticado. Em alguns formas
		 * automaticas conseguimos sair.
		 */
		ERROR;
	}
	
	/**
	 * Counts incoming calls that the pool's dispatch callback routes here; each increment also
	 * notifies observers.
	 */
	private final AtomicInteger dispatchesToMeCounter =new AtomicInteger(0);
	/**
	 * Copy-on-write, so logout() can iterate over the listeners while other threads add or remove
	 * them.
	 */
	private final CopyOnWriteArrayList<LogoffSyncListener> logoffListeners = new CopyOnWriteArrayList<LogoffSyncListener>();


	/**
	 * Volatile, so a state written on one thread, for example inside the invalid-login callback,
	 * is seen by readers such as the pool's getState() checks.
	 */
	private volatile ConnectionState state = ConnectionState.DISCONNECTED;

	protected ManagedConnection(OpenBusContext openbusContext,
			String host, int port, String entity, String password) {
		super();
		this.openbusContext = openbusContext;
		this.loginType = AuthPanel.LoginType.PASSWORD;
		this.host = host;
		this.port = port;
		this.entity = entity;
		this.password = password;
		this.privateKey = null;
		this.keyFilePath = null;
	}
	
	protected ManagedConnection(OpenBusContext openbusContext,
			String host, int port, String entity, File keyFile) throws InvalidKeySpecException, CryptographyException, IOException {
		super();
		this.openbusContext = openbusContext;
		this.loginType = AuthPanel.LoginType.PRIVATE_KEY;
		this.host = host;
		this.port = port;
		this.entity = entity;
		this.password = null;
		// The key is read eagerly, so problems with the key file surface here through the declared
		// exceptions rather than at login time.
		this.privateKey = Cryptography.getInstance().readKeyFromFile(keyFile.getAbsolutePath());
		this.keyFilePath = keyFile;
	}

	/**
	 * Conecta no serviço daquele host e porta
	 */
	public final void connect() {
		// Idempotent: once the wrapped connection exists, later calls (including the one at the
		// start of autenticate()) change nothing and notify nobody.
		if (myConnection == null) {
			setStateWithNotify(ConnectionState.CONNECTING);
			// If createConnection throws, the state stays CONNECTING and myConnection stays null,
			// so a later call tries again.
			this.myConnection = this.openbusContext.createConnection(host, port);
			// Installed on the wrapped connection directly, because this class's own
			// onInvalidLoginCallback setter always throws.
			this.myConnection.onInvalidLoginCallback(myInvalidLoginCallback);
			setStateWithNotify(ConnectionState.CONNECTED);
		}
	}

	private void setStateWithNotify(ConnectionState state) {
		// The state is written before notifying, so observers that call getState() see the new
		// value.
		this.state = state;
		this.setChanged();
		this.notifyObservers();
	}

	/**
	 * Conecta, se ainda não estiver conectado e, em seguida, autentica usando o
	 * tipo de autenticação que foi escolhida quando da configuração da conexão,
	 * usando entidade e senha ou entidade e arquivo de PrivateKey.
	 * 
	 * @throws AccessDenied
	 * @throws AlreadyLoggedIn
	 * @throws ServiceFailure
	 * @throws MissingCertificate
	 */
	public final void autenticate() throws AccessDenied, AlreadyLoggedIn,
			ServiceFailure, MissingCertificate {
		// Example: a PRIVATE_KEY connection that was never connected makes observers see
		// CONNECTING, CONNECTED, AUTENTICATING and AUTENTICATED, in that order.
		connect();
		switch (loginType) {
		case PASSWORD:
			// The password is converted to bytes with the platform default charset.
			loginByPassword(entity, password.getBytes());
			break;
		case PRIVATE_KEY:
			loginByCertificate(entity, privateKey);
			break;
		}
	}
	
	public Throwable getLastError() {
		return lastError;
	}
	
	public void setLastError(Throwable lastError) {
		this.lastError = lastError;
	}
	
	public long getLastErrorTimestamp() {
		return lastErrorTimestamp;
	}
	
	public void setLastErrorTimestamp(long lastErrorTimestamp) {
		this.lastErrorTimestamp = lastErrorTimestamp;
	}

	public ConnectionState getState() {
		return state;
	}

	/************************* MÉTODOS MANUAIS DE DELEGAÇÃO *********************
	 ****************************************************************************/
	@Override
	public String busid() {
		// Returns "N/A" instead of null, both before connect() and when the wrapped connection has
		// no bus id, so callers such as the pool can call equals on the result.
		if (this.myConnection == null || this.myConnection.busid()==null) {
			return "N/A";
		}
		return this.myConnection.busid();
	}

	@Override
	public LoginInfo login() {
		// Null until connect() has created the wrapped connection.
		if (this.myConnection == null) {
			return null;
		}
		return this.myConnection.login();
	}

	@Override
	public void loginByCertificate(String entity, RSAPrivateKey privateKey)
			throws AlreadyLoggedIn, AccessDenied, MissingCertificate,
			ServiceFailure {
		// Arguments are checked before any state change, so a null entity or key throws
		// IllegalArgumentException and leaves the state as it was.
		if (entity== null) {
			throw new IllegalArgumentException("loginByCertificate com entidade nula!!");
		}
		if (privateKey== null) {
			throw new IllegalArgumentException("loginByCertificate com PrivateKey nula!!");
		}
		//pode ser que esteja no meio de uma reautenticação automática.
		if (this.state!=ConnectionState.REAUTENTICATING) {
			setStateWithNotify(ConnectionState.AUTENTICATING);
		}
		try {
			this.myConnection.loginByCertificate(entity, privateKey);
			setStateWithNotify(ConnectionState.AUTENTICATED);
		} catch (AlreadyLoggedIn e) {
			setStateWithNotify(ConnectionState.AUTENTICATED);
			throw e;
		} catch (Throwable e) {
			this.lastError = e;
			this.lastErrorTimestamp = System.currentTimeMillis();
			setStateWithNotify(ConnectionState.ERROR);
			throw e;
		}
	}

	/**
	 * Same state handling as loginByCertificate, but without the null checks on entity and
	 * password.
	 */
	@Override
	public void loginByPassword(String entity, byte[] password)
			throws AccessDenied, AlreadyLoggedIn, ServiceFailure {
		//pode ser que esteja no meio de uma reautenticação automática.
		if (this.state!=ConnectionState.REAUTENTICATING) {
			setStateWithNotify(ConnectionState.AUTENTICATING);
		}
		try {
			this.myConnection.loginByPassword(entity, password);
			setStateWithNotify(ConnectionState.AUTENTICATED);
		} catch (AlreadyLoggedIn e) {
			setStateWithNotify(ConnectionState.AUTENTICATED);
			throw e;
		} catch (Throwable e) {
			this.lastError = e;
			this.lastErrorTimestamp = System.currentTimeMillis();
			setStateWithNotify(ConnectionState.ERROR);
			throw e;
		}
	}

	@Override
	public void loginBySharedAuth(SharedAuthSecret secret)
			throws AlreadyLoggedIn, InvalidLoginProcess, AccessDenied,
			ServiceFailure {
		//pode ser que esteja no meio de uma reautenticação automática.
		if (this.state!=ConnectionState.REAUTENTICATING) {
			// Same state rules as loginByCertificate; other failures end in ERROR and are
			// rethrown.
			setStateWithNotify(ConnectionState.AUTENTICATING);
		}
		try {
			this.myConnection.loginBySharedAuth(secret);
			setStateWithNotify(ConnectionState.AUTENTICATED);
		} catch (AlreadyLoggedIn e) {
			setStateWithNotify(ConnectionState.AUTENTICATED);
			throw e;
		} catch (Throwable e) {
			this.lastError = e;
			this.lastErrorTimestamp = System.currentTimeMillis();
			setStateWithNotify(ConnectionState.ERROR);
			throw e;
		}
	}

	@Override
	public boolean logout() throws ServiceFailure {
		// The state becomes DISCONNECTED whatever boolean the wrapped logout returns; if that
		// logout throws, the state stays DISCONNECTING. myConnection is kept, so a later
		// autenticate() logs in again on the same wrapped connection.
		setStateWithNotify(ConnectionState.DISCONNECTING);
		for (LogoffSyncListener listener : logoffListeners) {
			listener.preLogoff(this);
		}
		boolean res = this.myConnection.logout();
		setStateWithNotify(ConnectionState.DISCONNECTED);
		return res;
	}
	@Override
	public InvalidLoginCallback onInvalidLoginCallback() {
		// Delegates to the wrapped connection, on which connect() installed
		// myInvalidLoginCallback.
		return this.myConnection.onInvalidLoginCallback();
	}
	@Override
	public void onInvalidLoginCallback(InvalidLoginCallback callback) {
		// a unica função e evitar que coloquem outra callback além dessa nossa
		// aqui.
		throw new IllegalAccessError(
				"Tentativa indevida de trocar o onInvalidLoginCallback()!");
	}
	@Override
	public ORB orb() {
		return this.myConnection.orb();
	}
	@Override
	public SharedAuthSecret startSharedAuth() throws ServiceFailure {
		return this.myConnection.startSharedAuth();
	}


	public AuthPanel.LoginType getLoginType() {
		return loginType;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getEntity() {
		return entity;
	}

	public File getKeyFile() {
		return keyFilePath;
	}
	
	/**
	 * Registers the wrapped connection, not this wrapper, as the context's current connection.
	 */
	public void setContextCurrentConnection() {
		this.openbusContext.setCurrentConnection(this.myConnection);
	}
	
	/**
	 * Unwraps a ManagedConnection, so the context receives the underlying connection; the context
	 * is found through the ORB, which for a wrapper is the wrapped connection's ORB.
	 */
	public static void setContextCurrentConnection(Connection cnn) {
		if (cnn instanceof ManagedConnection) {
			getContext(cnn).setCurrentConnection(((ManagedConnection)cnn).getMyConnection());
		} else {
			getContext(cnn).setCurrentConnection(cnn);
		}
	}
	
	public void setDefaultContextConnection() {
		this.openbusContext.setDefaultConnection(this.myConnection);
	}
	
	public static void setDefaultContextConnection(Connection cnn) {
		if (cnn instanceof ManagedConnection) {
			getContext(cnn).setDefaultConnection(((ManagedConnection)cnn).getMyConnection());
		} else {
			getContext(cnn).setDefaultConnection(cnn);
		}
		
	}

	
	public static OpenBusContext getContext(Connection cnn) {
		try {
			// Fetches the context from the ORB's initial references under the name
			// "OpenBusContext"; if the ORB does not have it, InvalidName is wrapped in an
			// IllegalStateException.
			return (OpenBusContext) cnn.orb().resolve_initial_references("OpenBusContext");
		} catch (InvalidName e) {
			throw new IllegalStateException("Cadê o OpenBusContext?!?!", e);
		}
	}
	
	public OpenBusContext getContext() {
		return openbusContext;
	}

	public Connection getMyConnection() {
		return myConnection;
	}

	public void addLogoffSyncListener(LogoffSyncListener listener) {
		this.logoffListeners.add(listener);
	}
	
	public void clearLogoffSyncListener() {
		this.logoffListeners.clear();
	}
	
	public boolean removeLogoffSyncListener(LogoffSyncListener listener) {
		return this.logoffListeners.remove(listener);
	}


	public int getDispatchesToMeCounter() {
		return dispatchesToMeCounter.get();
	}
	
	/**
	 * Observers are notified on every dispatch, so they see each new count.
	 */
	public void incrementDispatchesToMeCounter() {
		dispatchesToMeCounter.incrementAndGet();
		setChanged();
		notifyObservers();
	}

	/**
	 * Hashes the same fields that equals compares, including myConnection, so the value changes
	 * once connect() sets it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((entity == null) ? 0 : entity.hashCode());
		result = prime * result + ((host == null) ? 0 : host.hashCode());
		result = prime * result
				+ ((loginType == null) ? 0 : loginType.hashCode());
		result = prime * result
				+ ((myConnection == null) ? 0 : myConnection.hashCode());
		result = prime * result + port;
		return result;
	}

	/**
	 * Two wrappers are equal when entity, host, loginType, port and wrapped connection all match.
	 * Password and key are not compared, so two unconnected wrappers with the same address and
	 * entity are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ManagedConnection))
			return false;
		ManagedConnection other = (ManagedConnection) obj;
		if (entity == null) {
			if (other.entity != null)
				return false;
		} else if (!entity.equals(other.entity))
			return false;
		if (host == null) {
			if (other.host != null)
				return false;
		} else if (!host.equals(other.host))
			return false;
		if (loginType != other.loginType)
			return false;
		if (myConnection == null) {
			if (other.myConnection != null)
				return false;
		} else if (!myConnection.equals(other.myConnection))
			return false;
		if (port != other.port)
			return false;
		return true;
	}
	
}

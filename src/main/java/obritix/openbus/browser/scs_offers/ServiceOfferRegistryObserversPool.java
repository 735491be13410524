package obritix.openbus.browser.scs_offers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import obritix.openbus.Connection;
import obritix.openbus.OpenBusContext;
import obritix.openbus.browser.ConnectionProvider;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserver;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserverHelper;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserverPOA;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserverSubscription;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryObserver;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryObserverHelper;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryObserverPOA;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryObserverSubscription;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOffer;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;

/**
 * Mantém um registrador único de observador por barramento instanciado.
 * <p>
 * Esse pool mantém a quantidade mínima e necessária de interceptadores de chamadas remotas para o
 * mecanismo de observadores de ofertas.
 * </p>
 */
final class ServiceOfferRegistryObserversPool {
	/**
	 * Nome da propriedade de sistema para ligar/desligar ofertas.
	 */
	private static final String SERVICE_OFFER_OBSERVERS_KEY = "serviceOfferObservers";

	/**
	 * Logger específico.
	 */
	final static Logger logger = Logger.getLogger(ServiceOfferRegistryObserversPool.class
			.toString());

	/**
	 * Observador do registro de ofertas (um por barramento diferente, ou não, mantido).
	 * <p>
	 * Só é notificado se a opção <code>SERVICE_OFFER_OBSERVERS_KEY</code> estiver ligada.
	 */
	public static interface ServiceOfferRegistryObserversPoolListener {
		/**
		 * Uma nova oferta foi criada.
		 * 
		 * @param offer
		 */
		public void offerRegistered(ManagedConnection cnn, ServiceOfferDesc offer);
	}

	/**
	 * Observador de conexões (um por barramento diferente).
	 */
	final class BusObserverPoolBean {
		/**
		 * Busid da subscrição.
		 */
		String busId;

		/**
		 * Inscrição no registro de ofertas (um por barramento) específico para as ofertas.
		 */
		OfferRegistryObserverSubscription subscription;

		/**
		 * Quem depende do registro da oferta: referências fracas para o bean de cada oferta
		 * monitorada, no máximo um observador por oferta.
		 */
		public final Map<ServiceOffer, WeakReference<ServiceOfferManagedBean>> controlledBeans = new WeakHashMap<ServiceOffer, WeakReference<ServiceOfferManagedBean>>();

		/**
		 * Retorna aquele que não foi garbage collected.
		 * 
		 * @param key
		 * @return
		 */
		public ServiceOfferManagedBean getControlledBean(ServiceOffer key) {
			// WeakHashMap is not thread-safe, so every access locks on the map.
			synchronized (controlledBeans) {
				WeakReference<ServiceOfferManagedBean> wBean = controlledBeans.get(key);
				if (wBean == null)
					return null;
				// Gives null both when there is no entry and when the bean has already been
				// collected.
				return wBean.get();
			}
		}

		/**
		 * Quando desconectado, não só a subscrição daquela conexão, uma conexão única por
		 * barramento também é cancelada. Se houver outra, deixamos que ela mesma gerencie por ela
		 * mesma.
		 */
		public void clearSubscriptions() {
			// Remote removal failures are logged and the local reference is still cleared.
			if (subscription != null) {

				logger.fine("Removendo listener do busid=" + busId);

				try {
					subscription.remove();
				} catch (Throwable e) {
					logger.log(Level.WARNING, "Exceção ignorada ao remover listener do serviço de ofertas.", e);
				}
				subscription = null;
			}
			// The keys are copied under the lock and iterated outside it. removeSubscriber removes
			// map entries and makes remote calls, so iterating the live map would hit concurrent
			// modification.
			ServiceOffer monitoredOffers[];
			synchronized (controlledBeans) {
				monitoredOffers = controlledBeans.keySet().toArray(new ServiceOffer[0]);
			}
			for (ServiceOffer o : monitoredOffers) {
				ServiceOfferManagedBean bean = getControlledBean(o);
				if (bean != null) {
					try {
						bean.removeSubscriber();
					} catch (Throwable e) {
						logger.log(Level.WARNING,
								"Exceção ignorada ao remover listener de oferta.", e);
					}
				}
			}
			// Clears whatever entries are left, including those whose bean was already collected.
			synchronized (controlledBeans) {
				controlledBeans.clear();
			}
		}
	}

	/**
	 * Campo estático inicializado antes da inicialização de classe fornecendo campo static das
	 * instâncias. <br/>
	 * Isso funciona sem grandes preocupações com a boa-norma de multiplas threads.
	 */
	private final static ServiceOfferRegistryObserversPool singleton = new ServiceOfferRegistryObserversPool();

	/**
	 * Usado no tratamento da desconexão.
	 */
	ConnectionProvider connectionProvider = null;

	/**
	 * Registrador único de observadores do barramento atual.
	 */
	private OfferRegistryObserver offerRegistryObserver = null;
	/**
	 * Registrador único de observadores de ofertas do barramento atual.
	 */
	private OfferObserver offerObserver = null;

	/**
	 * Registro de observação por busid.
	 */
	private final HashMap<String, BusObserverPoolBean> busSubscriptions = new HashMap<String, BusObserverPoolBean>(
			4);

	/**
	 * Ouvintes internos de novas ofertas.
	 */
	private final CopyOnWriteArrayList<ServiceOfferRegistryObserversPoolListener> offerRegistryListeners = new CopyOnWriteArrayList<ServiceOfferRegistryObserversPoolListener>();

	/**
	 * Activated ORB.
	 */
	private ORB orb;

	/**
	 * POA do observador do registro do serviço de ofertas.
	 */
	private final OfferRegistryObserverPOA offerRegistryObserverPOA = new OfferRegistryObserverPOA() {
		// The connection is the one current in the context of this incoming call.
		@Override
		public void offerRegistered(ServiceOfferDesc offer) {
			OpenBusContext ctx = getOpenBusContext();
			ManagedConnection myCnn = connectionProvider
					.getManagedConnectionOf(ctx.getCurrentConnection());
			// Protege contra mudança no vetor de observadores.
			for (ServiceOfferRegistryObserversPoolListener l : offerRegistryListeners) {
				// A failing listener is logged so that the remaining listeners still run and
				// nothing is thrown back to the bus.
				try {
					l.offerRegistered(myCnn, offer);
				} catch (Throwable e) {
					logger.log(Level.WARNING,
							"Exceção ignorada ao chamar listener interno do serviço de ofertas.", e);
				}
			}
		}
	};

	/**
	 * POA do observador das ofertas.
	 */
	private final OfferObserverPOA offerObserverPOA = new OfferObserverPOA() {
		@Override
		public void removed(ServiceOfferDesc offer) {

			OpenBusContext ctx = getOpenBusContext();
			BusObserverPoolBean busBean;
			synchronized (busSubscriptions) {
				// The bus is identified by the busid of the connection that delivered the call.
				busBean = busSubscriptions.get(ctx.getCurrentConnection().busid());
			}
			if (busBean == null) {
				logger.warning("OfferObserver.removed() chamado sem que eu tenha um busid criado: busid="
						+ ctx.getCurrentConnection().busid());
				return;
			}
			synchronized (busBean.controlledBeans) {
				ServiceOfferManagedBean myBean = busBean.getControlledBean(offer.ref);
				// An offer missing from the pool is reported to the caller as
				// IllegalStateException.
				if (myBean == null)
					throw new IllegalStateException("Oferta não identificada no pool: " + offer.ref);
				myBean.notifyRemoved();
				// The bus has already dropped this subscription. Clearing it keeps
				// removeSubscriber from trying to remove it again.
				myBean.offerObserverSubscription = null;
				busBean.controlledBeans.remove(offer.ref);
			}
		}

		@Override
		public void propertiesChanged(ServiceOfferDesc offer) {

			OpenBusContext ctx = getOpenBusContext();
			BusObserverPoolBean busBean;
			synchronized (busSubscriptions) {
				busBean = busSubscriptions.get(ctx.getCurrentConnection().busid());
			}
			if (busBean == null) {
				logger.warning("OfferObserver.propertiesChanged() chamado sem que eu tenha um busid criado: busid="
						+ ctx.getCurrentConnection().busid());
				return;
			}

			ServiceOfferManagedBean myBean = busBean.getControlledBean(offer.ref);
			if (myBean == null)
				throw new IllegalStateException("Oferta não identificada no pool: " + offer.ref);
			myBean.notifyChanged();
		}
	};

	/**
	 * Observador da conexão, para saber quando se deve remover o observador de ofertas do barramento
	 * atual.
	 */
	private final ManagedConnection.LogoffSyncListener connectionObserver = new ManagedConnection.LogoffSyncListener() {
		@Override
		public void preLogoff(ManagedConnection cnn) {
			// Acts only while the connection is DISCONNECTING. The connection is made current so
			// the remote removals below go through it.
			if (cnn.getState() == ManagedConnection.ConnectionState.DISCONNECTING) {
				cnn.setContextCurrentConnection();
				int connectionsWithSameBusID = connectionProvider.getNumActiveConnectionsOfBusID(cnn
						.busid());
				logger.fine("desconectando: Conexões com o mesmo busid=" + connectionsWithSameBusID);
				// A count of 1 means this connection is the last one on its bus. Only then are the
				// bus's subscriptions dropped. Otherwise the remaining connections keep them.
				if (connectionsWithSameBusID == 1) {
					synchronized (busSubscriptions) {
						BusObserverPoolBean busBean = busSubscriptions.remove(cnn.busid());
						if (busBean != null)
							busBean.clearSubscriptions();
					}
				}
			}
		}
	};

	/**
	 * Construtor privado: a instância única é obtida por getSingleton().
	 */
	private ServiceOfferRegistryObserversPool() {
	}

	public static final ServiceOfferRegistryObserversPool getSingleton() {
		return singleton;
	}

	/**
	 * Usar quando usar pela primeira vez uma SCS.
	 * 
	 * @param orb
	 */
	private final void startup(ORB orb) {
		// Startup happens once per pool. Both observer references are created once and shared by
		// every bus.
		if (this.orb != null) {
			throw new IllegalStateException("Não posso inicializar duas vezes!");
		}
		logger.fine("Startup(orb=" + System.identityHashCode(orb) + ")");
		this.orb = orb;
		try {
			POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
			// The POA manager must be active before the servants can receive remote calls.
			poa.the_POAManager().activate();
			// Observador do registro de ofertas
			org.omg.CORBA.Object offerRegistryObserverObject = poa
					.servant_to_reference(offerRegistryObserverPOA);
			offerRegistryObserver = OfferRegistryObserverHelper.narrow(offerRegistryObserverObject);
			// Observador de ofertas
			org.omg.CORBA.Object offerObserverObject = poa.servant_to_reference(offerObserverPOA);
			offerObserver = OfferObserverHelper.narrow(offerObserverObject);
		} catch (Exception e) {
			// Aqui não adianta fazer mais nada.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Obtem referência única do observador do registro do servico de ofertas associado à conexão e
	 * coloca junto ao observador.
	 * 
	 * @param cnn
	 * @return Um observador novo ou existente (que ainda não tenha sido removido).
	 * @throws ServiceFailure
	 */
	public ServiceOfferManagedBean addNewServiceOfferBean(Connection cnn, ServiceOffer serviceOffer)
			throws ServiceFailure {
		// With observers switched off, each call returns a new, unshared bean with no
		// subscription.
		if (!ServiceOfferRegistryObserversPool.getServiceOfferObserversSystemPropertyValue()) {
			// Sem observadores
			return new ServiceOfferManagedBean(this, null, serviceOffer, null);
		}

		// Flagando como conexão corrente.
		ManagedConnection.setContextCurrentConnection(cnn);

		// The check and the startup run under one lock, so concurrent first calls start up only
		// once.
		synchronized (this) {
			if (orb == null) {
				startup(cnn.orb());
			}
		}

		BusObserverPoolBean busBean = getBusObserverPoolBean(cnn);

		// Bloqueia para evitar duas inscrições sobre a mesma oferta.
		ServiceOfferManagedBean res;
		// Holding the map lock across the lookup and the subscription stops two subscriptions
		// being made for the same offer.
		synchronized (busBean.controlledBeans) {
			res = busBean.getControlledBean(serviceOffer);
			boolean nonExistent = false;
			try {
				// A missing bean, a cleared subscription, or a subscription that no longer answers
				// all end in the catch or in true. Each of these leads to a fresh subscription.
				nonExistent = res.offerObserverSubscription._non_existent();
			} catch (Throwable e) {
				nonExistent = true;
			}
			if (res == null || nonExistent) {
				OfferObserverSubscription offerObserverSubscription = serviceOffer
						.subscribeObserver(offerObserver);
				logger.fine("Listener de oferta criado: " + offerObserverSubscription.toString());
				ServiceOfferManagedBean newBean = new ServiceOfferManagedBean(this, busBean,
						serviceOffer, offerObserverSubscription);
				// Coloca das referencias fracas
				busBean.controlledBeans.put(serviceOffer, new WeakReference<ServiceOfferManagedBean>(
						newBean));
				res = newBean;
			}
		}
		if (cnn instanceof ManagedConnection) {
			ManagedConnection mCnn = (ManagedConnection) cnn;
			// Removing before adding keeps a single registration on the connection when the same
			// connection is used again.
			mCnn.removeLogoffSyncListener(connectionObserver);
			mCnn.addLogoffSyncListener(connectionObserver);
		}
		return res;
	}

	/**
	 * Verifica a configuração no sistema sobre a utilização de ofertas.
	 * 
	 * @return verdadeiro se não definida ou se for "on", "true", "1" ou "yes"; falso caso
	 *         contrário.
	 */
	public static final boolean getServiceOfferObserversSystemPropertyValue() {
		String propertyValue = System
				.getProperty(ServiceOfferRegistryObserversPool.SERVICE_OFFER_OBSERVERS_KEY);
		if (propertyValue == null)
			return true;

		// " TRUE " becomes "true" and gives true. "off" or "0" gives false.
		propertyValue = propertyValue.toLowerCase().trim();

		return propertyValue.equals("on") || propertyValue.equals("true")
				|| propertyValue.equals("1") || propertyValue.equals("yes");
	}

	/**
	 * Recupera uma bean única por barramento da conexão, registrando o observador do serviço de
	 * ofertas se necessário.
	 * 
	 * @param cnn
	 * @return
	 * @throws ServiceFailure
	 */
	private BusObserverPoolBean getBusObserverPoolBean(Connection cnn) throws ServiceFailure {
		BusObserverPoolBean bean;
		// Lookup, remote subscription and insertion share one lock, so each busid is subscribed
		// only once.
		synchronized (busSubscriptions) {
			BusObserverPoolBean busBean = busSubscriptions.get(cnn.busid());
			boolean subscribed;
			try {
				// A bus that restarted has forgotten the subscription: subscribe again.
				subscribed = busBean != null && !busBean.subscription._non_existent();
			} catch (Throwable e) {
				subscribed = false;
			}
			if (!subscribed) {
				if (busBean == null) {
					busBean = new BusObserverPoolBean();
				}

				// Associa ao barramento.
				busBean.busId = cnn.busid();

				// Filtro para ouvir apenas componentes.
				ServiceProperty[] genericFilter = new ServiceProperty[] { new ServiceProperty(
						"openbus.component.facet", "IComponent") };
				// The filter limits notifications to offers whose openbus.component.facet is
				// IComponent.
				busBean.subscription = ManagedConnection.getContext(cnn).getOfferRegistry()
						.subscribeObserver(offerRegistryObserver, genericFilter);
				logger.fine("Registrado observador do busid=" + cnn.busid());

				busSubscriptions.put(cnn.busid(), busBean);
			}
			bean = busBean;
		}
		return bean;
	}

	/**
	 * Pega o gerenciador de contexto do OpenBus.
	 * 
	 * @return
	 */
	private OpenBusContext getOpenBusContext() {
		try {
			// Needs orb to have been set by startup.
			return (OpenBusContext) orb.resolve_initial_references("OpenBusContext");
		} catch (InvalidName e) {
			// Impossível!!!
			throw new IllegalStateException(
					"Isto realmente não deveria ter acontecido. Comece a rezar.", e);
		}
	}

	public void addListener(ServiceOfferRegistryObserversPoolListener listener) {
		offerRegistryListeners.add(listener);
	}

	public void removeListener(ServiceOfferRegistryObserversPoolListener listener) {
		offerRegistryListeners.remove(listener);
	}

	protected void setConnectionProvider(ConnectionProvider connectionProvider) {
		this.connectionProvider = connectionProvider;
	}

	public static final String getOfferID(ServiceOffer offer) {
		ServiceProperty[] properties = offer.properties();
		if (properties == null)
			return null;
		// Returns the first "openbus.offer.id" property. If there is none, the result is null.
		for (ServiceProperty p : properties) {
			if (p != null && "openbus.offer.id".equals(p.name))
				return p.value;
		}
		return null;
	}
}

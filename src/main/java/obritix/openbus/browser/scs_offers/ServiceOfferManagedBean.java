package obritix.openbus.browser.scs_offers;

import java.util.logging.Level;

import obritix.openbus.browser.AsyncObservable;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserverSubscription;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOffer;

/**
 * Oferecido para que haja sincronismo entre chamadas remotas do observador das ofertas como o uso
 * (ex: remoção de ofertas) dentro da Oferta.
 * Isso é feito para caso a oferta seja removida, a representação da oferta possa atualizar seu
 * estado visual. Só é instanciado um bean por oferta (pode ser compartilhado com quem desejar).
 */
public final class ServiceOfferManagedBean extends AsyncObservable {
	/**
	 * Instância no reporitório de ofertas id->bean.
	 * 
	 */
	private final ServiceOfferRegistryObserversPool serviceOfferRegistryObserversPool;

	final ServiceOffer serviceOffer;
	/**
	 * Observador local remoto da oferta.
	 */
	OfferObserverSubscription offerObserverSubscription;
	/**
	 * Referência ao "controlledBeans->offerbean" pai no repositório de ofertas id->bean.
	 */
	private final ServiceOfferRegistryObserversPool.BusObserverPoolBean myPool;

	/**
	 * Indica que a oferta já foi removida. Só será setado uma oferta iniciada imediatamente antes
	 * da remoção.
	 */
	private volatile boolean removed = false;

	/**
	 * Indica que oferta já não existe mais no TecCOMP porém ainda existe uma oferta na lista.
	 */
	private volatile boolean invalid = false;

	/**
	 * Indica que há um ping rodando.
	 */
	private volatile boolean testing = false;

	/**
	 * myPool and offerObserverSubscription are both null when offer observers are switched off. In
	 * that case removeSubscriber does nothing.
	 */
	public ServiceOfferManagedBean(final ServiceOfferRegistryObserversPool serviceOfferRegistryObserversPool,
			ServiceOfferRegistryObserversPool.BusObserverPoolBean myPool,
			ServiceOffer serviceOffer, OfferObserverSubscription offerObserverSubscription) {
		this.serviceOfferRegistryObserversPool = serviceOfferRegistryObserversPool;
		this.serviceOffer = serviceOffer;
		this.offerObserverSubscription = offerObserverSubscription;
		this.myPool = myPool;
	}

	public void removeSubscriber() {
		try {
			// The lock keeps removal and the clearing of the reference together, so the remote
			// remove runs at most once.
			synchronized (this) {
				if (offerObserverSubscription != null && this.myPool != null && this.myPool.busId != null) {
					// The remote call goes through the current connection, so a connection of this
					// bean's bus is made current first.
					this.serviceOfferRegistryObserversPool.connectionProvider.getActiveConnectionOfBusID(this.myPool.busId)
							.setContextCurrentConnection();
					ServiceOfferRegistryObserversPool.logger.fine("removeSubscriber(): Removendo listener de oferta.");
					offerObserverSubscription.remove();
					// Null marks the subscription as gone, so repeat calls skip the remote step.
					offerObserverSubscription = null;
				}
			}
		} catch (Throwable e) {
			ServiceOfferRegistryObserversPool.logger.log(Level.WARNING, "Exceção ignorada ao remover listener de oferta.",
					e);
		}
		// The map entry is dropped even if the remote removal failed and was logged.
		if (this.myPool != null) {
			synchronized (this.myPool.controlledBeans) {
				this.myPool.controlledBeans.remove(serviceOffer);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// The pool holds this bean only weakly. When the bean is collected, its remote
			// subscription is released here.
			removeSubscriber();
		} catch (Throwable e) {
			// Ignorando silenciosamente
		}
		super.finalize();
	}

	protected void notifyChanged() {
		setChanged();
		notifyObservers();
	}

	protected void notifyRemoved() {
		// The flag is set before observers are notified, so they already see it.
		removed = true;
		setChanged();
		notifyObservers();
	}

	protected void notifyInvalid() {
		invalid = true;
		setChanged();
		notifyObservers();
	}

	/**
	 * Indica que a oferta já foi removida. Só será setado uma oferta iniciada imediatamente antes
	 * da remoção.
	 */
	public boolean isRemoved() {
		return removed;
	}

	/**
	 * Indica que oferta já não existe mais no TecCOMP porém ainda existe uma oferta na lista.
	 */
	public boolean isInvalid() {
		return invalid;
	}

	/**
	 * Indica que há um ping rodando.
	 */
	public boolean isTesting() {
		return testing;
	}

	/**
	 * Testa a oferta.
	 */
	public void ping() {
		// Once an offer is removed or invalid, it is never pinged again.
		if (invalid || removed)
			return;
		testing = true;
		setChanged();
		// Observers are notified twice, once with testing true and once after it is cleared.
		notifyObservers();

		try {
			if (serviceOffer._non_existent()) {
				removed = true;
			}
			// The offer may still exist while its service reference no longer answers. That case
			// marks the bean invalid, not removed.
			else if (serviceOffer.service_ref()._non_existent()) {
				invalid = true;
			}
		} catch (Throwable e) {
			// Any failure, remote or local, counts as invalid. The finally block still clears
			// testing and notifies.
			invalid = true;
			return;
		} finally {
			testing = false;
			setChanged();
			notifyObservers();
		}
	}
}

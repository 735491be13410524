/*
 * STAND-IN for the service bus: the offer registry of the stand-in bus (offers, their automatic
 * properties, searches and observers).
 */
package stubs.bus;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;

import obritix.openbus.core.v2_0.InvalidLoginCode;
import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.core.v2_0.services.access_control.LoginInfo;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserver;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserverSubscription;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserverSubscriptionHelper;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserverSubscriptionOperations;
import obritix.openbus.core.v2_0.services.offer_registry.OfferObserverSubscriptionPOATie;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryObserver;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryObserverSubscription;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryObserverSubscriptionHelper;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryObserverSubscriptionOperations;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryObserverSubscriptionPOATie;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistryPOA;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOffer;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferHelper;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferPOA;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;
import scs.core.ComponentId;
import scs.core.FacetDescription;
import scs.core.IComponent;
import scs.core.IMetaInterface;
import scs.core.IMetaInterfaceHelper;

/**
 * Registro de ofertas. Todo o estado (ofertas e assinaturas) é guardado pelo monitor deste objeto;
 * as notificações saem, na ordem em que acontecem, por uma única thread, e falhas só são
 * registradas no log.
 */
final class OfferRegistryImpl extends OfferRegistryPOA {
  /** Prefixo das propriedades que o barramento define; as que o cliente mandar são ignoradas. */
  private static final String AUTOMATIC = "openbus.";

  private final Bus bus;
  private final Map<String, Offer> offers = new LinkedHashMap<>();
  private final List<Subscription> registryObservers = new ArrayList<>();
  private final ExecutorService notifier = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "bus-notifier");
    thread.setDaemon(true);
    return thread;
  });

  OfferRegistryImpl(Bus bus) {
    this.bus = bus;
  }

  @Override
  public ServiceOffer registerService(IComponent component, ServiceProperty[] properties)
    throws ServiceFailure {
    LoginInfo caller = bus.caller();
    if (component == null) {
      throw new ServiceFailure("componente nulo");
    }
    String id = UUID.randomUUID().toString();
    LocalDateTime now = LocalDateTime.now();
    List<ServiceProperty> automatic = new ArrayList<>();
    automatic.add(new ServiceProperty("openbus.offer.id", id));
    automatic.add(new ServiceProperty("openbus.offer.login", caller.id));
    automatic.add(new ServiceProperty("openbus.offer.entity", caller.entity));
    automatic.add(new ServiceProperty("openbus.offer.year", String.valueOf(now.getYear())));
    automatic.add(new ServiceProperty("openbus.offer.month", twoDigits(now.getMonthValue())));
    automatic.add(new ServiceProperty("openbus.offer.day", twoDigits(now.getDayOfMonth())));
    automatic.add(new ServiceProperty("openbus.offer.hour", twoDigits(now.getHour())));
    automatic.add(new ServiceProperty("openbus.offer.minute", twoDigits(now.getMinute())));
    automatic.add(new ServiceProperty("openbus.offer.second", twoDigits(now.getSecond())));
    try {
      ComponentId cid = component.getComponentId();
      automatic.add(new ServiceProperty("openbus.component.name", cid.name));
      automatic.add(new ServiceProperty("openbus.component.version", cid.major_version + "."
        + cid.minor_version + "." + cid.patch_version));
      IMetaInterface meta = IMetaInterfaceHelper.narrow(component.getFacetByName(
        "IMetaInterface"));
      if (meta == null) {
        // A component that lacks IMetaInterface is reported here as ServiceFailure, whereas the
        // real OpenBus offer registry raises InvalidService.
        throw new ServiceFailure("o componente não tem a faceta IMetaInterface");
      }
      FacetDescription[] facets = meta.getFacets();
      // Every facet is accepted because this stub checks no interface authorization; the real
      // OpenBus offer registry refuses, with UnauthorizedFacets, any facets that the entity is not
      // authorized to offer.
      for (FacetDescription facet : facets) {
        automatic.add(new ServiceProperty("openbus.component.facet", facet.name));
      }
      for (FacetDescription facet : facets) {
        automatic.add(new ServiceProperty("openbus.component.interface", facet.interface_name));
      }
    }
    catch (SystemException e) {
      throw new ServiceFailure("componente inacessível: " + e);
    }

    Offer offer = new Offer(id, caller.id, component,
      automatic.toArray(new ServiceProperty[0]), own(properties));
    synchronized (this) {
      // o login pode ter saído enquanto o componente era consultado
      if (bus.access.login(caller.id) == null) {
        throw new NO_PERMISSION(InvalidLoginCode.value, CompletionStatus.COMPLETED_NO);
      }
      offer.ref = ServiceOfferHelper.unchecked_narrow(bus.activate(offer));
      offers.put(id, offer);
      ServiceOfferDesc desc = offer.describe();
      for (Subscription s : registryObservers) {
        if (matches(desc.properties, s.filter)) {
          OfferRegistryObserver observer = (OfferRegistryObserver) s.observer;
          post("offerRegistered", () -> observer.offerRegistered(desc));
        }
      }
    }
    Bus.logger.info("oferta " + id + " registrada por " + caller.entity);
    return offer.ref;
  }

  @Override
  public synchronized ServiceOfferDesc[] findServices(ServiceProperty[] properties) {
    List<ServiceOfferDesc> found = new ArrayList<>();
    for (Offer offer : offers.values()) {
      ServiceOfferDesc desc = offer.describe();
      if (matches(desc.properties, properties)) {
        found.add(desc);
      }
    }
    return found.toArray(new ServiceOfferDesc[0]);
  }

  @Override
  public ServiceOfferDesc[] getAllServices() {
    return findServices(new ServiceProperty[0]);
  }

  @Override
  public OfferRegistryObserverSubscription subscribeObserver(OfferRegistryObserver observer,
    ServiceProperty[] properties) {
    Subscription s = new Subscription(bus.caller().id, observer, properties, null);
    synchronized (this) {
      registryObservers.add(s);
      s.ref = bus.activate(new OfferRegistryObserverSubscriptionPOATie(s));
      return OfferRegistryObserverSubscriptionHelper.unchecked_narrow(s.ref);
    }
  }

  /** Remove as ofertas e as assinaturas de um login que saiu. */
  synchronized void loggedOut(String loginId) {
    for (Offer offer : new ArrayList<>(offers.values())) {
      if (offer.loginId.equals(loginId)) {
        removeOffer(offer);
      }
    }
    for (Subscription s : new ArrayList<>(registryObservers)) {
      if (s.loginId.equals(loginId)) {
        unsubscribe(s);
      }
    }
    for (Offer offer : offers.values()) {
      for (Subscription s : new ArrayList<>(offer.observers)) {
        if (s.loginId.equals(loginId)) {
          unsubscribe(s);
        }
      }
    }
  }

  void shutdown() {
    notifier.shutdownNow();
  }

  private void removeOffer(Offer offer) {
    if (offers.remove(offer.id) == null) {
      return;
    }
    ServiceOfferDesc desc = offer.describe();
    for (Subscription s : new ArrayList<>(offer.observers)) {
      OfferObserver observer = (OfferObserver) s.observer;
      post("removed", () -> observer.removed(desc));
      unsubscribe(s);
    }
    bus.deactivate(offer.ref);
    Bus.logger.info("oferta " + offer.id + " removida");
  }

  private void unsubscribe(Subscription s) {
    if (s.offer == null) {
      registryObservers.remove(s);
    }
    else {
      s.offer.observers.remove(s);
    }
    bus.deactivate(s.ref);
  }

  private void post(String operation, Runnable call) {
    notifier.execute(() -> {
      try {
        call.run();
      }
      catch (RuntimeException e) {
        Bus.logger.warning("falha ao notificar observador (" + operation + "): " + e);
      }
    });
  }

  /** As propriedades do cliente, sem as que começam com "openbus.". */
  private static ServiceProperty[] own(ServiceProperty[] properties) {
    List<ServiceProperty> own = new ArrayList<>();
    for (ServiceProperty p : properties) {
      // Reserved "openbus." properties sent by the client are dropped silently here, whereas the
      // real OpenBus offer registry rejects them with InvalidProperties.
      if (!p.name.startsWith(AUTOMATIC)) {
        own.add(new ServiceProperty(p.name, p.value));
      }
    }
    return own.toArray(new ServiceProperty[0]);
  }

  /** @return se cada par nome=valor do filtro está entre as propriedades */
  private static boolean matches(ServiceProperty[] properties, ServiceProperty[] filter) {
    for (ServiceProperty wanted : filter) {
      boolean found = false;
      for (ServiceProperty p : properties) {
        found |= p.name.equals(wanted.name) && p.value.equals(wanted.value);
      }
      if (!found) {
        return false;
      }
    }
    return true;
  }

  private static String twoDigits(int value) {
    return String.format("%02d", value);
  }

  /** Uma oferta registrada; o estado é guardado pelo monitor do registro. */
  private final class Offer extends ServiceOfferPOA {
    final String id;
    final String loginId;
    final IComponent component;
    final ServiceProperty[] automatic;
    ServiceProperty[] own;
    ServiceOffer ref;
    final List<Subscription> observers = new ArrayList<>();

    Offer(String id, String loginId, IComponent component, ServiceProperty[] automatic,
      ServiceProperty[] own) {
      this.id = id;
      this.loginId = loginId;
      this.component = component;
      this.automatic = automatic;
      this.own = own;
    }

    ServiceOfferDesc describe() {
      ServiceProperty[] all = new ServiceProperty[automatic.length + own.length];
      System.arraycopy(automatic, 0, all, 0, automatic.length);
      System.arraycopy(own, 0, all, automatic.length, own.length);
      return new ServiceOfferDesc(component, all, ref);
    }

    @Override
    public IComponent service_ref() {
      return component;
    }

    @Override
    public ServiceProperty[] properties() {
      synchronized (OfferRegistryImpl.this) {
        return describe().properties;
      }
    }

    @Override
    public OfferObserverSubscription subscribeObserver(OfferObserver observer) {
      Subscription s = new Subscription(bus.caller().id, observer, null, this);
      synchronized (OfferRegistryImpl.this) {
        if (!offers.containsKey(id)) {
          throw new OBJECT_NOT_EXIST();
        }
        observers.add(s);
        s.ref = bus.activate(new OfferObserverSubscriptionPOATie(s));
        return OfferObserverSubscriptionHelper.unchecked_narrow(s.ref);
      }
    }

    @Override
    public void setProperties(ServiceProperty[] properties) {
      synchronized (OfferRegistryImpl.this) {
        own = own(properties);
        ServiceOfferDesc desc = describe();
        for (Subscription s : observers) {
          OfferObserver observer = (OfferObserver) s.observer;
          post("propertiesChanged", () -> observer.propertiesChanged(desc));
        }
      }
    }

    @Override
    public void remove() {
      synchronized (OfferRegistryImpl.this) {
        removeOffer(this);
      }
    }
  }

  /** Assinatura de um observador do registro (offer == null) ou de uma oferta. */
  private final class Subscription implements OfferObserverSubscriptionOperations,
    OfferRegistryObserverSubscriptionOperations {
    final String loginId;
    final org.omg.CORBA.Object observer;
    final ServiceProperty[] filter;
    final Offer offer;
    org.omg.CORBA.Object ref;

    Subscription(String loginId, org.omg.CORBA.Object observer, ServiceProperty[] filter,
      Offer offer) {
      this.loginId = loginId;
      this.observer = observer;
      this.filter = filter;
      this.offer = offer;
    }

    @Override
    public void remove() {
      synchronized (OfferRegistryImpl.this) {
        unsubscribe(this);
      }
    }
  }
}

/*
 * Builds and keeps up to date a Swing tree of registry service offers, grouped as root, component,
 * component version, offer, then facet and receptacle leaves, with a separate branch for offers
 * whose metadata could not be read. A load runs the registry query on a new thread and sends each
 * offer to a pool of 80 worker threads, which make the remote metadata calls. Every tree change is
 * then handed to the event dispatch thread. A shared serial counter ties each task to the load
 * that created it, and tasks compare it before touching the tree or the listener, so a newer load
 * makes older work stop quietly. Progress and failures are reported through
 * TreeLoadStatusListener.
 */
package obritix.openbus.browser.scs_offers;

import java.util.Enumeration;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import scs.core.ComponentId;
import scs.core.FacetDescription;
import scs.core.IMetaInterface;
import scs.core.IMetaInterfaceHelper;
import scs.core.IReceptacles;
import scs.core.IReceptaclesHelper;
import scs.core.ReceptacleDescription;

import obritix.openbus.Connection;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.browser.scs_offers.basic_nodes.ComponentNodeBean;
import obritix.openbus.browser.scs_offers.basic_nodes.ComponentVersionNodeBean;
import obritix.openbus.browser.scs_offers.basic_nodes.ErrorNodeBean;
import obritix.openbus.browser.scs_offers.basic_nodes.FacetNodeBean;
import obritix.openbus.browser.scs_offers.basic_nodes.ReceptacleNodeBean;
import obritix.openbus.browser.scs_offers.basic_nodes.ServiceOfferNode;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistry;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;

final class TreeStructureBuilder {
  /**
   * Used both as the user object of the invalid-offers branch node and as a marker in
   * insertNodeSorted, which keeps that node ahead of its sorted siblings.
   */
  private static final String INVALID_OFFERS_LABEL = "[OFERTAS INVÁLIDAS]";

  /**
   * Each offer's remote metadata calls run as one task here, so up to 80 offers are inspected at
   * the same time while later tasks wait in the queue.
   */
  private final ExecutorService threadPool = Executors.newFixedThreadPool(80);
  private final FindServicesQueryControlInterface queryControl;
  private final SCSTree tree;
  private final TreeLoadStatusListener status;
  /**
   * Raised once per load. Each task keeps the value it was created with and drops its work when
   * the current value has moved on.
   */
  private final AtomicInteger serialQuery = new AtomicInteger(0);
  /**
   * Maps an offer descriptor to its narrowed IReceptacles facet. Entries go away once the
   * descriptor is no longer strongly reachable, and access is guarded by the map's own monitor in
   * getIReceptacle.
   */
  private final WeakHashMap<ServiceOfferDesc, IReceptacles> receptaclesCache;

  protected TreeStructureBuilder(FindServicesQueryControlInterface queryControl,
    SCSTree treeComponents, TreeLoadStatusListener status) {
    this.receptaclesCache = new WeakHashMap<ServiceOfferDesc, IReceptacles>();
    this.tree = treeComponents;
    this.status = status;
    this.queryControl = queryControl;
  }

  protected void startLoadingTree(final Connection cnn,
    final ServiceProperty[] properties) {
    // The remote query runs on its own thread so the caller, typically the event dispatch thread,
    // does not block. Failures of the query itself go to status.error. Failures of single offers
    // are shown in the tree.
    // The serial is taken before the remote query. From then on, tasks still queued for an earlier
    // load, and an earlier query that returns later, see a different serial and drop their work.
    final int serial = serialQuery.incrementAndGet();
    new Thread() {
      public void run() {
        status.startedQuery();
        try {
          // Sets cnn as the current connection before the registry calls. Every task in this class
          // does the same at its start on whichever thread runs it.
          ManagedConnection.setContextCurrentConnection(cnn);
          OfferRegistry registryService =
            ManagedConnection.getContext(cnn).getOfferRegistry();
          ServiceOfferDesc offers[];
          // With null or empty properties, every offer is listed; otherwise the registry filters
          // by those properties.
          if (properties == null || properties.length == 0) {
            offers = registryService.getAllServices();
          }
          else {
            offers = registryService.findServices(properties);
          }
          // This check runs after the remote query returns, so a slow older query that finishes
          // after a newer load started reports nothing.
          if (serial != serialQuery.get()) return;
          // The progress maximum is the offer count. Each offer task bumps queryCounter once in
          // its finally block, so progress reaches offers.length when all of them have finished.
          status.startedProcessing(offers.length);
          AtomicInteger queryCounter = new AtomicInteger(0);
          NodeWithTreeReference root =
            (NodeWithTreeReference) tree.getModel().getRoot();
          for (ServiceOfferDesc service : offers) {
            processServiceOffer(cnn, serial, service, queryCounter, root);
          }
        }
        catch (Throwable e) {
          // Catches failures of the query and of queuing the tasks. Failures inside an offer's
          // task are handled by that task.
          status.error(e);
        }
      }
    }.start();
  }

  /**
   * Adds a single offer outside a load, for example one announced later. It takes the current
   * serial, so a later load cancels it, and it passes a null counter so the task reports
   * outOfQueryNewOffer instead of progress.
   */
  public void addServiceOffer(Connection cnn, ServiceOfferDesc service,
    NodeWithTreeReference root) {
    processServiceOffer(cnn, serialQuery.get(), service, null, root);
  }

  /**
   * Queues one task per offer that registers an offer observer, reads facets and receptacles
   * through IMetaInterface, and queues one tree update per description. If any of these remote
   * calls fails, the offer goes to the invalid-offers branch instead.
   */
  private void processServiceOffer(final Connection cnn, final int serial,
    final ServiceOfferDesc service, final AtomicInteger queryCounter,
    final NodeWithTreeReference root) {
    threadPool.execute(new Runnable() {
      public void run() {
        try {
          try {
            ManagedConnection.setContextCurrentConnection(cnn);
            Throwable error = null;
            ServiceOfferManagedBean offerBean = null;
            // A failed observer registration does not stop the offer from being shown. The error
            // is kept and later attached as a child of the offer node.
            try {
              offerBean = ServiceOfferRegistryObserversPool.getSingleton()
                .addNewServiceOfferBean(cnn, service.ref);
            }
            catch (Throwable e) {
              // put error on node icon branch because cannot add offer observer
              // for enclose service offer on tree
              error = e;
            }

            ComponentId componentId = service.service_ref.getComponentId();
            // Holds the observer bean on success or the caught error on failure, so processFacet
            // gets both cases through one argument.
            Object offerObserverBean = (offerBean != null) ? offerBean : error;

            // iterate on facets
            org.omg.CORBA.Object fromOrb =
              service.service_ref.getFacetByName("IMetaInterface");
            IMetaInterface metaInterface =
              IMetaInterfaceHelper.narrow(fromOrb);
            FacetDescription facets[] = null;
            if (metaInterface != null) {
              facets = metaInterface.getFacets();
            }
            if (facets != null) {
              // The serial is checked once before queuing; each processFacet task checks again
              // when it runs on the event dispatch thread.
              if (serial != serialQuery.get()) return;
              for (FacetDescription facet : facets) {
                processFacet(cnn, serial, service, offerObserverBean,
                  componentId, facet, root);
              }
            }

            ReceptacleDescription receptacles[] = null;
            if (metaInterface != null) {
              receptacles = metaInterface.getReceptacles();
            }
            if (receptacles != null) {
              if (serial != serialQuery.get()) return;
              for (ReceptacleDescription receptacle : receptacles) {
                // Receptacle descriptions go through processFacet as well, which tells them apart
                // from facets by their runtime type.
                processFacet(cnn, serial, service, offerObserverBean,
                  componentId, receptacle, root);
              }
            }

          }
          catch (Throwable e) {
            if (serial != serialQuery.get()) return;
            processInvalidOffer(cnn, serial, service, e, root);
          }
        }
        finally {
          // Runs on success, on failure and after the early returns above. A stale task reports
          // nothing, while a current one counts its offer whether it succeeded or not.
          if (serial != serialQuery.get()) return;
          if (queryCounter != null) {
            status.setProgress(queryCounter.incrementAndGet());
          }
          else {
            status.outOfQueryNewOffer();
          }
        }
      }
    });
  }

  /**
   * Puts the offer under the invalid-offers branch, creating that branch on first use, and below
   * it a chain of error nodes that follows getCause. For example, a RuntimeException caused by an
   * IOException gives offer > RuntimeException node > IOException node.
   */
  private void processInvalidOffer(final Connection cnn, final int serial,
    final ServiceOfferDesc service, final Throwable e,
    final NodeWithTreeReference root) {
    Runnable task = new Runnable() {
      @Override
      public void run() {
        ManagedConnection.setContextCurrentConnection(cnn);
        if (serial != serialQuery.get()) return;

        DefaultTreeModel model = (DefaultTreeModel) (tree.getModel());
        NodeWithTreeReference invalidOffersNode =
          findChildNode(root, INVALID_OFFERS_LABEL);
        if (invalidOffersNode == null) {
          invalidOffersNode = new NodeWithTreeReference(tree, INVALID_OFFERS_LABEL);
          insertNodeSorted(model, invalidOffersNode, root);
        }

        // procura se já existe a oferta
        ServiceOfferNode serviceBean = new ServiceOfferNode(tree, queryControl, cnn, service);
        NodeWithTreeReference serviceNode =
          findChildNode(invalidOffersNode, serviceBean);
        if (serviceNode == null) {
          serviceNode = serviceBean;
          insertNodeSorted(model, serviceNode, invalidOffersNode);
        }

        // inclui nós de falha na exibição
        Throwable error = e;
        NodeWithTreeReference parent = serviceNode;
        while (error != null) {
          NodeWithTreeReference newChild =
            new NodeWithTreeReference(tree, new ErrorNodeBean(error));
          // Index 0 on the offer node puts a later failure chain for the same offer ahead of
          // earlier ones. Deeper links go into fresh nodes that have no other children.
          model.insertNodeInto(newChild, parent, 0);
          parent = newChild;
          error = error.getCause();
        }
        // Expands the invalid branch when offers open by default; otherwise only the root level is
        // shown.
        if (queryControl.isOffersDefaultExpanded())
          tree.expandPath(new TreePath(invalidOffersNode.getPath()));
        else
          tree.expandPath(new TreePath(root.getPath()));
      }
    };
    // Swing tree models must be changed on the event dispatch thread, so the task runs directly
    // there or is queued for it.
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
    }
    else {
      SwingUtilities.invokeLater(task);
    }
  }

  /**
   * Finds or creates each level of the path from root to component, version, offer and leaf,
   * matching existing children by user-object equality. New nodes are inserted in sorted order, so
   * repeated calls for the same offer add only the missing leaves.
   */
  private void processFacet(final Connection cnn, final int serial,
    final ServiceOfferDesc service,
    final Object offerObserverBeanOrThrowable, final ComponentId componentId,
    final Object facetOrReceptacleDescription, final NodeWithTreeReference root) {
    Runnable task = new Runnable() {
      @Override
      public void run() {
        ManagedConnection.setContextCurrentConnection(cnn);
        if (serial != serialQuery.get()) return;
        DefaultTreeModel model = (DefaultTreeModel) (tree.getModel());

        // procura se já existe o componente
        ComponentNodeBean componentBean = new ComponentNodeBean(componentId);
        NodeWithTreeReference componentNode =
          findChildNode(root, componentBean);
        if (componentNode == null) {
          componentNode = new NodeWithTreeReference(tree, componentBean);
          insertNodeSorted(model, componentNode, root);
        }

        // procura se já existe a versão atual do componente
        ComponentVersionNodeBean versionBean =
          new ComponentVersionNodeBean(componentId, service.service_ref);
        NodeWithTreeReference versionNode =
          findChildNode(componentNode, versionBean);
        if (versionNode == null) {
          versionNode = new NodeWithTreeReference(tree, versionBean, true);
          insertNodeSorted(model, versionNode, componentNode);
        }

        // procura se já existe a oferta na versão atual
        ServiceOfferNode serviceBean = new ServiceOfferNode(tree, queryControl, cnn, service);
        NodeWithTreeReference serviceNode =
          findChildNode(versionNode, serviceBean);
        if (serviceNode == null) {
          // The observer bean is attached only when the offer node is created here. The instanceof
          // test already rules out null.
          if (offerObserverBeanOrThrowable != null
            && offerObserverBeanOrThrowable instanceof ServiceOfferManagedBean) {
            serviceBean.setOfferPoolBean(
              (ServiceOfferManagedBean) offerObserverBeanOrThrowable
            );
          }
          serviceNode = serviceBean;
          insertNodeSorted(model, serviceNode, versionNode);
          // if have an offer observer pool already has an offer pool bean
          // setted. Else must check if isnt an error object. In positive case,
          // must put it on node as a child
          if (offerObserverBeanOrThrowable != null
            && offerObserverBeanOrThrowable instanceof Throwable) {
            serviceNode.add(new NodeWithTreeReference(tree,
              new ErrorNodeBean((Throwable) offerObserverBeanOrThrowable)));
          }
        }

        // procura se já existe a faceta ou receptáculo
        Object facetBean;
        if (facetOrReceptacleDescription instanceof FacetDescription) {
          FacetDescription facetDescription =
            (FacetDescription) facetOrReceptacleDescription;
          facetBean = new FacetNodeBean(cnn, facetDescription);
        }
        else {
          // primero faz o narrow de IReceptacles
          IReceptacles iReceptacles = getIReceptacle(service);
          ReceptacleDescription receptacleDescription =
            (ReceptacleDescription) facetOrReceptacleDescription;
          facetBean =
            new ReceptacleNodeBean(cnn, service, receptacleDescription, iReceptacles);
        }
        // A facet or receptacle that is already present, for example from an offer added twice, is
        // not duplicated.
        NodeWithTreeReference facetNode = findChildNode(serviceNode, facetBean);
        // cria o node folha na árvore caso não exista
        if (facetNode == null) {
          facetNode =
            FacetNodeBeanFactory.getBeanNode(tree, cnn, facetBean);
          // Sets the exact bean used for the lookup as the user object, so later findChildNode
          // calls match this leaf.
          facetNode.setUserObject(facetBean);
          insertNodeSorted(model, facetNode, serviceNode);
        }

        if (queryControl.isOffersDefaultExpanded())
          tree.expandPath(new TreePath(versionNode.getPath()));
        else
          tree.expandPath(new TreePath(root.getPath()));
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
    }
    else {
      SwingUtilities.invokeLater(task);
    }
  }

  /**
   * Removes the node, then removes each ancestor left with no children, up to but not including
   * the root. For example, if the offer is the only child of its version and the version is the
   * only child of its component, all three are removed.
   */
  public void removeOffer(final NodeWithTreeReference offerNode) {
    final Runnable r = new Runnable() {
      @Override
      public void run() {
        NodeWithTreeReference rootNode = (NodeWithTreeReference) offerNode.getRoot();
        if (rootNode == null) return;
        SCSTree tree = offerNode.getMyTree();
        // Skips the removal when the node belongs to a tree that is no longer the displayed model,
        // for example after the root was replaced.
        if (tree.getModel().getRoot() != rootNode) return;

        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        NodeWithTreeReference removedParent = (NodeWithTreeReference) offerNode.getParent();
        NodeWithTreeReference parent = removedParent;
        if (removedParent != null) {
          // The index is read before remove(), because removing the node directly bypasses the
          // model and nodesWereRemoved must be told where it was.
          int idxRemovedFromParent = removedParent.getIndex(offerNode);
          removedParent.remove(offerNode);
          model.nodesWereRemoved(removedParent,
            new int[] {idxRemovedFromParent},
            new Object[] {offerNode});
          while (parent != null) {
            NodeWithTreeReference grandParent = (NodeWithTreeReference) parent.getParent();
            if (grandParent != null && parent.getChildCount() == 0) {
              removedParent = grandParent;
              idxRemovedFromParent = removedParent.getIndex(parent);
              grandParent.remove(parent);
              model.nodesWereRemoved(grandParent,
                new int[] {idxRemovedFromParent},
                new Object[] {parent});
              parent = grandParent;
            }
            else {
              break;
            }
          }
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    }
    else {
      SwingUtilities.invokeLater(r);
    }
    // The listener is called on the caller's thread, possibly before the queued removal has run,
    // and only for offer nodes.
    if (offerNode instanceof ServiceOfferNode) {
      status.outOfQueryRemovedOffer();
    }
  }

  /**
   * The remote getFacet and narrow run at most once per cached descriptor while its entry lives.
   * The whole lookup holds the map's lock, so concurrent callers for a new descriptor do not both
   * fetch.
   */
  private IReceptacles getIReceptacle(ServiceOfferDesc service) {
    synchronized (this.receptaclesCache) {
      IReceptacles res = receptaclesCache.get(service);
      if (res != null) return res;

      res =
        IReceptaclesHelper.narrow(service.service_ref.getFacet(IReceptaclesHelper
          .id()));
      receptaclesCache.put(service, res);

      return res;
    }
  }

  /**
   * Insert the new child ordered by user object tostring. <br>
   * The [OFERTAS INVÁLIDAS] label is skipped by order.
   * 
   * @param model
   * @param newChild
   * @param parent
   */
  private final void insertNodeSorted(DefaultTreeModel model,
    NodeWithTreeReference newChild, NodeWithTreeReference parent) {
    // Example: with children "[OFERTAS INVÁLIDAS]", "b", "d", a new "A" passes the invalid label
    // even though "A" sorts before "[", stops at "b", and is inserted at position 1. The invalid
    // label itself always goes to position 0.
    int pos = 0;
    String myLbl = newChild.getUserObject().toString();
    if (!myLbl.equals(INVALID_OFFERS_LABEL)) {
      Enumeration<?> enumChild = parent.children();
      while (enumChild.hasMoreElements()) {
        NodeWithTreeReference node =
          (NodeWithTreeReference) enumChild.nextElement();
        String otherLbl = node.getUserObject().toString();
        if (myLbl.compareTo(otherLbl) < 0
          && !otherLbl.equals(INVALID_OFFERS_LABEL)) {
          break;
        }
        pos++;
      }
    }
    model.insertNodeInto(newChild, parent, pos);
  }

  /**
   * Scans children in order and returns the first whose user object equals the given object, or
   * null if none does. Children must have non-null user objects.
   */
  private NodeWithTreeReference findChildNode(
    NodeWithTreeReference parentNode, Object userObject) {
    int childCount = parentNode.getChildCount();
    for (int i = 0; i < childCount; i++) {
      NodeWithTreeReference node =
        (NodeWithTreeReference) parentNode.getChildAt(i);
      if (node.getUserObject().equals(userObject))
        return node;
    }
    return null;
  }

  /**
   * Callbacks arrive off the event dispatch thread. startedQuery, startedProcessing and error come
   * from the query thread, setProgress and outOfQueryNewOffer from pool threads, and
   * outOfQueryRemovedOffer from the caller of removeOffer, so implementations that touch Swing
   * components must switch threads themselves.
   */
  protected interface TreeLoadStatusListener {

    /**
     * Invoked at very begining of processing the query with the server side.
     */
    void startedQuery();

    /**
     * Invoked at begining of processing the returns of the offer, ie, after
     * request some data to server side.
     * 
     * @param maxProgressValue
     */
    void startedProcessing(int maxProgressValue);

    /**
     * Set current progress bar position during load tree.
     * 
     * @param progress
     */
    void setProgress(int progress);

    /**
     * Invoked when an unexpected error was occurred during execution of load
     * chain.
     * 
     * @param e
     */
    void error(Throwable e);

    /**
     * Was calling when a new offer was added after process finished
     */
    void outOfQueryNewOffer();

    /**
     * Called when an offer is removed after process finished
     */
    void outOfQueryRemovedOffer();
  }
}

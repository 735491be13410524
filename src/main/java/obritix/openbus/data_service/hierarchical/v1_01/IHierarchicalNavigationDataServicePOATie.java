/*
 * Tie servant for the hierarchical navigation service. It hands every remote call for parent,
 * roots or children lookups to a separate operations object, so an implementation does not have to
 * extend the skeleton itself. An optional POA given at construction replaces the inherited default
 * POA. The delegate can be replaced later through the one-argument _delegate method, and later
 * calls then go to the new object.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

import obritix.openbus.data_service.core.v1_01.DataAccessDenied;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.DataNotFound;
import obritix.openbus.data_service.core.v1_01.InvalidDataKey;
import obritix.openbus.data_service.core.v1_01.ServiceFailure;


public class IHierarchicalNavigationDataServicePOATie extends IHierarchicalNavigationDataServicePOA
{
  /**
   * Every operation goes to this object. It is never checked for null, so a null delegate fails at
   * the first forwarded call.
   */
  private IHierarchicalNavigationDataServiceOperations _delegate;

  /**
   * Stays null when the one-argument constructor is used, which makes _default_POA fall back to
   * the inherited choice.
   */
  private POA _poa;
  public IHierarchicalNavigationDataServicePOATie(IHierarchicalNavigationDataServiceOperations delegate)
  {
    _delegate = delegate;
  }
  public IHierarchicalNavigationDataServicePOATie(IHierarchicalNavigationDataServiceOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  /**
   * Wraps the servant's own object reference in the typed interface through the helper's narrow,
   * so callers get a navigation reference rather than a plain CORBA object.
   */
  public IHierarchicalNavigationDataService _this()
  {
    return IHierarchicalNavigationDataServiceHelper.narrow(_this_object());
  }
  public IHierarchicalNavigationDataService _this(ORB orb)
  {
    return IHierarchicalNavigationDataServiceHelper.narrow(_this_object(orb));
  }
  public IHierarchicalNavigationDataServiceOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(IHierarchicalNavigationDataServiceOperations delegate)
  {
    _delegate = delegate;
  }
  /**
   * A POA given to the constructor takes precedence; without one, the superclass decides.
   */
  public POA _default_POA()
  {
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  }
  /**
   * Passes the key through unchanged and returns the delegate's result; any declared exception the
   * delegate throws reaches the caller as it is.
   */
  public DataDescription getParent (byte[] fKey)
    throws ServiceFailure, DataNotFound, DataAccessDenied, InvalidDataKey
  {
    return _delegate.getParent (fKey);
  }

  /**
   * Takes no key, so InvalidDataKey and DataNotFound are not among the exceptions it can raise.
   */
  public DataDescription[] getRoots ()
    throws ServiceFailure, DataAccessDenied
  {
    return _delegate.getRoots ();
  }

  public DataDescription[] getChildren (byte[] fKey)
    throws ServiceFailure, DataNotFound, DataAccessDenied, InvalidDataKey
  {
    return _delegate.getChildren (fKey);
  }

}

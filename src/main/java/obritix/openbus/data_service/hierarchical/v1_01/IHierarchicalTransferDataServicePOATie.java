/*
 * Tie servant for the transfer service. It inherits request decoding from the skeleton and passes
 * both copy and update calls to an operations object chosen at construction, which can be swapped
 * later. A POA passed to the second constructor is returned by _default_POA; otherwise the
 * superclass picks the POA. Results and declared exceptions pass through to the skeleton without
 * change.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

import obritix.openbus.data_service.core.v1_01.AbsentViews;
import obritix.openbus.data_service.core.v1_01.DataAccessDenied;
import obritix.openbus.data_service.core.v1_01.DataAlreadyExist;
import obritix.openbus.data_service.core.v1_01.DataNotFound;
import obritix.openbus.data_service.core.v1_01.InvalidDataKey;
import obritix.openbus.data_service.core.v1_01.ServiceFailure;
import obritix.openbus.data_service.core.v1_01.UnavailableDataService;


public class IHierarchicalTransferDataServicePOATie extends IHierarchicalTransferDataServicePOA
{
  /**
   * Target of every operation call; a null value fails only when an operation is actually invoked.
   */
  private IHierarchicalTransferDataServiceOperations _delegate;

  /**
   * Set only by the two-argument constructor.
   */
  private POA _poa;
  public IHierarchicalTransferDataServicePOATie(IHierarchicalTransferDataServiceOperations delegate)
  {
    _delegate = delegate;
  }
  public IHierarchicalTransferDataServicePOATie(IHierarchicalTransferDataServiceOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  /**
   * Narrowing the servant's own reference through the helper returns the typed transfer interface.
   */
  public IHierarchicalTransferDataService _this()
  {
    return IHierarchicalTransferDataServiceHelper.narrow(_this_object());
  }
  public IHierarchicalTransferDataService _this(ORB orb)
  {
    return IHierarchicalTransferDataServiceHelper.narrow(_this_object(orb));
  }
  public IHierarchicalTransferDataServiceOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(IHierarchicalTransferDataServiceOperations delegate)
  {
    _delegate = delegate;
  }
  /**
   * A POA given at construction is preferred over the inherited default.
   */
  public POA _default_POA()
  {
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  }
  /**
   * Returns the delegate's octet sequence unchanged, and the skeleton writes it into the reply.
   */
  public byte[] copyDataFrom (byte[] fSourceKey, byte[] fParentKey)
    throws UnavailableDataService, ServiceFailure, DataAlreadyExist, DataNotFound, DataAccessDenied, AbsentViews, UnsupportedOperation, InvalidDataKey
  {
    return _delegate.copyDataFrom (fSourceKey, fParentKey);
  }

  /**
   * No result; any declared exception thrown by the delegate reaches the skeleton's matching
   * catch.
   */
  public void updateDataFrom (byte[] fKey, byte[] fSourceKey)
    throws UnavailableDataService, ServiceFailure, DataNotFound, DataAccessDenied, AbsentViews, InvalidDataKey
  {
    _delegate.updateDataFrom (fKey, fSourceKey);
  }

}

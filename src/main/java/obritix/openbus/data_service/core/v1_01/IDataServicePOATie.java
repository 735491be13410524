/*
 * Tie servant that forwards each operation to a separate IDataServiceOperations object, so the
 * implementation need not extend the skeleton. The delegate can be swapped at run time through
 * _delegate(...). An optional POA given at construction overrides the default POA.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class IDataServicePOATie
  extends IDataServicePOA
{
  /**
   * Target of every forwarded call; it must be set before a request arrives.
   */
  private IDataServiceOperations _delegate;
  private POA _poa;
  
  public IDataServicePOATie(IDataServiceOperations delegate)
  {
    _delegate = delegate;
  }
  
  public IDataServicePOATie(IDataServiceOperations delegate, POA poa) {
    _delegate = delegate;
    _poa = poa;
  }
  
  public IDataService _this() {
    return IDataServiceHelper.narrow(_this_object());
  }
  
  public IDataService _this(ORB orb)
  {
    return IDataServiceHelper.narrow(_this_object(orb));
  }
  
  public IDataServiceOperations _delegate() {
    return _delegate;
  }
  
  public void _delegate(IDataServiceOperations delegate)
  {
    _delegate = delegate;
  }
  
  public POA _default_POA()
  {
    // Without a POA given at construction, the inherited default POA is used.
    if (_poa != null) {
      return _poa;
    }
    return 
      super._default_POA();
  }
  
  public DataView getDataView(byte[] fKey, String fViewInterface)
    throws UnsupportedView, ServiceFailure, DataAccessDenied, DataNotFound, InvalidDataKey
  {
    // Exceptions from the delegate pass straight through to the skeleton, which turns them into
    // exception replies.
    return _delegate.getDataView(fKey, fViewInterface);
  }
  
  public DataView[] getDataViewSeq(byte[][] fKeys, String fViewInterface)
    throws UnsupportedView, ServiceFailure, DataAccessDenied, DataNotFound, InvalidDataKey
  {
    return _delegate.getDataViewSeq(fKeys, fViewInterface);
  }
  
  public DataDescription getDataDescription(byte[] fKey)
    throws ServiceFailure, DataAccessDenied, DataNotFound, InvalidDataKey
  {
    return _delegate.getDataDescription(fKey);
  }
}

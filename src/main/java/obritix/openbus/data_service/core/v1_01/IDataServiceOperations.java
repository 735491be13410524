/*
 * Operations of the data service, shared by the skeleton, the tie and its delegate. Each looks
 * data up by key bytes and may raise the listed user exceptions to the caller.
 */
package obritix.openbus.data_service.core.v1_01;

public abstract interface IDataServiceOperations
{
  public abstract DataDescription getDataDescription(byte[] fKey)
    throws ServiceFailure, DataAccessDenied, DataNotFound, InvalidDataKey;
  
  public abstract DataView getDataView(byte[] fKey, String fViewInterface)
    throws UnsupportedView, ServiceFailure, DataAccessDenied, DataNotFound, InvalidDataKey;
  
  public abstract DataView[] getDataViewSeq(byte[][] fKeys, String fViewInterface)
    throws UnsupportedView, ServiceFailure, DataAccessDenied, DataNotFound, InvalidDataKey;
}

/*
 * The two transfer operations that the skeleton dispatches to and that the tie forwards to its
 * delegate. Each one takes two keys sent as octet sequences. Only copyDataFrom returns data and
 * declares DataAlreadyExist and UnsupportedOperation; updateDataFrom returns nothing.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import obritix.openbus.data_service.core.v1_01.AbsentViews;
import obritix.openbus.data_service.core.v1_01.DataAccessDenied;
import obritix.openbus.data_service.core.v1_01.DataAlreadyExist;
import obritix.openbus.data_service.core.v1_01.DataNotFound;
import obritix.openbus.data_service.core.v1_01.InvalidDataKey;
import obritix.openbus.data_service.core.v1_01.ServiceFailure;
import obritix.openbus.data_service.core.v1_01.UnavailableDataService;


public interface IHierarchicalTransferDataServiceOperations
{

  /**
   * The returned octet sequence is what the skeleton writes into a normal reply.
   */
  byte[] copyDataFrom (byte[] fSourceKey, byte[] fParentKey) throws UnavailableDataService, ServiceFailure, DataAlreadyExist, DataNotFound, DataAccessDenied, AbsentViews, UnsupportedOperation, InvalidDataKey;

  /**
   * Argument order here sets the order in which the skeleton reads the two keys from the request.
   */
  void updateDataFrom (byte[] fKey, byte[] fSourceKey) throws UnavailableDataService, ServiceFailure, DataNotFound, DataAccessDenied, AbsentViews, InvalidDataKey;
}

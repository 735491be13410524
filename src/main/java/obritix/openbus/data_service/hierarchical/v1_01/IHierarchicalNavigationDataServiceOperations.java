/*
 * Navigation calls that a servant or stub must provide. Each call names nodes by opaque byte-array
 * keys and answers with data descriptions.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import obritix.openbus.data_service.core.v1_01.DataAccessDenied;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.DataNotFound;
import obritix.openbus.data_service.core.v1_01.InvalidDataKey;
import obritix.openbus.data_service.core.v1_01.ServiceFailure;

/**
 * Operations defined in
 * <code>IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalNavigationDataService:1.0</code>
 */
public interface IHierarchicalNavigationDataServiceOperations {
    /**
     * This call takes no key, so it cannot raise DataNotFound or InvalidDataKey.
     */
    DataDescription[] getRoots() throws ServiceFailure, DataAccessDenied;

    DataDescription[] getChildren(byte[] fKey) throws ServiceFailure,
            DataNotFound, DataAccessDenied, InvalidDataKey;

    /**
     * Returns a single description, not a sequence.
     */
    DataDescription getParent(byte[] fKey) throws ServiceFailure, DataNotFound,
            DataAccessDenied, InvalidDataKey;

} // interface IHierarchicalNavigationDataServiceOperations

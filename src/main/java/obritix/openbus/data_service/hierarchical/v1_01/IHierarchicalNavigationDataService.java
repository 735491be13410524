/*
 * Remote reference type that joins the navigation operations with CORBA's base object interface.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.portable.IDLEntity;

public interface IHierarchicalNavigationDataService extends
        IHierarchicalNavigationDataServiceOperations, org.omg.CORBA.Object,
        IDLEntity {
} // interface IHierarchicalNavigationDataService

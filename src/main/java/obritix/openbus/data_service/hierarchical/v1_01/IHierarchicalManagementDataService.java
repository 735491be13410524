package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Interface 'facet' IDL Interface IHierarchicalManagementDataServices.
 *         
**/
public interface IHierarchicalManagementDataService
  extends IHierarchicalManagementDataServiceOperations, org.omg.CORBA.Object, IDLEntity
{
}

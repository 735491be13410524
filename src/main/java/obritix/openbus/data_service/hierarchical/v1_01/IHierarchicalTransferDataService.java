/*
 * Typed remote reference for the transfer service, joining its operations with CORBA object
 * behaviour.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.portable.IDLEntity;



public interface IHierarchicalTransferDataService extends IHierarchicalTransferDataServiceOperations, org.omg.CORBA.Object, IDLEntity
{
}

/*
 * Remote interface type combining the service operations with a CORBA object reference.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.portable.IDLEntity;

public abstract interface IDataService
  extends IDataServiceOperations, org.omg.CORBA.Object, IDLEntity
{}

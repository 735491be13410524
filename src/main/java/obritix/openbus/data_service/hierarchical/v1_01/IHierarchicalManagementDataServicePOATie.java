/*
 * Turns any object that implements the management operations into a servant, so the implementation
 * does not have to extend the skeleton itself. The inherited _invoke unmarshals each request and
 * calls the methods here, which pass the arguments and results unchanged to the current delegate.
 * A POA given at construction overrides the default POA used when the servant is activated.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

import obritix.openbus.data_service.core.v1_01.AbsentViews;
import obritix.openbus.data_service.core.v1_01.DataAccessDenied;
import obritix.openbus.data_service.core.v1_01.DataAlreadyExist;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.DataNotFound;
import obritix.openbus.data_service.core.v1_01.InvalidDataKey;
import obritix.openbus.data_service.core.v1_01.ServiceFailure;

public class IHierarchicalManagementDataServicePOATie extends
        IHierarchicalManagementDataServicePOA {

    /**
     * Receives every operation call, so it must be non-null before the first request arrives. It
     * may be replaced through the setter, and later requests then go to the new object.
     */
    private IHierarchicalManagementDataServiceOperations _delegate;

    /**
     * Stays null unless the two-argument constructor supplied it.
     */
    private POA _poa;

    public IHierarchicalManagementDataServicePOATie(
            IHierarchicalManagementDataServiceOperations delegate) {
        _delegate = delegate;
    }

    public IHierarchicalManagementDataServicePOATie(
            IHierarchicalManagementDataServiceOperations delegate, POA poa) {
        _delegate = delegate;
        _poa = poa;
    }

    public IHierarchicalManagementDataService _this() {
        return IHierarchicalManagementDataServiceHelper.narrow(_this_object());
    }

    public IHierarchicalManagementDataService _this(ORB orb) {
        return IHierarchicalManagementDataServiceHelper.narrow(_this_object(orb));
    }

    public IHierarchicalManagementDataServiceOperations _delegate() {
        return _delegate;
    }

    public void _delegate(IHierarchicalManagementDataServiceOperations delegate) {
        _delegate = delegate;
    }

    /**
     * When no POA was given, this falls back to the Servant default, which is the ORB's root POA.
     */
    public POA _default_POA() {
        if (_poa != null) {
            return _poa;
        } else {
            return super._default_POA();
        }
    }

    /**
     * Exceptions from the delegate pass straight through, so the skeleton's catch blocks can turn
     * them into exception replies.
     */
    public void deleteData(byte[] fKey) throws ServiceFailure, DataNotFound,
            DataAccessDenied, UnsupportedOperation, InvalidDataKey {
        _delegate.deleteData(fKey);
    }

    public byte[] copyData(byte[] fSourceKey, byte[] fParentKey)
            throws ServiceFailure, DataAlreadyExist, DataNotFound,
            DataAccessDenied, UnsupportedOperation, InvalidDataKey {
        return _delegate.copyData(fSourceKey, fParentKey);
    }

    public byte[] createData(DataDescription fPrototype, byte[] fParentKey)
            throws InvalidPrototype, ServiceFailure, DataAlreadyExist,
            DataNotFound, DataAccessDenied, UnsupportedOperation, InvalidDataKey {
        return _delegate.createData(fPrototype, fParentKey);
    }

    public void updateData(byte[] fKey, byte[] fSourceKey)
            throws ServiceFailure, DataNotFound, DataAccessDenied,
            AbsentViews, UnsupportedOperation, InvalidDataKey {
        _delegate.updateData(fKey, fSourceKey);
    }

    public void moveData(byte[] fKey, byte[] fNewParentKey)
            throws ServiceFailure, DataAlreadyExist, DataNotFound,
            DataAccessDenied, UnsupportedOperation, InvalidDataKey {
        _delegate.moveData(fKey, fNewParentKey);
    }

} // class IHierarchicalManagementDataServicePOATie

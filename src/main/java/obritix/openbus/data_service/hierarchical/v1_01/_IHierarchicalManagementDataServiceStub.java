/*
 * Routes each operation on key-addressed hierarchical data either through an ORB request or
 * directly to a collocated servant, with _is_local deciding afresh on every pass of a loop. On the
 * remote path, arguments are written in parameter order, any result is decoded with the matching
 * helper, and declared user exceptions are rebuilt from the repository id in the reply. A
 * RemarshalException sends the loop round again, so a retried call can end on the local path. The
 * local path brackets the servant call with _servant_preinvoke and _servant_postinvoke.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

/**
 * Client proxy for IHierarchicalManagementDataService. Every operation has the same shape. While
 * the target is remote, it marshals the arguments and invokes the operation over the ORB. When
 * the target is collocated, it calls the servant directly through the operations interface.
 */
public class _IHierarchicalManagementDataServiceStub
  extends  org.omg.CORBA.portable.ObjectImpl
  implements obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalManagementDataService
{
  /**
   * The one repository id this proxy reports through _ids. ObjectImpl answers type queries such as
   * _is_a from this list, so it has to match the id the server's interface declares.
   */
  private String[] ids = {"IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalManagementDataService:1.0"};
  public String[] _ids () { return ids; }

  /**
   * Expected servant type handed to _servant_preinvoke. Every local branch casts the returned
   * servant to this interface, so a collocated servant has to implement it.
   */
  final public static java.lang.Class _opsClass = obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalManagementDataServiceOperations.class;

  // Operation deleteData
  public void deleteData (byte[] fKey) throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperation, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    // This is a loop rather than an if. A RemarshalException leaves the try without returning, so
    // the condition is checked again. The request is then rebuilt and resent, or taken locally if
    // the object is now collocated.
    while (!this._is_local()) {
      // Declared outside the try so the finally can release whatever reply _invoke produced. It
      // stays null if _invoke throws before returning.
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        // The true flag makes this a two-way request. _invoke waits for the reply and surfaces
        // declared user exceptions as ApplicationException.
        org.omg.CORBA.portable.OutputStream _os = _request("deleteData",true);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fKey);
        // There is no result to read, but the reply is still kept in _is so that the finally
        // releases it.
        _is = _invoke(_os);
        return;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        // Repository id of the user exception the server raised. Each test below compares it with
        // one declared exception, and the matching helper reads that exception's fields from the
        // reply stream.
        String _id = _ax.getId();
        if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/hierarchical/v1_01/UnsupportedOperation:1.0"))
          throw obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperationHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read (_ax.getInputStream());
          // Any id without a matching test, here anything outside the five declared exceptions,
          // surfaces as an unchecked RuntimeException carrying the id.
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        // Runs on every exit from the try: a normal return, a rethrown user exception, and the
        // fall-through after RemarshalException that leads to a retry.
        this._releaseReply (_is);
      }
    }
    // Reached only once _is_local is true. It asks the ORB for the collocated servant as an
    // instance of the operations interface.
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("deleteData",_opsClass);
    // A null ServantObject is reported as CORBA UNKNOWN. The stub does not fall back to the remote
    // path.
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalManagementDataServiceOperations _localServant = (IHierarchicalManagementDataServiceOperations)_so.servant;
    try {
      // No marshalling happens here, so the servant receives the caller's own array reference, and
      // its user exceptions reach the caller unchanged.
      _localServant.deleteData(fKey);
    }
    finally {
      // Paired with _servant_preinvoke and run even when the servant throws.
      _servant_postinvoke(_so);
    }
  }

  // Operation copyData
  public byte[] copyData (byte[] fSourceKey, byte[] fParentKey) throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataAlreadyExist, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperation, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    while (!this._is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        // The server reads arguments in declaration order, so the source key must be written
        // before the parent key.
        org.omg.CORBA.portable.OutputStream _os = _request("copyData",true);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fSourceKey);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fParentKey);
        _is = _invoke(_os);
        // The returned octet sequence must be decoded before the return completes, because the
        // finally then releases the reply stream.
        byte[] _result = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read (_is);
        return _result;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        String _id = _ax.getId();
        if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          // copyData also declares DataAlreadyExist, so six ids are recognised here against five
          // in deleteData.
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAlreadyExist:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAlreadyExistHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/hierarchical/v1_01/UnsupportedOperation:1.0"))
          throw obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperationHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read (_ax.getInputStream());
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        this._releaseReply (_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("copyData",_opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalManagementDataServiceOperations _localServant = (IHierarchicalManagementDataServiceOperations)_so.servant;
    try {
      // The servant's return value goes straight to the caller. Postinvoke still runs after the
      // value is computed.
      return _localServant.copyData(fSourceKey, fParentKey);
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  // Operation createData
  public byte[] createData (obritix.openbus.data_service.core.v1_01.DataDescription fPrototype, byte[] fParentKey) throws obritix.openbus.data_service.hierarchical.v1_01.InvalidPrototype, obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataAlreadyExist, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperation, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    while (!this._is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("createData",true);
        // The prototype is marshalled by its own helper ahead of the parent key, matching the
        // parameter order.
        obritix.openbus.data_service.core.v1_01.DataDescriptionHelper.write (_os,fPrototype);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fParentKey);
        _is = _invoke(_os);
        // Decoded the same way as in copyData, before the finally releases the reply.
        byte[] _result = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read (_is);
        return _result;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        String _id = _ax.getId();
        // InvalidPrototype is tested first here. The order of the tests does not change the
        // outcome, because each id can match at most one of them.
        if(_id.equals("IDL:obritix/openbus/data_service/hierarchical/v1_01/InvalidPrototype:1.0"))
          throw obritix.openbus.data_service.hierarchical.v1_01.InvalidPrototypeHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAlreadyExist:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAlreadyExistHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/hierarchical/v1_01/UnsupportedOperation:1.0"))
          throw obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperationHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read (_ax.getInputStream());
          // Seven declared exceptions are recognised here, the most of any operation in this stub.
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        this._releaseReply (_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("createData",_opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalManagementDataServiceOperations _localServant = (IHierarchicalManagementDataServiceOperations)_so.servant;
    try {
      // The local call passes the prototype object itself, not a marshalled copy.
      return _localServant.createData(fPrototype, fParentKey);
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  // Operation updateData
  public void updateData (byte[] fKey, byte[] fSourceKey) throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.core.v1_01.AbsentViews, obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperation, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    while (!this._is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("updateData",true);
        // The key of the data being updated goes first and the source key second. Swapping these
        // writes would make the server read each in the other's role.
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fKey);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fSourceKey);
        _is = _invoke(_os);
        // Like deleteData, there is no result to decode, but the finally still releases the reply.
        return;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        String _id = _ax.getId();
        if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          // AbsentViews is recognised only by updateData among this stub's operations.
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/AbsentViews:1.0"))
          throw obritix.openbus.data_service.core.v1_01.AbsentViewsHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/hierarchical/v1_01/UnsupportedOperation:1.0"))
          throw obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperationHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read (_ax.getInputStream());
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        this._releaseReply (_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("updateData",_opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalManagementDataServiceOperations _localServant = (IHierarchicalManagementDataServiceOperations)_so.servant;
    try {
      // A servant exception propagates after postinvoke runs.
      _localServant.updateData(fKey, fSourceKey);
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  // Operation moveData
  public void moveData (byte[] fKey, byte[] fNewParentKey) throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataAlreadyExist, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperation, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    while (!this._is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("moveData",true);
        // The key of the data being moved is written before the new parent key, in parameter
        // order.
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fKey);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fNewParentKey);
        _is = _invoke(_os);
        return;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        String _id = _ax.getId();
        if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          // Same six ids as copyData, tested in the same order.
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAlreadyExist:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAlreadyExistHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/hierarchical/v1_01/UnsupportedOperation:1.0"))
          throw obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperationHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read (_ax.getInputStream());
          // An unrecognised id ends the loop with this exception, and the finally runs first.
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        this._releaseReply (_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("moveData",_opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalManagementDataServiceOperations _localServant = (IHierarchicalManagementDataServiceOperations)_so.servant;
    try {
      // A void call, so the method returns once postinvoke has run.
      _localServant.moveData(fKey, fNewParentKey);
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

}

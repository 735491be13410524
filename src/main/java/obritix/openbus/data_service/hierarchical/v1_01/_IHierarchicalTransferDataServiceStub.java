/*
 * Client proxy for two operations that move data between keys: copyDataFrom returns the key of the
 * copy, and updateDataFrom returns nothing. For a remote object, each call writes both keys as
 * octet sequences, sends the request and either decodes the reply or turns a user-exception reply
 * into the declared exception through its helper's read. When the ORB reports the object as local,
 * the call goes straight to the servant, bracketed by _servant_preinvoke and _servant_postinvoke.
 * A RemarshalException makes the loop rebuild and resend the request.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

/**
 * Client proxy for IHierarchicalTransferDataService. It uses the same remote and local dispatch as
 * the management stub.
 */
public class _IHierarchicalTransferDataServiceStub
  extends  org.omg.CORBA.portable.ObjectImpl
  implements obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalTransferDataService
{
  /**
   * Only repository id reported by _ids() for this proxy.
   */
  private String[] ids = {"IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalTransferDataService:1.0"};
  public String[] _ids () { return ids; }

  /**
   * Passed to _servant_preinvoke, which must return a servant of this operations type; the cast on
   * the local path depends on it.
   */
  final public static java.lang.Class _opsClass = obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalTransferDataServiceOperations.class;

  // Operation copyDataFrom
  public byte[] copyDataFrom (byte[] fSourceKey, byte[] fParentKey) throws obritix.openbus.data_service.core.v1_01.UnavailableDataService, obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataAlreadyExist, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.core.v1_01.AbsentViews, obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperation, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    // Each pass sends one request; only a swallowed RemarshalException starts another pass. If the
    // object becomes local between passes, the loop ends and the local path runs.
    while (!this._is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        // True asks for a two-way request, so _invoke waits for and returns the reply.
        org.omg.CORBA.portable.OutputStream _os = _request("copyDataFrom",true);
        // Source key first, then parent key, in IDL parameter order; the skeleton reads them in
        // that order.
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fSourceKey);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fParentKey);
        // A declared user exception in the reply arrives here as ApplicationException, not as a
        // normal return.
        _is = _invoke(_os);
        // Key of the copy, decoded before the finally block releases the reply stream.
        byte[] _result = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read (_is);
        return _result;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        // getId leaves the id in the exception's stream, which each helper's read then checks
        // again; the stream passed must start at that id.
        String _id = _ax.getId();
        if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/UnavailableDataService:1.0"))
          throw obritix.openbus.data_service.core.v1_01.UnavailableDataServiceHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAlreadyExist:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAlreadyExistHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/AbsentViews:1.0"))
          throw obritix.openbus.data_service.core.v1_01.AbsentViewsHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/hierarchical/v1_01/UnsupportedOperation:1.0"))
          throw obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperationHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read (_ax.getInputStream());
          // An id not declared for copyDataFrom becomes a RuntimeException that carries the id,
          // not a CORBA exception.
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        // Runs on every exit, including a resend and the case where _invoke threw and _is is still
        // null.
        this._releaseReply (_is);
      }
    }
    // Local path: the servant is reached through the ORB; null means no usable servant, which is
    // reported as UNKNOWN.
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("copyDataFrom",_opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalTransferDataServiceOperations _localServant = (IHierarchicalTransferDataServiceOperations)_so.servant;
    try {
      // Arguments are handed over as Java arrays, with no marshaling.
      return _localServant.copyDataFrom(fSourceKey, fParentKey);
    }
    finally {
      // Always paired with the successful preinvoke, even when the servant throws.
      _servant_postinvoke(_so);
    }
  }

  // Operation updateDataFrom
  public void updateDataFrom (byte[] fKey, byte[] fSourceKey) throws obritix.openbus.data_service.core.v1_01.UnavailableDataService, obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.core.v1_01.AbsentViews, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    while (!this._is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("updateDataFrom",true);
        // Unlike copyDataFrom, the target key goes first and the source key second; the skeleton
        // reads them in this order.
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fKey);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fSourceKey);
        _is = _invoke(_os);
        // There is no result to read; the finally block still releases the reply.
        return;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        String _id = _ax.getId();
        // updateDataFrom does not declare DataAlreadyExist or UnsupportedOperation, so those ids
        // fall through to the RuntimeException.
        if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/UnavailableDataService:1.0"))
          throw obritix.openbus.data_service.core.v1_01.UnavailableDataServiceHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/AbsentViews:1.0"))
          throw obritix.openbus.data_service.core.v1_01.AbsentViewsHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read (_ax.getInputStream());
          // Ids for exceptions this operation does not declare end here.
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        this._releaseReply (_is);
      }
    }
    // Same local dispatch as copyDataFrom, for this operation's name.
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("updateDataFrom",_opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalTransferDataServiceOperations _localServant = (IHierarchicalTransferDataServiceOperations)_so.servant;
    try {
      _localServant.updateDataFrom(fKey, fSourceKey);
    }
    finally {
      // Releases the servant after the call, whether it returned or threw.
      _servant_postinvoke(_so);
    }
  }

}

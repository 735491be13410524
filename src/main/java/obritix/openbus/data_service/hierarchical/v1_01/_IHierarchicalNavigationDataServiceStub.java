/*
 * Client-side calls for walking a data hierarchy: each sends a two-way ORB request or, when the
 * target is collocated, calls the servant directly, with _is_local checked on each pass of a retry
 * loop. Remote replies are decoded into one DataDescription or an array of them. Declared user
 * exceptions are rebuilt from their repository ids, and any other id becomes a RuntimeException.
 * On the local path the servant call is bracketed by _servant_preinvoke and _servant_postinvoke,
 * and CORBA UNKNOWN is thrown when no servant comes back.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

public class _IHierarchicalNavigationDataServiceStub
  extends  org.omg.CORBA.portable.ObjectImpl
  implements obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataService
{
  /**
   * The single repository id reported by _ids, used by ObjectImpl for type queries such as _is_a.
   */
  private String[] ids = {"IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalNavigationDataService:1.0"};
  public String[] _ids () { return ids; }

  /**
   * Passed to _servant_preinvoke. Each local branch casts the servant to this interface.
   */
  final public static java.lang.Class _opsClass = obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceOperations.class;

  // Operation getParent
  public obritix.openbus.data_service.core.v1_01.DataDescription getParent (byte[] fKey) throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    // A RemarshalException skips both returns and brings control back here for a fresh request.
    while (!this._is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("getParent",true);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fKey);
        _is = _invoke(_os);
        // The single description must be read before the return completes, because the finally
        // then releases the reply stream.
        obritix.openbus.data_service.core.v1_01.DataDescription _result = obritix.openbus.data_service.core.v1_01.DataDescriptionHelper.read (_is);
        return _result;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        String _id = _ax.getId();
        // Four ids are recognised, and none of them mentions the prototype or view exceptions used
        // elsewhere in this package.
        if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read (_ax.getInputStream());
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        // Runs on success, on a rethrown user exception, and before each retry.
        this._releaseReply (_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getParent",_opsClass);
    // A null ServantObject becomes CORBA UNKNOWN instead of a remote retry.
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalNavigationDataServiceOperations _localServant = (IHierarchicalNavigationDataServiceOperations)_so.servant;
    try {
      return _localServant.getParent(fKey);
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  // Operation getRoots
  public obritix.openbus.data_service.core.v1_01.DataDescription[] getRoots () throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataAccessDenied
  {
    while (!this._is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        // getRoots takes no arguments, so the request carries only the operation name and goes
        // straight to _invoke.
        org.omg.CORBA.portable.OutputStream _os = _request("getRoots",true);
        _is = _invoke(_os);
        // The result is read through the sequence helper as an array of descriptions.
        obritix.openbus.data_service.core.v1_01.DataDescription[] _result = obritix.openbus.data_service.core.v1_01.DataDescriptionSeqHelper.read (_is);
        return _result;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        String _id = _ax.getId();
        // Only ServiceFailure and DataAccessDenied are recognised here. Any other id, including
        // the key-related ones the other calls accept, becomes a RuntimeException.
        if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        this._releaseReply (_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getRoots",_opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalNavigationDataServiceOperations _localServant = (IHierarchicalNavigationDataServiceOperations)_so.servant;
    try {
      // The servant's array is returned directly, with no marshalling on this path.
      return _localServant.getRoots();
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

  // Operation getChildren
  public obritix.openbus.data_service.core.v1_01.DataDescription[] getChildren (byte[] fKey) throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    while (!this._is_local()) {
      org.omg.CORBA.portable.InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("getChildren",true);
        // The key is the only argument, written as an octet sequence.
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write (_os,fKey);
        _is = _invoke(_os);
        // Decoded through the sequence helper before the reply is released.
        obritix.openbus.data_service.core.v1_01.DataDescription[] _result = obritix.openbus.data_service.core.v1_01.DataDescriptionSeqHelper.read (_is);
        return _result;
      } catch(org.omg.CORBA.portable.RemarshalException _rx) {
      } catch(org.omg.CORBA.portable.ApplicationException _ax) {
        String _id = _ax.getId();
        if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read (_ax.getInputStream());
          if(_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read (_ax.getInputStream());
          // An id outside the four declared exceptions surfaces as an unchecked RuntimeException
          // naming it.
          throw new RuntimeException("Unexpected exception " + _id);
      } finally {
        this._releaseReply (_is);
      }
    }
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getChildren",_opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    IHierarchicalNavigationDataServiceOperations _localServant = (IHierarchicalNavigationDataServiceOperations)_so.servant;
    try {
      // Postinvoke runs after the array is obtained, and also if the servant throws.
      return _localServant.getChildren(fKey);
    }
    finally {
      _servant_postinvoke(_so);
    }
  }

}

/*
 * Client-side proxy for the project navigation data service, implementing getParent, getRoots,
 * getChildren and getProject. Each method follows the same two-path pattern. While the target is
 * not colocated, it writes the arguments into a request, invokes it, reads the result and maps
 * declared user exceptions by repository id. When the target is colocated, it gets the servant
 * through _servant_preinvoke and calls it directly. Arguments and results are encoded with the
 * core helpers (OctetSeq, DataDescription, DataDescriptionSeq) and with ProjectDataViewSeqHelper.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.portable.InputStream;

public class _IProjectNavigationDataServiceStub extends org.omg.CORBA.portable.ObjectImpl implements obritix.openbus.data_service.project.v1_01.IProjectNavigationDataService
{
  /**
   * Repository ids this reference answers to: the project service first, then the hierarchical
   * navigation service it extends.
   */
  private String[] ids = {"IDL:obritix/openbus/data_service/project/v1_01/IProjectNavigationDataService:1.0", "IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalNavigationDataService:1.0"};
  public String[] _ids() { return ids; }

  /**
   * Passed to _servant_preinvoke as the type a colocated servant must implement before it is cast
   * and called directly.
   */
  public final static Class _opsClass = obritix.openbus.data_service.project.v1_01.IProjectNavigationDataServiceOperations.class;

  // Operation getParent
  public obritix.openbus.data_service.core.v1_01.DataDescription getParent(byte[] fKey) throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    // The loop repeats only after a RemarshalException, which discards the failed attempt and
    // re-checks locality, so a reference that has become colocated switches to the direct-call
    // path below. Every other outcome returns or throws from inside the loop.
    while (!this._is_local())
    {
      InputStream _is = null;
      try {
        // The true flag asks for a reply. The key is then written as an octet sequence before
        // _invoke sends the request.
        org.omg.CORBA.portable.OutputStream _os = _request("getParent", true);
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write(_os, fKey);
        _is = _invoke(_os);
        obritix.openbus.data_service.core.v1_01.DataDescription _result = obritix.openbus.data_service.core.v1_01.DataDescriptionHelper.read(_is);
        return _result;
      }
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
      }
      catch (org.omg.CORBA.portable.ApplicationException _ax)
      {
        // The ifs are checked in order and each branch throws, so the trailing else is reached
        // only when the id matches none of the four declared exceptions. The matching Helper reads
        // the exception body from the reply stream.
        String _id = _ax.getId();
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read(_ax.getInputStream());
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read(_ax.getInputStream());
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read(_ax.getInputStream());
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally
      {
        // Runs on return, retry and throw alike. _is is still null if _request or _invoke failed
        // before a reply arrived.
        this._releaseReply(_is);
      }
    }

    // Colocated path: _servant_preinvoke returning null means the servant cannot be obtained, and
    // this is reported as UNKNOWN.
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getParent", _opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    obritix.openbus.data_service.project.v1_01.IProjectNavigationDataServiceOperations _localServant = (obritix.openbus.data_service.project.v1_01.IProjectNavigationDataServiceOperations)_so.servant;
    obritix.openbus.data_service.core.v1_01.DataDescription _result;
    try
    {
      _result = _localServant.getParent(fKey);
    }
    finally
    {
        // In finally, so the servant is released even when getParent throws one of its user
        // exceptions.
        _servant_postinvoke(_so);
    }
    return _result;
  } // getParent

  // Operation getRoots
  public obritix.openbus.data_service.core.v1_01.DataDescription[] getRoots() throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataAccessDenied
  {
    while (!this._is_local())
    {
      InputStream _is = null;
      try {
        // getRoots takes no arguments, so the request carries only the operation name.
        org.omg.CORBA.portable.OutputStream _os = _request("getRoots", true);
        _is = _invoke(_os);
        obritix.openbus.data_service.core.v1_01.DataDescription[] _result = obritix.openbus.data_service.core.v1_01.DataDescriptionSeqHelper.read(_is);
        return _result;
      }
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
      }
      catch (org.omg.CORBA.portable.ApplicationException _ax)
      {
        // Only ServiceFailure and DataAccessDenied are declared here; any other id, including
        // DataNotFound, ends in the RuntimeException.
        String _id = _ax.getId();
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read(_ax.getInputStream());
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally
      {
        this._releaseReply(_is);
      }
    }

    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getRoots", _opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    obritix.openbus.data_service.project.v1_01.IProjectNavigationDataServiceOperations _localServant = (obritix.openbus.data_service.project.v1_01.IProjectNavigationDataServiceOperations)_so.servant;
    obritix.openbus.data_service.core.v1_01.DataDescription[] _result;
    try
    {
      _result = _localServant.getRoots();
    }
    finally
    {
        _servant_postinvoke(_so);
    }
    return _result;
  } // getRoots

  // Operation getChildren
  public obritix.openbus.data_service.core.v1_01.DataDescription[] getChildren(byte[] fKey) throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.core.v1_01.DataNotFound, obritix.openbus.data_service.core.v1_01.DataAccessDenied, obritix.openbus.data_service.core.v1_01.InvalidDataKey
  {
    while (!this._is_local())
    {
      InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("getChildren", true);
        // Same key encoding as getParent, but the reply is a sequence of descriptions rather than
        // a single one.
        obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write(_os, fKey);
        _is = _invoke(_os);
        obritix.openbus.data_service.core.v1_01.DataDescription[] _result = obritix.openbus.data_service.core.v1_01.DataDescriptionSeqHelper.read(_is);
        return _result;
      }
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
      }
      catch (org.omg.CORBA.portable.ApplicationException _ax)
      {
        String _id = _ax.getId();
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read(_ax.getInputStream());
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.read(_ax.getInputStream());
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.read(_ax.getInputStream());
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally
      {
        this._releaseReply(_is);
      }
    }

    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getChildren", _opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    obritix.openbus.data_service.project.v1_01.IProjectNavigationDataServiceOperations _localServant = (obritix.openbus.data_service.project.v1_01.IProjectNavigationDataServiceOperations)_so.servant;
    obritix.openbus.data_service.core.v1_01.DataDescription[] _result;
    try
    {
      _result = _localServant.getChildren(fKey);
    }
    finally
    {
        _servant_postinvoke(_so);
    }
    return _result;
  } // getChildren

  // Operation getProject
  public obritix.openbus.data_service.project.v1_01.ProjectDataView[] getProject(String fOwner) throws obritix.openbus.data_service.core.v1_01.ServiceFailure, obritix.openbus.data_service.project.v1_01.InvalidOwner
  {
    while (!this._is_local())
    {
      InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("getProject", true);
        // The owner is written as a CORBA string, and the reply is read as a sequence of
        // ProjectDataView references.
        _os.write_string(fOwner);
        _is = _invoke(_os);
        obritix.openbus.data_service.project.v1_01.ProjectDataView[] _result = obritix.openbus.data_service.project.v1_01.ProjectDataViewSeqHelper.read(_is);
        return _result;
      }
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
      }
      catch (org.omg.CORBA.portable.ApplicationException _ax)
      {
        String _id = _ax.getId();
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.read(_ax.getInputStream());
        // InvalidOwner comes from this project package, unlike the core ServiceFailure checked
        // just before it.
        if (_id.equals("IDL:obritix/openbus/data_service/project/v1_01/InvalidOwner:1.0"))
          throw obritix.openbus.data_service.project.v1_01.InvalidOwnerHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally
      {
        this._releaseReply(_is);
      }
    }

    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getProject", _opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    obritix.openbus.data_service.project.v1_01.IProjectNavigationDataServiceOperations _localServant = (obritix.openbus.data_service.project.v1_01.IProjectNavigationDataServiceOperations)_so.servant;
    obritix.openbus.data_service.project.v1_01.ProjectDataView[] _result;
    try
    {
      // Direct call with the caller's owner string; the postinvoke in finally releases the servant
      // on any outcome.
      _result = _localServant.getProject(fOwner);
    }
    finally
    {
        _servant_postinvoke(_so);
    }
    return _result;
  } // getProject

} // class _IProjectNavigationDataServiceStub

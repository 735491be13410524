/*
 * Client-side proxy for ProjectReferencesDataView, returned by the Helper's narrow and read. When
 * the target is remote, getInterfaceName, getKey and getReferences each send a request with no
 * arguments and retry after a RemarshalException. When the target is colocated, they call the
 * servant directly between _servant_preinvoke and _servant_postinvoke. None of the three declares
 * user exceptions, so any application exception reply becomes a RuntimeException carrying its
 * repository id.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.portable.InputStream;

public class _ProjectReferencesDataViewStub extends org.omg.CORBA.portable.ObjectImpl implements obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView
{
  /**
   * Repository ids of the interface and of its DataView base, most-derived first.
   */
  private String[] ids = {"IDL:obritix/openbus/data_service/project/v1_01/ProjectReferencesDataView:1.0", "IDL:obritix/openbus/data_service/core/v1_01/DataView:1.0"};
  public String[] _ids() { return ids; }

  public final static Class _opsClass = obritix.openbus.data_service.project.v1_01.ProjectReferencesDataViewOperations.class;

  // Operation getInterfaceName
  public String getInterfaceName()
  {
    while (!this._is_local())
    {
      InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("getInterfaceName", true);
        _is = _invoke(_os);
        // The result is read as a CORBA string.
        String _result = _is.read_string();
        return _result;
      }
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
      }
      catch (org.omg.CORBA.portable.ApplicationException _ax)
      {
        // With no declared user exceptions, every id ends here and the exception body in the reply
        // stream is not read.
        String _id = _ax.getId();
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally
      {
        this._releaseReply(_is);
      }
    }

    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getInterfaceName", _opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    obritix.openbus.data_service.project.v1_01.ProjectReferencesDataViewOperations _localServant = (obritix.openbus.data_service.project.v1_01.ProjectReferencesDataViewOperations)_so.servant;
    String _result;
    try
    {
      _result = _localServant.getInterfaceName();
    }
    finally
    {
        _servant_postinvoke(_so);
    }
    return _result;
  } // getInterfaceName

  // Operation getKey
  public byte[] getKey()
  {
    while (!this._is_local())
    {
      InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("getKey", true);
        _is = _invoke(_os);
        // The key comes back as a single octet sequence, decoded by the core OctetSeqHelper.
        byte[] _result = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_is);
        return _result;
      }
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
      }
      catch (org.omg.CORBA.portable.ApplicationException _ax)
      {
        String _id = _ax.getId();
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally
      {
        this._releaseReply(_is);
      }
    }

    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getKey", _opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    obritix.openbus.data_service.project.v1_01.ProjectReferencesDataViewOperations _localServant = (obritix.openbus.data_service.project.v1_01.ProjectReferencesDataViewOperations)_so.servant;
    byte[] _result;
    try
    {
      _result = _localServant.getKey();
    }
    finally
    {
        _servant_postinvoke(_so);
    }
    return _result;
  } // getKey

  // Operation getReferences
  public byte[][] getReferences()
  {
    while (!this._is_local())
    {
      InputStream _is = null;
      try {
        org.omg.CORBA.portable.OutputStream _os = _request("getReferences", true);
        _is = _invoke(_os);
        // Decoded as a sequence of octet sequences, the same encoding the skeleton writes with
        // DataKeySeqHelper.
        byte[][] _result = obritix.openbus.data_service.core.v1_01.DataKeySeqHelper.read(_is);
        return _result;
      }
      catch (org.omg.CORBA.portable.RemarshalException _rx) {
      }
      catch (org.omg.CORBA.portable.ApplicationException _ax)
      {
        String _id = _ax.getId();
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally
      {
        this._releaseReply(_is);
      }
    }

    // Colocated path: a null ServantObject means the servant cannot be obtained and is reported as
    // UNKNOWN. Otherwise the servant is called directly and released in finally.
    org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getReferences", _opsClass);
    if (_so == null)
      throw new org.omg.CORBA.UNKNOWN ("local invocations not supported!");
    obritix.openbus.data_service.project.v1_01.ProjectReferencesDataViewOperations _localServant = (obritix.openbus.data_service.project.v1_01.ProjectReferencesDataViewOperations)_so.servant;
    byte[][] _result;
    try
    {
      _result = _localServant.getReferences();
    }
    finally
    {
        _servant_postinvoke(_so);
    }
    return _result;
  } // getReferences

} // class _ProjectReferencesDataViewStub

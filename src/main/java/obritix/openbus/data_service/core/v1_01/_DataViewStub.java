package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Interface IDL da vista de dados.
 *         
**/
public class _DataViewStub extends ObjectImpl implements DataView
{
  
  /**
   * Repository id this stub reports. _is_a and narrowing compare against it, so it must match the
   * IDL type exactly.
   */
  private String[] ids = { "IDL:obritix/openbus/data_service/core/v1_01/DataView:1.0" };
  public String[] _ids()
  {
    return ids;
  }
  
  public final static java.lang.Class _opsClass = DataView.class;
  
  /**
   * Operação que obtem o nome do padrão de interface da vista.
   * @return Um padrão de interface.
  **/
  public String getInterfaceName ()
  {
    // Each pass sends one remote request, and a RemarshalException sends it again. The loop ends
    // by returning or throwing, or once the object is local: collocated objects take the local
    // path below.
    while (!this._is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("getInterfaceName", true);
        _is = (InputStream)this._invoke(_os);
        String _result = _is.read_string();
        return _result;
      }
      catch (RemarshalException _rx) {
        // retry the request
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
        throw new RuntimeException("Unexpected exception " + _id);
      }
      finally {
        // Runs on every exit, including the return, so the reply stream is always handed back to
        // the ORB.
        this._releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("getInterfaceName", _opsClass);
    // A null here means the ORB offers no collocated servant for this object.
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    DataView _localServant = (DataView)_so.servant;
    String _result;
    try {
      _result	 = _localServant.getInterfaceName();
    }
    finally {
      // Paired with the preinvoke call above, even if the servant throws.
      _servant_postinvoke(_so);
    }
    return _result;
  }
  
  /**
   * Operação usada para obter a chave da vista de um dado.
   * @return A chave associada ao dado.
  **/
  public byte[] getKey ()
  {
    while (!this._is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("getKey", true);
        _is = (InputStream)this._invoke(_os);
        byte[] _result = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_is);
        return _result;
      }
      catch (RemarshalException _rx) {
        // retry the request
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
        throw new RuntimeException("Unexpected exception " + _id);
      }
      finally {
        this._releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("getKey", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    DataView _localServant = (DataView)_so.servant;
    byte[] _result;
    try {
      _result	 = _localServant.getKey();
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }
  
}

package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Interface 'facet' IDL Interface IDataServiceOperacionais.
 *         
**/
public class _IDataServiceStub extends ObjectImpl implements IDataService
{
  
  /**
   * Repository id matched by _is_a. Changing it breaks narrowing of remote references.
   */
  private String[] ids = { "IDL:obritix/openbus/data_service/core/v1_01/IDataService:1.0" };
  public String[] _ids()
  {
    return ids;
  }
  
  /**
   * Local calls cast the servant to the operations interface, not to IDataService, so the servant
   * only needs to implement the operations.
   */
  public final static java.lang.Class _opsClass = IDataServiceOperations.class;
  
  /**
   * Operação que obtem a vista de um dado.
   * @param fKey A chave do dado.
   * @param fViewInterface O padrão de interface de vista de dados requisitada.
   * @return A vista solicitada para o dado.
   * @exception DataAccessDenied Indica que o cliente não possui as permissões de acesso necessárias.
   * @exception DataNotFound Indica que o dado repassado é inválido.
  **/
  public DataView getDataView (byte[] fKey, String fViewInterface)
    throws UnsupportedView, ServiceFailure, DataAccessDenied, DataNotFound, InvalidDataKey
  {
    // RemarshalException resends the whole request, marshalling the arguments again from the
    // start.
    while (!this._is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("getDataView", true);
        // Arguments go on the wire in IDL order, key then view interface, and the server reads
        // them in that order.
        OctetSeqHelper.write(_os,fKey);
        _os.write_string(fViewInterface);
        _is = (InputStream)this._invoke(_os);
        DataView _result = DataViewHelper.read(_is);
        return _result;
      }
      catch (RemarshalException _rx) {
        // retry the request
      }
      catch (ApplicationException _ax) {
        // The id picks which declared user exception is rebuilt from the reply body. Any other id
        // becomes a RuntimeException carrying that id.
        String _id = _ax.getId();
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/UnsupportedView:1.0"))
          throw UnsupportedViewHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw ServiceFailureHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw DataAccessDeniedHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw DataNotFoundHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw InvalidDataKeyHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally {
        // Releases the reply on every exit, including after a user exception has been read from
        // it.
        this._releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("getDataView", _opsClass);
    // Without a collocated servant the call fails here instead of falling back to the network.
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    IDataServiceOperations _localServant = (IDataServiceOperations)_so.servant;
    DataView _result;
    try {
      // The local call runs in the caller's thread, and its exceptions propagate directly once
      // postinvoke has run.
      _result	 = _localServant.getDataView(fKey, fViewInterface);
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }
  
  /**
   * Operação que obtem a vista de uma sequência de dados.
   * @param fKeys As chaves para os dados.
   * @param fViewInterface O padrão de interface de vista de dados requisitada.
   * @return As vistas solicitadas para os dados.
   * @exception DataAccessDenied Indica que o cliente não possui as permissões de acesso necessárias.
   * @exception DataNotFound Indica que um dos dados repassados é inválido.
  **/
  public DataView[] getDataViewSeq (byte[][] fKeys, String fViewInterface)
    throws UnsupportedView, ServiceFailure, DataAccessDenied, DataNotFound, InvalidDataKey
  {
    while (!this._is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("getDataViewSeq", true);
        // The keys travel as one sequence, followed by the view interface name, in IDL order.
        DataKeySeqHelper.write(_os,fKeys);
        _os.write_string(fViewInterface);
        _is = (InputStream)this._invoke(_os);
        DataView[] _result = DataViewSeqHelper.read(_is);
        return _result;
      }
      catch (RemarshalException _rx) {
        // retry the request
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
        // getDataViewSeq declares the same five user exceptions as getDataView, so these checks
        // mirror that method.
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/UnsupportedView:1.0"))
          throw UnsupportedViewHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw ServiceFailureHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw DataAccessDeniedHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw DataNotFoundHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw InvalidDataKeyHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally {
        this._releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("getDataViewSeq", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    IDataServiceOperations _localServant = (IDataServiceOperations)_so.servant;
    DataView[] _result;
    try {
      _result	 = _localServant.getDataViewSeq(fKeys, fViewInterface);
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }
  
  /**
   * Operação que obtem a descrição de um dado a partir de uma chave.
   * @param fKey A chave do dado a ser retornado.
   * @return A descrição do dado.
   * @exception ServiceFailure Indica uma falha interna no sistema.
   * @exception DataAccessDenied Indica que o cliente não possui as permissões de acesso necessárias.
   * @exception DataNotFound Indica que o dado repassado é inválido.
  **/
  public DataDescription getDataDescription (byte[] fKey)
    throws ServiceFailure, DataAccessDenied, DataNotFound, InvalidDataKey
  {
    while (!this._is_local()) {
      InputStream _is = null;
      try {
        OutputStream _os = _request("getDataDescription", true);
        // Only the key is sent. This operation has no view interface argument.
        OctetSeqHelper.write(_os,fKey);
        _is = (InputStream)this._invoke(_os);
        DataDescription _result = DataDescriptionHelper.read(_is);
        return _result;
      }
      catch (RemarshalException _rx) {
        // retry the request
      }
      catch (ApplicationException _ax) {
        String _id = _ax.getId();
        // getDataDescription does not declare UnsupportedView, so that id falls through to the
        // RuntimeException branch.
        if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0"))
          throw ServiceFailureHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataAccessDenied:1.0"))
          throw DataAccessDeniedHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/DataNotFound:1.0"))
          throw DataNotFoundHelper.read(_ax.getInputStream());
        else if (_id.equals("IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0"))
          throw InvalidDataKeyHelper.read(_ax.getInputStream());
        else
          throw new RuntimeException("Unexpected exception " + _id);
      }
      finally {
        this._releaseReply(_is);
      }
    }
    ServantObject _so = _servant_preinvoke("getDataDescription", _opsClass);
    if (_so == null)
      throw new UNKNOWN("local invocations not supported!");
    IDataServiceOperations _localServant = (IDataServiceOperations)_so.servant;
    DataDescription _result;
    try {
      _result	 = _localServant.getDataDescription(fKey);
    }
    finally {
      _servant_postinvoke(_so);
    }
    return _result;
  }
  
}

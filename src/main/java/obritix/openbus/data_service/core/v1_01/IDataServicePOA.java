/*
 * Server-side skeleton that turns incoming requests into calls on the operations a subclass
 * implements. _invoke looks the operation name up in a static table filled at class load, reads
 * the arguments from the request stream in IDL order, and calls the operation. It then writes
 * either a normal reply or a user-exception reply through the handler. _this narrows the servant's
 * own reference to IDataService.
 */
package obritix.openbus.data_service.core.v1_01;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class IDataServicePOA
  extends Servant
  implements InvokeHandler, IDataServiceOperations
{
  /**
   * Maps each operation name to its switch index in _invoke; filled once in the static block and
   * only read afterwards.
   */
  private static final Hashtable m_opsHash = new Hashtable();
  /**
   * The single repository id reported by _all_interfaces, whatever POA or object id is asked
   * about.
   */
  private String[] ids = { "IDL:obritix/openbus/data_service/core/v1_01/IDataService:1.0" };
  
  public IDataService _this() {
    return IDataServiceHelper.narrow(_this_object());
  }
  
  public IDataService _this(ORB orb)
  {
    return IDataServiceHelper.narrow(_this_object(orb));
  }
  
  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) throws SystemException
  {
    OutputStream out = null;
    Integer opsIndex = (Integer)m_opsHash.get(method);
    // An unknown operation name raises BAD_OPERATION before any argument is read.
    if (null == opsIndex) {
      throw new BAD_OPERATION(method + " not found");
    }
    switch (opsIndex.intValue())
    {
    case 0: 
      try
      {
        // Arguments must be read in the order the client wrote them: the key octets, then the view
        // interface name.
        byte[] fKey = OctetSeqHelper.read(_input);
        String fViewInterface = _input.read_string();
        // If the operation throws a listed user exception, out is replaced by an exception reply
        // carrying it; system exceptions pass out of _invoke to the ORB.
        out = handler.createReply();
        DataViewHelper.write(out, getDataView(fKey, fViewInterface)); } catch (UnsupportedView _ex) { out = handler.createExceptionReply();
        UnsupportedViewHelper.write(out, _ex);
        break; } catch (ServiceFailure _ex) { out = handler.createExceptionReply();
        ServiceFailureHelper.write(out, _ex);
        break; } catch (DataAccessDenied _ex) { out = handler.createExceptionReply();
        DataAccessDeniedHelper.write(out, _ex);
        break; } catch (DataNotFound _ex) { out = handler.createExceptionReply();
        DataNotFoundHelper.write(out, _ex);
        break; } catch (InvalidDataKey _ex) { out = handler.createExceptionReply();
        InvalidDataKeyHelper.write(out, _ex);

      }
      break;
    case 1: 
      try
      {
        // Same shape as case 0, reading a key sequence and writing a DataView sequence.
        byte[][] fKeys = DataKeySeqHelper.read(_input);
        String fViewInterface = _input.read_string();
        out = handler.createReply();
        DataViewSeqHelper.write(out, getDataViewSeq(fKeys, fViewInterface)); } catch (UnsupportedView _ex) { out = handler.createExceptionReply();
        UnsupportedViewHelper.write(out, _ex);
        break; } catch (ServiceFailure _ex) { out = handler.createExceptionReply();
        ServiceFailureHelper.write(out, _ex);
        break; } catch (DataAccessDenied _ex) { out = handler.createExceptionReply();
        DataAccessDeniedHelper.write(out, _ex);
        break; } catch (DataNotFound _ex) { out = handler.createExceptionReply();
        DataNotFoundHelper.write(out, _ex);
        break; } catch (InvalidDataKey _ex) { out = handler.createExceptionReply();
        InvalidDataKeyHelper.write(out, _ex);
      }
      break;
    case 2: 
      try
      {
        // getDataDescription takes only a key, so no view name is read and UnsupportedView is not
        // among its exception replies.
        byte[] fKey = OctetSeqHelper.read(_input);
        out = handler.createReply();
        DataDescriptionHelper.write(out, getDataDescription(fKey)); } catch (ServiceFailure _ex) { out = handler.createExceptionReply();
        ServiceFailureHelper.write(out, _ex);
        break; } catch (DataAccessDenied _ex) { out = handler.createExceptionReply();
        DataAccessDeniedHelper.write(out, _ex);
        break; } catch (DataNotFound _ex) { out = handler.createExceptionReply();
        DataNotFoundHelper.write(out, _ex);
        break; } catch (InvalidDataKey _ex) { out = handler.createExceptionReply();
        InvalidDataKeyHelper.write(out, _ex);
      }
      break;
    }
    
    return out;
  }
  
  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return ids;
  }
  
  /**
   * Runs once at class load, so the table is ready before any request reaches _invoke.
   */
  static
  {
    m_opsHash.put("getDataView", new Integer(0));
    m_opsHash.put("getDataViewSeq", new Integer(1));
    m_opsHash.put("getDataDescription", new Integer(2));
  }
}

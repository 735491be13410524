/*
 * Server-side skeleton that dispatches incoming ProjectReferencesDataView requests to a subclass's
 * implementation. _invoke maps the operation name to an index through a static table, calls the
 * matching getInterfaceName, getKey or getReferences, and writes the return value into the reply
 * stream. None of the three operations takes arguments, so the input stream is never read.
 * Subclasses such as the POA tie supply the operation bodies.
 */
package obritix.openbus.data_service.project.v1_01;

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

import obritix.openbus.data_service.core.v1_01.OctetSeqHelper;

public abstract class ProjectReferencesDataViewPOA extends Servant
  implements InvokeHandler, ProjectReferencesDataViewOperations
{
  /**
   * Name-to-index table shared by all instances. The indexes must match the case labels in
   * _invoke, and any operation name missing here is rejected as BAD_OPERATION.
   */
  private static final Hashtable m_opsHash = new Hashtable();
  static
  {
    m_opsHash.put ( "getInterfaceName", Integer.valueOf(0));
    m_opsHash.put ( "getKey", Integer.valueOf(1));
    m_opsHash.put ( "getReferences", Integer.valueOf(2));
  }
  /**
   * Most-derived repository id first, then the inherited DataView id; _all_interfaces returns this
   * array.
   */
  private String[] ids = {"IDL:obritix/openbus/data_service/project/v1_01/ProjectReferencesDataView:1.0", "IDL:obritix/openbus/data_service/core/v1_01/DataView:1.0"};
  public ProjectReferencesDataView _this() { return ProjectReferencesDataViewHelper.narrow(_this_object()); }
  public ProjectReferencesDataView _this(ORB orb) { return ProjectReferencesDataViewHelper.narrow(_this_object(orb)); }
  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) throws SystemException
  {
    OutputStream _out = null;
    // quick lookup of operation
    java.lang.Integer opsIndex = (java.lang.Integer)m_opsHash.get ( method );
    if ( null == opsIndex )
      throw new BAD_OPERATION(method + " not found");
    switch ( opsIndex.intValue() )
    {
       case 0: // getInterfaceName
       {
            // The reply stream is created before the servant method runs, so the result can be
            // written straight into it.
            _out = handler.createReply();
            String _result = this.getInterfaceName (
            );
            _out.write_string ( _result);
            break;
       }

       case 1: // getKey
       {
            _out = handler.createReply();
            byte[] _result = this.getKey (
            );
            OctetSeqHelper.write ( _out,_result);
            break;
       }

       case 2: // getReferences
       {
            _out = handler.createReply();
            byte[][] _result = this.getReferences (
            );
            // The two-dimensional result is written as a sequence of octet sequences, the same
            // encoding that the stub's getReferences reads back.
            obritix.openbus.data_service.core.v1_01.DataKeySeqHelper.write ( _out,_result);
            break;
       }

       }
    return _out;
  }

  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return ids;
  }

} // class ProjectReferencesDataViewPOA

/*
 * Aliases the core DataKey for the hierarchical module. Keys are plain byte arrays: read and write
 * go straight through OctetSeqHelper, while type() wraps the core DataKey TypeCode in an alias
 * under this module's id. type() builds that alias on its first call and caches it.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import obritix.openbus.data_service.core.v1_01.OctetSeqHelper;

/**
 * Tipo base para a representação das chaves de um dado em IDL.
 *         
**/
public final class DataKeyHelper
{
  
  private static TypeCode _type = null;
  
  public static void insert(Any any, byte[] s)
  {
    // The TypeCode is set before the bytes are written, so an extracting reader sees the
    // hierarchical DataKey id.
    any.type(type());
    write(any.create_output_stream(), s);
  }
  public static byte[] extract(Any any)
  {
    return read(any.create_input_stream());
  }
  public static TypeCode type()
  {
    if (_type == null) {
      _type = ORB.init().create_alias_tc(DataKeyHelper.id(),"DataKey",obritix.openbus.data_service.core.v1_01.DataKeyHelper.type());
    }
    return _type;
  }
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/hierarchical/v1_01/DataKey:1.0";
  }
  public static byte[] read(InputStream _in)
  {
    byte[] _result = OctetSeqHelper.read(_in);
    return _result;
  }
  public static void write(OutputStream _out, byte[] _s)
  {
    OctetSeqHelper.write(_out, _s);
  }
}

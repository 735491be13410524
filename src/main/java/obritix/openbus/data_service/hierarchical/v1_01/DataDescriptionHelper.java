/*
 * Maps the hierarchical module's DataDescription alias onto the core module's DataDescription
 * type. Reading and writing go straight to the core helper, so both modules put the same bytes on
 * the stream, and only the TypeCode and repository id differ. insert and extract pass through
 * write and read.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import obritix.openbus.data_service.core.v1_01.DataDescription;

/**
 * Tipo utilizado para encapsular a descrição de um dado.
 *         
**/
public final class DataDescriptionHelper
{
  
  private static TypeCode _type = null;
  
  public static void insert(Any any, DataDescription s)
  {
    // The alias TypeCode is set on the Any before writing, so the Any reports this module's id
    // rather than the core one.
    any.type(type());
    write(any.create_output_stream(), s);
  }
  public static DataDescription extract(Any any)
  {
    return read(any.create_input_stream());
  }
  public static TypeCode type()
  {
    if (_type == null) {
      _type = ORB.init().create_alias_tc(DataDescriptionHelper.id(),"DataDescription",obritix.openbus.data_service.core.v1_01.DataDescriptionHelper.type());
    }
    return _type;
  }
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/hierarchical/v1_01/DataDescription:1.0";
  }
  public static DataDescription read(InputStream _in)
  {
    DataDescription _result = obritix.openbus.data_service.core.v1_01.DataDescriptionHelper.read(_in);
    return _result;
  }
  public static void write(OutputStream _out, DataDescription _s)
  {
    obritix.openbus.data_service.core.v1_01.DataDescriptionHelper.write(_out,_s);
  }
}

/*
 * Aliases the core DataDescriptionSeq for the hierarchical module. read and write hand the whole
 * array to the core sequence helper, so the element count and encoding come from there unchanged.
 * type() wraps the core sequence TypeCode in an alias under this module's repository id, builds it
 * on the first call and keeps it in a static field.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import obritix.openbus.data_service.core.v1_01.DataDescription;

/**
 * Tipo para a representação de uma sequência de descrições de dados.
 *         
**/
public final class DataDescriptionSeqHelper
{
  
  private static TypeCode _type = null;
  
  public static void insert(Any any, DataDescription[] s)
  {
    any.type(type());
    write(any.create_output_stream(), s);
  }
  public static DataDescription[] extract(Any any)
  {
    return read(any.create_input_stream());
  }
  public static TypeCode type()
  {
    if (_type == null) {
      _type = ORB.init().create_alias_tc(DataDescriptionSeqHelper.id(),"DataDescriptionSeq",obritix.openbus.data_service.core.v1_01.DataDescriptionSeqHelper.type());
    }
    return _type;
  }
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/hierarchical/v1_01/DataDescriptionSeq:1.0";
  }
  /**
   * Returns whatever array the core helper produces, with no copy and no extra checks, so an empty
   * sequence comes back as the core helper returns it.
   */
  public static DataDescription[] read(InputStream _in)
  {
    DataDescription[] _result = obritix.openbus.data_service.core.v1_01.DataDescriptionSeqHelper.read(_in);
    return _result;
  }
  public static void write(OutputStream _out, DataDescription[] _s)
  {
    obritix.openbus.data_service.core.v1_01.DataDescriptionSeqHelper.write(_out,_s);
  }
}

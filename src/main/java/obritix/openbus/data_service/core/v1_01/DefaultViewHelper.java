/*
 * Marshals the DefaultView struct as its string field followed by its DataView field. read and
 * write must keep this field order in step with each other and with the struct TypeCode. The
 * TypeCode is built once and cached, and insert and extract go through the Any's own streams.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class DefaultViewHelper
{
  private static TypeCode _type = null;
  
  public static TypeCode type()
  {
    if (_type == null)
    {
      _type = 
        ORB.init()
        .create_struct_tc(id(), "DefaultView", 
        new StructMember[] {new StructMember("fInterfaceName", 
        ORB.init().create_string_tc(0), null), new StructMember("fValue", 
        ORB.init()
        .create_abstract_interface_tc("IDL:obritix/openbus/data_service/core/v1_01/DataView:1.0", 
        "DataView"), null) });
    }
    return _type;
  }
  
  public static void insert(Any a, DefaultView that)
  {
    a.type(type());
    write(a.create_output_stream(), that);
  }
  
  public static DefaultView extract(Any a)
  {
    return 
      read(a.create_input_stream());
  }
  
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/core/v1_01/DefaultView:1.0";
  }
  
  public static DefaultView read(InputStream istream)
  {
    // Fields are read in declaration order, matching the order write uses.
    DefaultView value = new DefaultView();
    value.fInterfaceName = istream.read_string();
    value.fValue = DataViewHelper.read(istream);
    return value;
  }
  
  public static void write(OutputStream ostream, DefaultView value)
  {
    // A null fValue is written as a null abstract-interface reference by DataViewHelper.
    ostream.write_string(value.fInterfaceName);
    DataViewHelper.write(ostream, value.fValue);
  }
}

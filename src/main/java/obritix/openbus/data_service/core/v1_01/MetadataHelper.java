/*
 * Marshals the Metadata struct as its name string followed by its Any. The Any's own TypeCode
 * travels with it, so the receiver can decode the value. The struct TypeCode is cached after its
 * first build, and insert and extract reuse read and write through the Any's streams.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class MetadataHelper
{
  private static TypeCode _type = null;
  
  public static TypeCode type()
  {
    if (_type == null)
    {
      _type = 
        ORB.init()
        .create_struct_tc(id(), "Metadata", 
        new StructMember[] {new StructMember("fName", 
        ORB.init().create_string_tc(0), null), new StructMember("fValue", 
        ORB.init().get_primitive_tc(TCKind.tk_any), null) });
    }
    return _type;
  }
  
  public static void insert(Any a, Metadata that)
  {
    a.type(type());
    write(a.create_output_stream(), that);
  }
  
  public static Metadata extract(Any a)
  {
    return 
      read(a.create_input_stream());
  }
  
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/core/v1_01/Metadata:1.0";
  }
  
  public static Metadata read(InputStream istream)
  {
    Metadata value = new Metadata();
    value.fName = istream.read_string();
    // read_any reads the embedded TypeCode before the value, so fValue comes back typed.
    value.fValue = istream.read_any();
    return value;
  }
  
  public static void write(OutputStream ostream, Metadata value)
  {
    ostream.write_string(value.fName);
    ostream.write_any(value.fValue);
  }
}

/*
 * Marshals the InvalidDataKey exception as its repository id string followed by the key sequence.
 * The exception TypeCode is built from the key sequence type and cached after its first use.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InvalidDataKeyHelper
{
  private static TypeCode _type = null;
  
  public static TypeCode type()
  {
    if (_type == null)
    {
      _type = 
        ORB.init()
        .create_exception_tc(id(), "InvalidDataKey", 
        new StructMember[] {new StructMember("fKeys", 
        DataKeySeqHelper.type(), null) });
    }
    return _type;
  }
  
  public static void insert(Any a, InvalidDataKey that)
  {
    a.type(type());
    write(a.create_output_stream(), that);
  }
  
  public static InvalidDataKey extract(Any a)
  {
    return 
      read(a.create_input_stream());
  }
  
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/core/v1_01/InvalidDataKey:1.0";
  }
  
  public static InvalidDataKey read(InputStream istream)
  {
    InvalidDataKey value = new InvalidDataKey();
    

    // The id must come first; a different leading string gives MARSHAL. The reason text is never
    // sent, so a read exception's message is only the id.
    if (!istream.read_string().equals(id())) {
      throw new MARSHAL("wrong id");
    }
    value.fKeys = DataKeySeqHelper.read(istream);
    return value;
  }
  
  public static void write(OutputStream ostream, InvalidDataKey value)
  {
    ostream.write_string(id());
    DataKeySeqHelper.write(ostream, value.fKeys);
  }
}

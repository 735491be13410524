package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Static conversions for InvalidOwner. The exception has no members, so its wire form is only the
 * repository id.
 */
final public class InvalidOwnerHelper {
  /**
   * Mantém o typecode.
   */
  private static TypeCode type = null;
  public static void insert(Any any, InvalidOwner s) { any.type(type()); write(any.create_output_stream(), s); }
  public static InvalidOwner extract(Any any) { return read(any.create_input_stream()); }
  public static TypeCode type() {
    // Built on first use and reused after that.
    if (type == null) {
      type = ORB.init().create_exception_tc(id(), "InvalidOwner", new StructMember[0]);
    }
    return type;
  }
  public static String id() { return "IDL:obritix/openbus/data_service/project/v1_01/InvalidOwner:1.0"; }
  /**
   * Any id other than InvalidOwner's raises MARSHAL.
   */
  public static InvalidOwner read(InputStream _in) {
    InvalidOwner result = new InvalidOwner();
    if (!_in.read_string().equals(id()))
      throw new MARSHAL("wrong id");
    return result;
  }
  public static void write(OutputStream _out, InvalidOwner s) { _out.write_string(id()); }
}

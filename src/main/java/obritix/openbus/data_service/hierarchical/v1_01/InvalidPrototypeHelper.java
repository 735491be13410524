/*
 * Marshalling support for the field-free InvalidPrototype exception. On the wire the exception is
 * just its repository id string: write sends the id, and read checks that the incoming string
 * equals it, throwing MARSHAL otherwise. The exception TypeCode is built once and cached in a
 * static field. insert and extract route the exception through an Any's own streams using the same
 * codec.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;



public final class InvalidPrototypeHelper
{
  private static String  _id = "IDL:obritix/openbus/data_service/hierarchical/v1_01/InvalidPrototype:1.0";

  public static void insert (Any a, InvalidPrototype that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static InvalidPrototype extract (Any a)
  {
    return read (a.create_input_stream ());
  }

  /**
   * Built on the first call to type and reused after that.
   */
  private static TypeCode __typeCode = null;
  public static TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = ORB.init ().create_exception_tc (InvalidPrototypeHelper.id (), "InvalidPrototype", new StructMember[0]);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  /**
   * The new instance is created before the id is checked, and nothing else is read because the
   * exception has no members.
   */
  public static InvalidPrototype read (InputStream istream)
  {
    InvalidPrototype value = new InvalidPrototype ();
    if (!istream.read_string ().equals (id ()))
      throw new MARSHAL ("wrong id");
    return value;
  }

  public static void write (OutputStream ostream, InvalidPrototype value)
  {
    ostream.write_string (id ());
  }

}

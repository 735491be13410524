/*
 * Marshalling for the core ValueTypeDataView value type under a hierarchical alias. type returns
 * an alias TypeCode under this package's id. The alias wraps a value TypeCode carrying the core id
 * and a single public member typed by DataKeyHelper.type(). read and write work through the CORBA
 * 2.3 value stream methods and pass the core repository id. The streams given to them must
 * therefore be CORBA 2.3 streams, or the casts fail.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import obritix.openbus.data_service.core.v1_01.ValueTypeDataView;


public final class ValueTypeDataViewHelper
{
  public static void insert (Any a, ValueTypeDataView that)
  {
    a.type (type ());
    write (a.create_output_stream (), that);
  }

  public static ValueTypeDataView extract (Any a)
  {
    return read (a.create_input_stream ());
  }

  /**
   * Built on the first call to type and reused after that; both the alias and the value TypeCode
   * come from the singleton ORB.
   */
  private static TypeCode _type = null;
  public static TypeCode type ()
  {
    if (_type == null)
    {
      _type = ORB.init ().create_alias_tc (ValueTypeDataViewHelper.id (), "ValueTypeDataView", ORB.init ().create_value_tc ("IDL:obritix/openbus/data_service/core/v1_01/ValueTypeDataView:1.0", "ValueTypeDataView", org.omg.CORBA.VM_NONE.value, null, new ValueMember[] {new ValueMember ("", "IDL:obritix/openbus/data_service/core/v1_01/DataKey:1.0", "ValueTypeDataView", "1.0", obritix.openbus.data_service.core.v1_01.DataKeyHelper.type(), null, org.omg.CORBA.PUBLIC_MEMBER.value)}));
    }
    return _type;
  }

  /**
   * This alias id differs from the core id that read and write pass to the value streams.
   */
  public static String id ()
  {
    return "IDL:obritix/openbus/data_service/hierarchical/v1_01/ValueTypeDataView:1.0";
  }


  /**
   * The stream creates the value from the core repository id, and the result is cast to
   * ValueTypeDataView.
   */
  public static ValueTypeDataView read (InputStream _in)
  {
    return (ValueTypeDataView)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value ("IDL:obritix/openbus/data_service/core/v1_01/ValueTypeDataView:1.0");
  }

  public static void write (OutputStream _out, ValueTypeDataView _s)
  {
    ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value (_s, "IDL:obritix/openbus/data_service/core/v1_01/ValueTypeDataView:1.0");
  }

}

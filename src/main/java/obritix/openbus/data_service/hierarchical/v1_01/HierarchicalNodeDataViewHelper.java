/*
 * Gives the TypeCode, repository id and stream marshalling for HierarchicalNodeDataView. type()
 * builds a value TypeCode with ValueTypeDataView as its concrete base and two public members, the
 * DataKey and a boolean, listed in the order _write sends them. read and write use the CORBA 2.3
 * value stream calls under this repository id, so the ORB builds the concrete subclass instance.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PUBLIC_MEMBER;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class HierarchicalNodeDataViewHelper
{
  
  /**
   * Filled on the first call to type() and reused after that.
   */
  private static TypeCode type = null;
  
  public static void insert (Any any, HierarchicalNodeDataView v)
  {
    // The TypeCode comes from the value itself, so a null value ends in a NullPointerException
    // here.
    any.insert_Value(v, v._type());
  }
  public static HierarchicalNodeDataView extract (Any any)
  {
    return (HierarchicalNodeDataView)any.extract_Value();
  }
  public static TypeCode type ()
  {
    if (type == null)
    {
      // The member order here must match the order that HierarchicalNodeDataView._write and _read
      // use.
      type = ORB.init().create_value_tc(
        "IDL:obritix/openbus/data_service/hierarchical/v1_01/HierarchicalNodeDataView:1.0", 
        "HierarchicalNodeDataView", 
        VM_NONE.value, 
        ValueTypeDataViewHelper.type(), 
        new ValueMember[]{
          new ValueMember(
            "", 
            "IDL:obritix/openbus/data_service/hierarchical/v1_01/DataKey:1.0", 
            "HierarchicalNodeDataView", 
            "1.0", 
            DataKeyHelper.type(), 
            null, 
            PUBLIC_MEMBER.value), 
          new ValueMember(
            "", 
            "IDL:*primitive*:1.0", 
            "HierarchicalNodeDataView", 
            "1.0", 
            ORB.init().get_primitive_tc(TCKind.tk_boolean),
            null, 
            PUBLIC_MEMBER.value)
        });
    }
    return type;
  }
  public static String id ()
  {
    return "IDL:obritix/openbus/data_service/hierarchical/v1_01/HierarchicalNodeDataView:1.0";
  }
  public static HierarchicalNodeDataView read (InputStream in)
  {
    // The cast needs an ORB that supplies org.omg.CORBA_2_3 streams; any other InputStream ends in
    // a ClassCastException.
    return (HierarchicalNodeDataView)((org.omg.CORBA_2_3.portable.InputStream)in).read_value("IDL:obritix/openbus/data_service/hierarchical/v1_01/HierarchicalNodeDataView:1.0");
  }
  public static void write (OutputStream out, HierarchicalNodeDataView val)
  {
    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(val, "IDL:obritix/openbus/data_service/hierarchical/v1_01/HierarchicalNodeDataView:1.0");
  }
}

/*
 * Holder that carries one HierarchicalNodeDataView through CORBA out and inout parameters. _read
 * replaces value with whatever the helper decodes, and _write sends the current value, which may
 * be a freshly read one.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class HierarchicalNodeDataViewHolder implements Streamable
{
  public HierarchicalNodeDataView value;
  
  public HierarchicalNodeDataViewHolder ()
  {
  }
  
  public HierarchicalNodeDataViewHolder (HierarchicalNodeDataView initial)
  {
    value = initial;
  }
  public void _read (InputStream in)
  {
    value = HierarchicalNodeDataViewHelper.read(in);
  }
  public void _write (OutputStream out)
  {
    HierarchicalNodeDataViewHelper.write(out,value);
  }
  public TypeCode _type ()
  {
    return HierarchicalNodeDataViewHelper.type();
  }
}

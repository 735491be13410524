/*
 * Streamable holder for one DataView used as an out or inout parameter, delegating reading,
 * writing and its TypeCode to DataViewHelper.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DataViewHolder
  implements Streamable
{
  /**
   * May be null; the helper writes null as a null abstract-interface reference.
   */
  public DataView value;
  
  public DataViewHolder() {}
  
  public DataViewHolder(DataView initial)
  {
    value = initial;
  }
  
  public TypeCode _type()
  {
    return DataViewHelper.type();
  }
  
  public void _read(InputStream i)
  {
    value = DataViewHelper.read(i);
  }
  
  public void _write(OutputStream o)
  {
    DataViewHelper.write(o, value);
  }
}

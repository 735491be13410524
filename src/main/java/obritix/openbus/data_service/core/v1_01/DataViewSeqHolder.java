/*
 * Streamable holder for a DataView sequence used as an out or inout parameter, delegating reading,
 * writing and its TypeCode to DataViewSeqHelper.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DataViewSeqHolder
  implements Streamable
{
  public DataView[] value;
  
  public DataViewSeqHolder() {}
  
  public DataViewSeqHolder(DataView[] initial)
  {
    value = initial;
  }
  
  public TypeCode _type()
  {
    return DataViewSeqHelper.type();
  }
  
  public void _read(InputStream i)
  {
    // Replaces value with a new array sized by the count read from the stream.
    value = DataViewSeqHelper.read(i);
  }
  
  public void _write(OutputStream o)
  {
    DataViewSeqHelper.write(o, value);
  }
}

/*
 * Streamable holder for an IDataService reference used as an out or inout parameter, delegating
 * reading, writing and its TypeCode to IDataServiceHelper.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class IDataServiceHolder
  implements Streamable
{
  public IDataService value;
  
  public IDataServiceHolder() {}
  
  public IDataServiceHolder(IDataService initial)
  {
    value = initial;
  }
  
  public TypeCode _type()
  {
    return IDataServiceHelper.type();
  }
  
  public void _read(InputStream i)
  {
    // Goes through narrow, so a reference of the wrong type raises BAD_PARAM here.
    value = IDataServiceHelper.read(i);
  }
  
  public void _write(OutputStream o)
  {
    IDataServiceHelper.write(o, value);
  }
}

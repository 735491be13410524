/*
 * Streamable holder for a DefaultView used as an out or inout parameter, delegating reading,
 * writing and its TypeCode to DefaultViewHelper.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DefaultViewHolder
  implements Streamable
{
  public DefaultView value;
  
  public DefaultViewHolder() {}
  
  public DefaultViewHolder(DefaultView initial)
  {
    value = initial;
  }
  
  public TypeCode _type()
  {
    return DefaultViewHelper.type();
  }
  
  public void _read(InputStream i)
  {
    // Replaces value with a newly built struct each time.
    value = DefaultViewHelper.read(i);
  }
  
  public void _write(OutputStream o)
  {
    DefaultViewHelper.write(o, value);
  }
}

/*
 * Holder that carries one IHierarchicalManagementDataService reference through CORBA out and inout
 * parameters. _read and _write go through the helper, so reading narrows the reference with the
 * remote type check, and writing sends the reference that is currently held.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Interface 'facet' IDL Interface IHierarchicalManagementDataServices.
 *         
**/
public final class IHierarchicalManagementDataServiceHolder implements Streamable
{
  public IHierarchicalManagementDataService value;
  
  public IHierarchicalManagementDataServiceHolder ()
  {
  }
  
  public IHierarchicalManagementDataServiceHolder (IHierarchicalManagementDataService initial)
  {
    value = initial;
  }
  
  public TypeCode _type ()
  {
    return IHierarchicalManagementDataServiceHelper.type();
  }
  
  public void _read (InputStream in)
  {
    // The reference read from the stream replaces any earlier value; if the object fails the type
    // check, the helper throws BAD_PARAM.
    value = IHierarchicalManagementDataServiceHelper.read(in);
  }
  
  public void _write (OutputStream _out)
  {
    IHierarchicalManagementDataServiceHelper.write(_out, value);
  }
}

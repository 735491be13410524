/*
 * Container for a transfer service reference, used where the caller must receive a reference back
 * as an out value. _read, _write and _type all go through the helper, so the holder has the same
 * stream form as a direct reference.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;


public final class IHierarchicalTransferDataServiceHolder implements Streamable
{
  /**
   * Null until it is set by the constructor or filled by _read.
   */
  public IHierarchicalTransferDataService value = null;

  public IHierarchicalTransferDataServiceHolder ()
  {
  }

  public IHierarchicalTransferDataServiceHolder (IHierarchicalTransferDataService initialValue)
  {
    value = initialValue;
  }

  public void _read (InputStream i)
  {
    value = IHierarchicalTransferDataServiceHelper.read (i);
  }

  public void _write (OutputStream o)
  {
    IHierarchicalTransferDataServiceHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return IHierarchicalTransferDataServiceHelper.type ();
  }

}

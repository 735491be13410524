/*
 * Abstract IDL type for a view of data: its key bytes and its interface name.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.portable.IDLEntity;

public abstract interface DataView
  extends IDLEntity
{
  public abstract byte[] getKey();
  
  public abstract String getInterfaceName();
}

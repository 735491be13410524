/*
 * IDL struct pairing an interface name with a DataView, marshalled field by field by
 * DefaultViewHelper.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.portable.IDLEntity;

public final class DefaultView
  implements IDLEntity
{
  public String fInterfaceName = "";
  public DataView fValue;
  
  public DefaultView() {}
  
  public DefaultView(String _fInterfaceName, DataView _fValue)
  {
    fInterfaceName = _fInterfaceName;
    fValue = _fValue;
  }
}

/*
 * IDL struct pairing a name with an Any that can hold a value of any IDL type.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.portable.IDLEntity;

public final class Metadata
  implements IDLEntity
{
  public String fName = "";
  public Any fValue;
  
  public Metadata() {}
  
  public Metadata(String _fName, Any _fValue)
  {
    fName = _fName;
    fValue = _fValue;
  }
}

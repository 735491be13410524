/*
 * User exception carrying the rejected keys. When a reason is given, it is appended to the
 * repository id to form the message.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.UserException;

public final class InvalidDataKey
  extends UserException
{
  public byte[][] fKeys;
  
  public InvalidDataKey()
  {
    super(InvalidDataKeyHelper.id());
  }
  
  public InvalidDataKey(String _reason, byte[][] _fKeys)
  {
    super(InvalidDataKeyHelper.id() + " " + _reason);
    fKeys = _fKeys;
  }
  
  public InvalidDataKey(byte[][] _fKeys)
  {
    super(InvalidDataKeyHelper.id());
    fKeys = _fKeys;
  }
}

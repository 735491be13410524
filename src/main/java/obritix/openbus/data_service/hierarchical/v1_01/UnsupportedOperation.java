/*
 * User exception without fields; its no-argument constructor uses the repository id as the
 * message.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.UserException;



public final class UnsupportedOperation extends UserException
{

  public UnsupportedOperation ()
  {
    super(UnsupportedOperationHelper.id());
  }


  public UnsupportedOperation (String $reason)
  {
    super($reason);
  }

}

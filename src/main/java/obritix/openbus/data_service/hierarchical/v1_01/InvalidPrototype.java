/*
 * User exception with no fields; the no-argument constructor passes its repository id to the
 * superclass.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.UserException;



public final class InvalidPrototype extends UserException
{

  public InvalidPrototype ()
  {
    super(InvalidPrototypeHelper.id());
  }


  public InvalidPrototype (String $reason)
  {
    super($reason);
  }

}

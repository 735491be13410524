package obritix.openbus.data_service.project.v1_01;

/**
 * Raised when the owner given to getProject is not valid. It has no members.
 */
final public class InvalidOwner extends org.omg.CORBA.UserException {
  /**
   * The no-argument form uses the repository id as its message.
   */
  public InvalidOwner() { super(InvalidOwnerHelper.id()); }
  public InvalidOwner(String _reason) { super(_reason); }
}

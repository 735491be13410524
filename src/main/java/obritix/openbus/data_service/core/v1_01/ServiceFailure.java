/*
 * CORBA user exception carrying a text message in fMessage, which stays the empty string when the
 * no-argument constructor is used.
 */
package obritix.openbus.data_service.core.v1_01;

public final class ServiceFailure extends org.omg.CORBA.UserException {
	public ServiceFailure() {
		super(ServiceFailureHelper.id());
	}

	public String fMessage = "";

	public ServiceFailure(final String _reason, final String fMessage) {
		// The detail message is the repository id, a space, then the reason.
		super(ServiceFailureHelper.id() + " " + _reason);
		this.fMessage = fMessage;
	}

	public ServiceFailure(final String fMessage) {
		super(ServiceFailureHelper.id());
		this.fMessage = fMessage;
	}

}

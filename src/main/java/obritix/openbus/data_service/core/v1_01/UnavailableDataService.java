/*
 * CORBA user exception with no fields, whose message is the repository id unless other text is
 * passed in.
 */
package obritix.openbus.data_service.core.v1_01;

public final class UnavailableDataService extends
		org.omg.CORBA.UserException {
	public UnavailableDataService() {
		super(UnavailableDataServiceHelper.id());
	}
	public UnavailableDataService(final java.lang.String value) {
		super(value);
	}

}

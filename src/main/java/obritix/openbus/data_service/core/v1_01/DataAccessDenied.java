/*
 * CORBA user exception holding data keys in fKeys; every constructor begins its message with
 * DataAccessDeniedHelper's repository id.
 */
package obritix.openbus.data_service.core.v1_01;

public final class DataAccessDenied extends org.omg.CORBA.UserException {
	public DataAccessDenied() {
		super(DataAccessDeniedHelper.id());
	}

	public byte[][] fKeys;

	/**
	 * Message: the id, a space, then the reason.
	 */
	public DataAccessDenied(final String _reason, final byte[][] fKeys) {
		super(DataAccessDeniedHelper.id() + " " + _reason);
		this.fKeys = fKeys;
	}

	public DataAccessDenied(final byte[][] fKeys) {
		super(DataAccessDeniedHelper.id());
		this.fKeys = fKeys;
	}

}

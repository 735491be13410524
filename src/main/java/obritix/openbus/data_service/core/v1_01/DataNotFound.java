/*
 * User exception that carries, in fKeys, the keys that were not found. With a reason, the message
 * is the repository id, a space, then the reason.
 */
package obritix.openbus.data_service.core.v1_01;

public final class DataNotFound extends org.omg.CORBA.UserException {
	public DataNotFound() {
		super(DataNotFoundHelper.id());
	}

	public byte[][] fKeys;

	public DataNotFound(final String _reason, final byte[][] fKeys) {
		super(DataNotFoundHelper.id() + " " + _reason);
		this.fKeys = fKeys;
	}

	public DataNotFound(final byte[][] fKeys) {
		super(DataNotFoundHelper.id());
		this.fKeys = fKeys;
	}

}

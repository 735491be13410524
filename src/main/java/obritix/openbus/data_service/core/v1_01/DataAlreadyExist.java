/*
 * User exception that carries, in fKeys, the keys of data that already exist. With a reason, the
 * message is the repository id, a space, then the reason.
 */
package obritix.openbus.data_service.core.v1_01;

public final class DataAlreadyExist extends org.omg.CORBA.UserException {
	public DataAlreadyExist() {
		super(DataAlreadyExistHelper.id());
	}

	public byte[][] fKeys;

	public DataAlreadyExist(final String _reason, final byte[][] fKeys) {
		super(DataAlreadyExistHelper.id() + " " + _reason);
		this.fKeys = fKeys;
	}

	public DataAlreadyExist(final byte[][] fKeys) {
		super(DataAlreadyExistHelper.id());
		this.fKeys = fKeys;
	}

}

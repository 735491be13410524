/*
 * CORBA user exception holding data keys in fKeys; every constructor starts its message with the
 * repository id.
 */
package obritix.openbus.data_service.core.v1_01;

public final class AbsentViews extends org.omg.CORBA.UserException {
	public AbsentViews() {
		super(AbsentViewsHelper.id());
	}

	public byte[][] fKeys;

	/**
	 * Message: the id, a space, then the reason.
	 */
	public AbsentViews(final String _reason, final byte[][] fKeys) {
		super(AbsentViewsHelper.id() + " " + _reason);
		this.fKeys = fKeys;
	}

	public AbsentViews(final byte[][] fKeys) {
		super(AbsentViewsHelper.id());
		this.fKeys = fKeys;
	}

}

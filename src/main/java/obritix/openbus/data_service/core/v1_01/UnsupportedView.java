/*
 * CORBA user exception carrying a sequence of data keys in fKeys; the detail message is the
 * repository id, with an optional reason appended after a space.
 */
package obritix.openbus.data_service.core.v1_01;

public final class UnsupportedView extends org.omg.CORBA.UserException {
	public UnsupportedView() {
		super(UnsupportedViewHelper.id());
	}

	/**
	 * Left null by the no-argument constructor until UnsupportedViewHelper.read assigns it.
	 */
	public byte[][] fKeys;

	public UnsupportedView(final String _reason, final byte[][] fKeys) {
		super(UnsupportedViewHelper.id() + " " + _reason);
		this.fKeys = fKeys;
	}

	public UnsupportedView(final byte[][] fKeys) {
		super(UnsupportedViewHelper.id());
		this.fKeys = fKeys;
	}

}

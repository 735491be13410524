/*
 * Holder carrying a String array as a StringSeq out or inout parameter; its TypeCode, reading and
 * writing come from StringSeqHelper.
 */
package obritix.openbus.data_service.core.v1_01;

public final class StringSeqHolder implements
		org.omg.CORBA.portable.Streamable {
	public String[] value;

	public StringSeqHolder() {
	}

	public StringSeqHolder(final String[] initial) {
		value = initial;
	}

	public org.omg.CORBA.TypeCode _type() {
		return obritix.openbus.data_service.core.v1_01.StringSeqHelper.type();
	}

	public void _read(final org.omg.CORBA.portable.InputStream in) {
		// Replaces the held array with the one unmarshalled by StringSeqHelper.
		value = obritix.openbus.data_service.core.v1_01.StringSeqHelper.read(in);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream out) {
		obritix.openbus.data_service.core.v1_01.StringSeqHelper.write(out,
				value);
	}

}

/*
 * Holder carrying a byte array as an OctetSeq out or inout parameter, with reading, writing and
 * the TypeCode delegated to OctetSeqHelper.
 */
package obritix.openbus.data_service.core.v1_01;

public final class OctetSeqHolder implements org.omg.CORBA.portable.Streamable {
	public byte[] value;

	public OctetSeqHolder() {
	}

	public OctetSeqHolder(final byte[] initial) {
		value = initial;
	}

	public org.omg.CORBA.TypeCode _type() {
		return obritix.openbus.data_service.core.v1_01.OctetSeqHelper.type();
	}

	public void _read(final org.omg.CORBA.portable.InputStream in) {
		// value is replaced by a new array from the stream, not filled in place.
		value = obritix.openbus.data_service.core.v1_01.OctetSeqHelper
				.read(in);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream out) {
		obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write(out,
				value);
	}

}

/*
 * Marshals byte arrays as the IDL sequence OctetSeq: a long length followed by the raw octets in
 * one bulk call, read back in the same order. insert and extract use the same encoding inside a
 * CORBA Any.
 */
package obritix.openbus.data_service.core.v1_01;

public final class OctetSeqHelper {

	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert(final org.omg.CORBA.Any any, final byte[] s) {
		// The Any's TypeCode is set to the OctetSeq alias before its contents are written.
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static byte[] extract(final org.omg.CORBA.Any any) {
		return read(any.create_input_stream());
	}

	/**
	 * Built once and cached: an alias of an unbounded sequence (bound 0) of octet.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			_type = org.omg.CORBA.ORB
					.init()
					.create_alias_tc(
							id(),
							"OctetSeq",
							org.omg.CORBA.ORB
									.init()
									.create_sequence_tc(
											0,
											org.omg.CORBA.ORB
													.init()
													.get_primitive_tc(
															org.omg.CORBA.TCKind
																	.tk_octet)));
		}
		return _type;
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/OctetSeq:1.0";
	}

	public static byte[] read(final org.omg.CORBA.portable.InputStream _in) {
		final int length = _in.read_long();
		try {
			final int available = _in.available();
			// When available() reports 0 no check is made, and an IOException also skips it; a
			// length of 10 with 4 bytes available throws MARSHAL.
			if ((available > 0) && (length > available)) {
				throw new org.omg.CORBA.MARSHAL("Sequence length too large. "
						+ "Only " + available
						+ " available and trying to assign " + length);
			}
		} catch (final java.io.IOException e) {
		}

		final byte[] _result = new byte[length];
		// Reads exactly length octets into the new array; a zero length yields an empty array.
		_in.read_octet_array(_result, 0, length);
		return _result;
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out,
			final byte[] _s) {
		// A null array throws NullPointerException on _s.length.
		_out.write_long(_s.length);
		_out.write_octet_array(_s, 0, _s.length);
	}

}

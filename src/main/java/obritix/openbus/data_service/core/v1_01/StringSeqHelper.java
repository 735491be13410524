package obritix.openbus.data_service.core.v1_01;

public final class StringSeqHelper {

	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert(final org.omg.CORBA.Any any, final String[] s) {
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static String[] extract(final org.omg.CORBA.Any any) {
		return read(any.create_input_stream());
	}

	/**
	 * Built once and cached: an alias of an unbounded sequence (bound 0) of unbounded strings.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			_type = org.omg.CORBA.ORB
					.init()
					.create_alias_tc(
							id(),
							"StringSeq",
							org.omg.CORBA.ORB
									.init()
									.create_sequence_tc(
											0,
											org.omg.CORBA.ORB.init()
													.create_string_tc(0)));
		}
		return _type;
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/StringSeq:1.0";
	}

	/**
	 * Wire format is a long count followed by that many strings, in the order write produces.
	 */
	public static String[] read(final org.omg.CORBA.portable.InputStream _in) {
		final int length = _in.read_long();
		try {
			// The count is bounded only when available() reports a positive size.
			final int available = _in.available();
			if ((available > 0) && (length > available)) {
				throw new org.omg.CORBA.MARSHAL("Sequence length too large. "
						+ "Only " + available
						+ " available and trying to assign " + length);
			}
		} catch (final java.io.IOException e) {
		}

		final String[] _result = new String[length];
		for (int i = 0; i < _result.length; ++i) {
			_result[i] = _in.read_string();
		}
		return _result;
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out,
			final String[] _s) {
		_out.write_long(_s.length);
		for (int i = 0; i < _s.length; ++i) {
			_out.write_string(_s[i]);
		}
	}

}

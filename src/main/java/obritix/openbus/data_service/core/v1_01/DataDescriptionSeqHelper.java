package obritix.openbus.data_service.core.v1_01;

public final class DataDescriptionSeqHelper {

	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert(final org.omg.CORBA.Any any,
			final obritix.openbus.data_service.core.v1_01.DataDescription[] s) {
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static obritix.openbus.data_service.core.v1_01.DataDescription[] extract(
			final org.omg.CORBA.Any any) {
		return read(any.create_input_stream());
	}

	/**
	 * Built on the first call and then cached. The alias wraps an unbounded sequence (bound 0) of
	 * the DataDescription type code.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			_type = org.omg.CORBA.ORB
					.init()
					.create_alias_tc(
							id(),
							"DataDescriptionSeq",
							org.omg.CORBA.ORB
									.init()
									.create_sequence_tc(0,
											DataDescriptionHelper.type()));
		}
		return _type;
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/DataDescriptionSeq:1.0";
	}

	/**
	 * Wire format is a long element count followed by each description in order.
	 */
	public static obritix.openbus.data_service.core.v1_01.DataDescription[] read(
			final org.omg.CORBA.portable.InputStream _in) {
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

		final obritix.openbus.data_service.core.v1_01.DataDescription[] _result = new obritix.openbus.data_service.core.v1_01.DataDescription[length];
		for (int i = 0; i < _result.length; ++i) {
			_result[i] = obritix.openbus.data_service.core.v1_01.DataDescriptionHelper
					.read(_in);
		}
		return _result;
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out,
			final obritix.openbus.data_service.core.v1_01.DataDescription[] _s) {
		_out.write_long(_s.length);
		for (int i = 0; i < _s.length; ++i) {
			obritix.openbus.data_service.core.v1_01.DataDescriptionHelper.write(
					_out, _s[i]);
		}
	}

}

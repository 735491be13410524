/*
 * Marshals arrays of Metadata as the IDL sequence MetadataSeq. write puts a long element count and
 * then each element through MetadataHelper, and read takes them back in that order. insert and
 * extract apply the same encoding inside a CORBA Any, with insert first tagging the Any with the
 * alias TypeCode.
 */
package obritix.openbus.data_service.core.v1_01;

public final class MetadataSeqHelper {

	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert(final org.omg.CORBA.Any any,
			final obritix.openbus.data_service.core.v1_01.Metadata[] s) {
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static obritix.openbus.data_service.core.v1_01.Metadata[] extract(
			final org.omg.CORBA.Any any) {
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// Built on the first call and cached in _type: an alias named MetadataSeq over an
		// unbounded sequence, bound 0, of the Metadata TypeCode.
		if (_type == null) {
			_type = org.omg.CORBA.ORB
					.init()
					.create_alias_tc(
							id(),
							"MetadataSeq",
							org.omg.CORBA.ORB
									.init()
									.create_sequence_tc(0,
											MetadataHelper.type()));
		}
		return _type;
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/MetadataSeq:1.0";
	}

	public static obritix.openbus.data_service.core.v1_01.Metadata[] read(
			final org.omg.CORBA.portable.InputStream _in) {
		final int length = _in.read_long();
		try {
			// When available() reports 0 the check is skipped, and an IOException also skips it; a
			// count of 500 with 40 bytes left throws MARSHAL before allocating.
			final int available = _in.available();
			if ((available > 0) && (length > available)) {
				throw new org.omg.CORBA.MARSHAL("Sequence length too large. "
						+ "Only " + available
						+ " available and trying to assign " + length);
			}
		} catch (final java.io.IOException e) {
		}

		// A negative count read from the stream makes this allocation throw
		// NegativeArraySizeException.
		final obritix.openbus.data_service.core.v1_01.Metadata[] _result = new obritix.openbus.data_service.core.v1_01.Metadata[length];
		for (int i = 0; i < _result.length; ++i) {
			_result[i] = obritix.openbus.data_service.core.v1_01.MetadataHelper
					.read(_in);
		}
		return _result;
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out,
			final obritix.openbus.data_service.core.v1_01.Metadata[] _s) {
		// The count goes first so read can size its array; a null array throws
		// NullPointerException here.
		_out.write_long(_s.length);
		for (int i = 0; i < _s.length; ++i) {
			obritix.openbus.data_service.core.v1_01.MetadataHelper.write(_out,
					_s[i]);
		}
	}

}

/*
 * Encodes and decodes DataAlreadyExist for CORBA streams and Any values, and provides its
 * exception type code and repository id. On the wire the exception is its repository id followed
 * by the fKeys sequence. read rejects any other leading id, so write and read must keep the same
 * order. The type code has one member, fKeys, of DataKeySeq type. It is created on the first
 * type() call and reused after that.
 */
package obritix.openbus.data_service.core.v1_01;

public final class DataAlreadyExistHelper {

	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			_type = org.omg.CORBA.ORB
					.init()
					.create_exception_tc(
							id(),
							"DataAlreadyExist",
							new org.omg.CORBA.StructMember[] { new org.omg.CORBA.StructMember(
									"fKeys",
									obritix.openbus.data_service.core.v1_01.DataKeySeqHelper
											.type(), null) });
		}
		return _type;
	}

	public static void insert(
			final org.omg.CORBA.Any any,
			final obritix.openbus.data_service.core.v1_01.DataAlreadyExist s) {
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static obritix.openbus.data_service.core.v1_01.DataAlreadyExist extract(
			final org.omg.CORBA.Any any) {
		// Reads the Any's stream from the start, so the stored value must begin with the
		// repository id that insert wrote.
		return read(any.create_input_stream());
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/DataAlreadyExist:1.0";
	}

	public static obritix.openbus.data_service.core.v1_01.DataAlreadyExist read(
			final org.omg.CORBA.portable.InputStream in) {
		final obritix.openbus.data_service.core.v1_01.DataAlreadyExist result = new obritix.openbus.data_service.core.v1_01.DataAlreadyExist();
		// A mismatched id raises MARSHAL, so a stream of another exception is never decoded as
		// this one.
		if (!in.read_string().equals(id())) {
			throw new org.omg.CORBA.MARSHAL("wrong id");
		}
		result.fKeys = obritix.openbus.data_service.core.v1_01.DataKeySeqHelper
				.read(in);
		return result;
	}

	public static void write(
			final org.omg.CORBA.portable.OutputStream out,
			final obritix.openbus.data_service.core.v1_01.DataAlreadyExist s) {
		// The id is written first because read checks it before decoding the keys.
		out.write_string(id());
		obritix.openbus.data_service.core.v1_01.DataKeySeqHelper.write(out,
				s.fKeys);
	}

}

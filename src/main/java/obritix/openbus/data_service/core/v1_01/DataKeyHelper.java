package obritix.openbus.data_service.core.v1_01;

/**
 * Tipo base para a representação das chaves de um dado em IDL.
 */
public final class DataKeyHelper {

	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert(final org.omg.CORBA.Any any, final byte[] s) {
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static byte[] extract(final org.omg.CORBA.Any any) {
		return read(any.create_input_stream());
	}

	/**
	 * Alias of the OctetSeq type code, built once and cached.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			_type = org.omg.CORBA.ORB
					.init()
					.create_alias_tc(
							id(),
							"DataKey",
							obritix.openbus.data_service.core.v1_01.OctetSeqHelper
									.type());
		}
		return _type;
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/DataKey:1.0";
	}

	/**
	 * A key is an octet sequence on the wire; the alias affects only type codes.
	 */
	public static byte[] read(final org.omg.CORBA.portable.InputStream _in) {
		final byte[] _result = obritix.openbus.data_service.core.v1_01.OctetSeqHelper
				.read(_in);
		return _result;
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out,
			final byte[] _s) {
		obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write(_out, _s);
	}

}

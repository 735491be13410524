/*
 * Marshals the field-less UnavailableDataService exception, whose whole encoding is its repository
 * id: write emits that id, and read only checks it before returning a new exception.
 */
package obritix.openbus.data_service.core.v1_01;

public final class UnavailableDataServiceHelper {

	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			// Cached on first call: an exception TypeCode with an empty member list.
			_type = org.omg.CORBA.ORB
					.init()
					.create_exception_tc(
							id(),
							"UnavailableDataService",
							new org.omg.CORBA.StructMember[0]);
		}
		return _type;
	}

	public static void insert(
			final org.omg.CORBA.Any any,
			final obritix.openbus.data_service.core.v1_01.UnavailableDataService s) {
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static obritix.openbus.data_service.core.v1_01.UnavailableDataService extract(
			final org.omg.CORBA.Any any) {
		return read(any.create_input_stream());
	}

	public static java.lang.String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/UnavailableDataService:1.0";
	}

	public static obritix.openbus.data_service.core.v1_01.UnavailableDataService read(
			final org.omg.CORBA.portable.InputStream in) {
		final obritix.openbus.data_service.core.v1_01.UnavailableDataService result = new obritix.openbus.data_service.core.v1_01.UnavailableDataService();
		// A mismatched id throws MARSHAL; any custom message on the sent exception is not
		// transmitted, so the result carries the default id message.
		if (!in.read_string().equals(id())) {
			throw new org.omg.CORBA.MARSHAL("wrong id");
		}
		return result;
	}

	public static void write(
			final org.omg.CORBA.portable.OutputStream out,
			final obritix.openbus.data_service.core.v1_01.UnavailableDataService s) {
		// The argument s is not read; only the id goes on the stream.
		out.write_string(id());
	}

}

/*
 * Marshals ServiceFailure exceptions: write emits the repository id and then fMessage, and read
 * checks that id before filling a new exception, so both must keep the same order.
 */
package obritix.openbus.data_service.core.v1_01;

public final class ServiceFailureHelper {

	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			// Cached on first call: an exception TypeCode with the single member fMessage of
			// unbounded string type, bound 0.
			_type = org.omg.CORBA.ORB
					.init()
					.create_exception_tc(
							id(),
							"ServiceFailure",
							new org.omg.CORBA.StructMember[] { new org.omg.CORBA.StructMember(
									"fMessage",
									org.omg.CORBA.ORB.init().create_string_tc(0),
									null) });
		}
		return _type;
	}

	public static void insert(
			final org.omg.CORBA.Any any,
			final obritix.openbus.data_service.core.v1_01.ServiceFailure s) {
		// The Any is tagged as ServiceFailure before the id and message are written into it.
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static obritix.openbus.data_service.core.v1_01.ServiceFailure extract(
			final org.omg.CORBA.Any any) {
		return read(any.create_input_stream());
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/ServiceFailure:1.0";
	}

	public static obritix.openbus.data_service.core.v1_01.ServiceFailure read(
			final org.omg.CORBA.portable.InputStream in) {
		final obritix.openbus.data_service.core.v1_01.ServiceFailure result = new obritix.openbus.data_service.core.v1_01.ServiceFailure();
		// A stream whose leading id differs from this type's id is rejected with MARSHAL before
		// any field is read.
		if (!in.read_string().equals(id())) {
			throw new org.omg.CORBA.MARSHAL("wrong id");
		}
		result.fMessage = in.read_string();
		return result;
	}

	public static void write(
			final org.omg.CORBA.portable.OutputStream out,
			final obritix.openbus.data_service.core.v1_01.ServiceFailure s) {
		out.write_string(id());
		out.write_string(s.fMessage);
	}

}

/*
 * Marshals TimeStamp, an alias of long long held in a Java long, straight through read_longlong
 * and write_longlong with no wrapping.
 */
package obritix.openbus.data_service.core.v1_01;

/**
 * Tipo para data e horário.
 */
public final class TimeStampHelper {

	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert(final org.omg.CORBA.Any any, final long s) {
		// insert_longlong tags the Any with the plain long long TypeCode rather than the TimeStamp
		// alias from type().
		any.insert_longlong(s);
	}

	public static long extract(final org.omg.CORBA.Any any) {
		return any.extract_longlong();
	}

	/**
	 * Alias of long long, built once and cached.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			_type = org.omg.CORBA.ORB
					.init()
					.create_alias_tc(
							id(),
							"TimeStamp",
							org.omg.CORBA.ORB.init().get_primitive_tc(
									org.omg.CORBA.TCKind.tk_longlong));
		}
		return _type;
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/TimeStamp:1.0";
	}

	public static long read(final org.omg.CORBA.portable.InputStream _in) {
		// No range check is applied: every 64-bit value is returned exactly as read.
		final long _result = _in.read_longlong();
		return _result;
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out,
			final long _s) {
		_out.write_longlong(_s);
	}

}

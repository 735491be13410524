/*
 * Gives ValueTypeDataView its value TypeCode and its marshalling entry points: read and write call
 * the CORBA 2.3 stream value methods under the type's repository id, and insert and extract move
 * values through an Any. The TypeCode is built on first use and cached in the static field type.
 */
package obritix.openbus.data_service.core.v1_01;

public abstract class ValueTypeDataViewHelper {

	private static org.omg.CORBA.TypeCode type = null;

	public static void insert(
			final org.omg.CORBA.Any any,
			final obritix.openbus.data_service.core.v1_01.ValueTypeDataView val) {
		// Uses the value's own _type, so a subclass such as UnstructuredDataView is tagged with
		// its own TypeCode rather than this one.
		any.insert_Value(val, val._type());
	}

	public static obritix.openbus.data_service.core.v1_01.ValueTypeDataView extract(
			final org.omg.CORBA.Any any) {
		return (obritix.openbus.data_service.core.v1_01.ValueTypeDataView) any
				.extract_Value();
	}

	public static org.omg.CORBA.TypeCode type() {
		if (type == null) {
			final org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init();
			// Concrete value type with no base (null) and one public member, the key, typed by
			// DataKeyHelper.
			type = _orb
					.create_value_tc(
							"IDL:obritix/openbus/data_service/core/v1_01/ValueTypeDataView:1.0",
							"ValueTypeDataView",
							org.omg.CORBA.VM_NONE.value,
							null,
							new org.omg.CORBA.ValueMember[] {
									new org.omg.CORBA.ValueMember(
											"",
											"IDL:obritix/openbus/data_service/core/v1_01/DataKey:1.0",
											"ValueTypeDataView",
											"1.0",
											obritix.openbus.data_service.core.v1_01.DataKeyHelper
													.type(),
											null,
											org.omg.CORBA.PUBLIC_MEMBER.value), });
		}
		return type;
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/ValueTypeDataView:1.0";
	}

	public static obritix.openbus.data_service.core.v1_01.ValueTypeDataView read(
			final org.omg.CORBA.portable.InputStream is) {
		// The stream must be a CORBA_2_3 InputStream for read_value, and the result is cast to
		// ValueTypeDataView.
		return (obritix.openbus.data_service.core.v1_01.ValueTypeDataView) ((org.omg.CORBA_2_3.portable.InputStream) is)
				.read_value("IDL:obritix/openbus/data_service/core/v1_01/ValueTypeDataView:1.0");
	}

	public static void write(
			final org.omg.CORBA.portable.OutputStream os,
			final obritix.openbus.data_service.core.v1_01.ValueTypeDataView val) {
		((org.omg.CORBA_2_3.portable.OutputStream) os)
				.write_value(
						val,
						"IDL:obritix/openbus/data_service/core/v1_01/ValueTypeDataView:1.0");
	}

}

/*
 * Gives UnstructuredDataView its value TypeCode and its marshalling entry points: read and write
 * go through the CORBA 2.3 stream value calls under the type's repository id, and insert and
 * extract place values in an Any. type() builds the TypeCode once and keeps it in the static field
 * type.
 */
package obritix.openbus.data_service.core.v1_01;

public abstract class UnstructuredDataViewHelper {

	private static org.omg.CORBA.TypeCode type = null;

	public static void insert(
			final org.omg.CORBA.Any a,
			final obritix.openbus.data_service.core.v1_01.UnstructuredDataView v) {
		// The TypeCode comes from v itself, so a subclass overriding _type is tagged with its own,
		// and a null v throws NullPointerException.
		a.insert_Value(v, v._type());
	}

	public static obritix.openbus.data_service.core.v1_01.UnstructuredDataView extract(
			final org.omg.CORBA.Any a) {
		// The cast throws ClassCastException if the Any holds a value of another type.
		return (obritix.openbus.data_service.core.v1_01.UnstructuredDataView) a
				.extract_Value();
	}

	public static org.omg.CORBA.TypeCode type() {
		if (type == null) {
			final org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init();
			// Concrete value (VM_NONE) based on the ValueTypeDataView TypeCode, listing its
			// members in the order _write sends them: host string, port unsigned long, access key
			// OctetSeq, writable boolean.
			type = _orb
					.create_value_tc(
							"IDL:obritix/openbus/data_service/core/v1_01/UnstructuredDataView:1.0",
							"UnstructuredDataView",
							org.omg.CORBA.VM_NONE.value,
							obritix.openbus.data_service.core.v1_01.ValueTypeDataViewHelper
									.type(),
							new org.omg.CORBA.ValueMember[] {
									new org.omg.CORBA.ValueMember(
											"",
											"IDL:fHost:1.0",
											"UnstructuredDataView",
											"1.0",
											_orb.create_string_tc(0),
											null,
											org.omg.CORBA.PUBLIC_MEMBER.value),
									new org.omg.CORBA.ValueMember(
											"",
											"IDL:*primitive*:1.0",
											"UnstructuredDataView",
											"1.0",
											_orb.get_primitive_tc(org.omg.CORBA.TCKind
													.tk_ulong),
											null,
											org.omg.CORBA.PUBLIC_MEMBER.value),
									new org.omg.CORBA.ValueMember(
											"",
											"IDL:obritix/openbus/data_service/core/v1_01/OctetSeq:1.0",
											"UnstructuredDataView",
											"1.0",
											obritix.openbus.data_service.core.v1_01.OctetSeqHelper
													.type(),
											null,
											org.omg.CORBA.PUBLIC_MEMBER.value),
									new org.omg.CORBA.ValueMember(
											"",
											"IDL:*primitive*:1.0",
											"UnstructuredDataView",
											"1.0",
											_orb.get_primitive_tc(org.omg.CORBA.TCKind
													.tk_boolean),
											null,
											org.omg.CORBA.PUBLIC_MEMBER.value), });
		}
		return type;
	}

	public static String id() {
		return "IDL:obritix/openbus/data_service/core/v1_01/UnstructuredDataView:1.0";
	}

	public static obritix.openbus.data_service.core.v1_01.UnstructuredDataView read(
			final org.omg.CORBA.portable.InputStream is) {
		// The stream must be a CORBA_2_3 InputStream, the type that offers read_value; any other
		// stream class fails the cast.
		return (obritix.openbus.data_service.core.v1_01.UnstructuredDataView) ((org.omg.CORBA_2_3.portable.InputStream) is)
				.read_value("IDL:obritix/openbus/data_service/core/v1_01/UnstructuredDataView:1.0");
	}

	public static void write(
			final org.omg.CORBA.portable.OutputStream os,
			final obritix.openbus.data_service.core.v1_01.UnstructuredDataView val) {
		((org.omg.CORBA_2_3.portable.OutputStream) os)
				.write_value(
						val,
						"IDL:obritix/openbus/data_service/core/v1_01/UnstructuredDataView:1.0");
	}

}

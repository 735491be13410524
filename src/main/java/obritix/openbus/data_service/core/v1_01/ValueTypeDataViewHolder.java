/*
 * Holder carrying a ValueTypeDataView as an out or inout parameter, delegating reading, writing
 * and the TypeCode to ValueTypeDataViewHelper.
 */
package obritix.openbus.data_service.core.v1_01;

public final class ValueTypeDataViewHolder implements
		org.omg.CORBA.portable.Streamable {
	public obritix.openbus.data_service.core.v1_01.ValueTypeDataView value;

	public ValueTypeDataViewHolder() {
	}

	public ValueTypeDataViewHolder(
			final obritix.openbus.data_service.core.v1_01.ValueTypeDataView initial) {
		value = initial;
	}

	public void _read(final org.omg.CORBA.portable.InputStream is) {
		// Replaces the held reference with the value read under the ValueTypeDataView repository
		// id.
		value = obritix.openbus.data_service.core.v1_01.ValueTypeDataViewHelper
				.read(is);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream os) {
		obritix.openbus.data_service.core.v1_01.ValueTypeDataViewHelper.write(
				os, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return obritix.openbus.data_service.core.v1_01.ValueTypeDataViewHelper.type();
	}

}

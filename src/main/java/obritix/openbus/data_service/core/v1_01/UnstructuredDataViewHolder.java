/*
 * Holder carrying an UnstructuredDataView as an out or inout parameter, delegating reading,
 * writing and the TypeCode to UnstructuredDataViewHelper.
 */
package obritix.openbus.data_service.core.v1_01;

public final class UnstructuredDataViewHolder implements
		org.omg.CORBA.portable.Streamable {
	public obritix.openbus.data_service.core.v1_01.UnstructuredDataView value;

	public UnstructuredDataViewHolder() {
	}

	public UnstructuredDataViewHolder(
			final obritix.openbus.data_service.core.v1_01.UnstructuredDataView initial) {
		value = initial;
	}

	public void _read(final org.omg.CORBA.portable.InputStream is) {
		// Assigns the value returned by read_value, replacing the held reference.
		value = obritix.openbus.data_service.core.v1_01.UnstructuredDataViewHelper
				.read(is);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream os) {
		obritix.openbus.data_service.core.v1_01.UnstructuredDataViewHelper
				.write(os, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return obritix.openbus.data_service.core.v1_01.UnstructuredDataViewHelper.type();
	}

}

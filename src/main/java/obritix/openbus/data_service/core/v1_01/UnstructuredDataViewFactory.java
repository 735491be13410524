/*
 * Value factory that unmarshals an UnstructuredDataView by handing read_value a new
 * UnstructuredDataViewImpl, made with its package-private constructor, to fill from the stream.
 */
package obritix.openbus.data_service.core.v1_01;

public final class UnstructuredDataViewFactory implements
		org.omg.CORBA.portable.ValueFactory {

	public java.io.Serializable read_value(final org.omg.CORBA_2_3.portable.InputStream is) {
		return is
				.read_value(new obritix.openbus.data_service.core.v1_01.UnstructuredDataViewImpl());
	}

}

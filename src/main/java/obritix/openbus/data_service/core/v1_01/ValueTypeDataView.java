/*
 * Base value type holding a key, marshalled as an OctetSeq, that subclasses such as
 * UnstructuredDataView write first, before their own fields.
 */
package obritix.openbus.data_service.core.v1_01;

public abstract class ValueTypeDataView implements
		org.omg.CORBA.portable.StreamableValue, DataView {

	private String[] _truncatable_ids = { "IDL:obritix/openbus/data_service/core/v1_01/ValueTypeDataView:1.0" };

	/**
	 * Has no default, so it must be set before the value is written.
	 */
	public byte[] fKey;

	public void _write(final org.omg.CORBA.portable.OutputStream os) {
		// A null fKey throws NullPointerException inside OctetSeqHelper.write.
		obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write(os, fKey);
	}

	public void _read(final org.omg.CORBA.portable.InputStream is) {
		fKey = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(is);
	}

	public String[] _truncatable_ids() {
		return _truncatable_ids;
	}

	public org.omg.CORBA.TypeCode _type() {
		return obritix.openbus.data_service.core.v1_01.ValueTypeDataViewHelper
				.type();
	}

}

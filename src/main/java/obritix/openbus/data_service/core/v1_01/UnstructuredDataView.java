/*
 * Value type extending ValueTypeDataView with a host, port, access key and writable flag,
 * marshalled after the inherited key by overriding _write and _read with the same field order.
 */
package obritix.openbus.data_service.core.v1_01;

public abstract class UnstructuredDataView extends
		obritix.openbus.data_service.core.v1_01.ValueTypeDataView implements
		org.omg.CORBA.portable.StreamableValue {

	private String[] _truncatable_ids = {
			"IDL:obritix/openbus/data_service/core/v1_01/UnstructuredDataView:1.0" };

	public String fHost = "";
	public int fPort = 0;
	public byte[] fAccessKey = null;
	public boolean fWritable = false;

	@Override
	public void _write(final org.omg.CORBA.portable.OutputStream os) {
		// The base key is written first, so _read must consume it in the same position.
		super._write(os);
		os.write_string(fHost);
		// A Java int holds the unsigned long bit pattern, so ports above 2147483647 read back as
		// negative.
		os.write_ulong(fPort);
		// fAccessKey starts null, and OctetSeqHelper.write throws NullPointerException on null, so
		// it must be set before marshalling.
		obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write(os,
				fAccessKey);
		os.write_boolean(fWritable);
	}

	@Override
	public void _read(final org.omg.CORBA.portable.InputStream is) {
		super._read(is);
		fHost = is.read_string();
		fPort = is.read_ulong();
		fAccessKey = obritix.openbus.data_service.core.v1_01.OctetSeqHelper
				.read(is);
		fWritable = is.read_boolean();
	}

	@Override
	public String[] _truncatable_ids() {
		return _truncatable_ids;
	}

	@Override
	public org.omg.CORBA.TypeCode _type() {
		return obritix.openbus.data_service.core.v1_01.UnstructuredDataViewHelper
				.type();
	}

}

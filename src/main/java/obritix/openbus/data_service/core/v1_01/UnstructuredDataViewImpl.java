/*
 * Concrete UnstructuredDataView whose constructors set the inherited key and view fields, and
 * which reports the UnstructuredDataView repository id as its interface name.
 */
package obritix.openbus.data_service.core.v1_01;

public class UnstructuredDataViewImpl extends
		UnstructuredDataView {
	/**
	 * Leaves every field at its default for the value factory, which fills them through _read.
	 */
	UnstructuredDataViewImpl() {
	}

	public UnstructuredDataViewImpl(
			final byte[] key,
			final String host,
			final int port,
			final byte[] accessKey,
			final boolean writable) {
		fKey = key;
		fHost = host;
		fPort = port;
		fAccessKey = accessKey;
		fWritable = writable;
	}

	public UnstructuredDataViewImpl(
			final String host,
			final int port,
			final byte[] accessKey,
			final boolean writable) {
		// An empty key rather than null, so the inherited _write can marshal it.
		fKey = new byte[0];
		fHost = host;
		fPort = port;
		fAccessKey = accessKey;
		fWritable = writable;
	}

	public byte[] getKey() {
		return fKey;
	}

	public String getInterfaceName() {
		return obritix.openbus.data_service.core.v1_01.UnstructuredDataViewHelper
				.id();
	}

}

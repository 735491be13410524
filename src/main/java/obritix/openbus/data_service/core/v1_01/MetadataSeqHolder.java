package obritix.openbus.data_service.core.v1_01;

/**
 * Marshals through MetadataSeqHelper. The count is taken from value.length, so value must be
 * non-null before _write.
 */
public final class MetadataSeqHolder implements
		org.omg.CORBA.portable.Streamable {
	public obritix.openbus.data_service.core.v1_01.Metadata[] value;

	public MetadataSeqHolder() {
	}

	public MetadataSeqHolder(
			final obritix.openbus.data_service.core.v1_01.Metadata[] initial) {
		value = initial;
	}

	public org.omg.CORBA.TypeCode _type() {
		return obritix.openbus.data_service.core.v1_01.MetadataSeqHelper
				.type();
	}

	public void _read(final org.omg.CORBA.portable.InputStream in) {
		value = obritix.openbus.data_service.core.v1_01.MetadataSeqHelper
				.read(in);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream out) {
		obritix.openbus.data_service.core.v1_01.MetadataSeqHelper.write(out,
				value);
	}

}

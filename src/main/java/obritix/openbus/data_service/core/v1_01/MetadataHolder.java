/*
 * Holder that lets a Metadata value travel as a CORBA out or inout parameter, passing its
 * TypeCode, reading and writing through to MetadataHelper.
 */
package obritix.openbus.data_service.core.v1_01;

public final class MetadataHolder implements org.omg.CORBA.portable.Streamable {
    public Metadata value;

    public MetadataHolder() {}

    public MetadataHolder(final Metadata initial) {
        value = initial;
    }

    public org.omg.CORBA.TypeCode _type() {
        return MetadataHelper.type();
    }

    public void _read(final org.omg.CORBA.portable.InputStream _in) {
        // Replaces the held reference with a newly unmarshalled Metadata instead of filling the
        // old one.
        value = MetadataHelper.read(_in);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream _out) {
        MetadataHelper.write(_out, value);
    }

}

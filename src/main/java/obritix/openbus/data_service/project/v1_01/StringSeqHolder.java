/*
 * Holds a String array in a mutable value field so it can be passed as an out or inout parameter,
 * with type, reading and writing handled by StringSeqHelper.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class StringSeqHolder implements Streamable {
  public String[] value;
  public StringSeqHolder() {}
  public StringSeqHolder(String[] initial) { value = initial; }
  public TypeCode _type() { return StringSeqHelper.type(); }
  public void _read(InputStream in) { value = StringSeqHelper.read(in); }
  public void _write(OutputStream out) { StringSeqHelper.write(out,value); }
}

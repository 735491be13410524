/*
 * Marshals an unbounded sequence of DataView as a long count followed by each element through
 * DataViewHelper. The alias TypeCode is built once and cached, and insert and extract reuse write
 * and read through the Any's own streams.
 */
package obritix.openbus.data_service.core.v1_01;

import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class DataViewSeqHelper
{
  /**
   * Filled on the first call to type() and reused after that.
   */
  private static TypeCode _type = null;
  
  public static void insert(Any a, DataView[] that)
  {
    a.type(type());
    write(a.create_output_stream(), that);
  }
  
  public static DataView[] extract(Any a)
  {
    return 
      read(a.create_input_stream());
  }
  
  public static TypeCode type()
  {
    if (_type == null)
    {
      _type = 
        ORB.init()
        .create_alias_tc(id(), "DataViewSeq", 
        ORB.init()
        .create_sequence_tc(0, 
        ORB.init()
        .create_abstract_interface_tc("IDL:obritix/openbus/data_service/core/v1_01/DataView:1.0", 
        "DataView")));
    }
    return _type;
  }
  
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/core/v1_01/DataViewSeq:1.0";
  }
  
  public static DataView[] read(InputStream istream)
  {
    int length = istream.read_long();
    


    try
    {
      int available = istream.available();
      // A count larger than the bytes the stream reports left is refused before the array is
      // allocated: for example, a count of 1000 with 40 bytes left gives MARSHAL. When available()
      // reports 0, the check is skipped.
      if ((available > 0) && (length > available)) {
        throw new MARSHAL("Sequence length too large. Only " + available + " available and trying to assign " + length);
      }
    }
    catch (IOException ex) {}
    DataView[] value = 
      new DataView[length];
    for (int i = 0; i < value.length; i++) {
      value[i] = DataViewHelper.read(istream);
    }
    return value;
  }
  
  public static void write(OutputStream ostream, DataView[] value)
  {
    // An empty array writes only the count 0.
    ostream.write_long(value.length);
    for (int i = 0; i < value.length; i++) {
      DataViewHelper.write(ostream, value[i]);
    }
  }
}

package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class DataDescriptionHelper
{
  /**
   * Cached after the first type() call.
   */
  private static TypeCode _type = null;
  
  /**
   * Members are listed in the order read and write handle them: key, name, default view, other
   * views, metadata.
   */
  public static TypeCode type()
  {
    if (_type == null)
    {
      _type = 
        ORB.init()
        .create_struct_tc(id(), "DataDescription", 
        new StructMember[] {
          new StructMember("fKey", DataKeyHelper.type(), null), 
          new StructMember("fName", ORB.init().create_string_tc(0), null), 
          new StructMember("fDefaultView", DefaultViewHelper.type(), null), 
          new StructMember("fOthersViews", StringSeqHelper.type(), null), 
          new StructMember("fMetadata", MetadataSeqHelper.type(), null) });
    }
    return _type;
  }
  
  public static void insert(Any a, DataDescription that)
  {
    a.type(type());
    write(a.create_output_stream(), that);
  }
  
  public static DataDescription extract(Any a)
  {
    return read(a.create_input_stream());
  }
  
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/core/v1_01/DataDescription:1.0";
  }
  
  /**
   * Reads the fields in the order write puts them; this must match the struct TypeCode.
   */
  public static DataDescription read(InputStream istream)
  {
    DataDescription value = new DataDescription();
    value.fKey = DataKeyHelper.read(istream);
    value.fName = istream.read_string();
    value.fDefaultView = DefaultViewHelper.read(istream);
    value.fOthersViews = StringSeqHelper.read(istream);
    value.fMetadata = MetadataSeqHelper.read(istream);
    return value;
  }
  
  /**
   * Every field must be non-null: the sequences are written with their lengths and the default
   * view as a struct.
   */
  public static void write(OutputStream ostream, DataDescription value)
  {
    DataKeyHelper.write(ostream, value.fKey);
    ostream.write_string(value.fName);
    DefaultViewHelper.write(ostream, value.fDefaultView);
    StringSeqHelper.write(ostream, value.fOthersViews);
    MetadataSeqHelper.write(ostream, value.fMetadata);
  }
}

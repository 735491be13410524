/*
 * Converts IDataService references to and from Anys and streams, and narrows generic references to
 * the typed interface. Unlike DataView, the value is always an object reference, so insert, write
 * and read use plain object marshalling. read and extract both end in narrow.
 */
package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class IDataServiceHelper
{
  public static void insert(Any a, IDataService that)
  {
    a.insert_Object(that);
  }
  
  public static IDataService extract(Any a)
  {
    return narrow(a.extract_Object());
  }
  
  public static TypeCode type()
  {
    return 
      ORB.init().create_interface_tc("IDL:obritix/openbus/data_service/core/v1_01/IDataService:1.0", 
      "IDataService");
  }
  
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/core/v1_01/IDataService:1.0";
  }
  
  public static IDataService read(InputStream istream)
  {
    // Passing the stub class lets the ORB return an _IDataServiceStub, which narrow then hands
    // back through its instanceof check.
    return narrow(istream.read_Object(_IDataServiceStub.class));
  }
  
  public static void write(OutputStream ostream, IDataService value)
  {
    ostream.write_Object(value);
  }
  
  /**
   * An object that already is an IDataService is returned unchanged. Any other reference is
   * checked remotely with _is_a and wrapped in a new stub that shares its delegate; otherwise
   * BAD_PARAM is thrown.
   */
  public static IDataService narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null) {
      return null;
    }
    if ((obj instanceof IDataService)) {
      return (IDataService)obj;
    }
    if (obj._is_a("IDL:obritix/openbus/data_service/core/v1_01/IDataService:1.0"))
    {
      _IDataServiceStub stub = new _IDataServiceStub();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return stub;
    }
    throw new BAD_PARAM("Narrow failed");
  }
  
  /**
   * Skips the remote _is_a check, so a reference of another type is still wrapped. A reference
   * that is not an ObjectImpl fails at the cast with ClassCastException.
   */
  public static IDataService unchecked_narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null) {
      return null;
    }
    if ((obj instanceof IDataService)) {
      return (IDataService)obj;
    }
    _IDataServiceStub stub = new _IDataServiceStub();
    stub._set_delegate(((ObjectImpl)obj)._get_delegate());
    return stub;
  }
}

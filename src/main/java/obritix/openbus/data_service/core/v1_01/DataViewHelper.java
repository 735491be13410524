/*
 * Moves a DataView of an IDL abstract interface, which may arrive as a remote object reference or
 * as a serializable value. insert and extract carry it through an Any, trying the reference form
 * first and the value form second. read and write do the same on a stream through the CORBA 2.3
 * stream types. narrow turns a received reference into a stub, so holders, sequences and structs
 * all funnel through these static methods.
 */
package obritix.openbus.data_service.core.v1_01;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class DataViewHelper
{
  public static void insert(Any a, DataView that)
  {
    // References and values go into an Any by different calls, and a DataView that is neither
    // cannot be stored.
    if ((that instanceof org.omg.CORBA.Object)) {
      a.insert_Object((org.omg.CORBA.Object)that);
    } else if ((that instanceof Serializable)) {
      a.insert_Value((Serializable)that);
    } else {
      throw new BAD_PARAM("Failed to insert in helper");
    }
  }
  
  public static DataView extract(Any a)
  {
    try
    {
      // extract_Object throws BAD_OPERATION when the Any holds a value rather than a reference,
      // which moves control to the value branch below.
      return narrow(a.extract_Object());
    }
    catch (BAD_OPERATION ex)
    {
      try
      {
        return (DataView)a.extract_Value();
      }
      catch (ClassCastException cex)
      {
        // A value of another Java type is reported as a MARSHAL error rather than a
        // ClassCastException.
        throw new MARSHAL(cex.getMessage());
      }
    }
  }
  
  public static TypeCode type()
  {
    // Unlike the sequence and struct helpers, this builds a new TypeCode on each call.
    return 
      ORB.init()
      .create_abstract_interface_tc("IDL:obritix/openbus/data_service/core/v1_01/DataView:1.0", 
      "DataView");
  }
  
  public static String id()
  {
    return "IDL:obritix/openbus/data_service/core/v1_01/DataView:1.0";
  }
  
  public static DataView read(InputStream _in)
  {
    return 
      narrow(((org.omg.CORBA_2_3.portable.InputStream)_in).read_abstract_interface());
  }
  
  public static void write(OutputStream _out, DataView that)
  {
    // In the abstract-interface encoding a leading boolean tells the receiver which form follows:
    // false marks a value. The value branch requires the object to also be a ValueBase, and sends
    // its first truncatable id as the repository id.
    if (that == null || that instanceof org.omg.CORBA.Object) {
      ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_abstract_interface(that);
    } else {
      // A value goes with its own repository id: without one, JacORB asks javax.rmi.CORBA.Util,
      // which cannot start on Java 17.
      _out.write_boolean(false);
      ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value((java.io.Serializable) that,
        ((org.omg.CORBA.portable.ValueBase) that)._truncatable_ids()[0]);
    }
  }
  
  /**
   * Null passes through and an object that already is a DataView is returned as is. Any other
   * reference is checked remotely with _is_a and wrapped in a new stub that shares its delegate;
   * otherwise BAD_PARAM is thrown.
   */
  public static DataView narrow(Object fromObject)
  {
    if (fromObject == null) {
      return null;
    }
    if ((fromObject instanceof DataView)) {
      return (DataView)fromObject;
    }
    if (((fromObject instanceof org.omg.CORBA.Object)) && 
      (((org.omg.CORBA.Object)fromObject)
      ._is_a("IDL:obritix/openbus/data_service/core/v1_01/DataView:1.0")))
    {
      _DataViewStub stub = new _DataViewStub();
      stub._set_delegate(((ObjectImpl)fromObject)._get_delegate());
      return stub;
    }
    throw new BAD_PARAM("Narrow failed");
  }
  
  /**
   * Works like narrow but skips the remote _is_a check, so any CORBA reference is wrapped without
   * asking the remote object its type.
   */
  public static DataView unchecked_narrow(Object fromObject)
  {
    if (fromObject == null) {
      return null;
    }
    if ((fromObject instanceof DataView)) {
      return (DataView)fromObject;
    }
    if ((fromObject instanceof org.omg.CORBA.Object))
    {
      _DataViewStub stub = new _DataViewStub();
      stub._set_delegate(((ObjectImpl)fromObject)._get_delegate());
      return stub;
    }
    throw new BAD_PARAM("Narrow failed");
  }
}

/*
 * Converts between generic CORBA values and typed transfer service references. Reading a reference
 * from a stream or extracting it from an Any goes through narrow, which returns an object that
 * already has the type, confirms the type remotely with _is_a, or wraps the underlying delegate in
 * a new client stub. unchecked_narrow builds the same stub without the remote check. The
 * repository id in _id is shared by type, id and the narrow check.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;



public final class IHierarchicalTransferDataServiceHelper
{
  private static String  _id = "IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalTransferDataService:1.0";

  public static void insert (Any a, IHierarchicalTransferDataService that)
  {
    a.insert_Object (that);
  }

  public static IHierarchicalTransferDataService extract (Any a)
  {
    return narrow (a.extract_Object ());
  }

  /**
   * Builds a fresh interface TypeCode on each call, using the singleton ORB from the no-argument
   * ORB.init.
   */
  public static TypeCode type ()
  {
    return ORB.init ().create_interface_tc (IHierarchicalTransferDataServiceHelper.id (), "IHierarchicalTransferDataService");
  }

  public static String id ()
  {
    return _id;
  }

  /**
   * Passing the stub class lets the stream build a stub of the right kind, and the result is then
   * narrowed to the interface.
   */
  public static IHierarchicalTransferDataService read (InputStream istream)
  {
    return narrow (istream.read_Object (_IHierarchicalTransferDataServiceStub.class));
  }

  public static void write (OutputStream ostream, IHierarchicalTransferDataService value)
  {
    ostream.write_Object (value);
  }

  /**
   * A null reference returns null, a local object of the right type is returned by a plain cast,
   * and any other object costs one remote _is_a call; a false answer raises BAD_PARAM.
   */
  public static IHierarchicalTransferDataService narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof IHierarchicalTransferDataService)
      return (IHierarchicalTransferDataService)obj;
    else if (!obj._is_a (id ()))
      throw new BAD_PARAM ("Narrow failed");
    else
    {
      // Assumes the reference is an ObjectImpl. The new stub shares its delegate, so both objects
      // point at the same remote target.
      org.omg.CORBA.portable.Delegate delegate = ((ObjectImpl)obj)._get_delegate ();
      _IHierarchicalTransferDataServiceStub stub = new _IHierarchicalTransferDataServiceStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  /**
   * Skips the _is_a round trip, so a reference of the wrong type is only discovered when its first
   * operation is called.
   */
  public static IHierarchicalTransferDataService unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof IHierarchicalTransferDataService)
      return (IHierarchicalTransferDataService)obj;
    else {
      org.omg.CORBA.portable.Delegate delegate = ((ObjectImpl)obj)._get_delegate ();
      _IHierarchicalTransferDataServiceStub stub = new _IHierarchicalTransferDataServiceStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}

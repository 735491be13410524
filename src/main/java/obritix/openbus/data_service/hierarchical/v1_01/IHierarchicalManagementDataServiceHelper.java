/*
 * Turns generic CORBA object references into typed IHierarchicalManagementDataService references.
 * read takes a reference off the stream and passes it to narrow. narrow returns null for null,
 * casts when the object already has the interface, and otherwise asks the object through _is_a
 * before wrapping its delegate in a new stub. unchecked_narrow skips that check.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Interface 'facet' IDL Interface IHierarchicalManagementDataServices.
 *         
**/
public final class IHierarchicalManagementDataServiceHelper
{
  
  public static void insert (Any any, IHierarchicalManagementDataService s)
  {
    any.insert_Object(s);
  }
  
  public static IHierarchicalManagementDataService extract (Any any)
  {
    return narrow(any.extract_Object());
  }
  
  public static TypeCode type ()
  {
    // Unlike the other helpers in this module, this builds a new TypeCode on every call and keeps
    // no cache.
    return ORB.init().create_interface_tc(
      "IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalManagementDataService:1.0",
      "IHierarchicalManagementDataService");
  }
  
  public static String id ()
  {
    return "IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalManagementDataService:1.0";
  }
  
  public static IHierarchicalManagementDataService read (InputStream in)
  {
    // Passing the stub class lets the ORB build the reference as that stub; when the result
    // already has the interface, narrow returns it as is.
    return narrow(in.read_Object(_IHierarchicalManagementDataServiceStub.class));
  }
  
  public static void write (OutputStream _out, IHierarchicalManagementDataService s)
  {
    _out.write_Object(s);
  }
  
  public static IHierarchicalManagementDataService narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    if (obj instanceof IHierarchicalManagementDataService)
      return (IHierarchicalManagementDataService)obj;
      
    // _is_a may need a round trip to the object, and a false answer leads to BAD_PARAM below.
    if (obj._is_a("IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalManagementDataService:1.0")) {
      _IHierarchicalManagementDataServiceStub stub = new _IHierarchicalManagementDataServiceStub();
      // The new stub shares the original delegate, so both refer to the same object; an obj that
      // is not an ObjectImpl ends in a ClassCastException.
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return stub;
    }
    
    throw new BAD_PARAM("Narrow failed");
  }
  
  public static IHierarchicalManagementDataService unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    if (obj instanceof IHierarchicalManagementDataService)
      return (IHierarchicalManagementDataService)obj;
      
    // No type check is made, so a reference to some other interface is wrapped all the same.
    _IHierarchicalManagementDataServiceStub stub = new _IHierarchicalManagementDataServiceStub();
    stub._set_delegate(((ObjectImpl)obj)._get_delegate());
    return stub;
  }
  
}

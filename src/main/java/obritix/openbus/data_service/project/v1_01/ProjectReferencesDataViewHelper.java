/*
 * Converts between generic CORBA object references and the ProjectReferencesDataView type, and
 * moves such references through Any values and streams. The extract and read paths and all four
 * narrow variants either return an object that already has the type or wrap the reference's
 * delegate in a new _ProjectReferencesDataViewStub. The Holder, POA and tie classes rely on type,
 * read, write and narrow here. The repository id string must stay the same in type, id and both
 * checked narrows.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class ProjectReferencesDataViewHelper {
  public static void insert(Any any, obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView s) {any.insert_Object(s);}
  /**
   * Takes the object reference out of the Any and passes it through the checked narrow, so a
   * reference of another interface raises BAD_PARAM instead of coming back as a wrongly typed
   * stub.
   */
  public static obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView extract(Any any) {return narrow(any.extract_Object());}
  /**
   * ORB.init() with no arguments returns the process-wide singleton ORB, so each call builds a
   * fresh interface TypeCode from the repository id and name without creating a new ORB.
   */
  public static TypeCode type() {return ORB.init().create_interface_tc("IDL:obritix/openbus/data_service/project/v1_01/ProjectReferencesDataView:1.0", "ProjectReferencesDataView");}
  public static String id() {return "IDL:obritix/openbus/data_service/project/v1_01/ProjectReferencesDataView:1.0";}
  /**
   * The stub class is passed as the class to create for the unmarshalled reference, and narrow
   * then returns it unchanged because the stub already implements the interface.
   */
  public static obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView read(InputStream _in) {return narrow(_in.read_Object(obritix.openbus.data_service.project.v1_01._ProjectReferencesDataViewStub.class));}
  public static void write(OutputStream _out,obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView s) {_out.write_Object(s);}
  public static obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView narrow(org.omg.CORBA.Object obj) {
    if (obj == null) return null;
    if (obj instanceof obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView) return (obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView)obj;
    // _is_a may ask the remote object whether it supports this repository id. On success, a new
    // stub shares the same delegate, so both references point at the same target. obj must be an
    // ObjectImpl for the cast.
    if (obj._is_a("IDL:obritix/openbus/data_service/project/v1_01/ProjectReferencesDataView:1.0")) { obritix.openbus.data_service.project.v1_01._ProjectReferencesDataViewStub _st = new obritix.openbus.data_service.project.v1_01._ProjectReferencesDataViewStub(); _st._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate()); return _st; };
    throw new BAD_PARAM("Narrow failed");
  }
  public static obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView narrow(java.lang.Object obj) {
    if (obj == null) return null;
    if (obj instanceof obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView) return (obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView)obj;
    // Unlike the CORBA-typed overload, a plain Java object that is not a CORBA reference skips the
    // _is_a call and falls through to BAD_PARAM.
    if (obj instanceof org.omg.CORBA.Object && ((org.omg.CORBA.Object)obj)._is_a("IDL:obritix/openbus/data_service/project/v1_01/ProjectReferencesDataView:1.0")) { obritix.openbus.data_service.project.v1_01._ProjectReferencesDataViewStub _st = new obritix.openbus.data_service.project.v1_01._ProjectReferencesDataViewStub(); _st._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate()); return _st; };
    throw new BAD_PARAM("Narrow failed");
  }
  public static obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView unchecked_narrow(org.omg.CORBA.Object obj) {
    if (obj == null) return null;
    if (obj instanceof obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView) return (obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView)obj;
    // No _is_a check is made, so a reference to any interface gets wrapped and a mismatch is not
    // detected here.
    obritix.openbus.data_service.project.v1_01._ProjectReferencesDataViewStub _st = new obritix.openbus.data_service.project.v1_01._ProjectReferencesDataViewStub(); _st._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate()); return _st;
  }
  public static obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView unchecked_narrow(java.lang.Object obj) {
    if (obj == null) return null;
    if (obj instanceof obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView) return (obritix.openbus.data_service.project.v1_01.ProjectReferencesDataView)obj;
    // Only non-CORBA objects are rejected; any CORBA reference is wrapped without checking its
    // interface.
    if (obj instanceof org.omg.CORBA.Object) { obritix.openbus.data_service.project.v1_01._ProjectReferencesDataViewStub _st = new obritix.openbus.data_service.project.v1_01._ProjectReferencesDataViewStub(); _st._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate()); return _st; };
    throw new BAD_PARAM("Narrow failed");
  }
}

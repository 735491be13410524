/*
 * Static CORBA support for the ProjectItemDataView value type: it moves values into and out of an
 * Any, reads and writes them on portable streams tagged with one fixed repository id, and builds
 * their type code. read and write cast to the CORBA 2.3 stream classes to reach read_value and
 * write_value. The type code is built once and cached, and its member list follows the order in
 * which ProjectItemDataView._write emits fields.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PUBLIC_MEMBER;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import obritix.openbus.data_service.core.v1_01.TimeStampHelper;

abstract public class ProjectItemDataViewHelper {

  /**
   * Mantém o typecode.
   */
  private static TypeCode type = null;

  public static void insert(Any any, ProjectItemDataView val) {
    // The type code comes from the value itself, so a null val throws NullPointerException.
    any.insert_Value(val, val._type());
  }

  public static ProjectItemDataView extract(Any any) {
    // The cast throws ClassCastException if the Any holds a value of another class.
    return (ProjectItemDataView) any.extract_Value();
  }

  /**
   * Recupera um type code de ProjectItemDataView que mapea usando a estrutura
   * de dados defnida na interface IDL para Java. 
   */
  public static TypeCode type() {
    // Built on the first call and reused; ProjectItemDataView._type and the holder's _type both
    // return this cached instance.
    if (type == null) {
      // A value type with no modifiers and ValueTypeDataView as its base, followed by ten public
      // members in _write's order: four strings, a long long size, three booleans and two
      // TimeStamp dates.
      type =
        ORB.init().create_value_tc(id(), "ProjectItemDataView",
          VM_NONE.value, obritix.openbus.data_service.core.v1_01.ValueTypeDataViewHelper.type(),
          new ValueMember[] {
            new ValueMember("", "IDL:fOwner:1.0", "ProjectItemDataView",
              "1.0", ORB.init().create_string_tc(0), null, PUBLIC_MEMBER.value),
            new ValueMember("", "IDL:fDescription:1.0",
              "ProjectItemDataView", "1.0", ORB.init().create_string_tc(0), null,
              PUBLIC_MEMBER.value),
            new ValueMember("", "IDL:fPath:1.0", "ProjectItemDataView", "1.0",
              ORB.init().create_string_tc(0), null, PUBLIC_MEMBER.value),
            new ValueMember("", "IDL:fType:1.0", "ProjectItemDataView", "1.0",
              ORB.init().create_string_tc(0), null, PUBLIC_MEMBER.value),
            new ValueMember("", "IDL:" + "*primitive*" + ":1.0",
              "ProjectItemDataView", "1.0", ORB.init().get_primitive_tc(
                TCKind.tk_longlong), null, PUBLIC_MEMBER.value),
            new ValueMember("", "IDL:" + "*primitive*" + ":1.0",
              "ProjectItemDataView", "1.0", ORB.init().get_primitive_tc(
                TCKind.tk_boolean), null, PUBLIC_MEMBER.value),
            new ValueMember("", "IDL:" + "*primitive*" + ":1.0",
              "ProjectItemDataView", "1.0", ORB.init().get_primitive_tc(
                TCKind.tk_boolean), null, PUBLIC_MEMBER.value),
            new ValueMember("", "IDL:" + "*primitive*" + ":1.0",
              "ProjectItemDataView", "1.0", ORB.init().get_primitive_tc(
                TCKind.tk_boolean), null, PUBLIC_MEMBER.value),
            new ValueMember("",
              "IDL:obritix/openbus/data_service/core/v1_01/TimeStamp:1.0",
              "ProjectItemDataView", "1.0", TimeStampHelper.type(), null,
              PUBLIC_MEMBER.value),
            new ValueMember("",
              "IDL:obritix/openbus/data_service/core/v1_01/TimeStamp:1.0",
              "ProjectItemDataView", "1.0", TimeStampHelper.type(), null,
              PUBLIC_MEMBER.value) });
    }
    return type;
  }

  /**
   * Recupera a linha do id Repository para a interface
   */
  public static String id() {
    // write tags values with this id, read asks for it, and type() uses it as the type code's id,
    // so all three stay in step.
    return "IDL:obritix/openbus/data_service/project/v1_01/ProjectItemDataView:1.0";
  }

  /**
   * Lê um ProjectItemDataView do stream.
   * 
   * @param is InputStream de CORBA
   */
  public static ProjectItemDataView read(InputStream is) {
    // A stream that is not a CORBA 2.3 InputStream makes this cast throw ClassCastException.
    return (ProjectItemDataView) ((org.omg.CORBA_2_3.portable.InputStream) is)
      .read_value(id());
  }

  /**
   * Escreve um ProjectItemDataView no stream.
   * 
   * @param os OutputStream de CORBA
   */
  public static void write(OutputStream os, ProjectItemDataView val) {
    ((org.omg.CORBA_2_3.portable.OutputStream) os).write_value(val, id());
  }

}

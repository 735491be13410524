package obritix.openbus.data_service.project.v1_01;

/**
 * Static marshalling helpers for ProjectDataView. The only state is the cached type code.
 */
abstract public class ProjectDataViewHelper {

  /**
   * Mantém o typecode.
   */
  private static org.omg.CORBA.TypeCode type = null;

  /**
   * Insere uma ProjectDataView no Any.
   * 
   * @param any Any a receber o dado.
   * @param val Dado a ser inserido no Any.
   */
  public static void insert(org.omg.CORBA.Any any, ProjectDataView val) {
    // The type code is taken from the value itself, so val must not be null.
    any.insert_Value(val, val._type());
  }

  /**
   * Recupera o ProjectDataView do Any.
   * 
   * @param any Any com o dado.
   * @return O valor
   */
  public static ProjectDataView extract(org.omg.CORBA.Any any) {
    // The cast fails with ClassCastException if the Any holds a value of another type.
    return (ProjectDataView) any.extract_Value();
  }

  /**
   * Recupera type code de ProjectDataView que mapeia a estrutura de dados
   * definida da interface em Java.
   * 
   * @return um type code de ProjectDataView.
   */
  public static org.omg.CORBA.TypeCode type() {
    // Built on the first call and kept, so later calls return the same instance. The member list
    // mirrors the field order of ProjectDataView._write and must change along with it.
    if (type == null) {
      type =
        org.omg.CORBA.ORB.init().create_value_tc(id(), "ProjectDataView",
          org.omg.CORBA.VM_NONE.value,
          obritix.openbus.data_service.core.v1_01.ValueTypeDataViewHelper.type(),
          new org.omg.CORBA.ValueMember[] {
            new org.omg.CORBA.ValueMember("", "IDL:fOwner:1.0",
              "ProjectDataView", "1.0", org.omg.CORBA.ORB.init()
                .create_string_tc(0), null, org.omg.CORBA.PUBLIC_MEMBER.value),
            new org.omg.CORBA.ValueMember("", "IDL:fDescription:1.0",
              "ProjectDataView", "1.0", org.omg.CORBA.ORB.init()
                .create_string_tc(0), null, org.omg.CORBA.PUBLIC_MEMBER.value),
            new org.omg.CORBA.ValueMember("", "IDL:fPath:1.0", "ProjectDataView",
              "1.0", org.omg.CORBA.ORB.init().create_string_tc(0), null,
              org.omg.CORBA.PUBLIC_MEMBER.value),
            new org.omg.CORBA.ValueMember("", "IDL:fSoftware:1.0",
              "ProjectDataView", "1.0", org.omg.CORBA.ORB.init()
                .create_string_tc(0), null, org.omg.CORBA.PUBLIC_MEMBER.value),
            new org.omg.CORBA.ValueMember("", "IDL:" + "*primitive*"
              + ":1.0", "ProjectDataView", "1.0", org.omg.CORBA.ORB.init()
              .get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong), null,
              org.omg.CORBA.PUBLIC_MEMBER.value),
            new org.omg.CORBA.ValueMember("",
              "IDL:obritix/openbus/data_service/project/v1_01/StringSeq:1.0",
              "ProjectDataView", "1.0",
              StringSeqHelper.type(), null, org.omg.CORBA.PUBLIC_MEMBER.value),
            new org.omg.CORBA.ValueMember("",
              "IDL:obritix/openbus/data_service/project/v1_01/StringSeq:1.0",
              "ProjectDataView", "1.0",
              StringSeqHelper.type(), null, org.omg.CORBA.PUBLIC_MEMBER.value),
            new org.omg.CORBA.ValueMember("",
              "IDL:obritix/openbus/data_service/core/v1_01/TimeStamp:1.0",
              "ProjectDataView", "1.0",
              obritix.openbus.data_service.core.v1_01.TimeStampHelper.type(),
              null, org.omg.CORBA.PUBLIC_MEMBER.value),
            new org.omg.CORBA.ValueMember("",
              "IDL:obritix/openbus/data_service/core/v1_01/TimeStamp:1.0",
              "ProjectDataView", "1.0",
              obritix.openbus.data_service.core.v1_01.TimeStampHelper.type(),
              null, org.omg.CORBA.PUBLIC_MEMBER.value) });
    }
    return type;
  }

  /**
   * Recupera uma string do Repository ID desse objeto.
   * 
   * @return o id do Repository
   */
  public static String id() {
    // This id serves as the type code id, as the only truncatable id of ProjectDataView, and as
    // the interface name reported by ProjectDataViewImpl.
    return "IDL:obritix/openbus/data_service/project/v1_01/ProjectDataView:1.0";
  }

  /**
   * Lê um ProjectDataView do stream.
   * 
   * @param in InputStream de CORBA
   * @return um ProjectDataView que está no stream.
   */
  public static ProjectDataView read(org.omg.CORBA.portable.InputStream in) {
    // The stream must be a CORBA 2.3 stream, otherwise the cast throws ClassCastException.
    return (ProjectDataView) ((org.omg.CORBA_2_3.portable.InputStream) in)
      .read_value(id());
  }

  /**
   * Escreve um ProjectDataView no stream.
   * 
   * @param out OutputStream de CORBA
   * @param val ProjectDataView que será ecrito no stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out,
    ProjectDataView val) {
    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(val, id());
  }
}

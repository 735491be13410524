/*
 * Marshals arrays of ProjectDataView as the IDL sequence alias ProjectDataViewSeq. On the wire the
 * sequence is a long count followed by each element as a value; write emits elements through
 * ProjectDataViewHelper.write, and read gets them back with read_value under the same
 * ProjectDataView id. insert and extract run the same layout through an Any's streams, and type()
 * builds and caches the alias type code once.
 */
package obritix.openbus.data_service.project.v1_01;

import obritix.openbus.data_service.core.v1_01.TimeStampHelper;

final public class ProjectDataViewSeqHelper {

  /**
   * Mantém o typecode.
   */
  private static org.omg.CORBA.TypeCode type = null;

  /**
   * Insere uma ProjectDataView[] em um Any.
   */
  public static void insert(org.omg.CORBA.Any any, ProjectDataView[] s) {
    // Sets the Any's type code to the sequence alias, then writes the count and the elements into
    // an output stream the Any supplies.
    any.type(type());
    write(any.create_output_stream(), s);
  }

  /**
   * Lê o ProjectDataView[] de um Any.
   */
  public static ProjectDataView[] extract(org.omg.CORBA.Any any) {
    // Reads back the layout write produces: a count followed by that many values.
    return read(any.create_input_stream());
  }

  /**
   * Recupera o type code.
   */
  public static org.omg.CORBA.TypeCode type() {
    if (type == null) {
      // An alias over an unbounded sequence (bound 0) whose element is the ProjectDataView value
      // type, rebuilt here with the same base and the same ten members, in the same order, as
      // ProjectDataViewHelper.type().
      type =
        org.omg.CORBA.ORB.init().create_alias_tc(id(), "ProjectDataViewSeq",
          org.omg.CORBA.ORB.init().create_sequence_tc(0,
            org.omg.CORBA.ORB.init().create_value_tc(
              "IDL:obritix/openbus/data_service/project/v1_01/ProjectDataView:1.0",
              "ProjectDataView", org.omg.CORBA.VM_NONE.value,
              obritix.openbus.data_service.core.v1_01.ValueTypeDataViewHelper.type(),
              new org.omg.CORBA.ValueMember[] {
                new org.omg.CORBA.ValueMember("", "IDL:fOwner:1.0",
                  "ProjectDataView", "1.0", org.omg.CORBA.ORB.init()
                    .create_string_tc(0), null,
                  org.omg.CORBA.PUBLIC_MEMBER.value),
                new org.omg.CORBA.ValueMember("", "IDL:fDescription:1.0",
                  "ProjectDataView", "1.0", org.omg.CORBA.ORB.init()
                    .create_string_tc(0), null,
                  org.omg.CORBA.PUBLIC_MEMBER.value),
                new org.omg.CORBA.ValueMember("", "IDL:fPath:1.0",
                  "ProjectDataView", "1.0", org.omg.CORBA.ORB.init()
                    .create_string_tc(0), null,
                  org.omg.CORBA.PUBLIC_MEMBER.value),
                new org.omg.CORBA.ValueMember("", "IDL:fSoftware:1.0",
                  "ProjectDataView", "1.0", org.omg.CORBA.ORB.init()
                    .create_string_tc(0), null,
                  org.omg.CORBA.PUBLIC_MEMBER.value),
                new org.omg.CORBA.ValueMember("", "IDL:" + "*primitive*"
                  + ":1.0", "ProjectDataView", "1.0",
                  org.omg.CORBA.ORB.init().get_primitive_tc(
                    org.omg.CORBA.TCKind.tk_longlong), null,
                  org.omg.CORBA.PUBLIC_MEMBER.value),
                new org.omg.CORBA.ValueMember("",
                  "IDL:obritix/openbus/data_service/project/v1_01/StringSeq:1.0",
                  "ProjectDataView", "1.0",
                  StringSeqHelper.type(), null,
                  org.omg.CORBA.PUBLIC_MEMBER.value),
                new org.omg.CORBA.ValueMember("",
                  "IDL:obritix/openbus/data_service/project/v1_01/StringSeq:1.0",
                  "ProjectDataView", "1.0",
                  StringSeqHelper.type(), null,
                  org.omg.CORBA.PUBLIC_MEMBER.value),
                new org.omg.CORBA.ValueMember("",
                  "IDL:obritix/openbus/data_service/core/v1_01/TimeStamp:1.0",
                  "ProjectDataView", "1.0",
                  TimeStampHelper.type(),
                  null, org.omg.CORBA.PUBLIC_MEMBER.value),
                new org.omg.CORBA.ValueMember("",
                  "IDL:obritix/openbus/data_service/core/v1_01/TimeStamp:1.0",
                  "ProjectDataView", "1.0",
                  TimeStampHelper.type(),
                  null, org.omg.CORBA.PUBLIC_MEMBER.value) })));
    }
    return type;
  }

  /**
   * Recupera o Repository ID do ProjectDataViewSeq
   * 
   * @return id do Repository
   */
  public static String id() {
    return "IDL:obritix/openbus/data_service/project/v1_01/ProjectDataViewSeq:1.0";
  }

  /**
   * Lê um ProjectDataView[] do stream.
   * 
   * @param in InputStream de CORBA
   */
  public static ProjectDataView[] read(org.omg.CORBA.portable.InputStream in) {
    // The count is a signed 32-bit value; a negative count passes the check below and then fails
    // at array allocation with NegativeArraySizeException.
    int size = in.read_long();
    int available;
    try {
      // When available() reports 0 the check is skipped, and an IOException from it is swallowed,
      // so in both cases reading goes on unchecked.
      available = in.available();
      /*
       * Rejects a sequence length larger than the number of bytes the stream
       * reports as available.
       */
      if (available > 0 && size > available) {
        // Example: with 40 bytes reported and a count of 100, MARSHAL is raised before anything is
        // allocated, while a count of 10 passes.
        throw new org.omg.CORBA.MARSHAL(
          "Sequence length too large. Only " + available
            + " available and trying to assign " + size);
      }
    }
    catch (java.io.IOException ex) {
      // Do nothing
    }
    ProjectDataView[] result = new ProjectDataView[size];
    for (int i = 0; i < result.length; i++) {
      // Elements come back in the order write emitted them; the cast to the CORBA 2.3 stream is
      // needed for read_value and throws ClassCastException for other stream classes.
      result[i] =
        (ProjectDataView) ((org.omg.CORBA_2_3.portable.InputStream) in)
          .read_value("IDL:obritix/openbus/data_service/project/v1_01/ProjectDataView:1.0");
    }
    return result;
  }

  /**
   * Escreve um ProjectDataView[] no stream.
   * 
   * @param out OutputStream de CORBA
   */
  public static void write(org.omg.CORBA.portable.OutputStream out,
    ProjectDataView[] s) {
    // The array length goes first as a long, matching read_long in read; a null array throws
    // NullPointerException here.
    out.write_long(s.length);
    for (int i = 0; i < s.length; i++) {
      // Each element is written as a value under the ProjectDataView id that read expects.
      ProjectDataViewHelper.write(out, s[i]);
    }
  }
}

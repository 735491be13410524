package obritix.openbus.data_service.project.v1_01;

/**
 * Marshals String[] as a sequence: a length followed by each string.
 */
final public class StringSeqHelper {

  /**
   * Mantém o typecode.
   */
  private static org.omg.CORBA.TypeCode type = null;

  public static void insert(org.omg.CORBA.Any any, String[] s) {
    any.type(type());
    write(any.create_output_stream(), s);
  }

  public static String[] extract(org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  /**
   * Recupera o type code: um alias de uma sequência ilimitada (limite 0) de strings ilimitadas.
   */
  public static org.omg.CORBA.TypeCode type() {
    if (type == null) {
      type =
        org.omg.CORBA.ORB.init().create_alias_tc(id(), "StringSeq",
          org.omg.CORBA.ORB.init().create_sequence_tc(0,
            org.omg.CORBA.ORB.init().create_string_tc(0)));
    }
    return type;
  }

  public static String id() {
    return "IDL:obritix/openbus/data_service/project/v1_01/StringSeq:1.0";
  }

  /**
   * Lê um String[] do stream.
   */
  public static String[] read(org.omg.CORBA.portable.InputStream in) {
    int size = in.read_long();
    int available;
    try {
      // If available() reports 0 or throws IOException, the length is used as it is.
      available = in.available();
      if (available > 0 && size > available) {
        throw new org.omg.CORBA.MARSHAL(
          "Sequence length too large. Only " + available
            + " available and trying to assign " + size);
      }
    }
    catch (java.io.IOException ex) {
      // Do nothing
    }
    String[] result = new String[size];
    for (int i = 0; i < result.length; i++) {
      result[i] = in.read_string();
    }
    return result;
  }

  /**
   * Escreve um String[] no stream. A null array throws NullPointerException.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, String[] s) {
    out.write_long(s.length);
    for (int i = 0; i < s.length; i++) {
      out.write_string(s[i]);
    }
  }
}

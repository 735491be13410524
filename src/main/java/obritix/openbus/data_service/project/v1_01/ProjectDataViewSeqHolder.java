package obritix.openbus.data_service.project.v1_01;

/**
 * @see ProjectDataViewSeqHelper
 */
final public class ProjectDataViewSeqHolder implements
  org.omg.CORBA.portable.Streamable {

  /**
   * O valor mantido por este holder.
   */
  public ProjectDataView[] value;

  /**
   * Construtor.
   */
  public ProjectDataViewSeqHolder() {
  }

  /**
   * Construtor.
   * 
   * @param initial O objeto para inicilizar o holder.
   */
  public ProjectDataViewSeqHolder(ProjectDataView[] initial) {
    value = initial;
  }

  public org.omg.CORBA.TypeCode _type() {
    // The type code comes from the helper rather than from value, so it is available even when
    // value is null.
    return ProjectDataViewSeqHelper.type();
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    // Replaces value with a new array read from the stream.
    value = ProjectDataViewSeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    ProjectDataViewSeqHelper.write(out, value);
  }
}

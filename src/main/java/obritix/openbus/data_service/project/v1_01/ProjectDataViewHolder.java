package obritix.openbus.data_service.project.v1_01;

/**
 * @see ProjectDataViewHelper
 * 
 */
final public class ProjectDataViewHolder implements
  org.omg.CORBA.portable.Streamable {

  /**
   * O valor mantido por este holder.
   */
  public ProjectDataView value;

  /**
   * Construtor
   * 
   */
  public ProjectDataViewHolder() {
  }

  /**
   * Construtor
   * 
   * @param initial valor inicial deste holder
   */
  public ProjectDataViewHolder(ProjectDataView initial) {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    // Replaces value with a newly read instance.
    value = ProjectDataViewHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    ProjectDataViewHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return ProjectDataViewHelper.type();
  }
}

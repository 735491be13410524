/*
 * Wraps one ProjectItemDataView in a mutable value field so it can be passed as a CORBA out or
 * inout argument. Reading, writing and the type code are all delegated to
 * ProjectItemDataViewHelper, and _read replaces any previous value.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ProjectItemDataViewHolder implements Streamable {

  /**
   * O valor mantido por este holder.
   */
  public ProjectItemDataView value;

  public ProjectItemDataViewHolder() {

  }

  public ProjectItemDataViewHolder(ProjectItemDataView initial) {
    value = initial;
  }

  public void _read(InputStream is) {
    value = ProjectItemDataViewHelper.read(is);
  }

  public void _write(OutputStream os) {
    ProjectItemDataViewHelper.write(os, value);
  }

  public TypeCode _type() {
    return ProjectItemDataViewHelper.type();
  }

}

/*
 * Wraps one ProjectReferencesDataView reference in a mutable value field, so it can be passed as
 * an out or inout parameter and streamed through the Helper's type, read and write methods.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class ProjectReferencesDataViewHolder implements Streamable {
  public ProjectReferencesDataView value;
  public ProjectReferencesDataViewHolder() {}
  public ProjectReferencesDataViewHolder(ProjectReferencesDataView initial) { value = initial; }
  public TypeCode _type() { return ProjectReferencesDataViewHelper.type(); }
  public void _read(InputStream in) { value = ProjectReferencesDataViewHelper.read(in); }
  public void _write(OutputStream _out) { ProjectReferencesDataViewHelper.write(_out,value); }
}

/*
 * Unmarshals ProjectItemDataView values by letting the input stream fill a new empty
 * ProjectItemDataViewImpl.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.portable.ValueFactory;
import org.omg.CORBA_2_3.portable.InputStream;

public class ProjectItemDataViewFactory implements ValueFactory {

  public ProjectItemDataViewFactory() {

  }

  public java.io.Serializable read_value(InputStream is) {
    return is.read_value(new ProjectItemDataViewImpl());
  }
}

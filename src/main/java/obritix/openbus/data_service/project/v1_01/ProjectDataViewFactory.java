/*
 * Builds a ProjectDataView during value unmarshalling by handing a new empty ProjectDataViewImpl
 * to the input stream, which fills its fields.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.portable.ValueFactory;

/**
 * @see ProjectDataViewHelper
 */
public final class ProjectDataViewFactory implements ValueFactory {

  /**
   * Construtor
   */
  public ProjectDataViewFactory() {

  }

  public java.io.Serializable read_value(org.omg.CORBA_2_3.portable.InputStream _in) {
    return _in.read_value(new obritix.openbus.data_service.project.v1_01.ProjectDataViewImpl());
  }
}

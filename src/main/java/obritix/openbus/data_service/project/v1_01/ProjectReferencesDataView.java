package obritix.openbus.data_service.project.v1_01;

/**
 * Fornece informação relacionadas com a vista de ProjectReferencesDataView
 */
public interface ProjectReferencesDataView extends
  ProjectReferencesDataViewOperations, org.omg.CORBA.Object,
  org.omg.CORBA.portable.IDLEntity,
  obritix.openbus.data_service.core.v1_01.DataView {
}

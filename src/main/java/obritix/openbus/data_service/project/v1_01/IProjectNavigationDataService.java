package obritix.openbus.data_service.project.v1_01;

/**
 * Object reference type for project navigation; it is also an IHierarchicalNavigationDataService.
 */
public interface IProjectNavigationDataService extends
  IProjectNavigationDataServiceOperations, org.omg.CORBA.Object,
  org.omg.CORBA.portable.IDLEntity,
  obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataService {
}

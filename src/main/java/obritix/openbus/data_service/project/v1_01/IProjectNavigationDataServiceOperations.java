package obritix.openbus.data_service.project.v1_01;

/**
 * Operations of IProjectNavigationDataService: the hierarchical navigation operations it inherits,
 * plus getProject.
 */
public interface IProjectNavigationDataServiceOperations extends
  obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceOperations {
  /**
   * Returns the views of the projects that belong to fOwner.
   */
  ProjectDataView[] getProject(String fOwner)
    throws obritix.openbus.data_service.core.v1_01.ServiceFailure, InvalidOwner;
} // interface IProjectNavigationDataServiceOperations

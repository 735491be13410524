/*
 * Adds one operation to DataView: getReferences, which returns a sequence of byte-array data keys.
 */
package obritix.openbus.data_service.project.v1_01;

import obritix.openbus.data_service.core.v1_01.DataView;

public interface ProjectReferencesDataViewOperations extends DataView {
  byte[][] getReferences();
} // interface ProjectReferencesDataViewOperations

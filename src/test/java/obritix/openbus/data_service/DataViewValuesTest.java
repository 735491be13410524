/*
 * Serves a FakeDataService through the ORB fixture and calls it through a narrowed reference, so
 * every answer is marshalled and unmarshalled. Each view is checked to come back as the matching
 * Impl class, carrying the field values the fake set. The nested metadata is checked to survive
 * inside an Any.
 */
package obritix.openbus.data_service;

import static obritix.openbus.data_service.FakeDataService.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import obritix.openbus.data_service.core.v1_01.*;
import obritix.openbus.data_service.hierarchical.v1_01.HierarchicalNodeDataView;
import obritix.openbus.data_service.hierarchical.v1_01.HierarchicalNodeDataViewHelper;
import obritix.openbus.data_service.project.v1_01.*;

/**
 * Each kind of data view crosses the wire as a value, rebuilt on the client by the factory
 * registered for its repository id.
 */
@ExtendWith(OrbFixture.class)
class DataViewValuesTest
{
  @Test
  void viewsTravelAsValuesAndMetadataAsAny() throws Exception
  {
    // The tie wraps the fake as a servant, and narrowing the served reference gives a client-side
    // IDataService stub.
    IDataService service = IDataServiceHelper.narrow(OrbFixture.serve(new IDataServicePOATie(new FakeDataService())));

    // The default view of NOTES is the unstructured one, so this is the stored value: port 4000,
    // not writable.
    UnstructuredDataView unstructured = (UnstructuredDataView) service.getDataView(NOTES, UnstructuredDataViewHelper.id());
    assertInstanceOf(UnstructuredDataViewImpl.class, unstructured);
    assertEquals(4000, unstructured.fPort);
    assertFalse(unstructured.fWritable);

    ProjectDataView project = (ProjectDataView) service.getDataView(DOCS, ProjectDataViewHelper.id());
    assertInstanceOf(ProjectDataViewImpl.class, project);
    assertEquals("/docs", project.fPath);
    assertEquals("editor", project.fSoftware);
    assertEquals(42, project.fSize);
    assertEquals(2000L, project.fModificationDate);

    ProjectItemDataView item = (ProjectItemDataView) service.getDataView(NOTES, ProjectItemDataViewHelper.id());
    assertInstanceOf(ProjectItemDataViewImpl.class, item);
    assertArrayEquals(NOTES, item.getKey());
    assertEquals("text", item.fType);
    assertEquals(7, item.fSize);
    assertFalse(item.fIsContainer);
    assertTrue(item.fCanRead);
    assertFalse(item.fCanWrite);
    assertEquals(1000L, item.fCreationDate);

    // DOCS has notes.txt under it, so its node view reports a container whose parent is ROOT.
    HierarchicalNodeDataView node = (HierarchicalNodeDataView) service.getDataView(DOCS, HierarchicalNodeDataViewHelper.id());
    assertArrayEquals(DOCS, node.fKey);
    assertArrayEquals(ROOT, node.fParentKey);
    assertTrue(node.fIsContainer);

    // The Any of the origin metadata holds a whole Metadata, so its type id is Metadata's, and
    // extracting it gives author = OWNER.
    Metadata origin = service.getDataDescription(NOTES).fMetadata[0];
    assertEquals("origin", origin.fName);
    assertEquals(MetadataHelper.id(), origin.fValue.type().id());
    Metadata author = MetadataHelper.extract(origin.fValue);
    assertEquals("author", author.fName);
    assertEquals(OWNER, author.fValue.extract_string());
  }
}

/*
 * Calls each management operation through a client stub, then inspects the same FakeDataService
 * instance directly, so every change made over the wire is checked against the servant's own
 * state. The steps run in order, and each one relies on the tree left by the steps before it.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import static obritix.openbus.data_service.FakeDataService.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import obritix.openbus.data_service.FakeDataService;
import obritix.openbus.data_service.OrbFixture;
import obritix.openbus.data_service.core.v1_01.DataAlreadyExist;

@ExtendWith(OrbFixture.class)
class HierarchicalManagementTest
{
  @Test
  void managesDataAndRaisesDeclaredExceptions() throws Exception
  {
    FakeDataService fake = new FakeDataService();
    IHierarchicalManagementDataService mgmt = IHierarchicalManagementDataServiceHelper.narrow(
      OrbFixture.serve(new IHierarchicalManagementDataServicePOATie(fake)));

    // The prototype has an empty key. The returned key is the one the service assigns, and the new
    // item lands under DOCS.
    byte[] created = mgmt.createData(describe(new byte[0], "report.txt"), DOCS);
    assertEquals("report.txt", fake.find(created).fName);
    assertArrayEquals(DOCS, fake.parentOf(created));
    byte[] copy = mgmt.copyData(NOTES, ROOT);
    assertEquals("notes.txt", fake.find(copy).fName);
    assertArrayEquals(ROOT, fake.parentOf(copy));
    mgmt.moveData(created, ROOT);
    assertArrayEquals(ROOT, fake.parentOf(created));
    // After updateData(created, NOTES), the item created reports VIEWS as its other views.
    mgmt.updateData(created, NOTES);
    assertArrayEquals(VIEWS, fake.find(created).fOthersViews);
    // Deleting DOCS also removes NOTES, which sits under it, so deletion reaches a node's
    // descendants.
    mgmt.deleteData(DOCS);
    assertFalse(fake.has(DOCS));
    assertFalse(fake.has(NOTES));

    // copy already sits under ROOT, so copying it into ROOT again is refused, with its key in
    // fKeys.
    DataAlreadyExist e = assertThrows(DataAlreadyExist.class, () -> mgmt.copyData(copy, ROOT));
    assertArrayEquals(new byte[][] {copy}, e.fKeys);
    // A prototype with an empty name is rejected as InvalidPrototype.
    assertThrows(InvalidPrototype.class, () -> mgmt.createData(describe(new byte[0], ""), ROOT));
  }
}

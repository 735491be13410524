/*
 * Sends copyDataFrom and updateDataFrom through a transfer stub and checks their effect on the
 * FakeDataService instance behind the servant.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import static obritix.openbus.data_service.FakeDataService.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import obritix.openbus.data_service.FakeDataService;
import obritix.openbus.data_service.OrbFixture;
import obritix.openbus.data_service.core.v1_01.AbsentViews;

@ExtendWith(OrbFixture.class)
class HierarchicalTransferTest
{
  @Test
  void transfersDataAndRaisesAbsentViews() throws Exception
  {
    FakeDataService fake = new FakeDataService();
    IHierarchicalTransferDataService transfer = IHierarchicalTransferDataServiceHelper.narrow(
      OrbFixture.serve(new IHierarchicalTransferDataServicePOATie(fake)));
    assertInstanceOf(_IHierarchicalTransferDataServiceStub.class, transfer);

    // The copy of NOTES lands under ROOT and keeps its name, notes.txt.
    byte[] copy = transfer.copyDataFrom(NOTES, ROOT);
    assertEquals("notes.txt", fake.find(copy).fName);
    assertArrayEquals(ROOT, fake.parentOf(copy));

    // Updating DOCS from ROOT fails with AbsentViews naming ROOT. In the other direction, updating
    // ROOT from DOCS succeeds, and ROOT then reports VIEWS.
    AbsentViews e = assertThrows(AbsentViews.class, () -> transfer.updateDataFrom(DOCS, ROOT));
    assertArrayEquals(new byte[][] {ROOT}, e.fKeys);
    transfer.updateDataFrom(ROOT, DOCS);
    assertArrayEquals(VIEWS, fake.find(ROOT).fOthersViews);
  }
}

/*
 * Walks the tree through a navigation stub reached from the other ORB: the roots, the children of
 * the root and a parent lookup. It then checks the DataNotFound raised for an unknown key.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import static obritix.openbus.data_service.FakeDataService.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import obritix.openbus.data_service.FakeDataService;
import obritix.openbus.data_service.OrbFixture;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.DataNotFound;

@ExtendWith(OrbFixture.class)
class HierarchicalNavigationTest
{
  @Test
  void navigatesTheTreeAndRaisesDataNotFound() throws Exception
  {
    IHierarchicalNavigationDataService nav = IHierarchicalNavigationDataServiceHelper.narrow(
      OrbFixture.serve(new IHierarchicalNavigationDataServicePOATie(new FakeDataService())));
    assertInstanceOf(_IHierarchicalNavigationDataServiceStub.class, nav);

    DataDescription[] roots = nav.getRoots();
    // There is exactly one root, ROOT, whose first child is docs. The children's other views
    // survive the trip across the wire.
    assertEquals(1, roots.length);
    assertArrayEquals(ROOT, roots[0].fKey);
    DataDescription[] children = nav.getChildren(ROOT);
    assertEquals("docs", children[0].fName);
    assertArrayEquals(VIEWS, children[0].fOthersViews);
    // NOTES sits under docs, so its parent's name is docs.
    assertEquals("docs", nav.getParent(NOTES).fName);

    DataNotFound e = assertThrows(DataNotFound.class, () -> nav.getChildren(MISSING));
    // DataNotFound names exactly the unknown key it was given.
    assertArrayEquals(new byte[][] {MISSING}, e.fKeys);
  }
}

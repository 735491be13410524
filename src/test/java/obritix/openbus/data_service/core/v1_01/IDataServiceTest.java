/*
 * Drives an IDataService servant across the two OrbFixture ORBs and checks, on the client side,
 * the replies of its three operations and the user exceptions they raise. Because the reference
 * crosses ORBs, the stub, the tie and the Helpers all take part in marshalling each call.
 */
package obritix.openbus.data_service.core.v1_01;

import static obritix.openbus.data_service.FakeDataService.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import obritix.openbus.data_service.FakeDataService;
import obritix.openbus.data_service.OrbFixture;

@ExtendWith(OrbFixture.class)
class IDataServiceTest
{
  @Test
  void answersDescriptionsAndViewsAndRaisesDeclaredExceptions() throws Exception
  {
    IDataService service = IDataServiceHelper.narrow(
      OrbFixture.serve(new IDataServicePOATie(new FakeDataService())));
    // The reference reached the client ORB as a stringified IOR, so narrow returns the generated
    // stub and not the servant. A collocated call would skip marshalling entirely.
    assertInstanceOf(_IDataServiceStub.class, service);

    DataDescription d = service.getDataDescription(DOCS);
    assertArrayEquals(DOCS, d.fKey);
    assertEquals("docs", d.fName);
    assertEquals(UnstructuredDataViewHelper.id(), d.fDefaultView.fInterfaceName);
    assertArrayEquals(DOCS, d.fDefaultView.fValue.getKey());

    // getDataView returns a valuetype. The cast to UnstructuredDataView works because OrbFixture
    // registered UnstructuredDataViewFactory on the client ORB under that repository id.
    UnstructuredDataView view = (UnstructuredDataView) service.getDataView(NOTES, UnstructuredDataViewHelper.id());
    assertEquals("127.0.0.1", view.fHost);
    assertArrayEquals(NOTES, view.fAccessKey);
    // The views come back in the same order as the keys that were asked for.
    DataView[] views = service.getDataViewSeq(new byte[][] {ROOT, NOTES}, UnstructuredDataViewHelper.id());
    assertArrayEquals(ROOT, views[0].getKey());
    assertArrayEquals(NOTES, views[1].getKey());

    // The call asks for DOCS and ROOT with the view VIEWS[0], but the exception lists only ROOT.
    // So fKeys holds just the keys lacking the view, not every key in the call.
    UnsupportedView unsupported = assertThrows(UnsupportedView.class,
      () -> service.getDataViewSeq(new byte[][] {DOCS, ROOT}, VIEWS[0]));
    assertArrayEquals(new byte[][] {ROOT}, unsupported.fKeys);
    assertThrows(DataNotFound.class, () -> service.getDataView(MISSING, UnstructuredDataViewHelper.id()));
    // An empty key is refused as invalid, and it comes back as a one-element sequence holding a
    // zero-length key.
    InvalidDataKey invalid = assertThrows(InvalidDataKey.class, () -> service.getDataDescription(new byte[0]));
    assertArrayEquals(new byte[][] {{}}, invalid.fKeys);
  }
}

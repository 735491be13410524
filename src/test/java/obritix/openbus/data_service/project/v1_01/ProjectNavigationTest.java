/*
 * Checks the project interfaces over the two OrbFixture ORBs. A hand-written servant decodes
 * getProject itself and passes every other operation to the hierarchical skeleton. On the client,
 * the generated project stub is driven through that reference's delegate. The second test serves a
 * ProjectReferencesDataView object, both on its own and as the DataView that
 * IDataService.getDataView returns.
 */
package obritix.openbus.data_service.project.v1_01;

import static obritix.openbus.data_service.FakeDataService.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

import obritix.openbus.data_service.FakeDataService;
import obritix.openbus.data_service.OrbFixture;
import obritix.openbus.data_service.core.v1_01.*;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceHelper;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServicePOA;

@ExtendWith(OrbFixture.class)
class ProjectNavigationTest
{
  /**
   * IProjectNavigationDataService has no skeleton: this servant lets the hierarchical one dispatch
   * the inherited operations and answers getProject itself.
   */
  static final class ProjectNavigationServant extends IHierarchicalNavigationDataServicePOA
  {
    /**
     * Each servant owns its own FakeDataService, so tests do not share tree state.
     */
    final FakeDataService fake = new FakeDataService();

    public OutputStream _invoke(String method, InputStream in, ResponseHandler handler)
    {
      // Any other operation goes to the hierarchical skeleton, which decodes it and calls
      // getRoots, getChildren or getParent below.
      if (!method.equals("getProject"))
        return super._invoke(method, in, handler);
      // getProject takes a single string, the owner, so the request body is consumed with one
      // read_string before the call.
      String owner = in.read_string();
      try
      {
        ProjectDataView[] projects = fake.getProject(owner);
        // The normal reply stream is created only after getProject has returned. A failed call can
        // then still choose the exception reply instead.
        OutputStream out = handler.createReply();
        ProjectDataViewSeqHelper.write(out, projects);
        return out;
      }
      catch (InvalidOwner e)
      {
        // The exception reply carries InvalidOwner's id and fields, which the client stub turns
        // back into an InvalidOwner.
        OutputStream out = handler.createExceptionReply();
        InvalidOwnerHelper.write(out, e);
        return out;
      }
    }

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
      // The first id becomes the type id in the activated reference. Remote _is_a checks for the
      // other listed id are answered from this list.
      return new String[] {"IDL:obritix/openbus/data_service/project/v1_01/IProjectNavigationDataService:1.0",
        IHierarchicalNavigationDataServiceHelper.id()};
    }

    /**
     * These three serve the operations that the hierarchical skeleton dispatches, each passing the
     * key straight to the fake.
     */
    public DataDescription[] getRoots() { return fake.getRoots(); }
    public DataDescription[] getChildren(byte[] key) throws DataNotFound, InvalidDataKey { return fake.getChildren(key); }
    public DataDescription getParent(byte[] key) throws DataNotFound, InvalidDataKey { return fake.getParent(key); }
  }

  /**
   * A DataView servant that returns fixed values: key DOCS, and the references NOTES then ROOT.
   */
  static final class References extends ProjectReferencesDataViewPOA
  {
    public String getInterfaceName() { return ProjectReferencesDataViewHelper.id(); }
    public byte[] getKey() { return DOCS; }
    public byte[][] getReferences() { return new byte[][] {NOTES, ROOT}; }
  }

  @Test
  void navigatesProjectsAndRaisesInvalidOwner() throws Exception
  {
    // The stub is built directly and given the delegate of the served reference. Its calls then
    // travel over that reference without a narrow.
    _IProjectNavigationDataServiceStub nav = new _IProjectNavigationDataServiceStub();
    nav._set_delegate(((ObjectImpl) OrbFixture.serve(new ProjectNavigationServant()))._get_delegate());
    // The server answers this from the ids returned by _all_interfaces.
    assertTrue(nav._is_a(IHierarchicalNavigationDataServiceHelper.id()));

    ProjectDataView[] projects = nav.getProject(OWNER);
    assertEquals(1, projects.length);
    // The value arrives as ProjectDataViewImpl, built on the client ORB through the
    // ProjectDataViewFactory that OrbFixture registered.
    assertInstanceOf(ProjectDataViewImpl.class, projects[0]);
    assertArrayEquals(ROOT, projects[0].fKey);
    assertArrayEquals(new String[] {"bob"}, projects[0].fReadingUsers);
    assertArrayEquals(new String[] {OWNER}, projects[0].fWritingUsers);
    // Hierarchical operations travel through the same stub and reach super._invoke on the server.
    assertEquals("docs", nav.getChildren(nav.getRoots()[0].fKey)[0].fName);
    assertEquals("docs", nav.getParent(NOTES).fName);
    assertThrows(InvalidOwner.class, () -> nav.getProject("mallory"));
    // ROOT has no parent, so getParent raises DataNotFound naming ROOT.
    DataNotFound e = assertThrows(DataNotFound.class, () -> nav.getParent(ROOT));
    assertArrayEquals(new byte[][] {ROOT}, e.fKeys);
  }

  @Test
  void referencesViewIsRemoteDirectlyAndThroughGetDataView() throws Exception
  {
    // Served directly, the view is an object reference, so narrow yields a remote stub.
    ProjectReferencesDataView direct = ProjectReferencesDataViewHelper.narrow(OrbFixture.serve(new References()));
    assertInstanceOf(_ProjectReferencesDataViewStub.class, direct);
    assertArrayEquals(new byte[][] {NOTES, ROOT}, direct.getReferences());
    assertArrayEquals(DOCS, direct.getKey());

    FakeDataService fake = new FakeDataService();
    // activate is used rather than serve: the reference must belong to the server ORB, where the
    // servant writes it into getDataView's reply.
    fake.references = ProjectReferencesDataViewHelper.narrow(OrbFixture.activate(new References()));
    IDataService service = IDataServiceHelper.narrow(OrbFixture.serve(new IDataServicePOATie(fake)));
    DataView view = service.getDataView(DOCS, ProjectReferencesDataViewHelper.id());
    // This DataView arrives as an object reference, not a value, so the client holds a plain
    // DataView stub.
    assertInstanceOf(_DataViewStub.class, view);
    assertEquals(ProjectReferencesDataViewHelper.id(), view.getInterfaceName());
    // Narrowing that stub to ProjectReferencesDataView lets the same remote object answer
    // getReferences.
    assertArrayEquals(new byte[][] {NOTES, ROOT}, ProjectReferencesDataViewHelper.narrow((Object) view).getReferences());
  }
}

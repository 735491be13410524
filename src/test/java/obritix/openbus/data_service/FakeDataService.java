/*
 * Keeps a small tree of data descriptions in memory, with parent links held apart from the
 * descriptions, and answers every data service operation from it. Calls that take a key check it
 * through find. Children are found by scanning all entries for a matching parent. Created or
 * copied nodes get new single-byte keys counting up from 10. An instance holds mutable state, so a
 * change made by one call shows in later calls on the same instance.
 */
package obritix.openbus.data_service;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ValueFactory;

import obritix.openbus.data_service.core.v1_01.*;
import obritix.openbus.data_service.hierarchical.v1_01.*;
import obritix.openbus.data_service.project.v1_01.*;

/**
 * The in-memory data service every test servant forwards to: root {1} holds docs {2}, which holds
 * notes.txt {3}. An empty key is an InvalidDataKey, an unknown one a DataNotFound. Root has no
 * other views: updating from it raises AbsentViews, and asking it for one UnsupportedView. Only
 * OWNER has projects.
 */
public final class FakeDataService implements IDataServiceOperations,
  IProjectNavigationDataServiceOperations, IHierarchicalManagementDataServiceOperations,
  IHierarchicalTransferDataServiceOperations
{
  public static final byte[] ROOT = {1}, DOCS = {2}, NOTES = {3}, MISSING = {9};
  public static final String OWNER = "alice";
  public static final String[] VIEWS = {HierarchicalNodeDataViewHelper.id(), ProjectDataViewHelper.id(),
    ProjectItemDataViewHelper.id(), ProjectReferencesDataViewHelper.id()};
  /**
   * Unmarshals a node view by letting the input stream fill a new NodeView.
   */
  public static final ValueFactory NODE_FACTORY = in -> in.read_value(new NodeView());

  /**
   * Keys are wrapped in ByteBuffer because arrays compare by identity while ByteBuffer compares
   * contents; the linked map keeps creation order, which becomes the order of roots and children.
   */
  private final Map<ByteBuffer, DataDescription> data = new LinkedHashMap<>();
  /**
   * Parent key of each node; roots map to null.
   */
  private final Map<ByteBuffer, byte[]> parents = new HashMap<>();
  /**
   * Next key for created or copied data, above the fixed keys 1, 2, 3 and 9.
   */
  private byte next = 10;
  /** Answer of getDataView for ProjectReferencesDataView: a remote reference set by a test. */
  public DataView references;

  public FakeDataService()
  {
    // Root is described with no other views, while docs and notes list all four of VIEWS.
    put(describe(ROOT, "root"), null);
    put(describe(DOCS, "docs", VIEWS), ROOT);
    put(describe(NOTES, "notes.txt", VIEWS), DOCS);
    // notes.txt gets a metadata entry named origin whose Any holds a Metadata author = OWNER, one
    // Any nested in another.
    Any author = ORB.init().create_any();
    MetadataHelper.insert(author, new Metadata("author", any(OWNER)));
    data.get(ByteBuffer.wrap(NOTES)).fMetadata = new Metadata[] {new Metadata("origin", author)};
  }

  public static DataDescription describe(byte[] key, String name, String... others)
  {
    DefaultView view = new DefaultView(UnstructuredDataViewHelper.id(),
      new UnstructuredDataViewImpl(key, "127.0.0.1", 4000, key, false));
    return new DataDescription(key, name, view, others, new Metadata[0]);
  }

  private static Any any(String s)
  {
    Any a = ORB.init().create_any();
    a.insert_string(s);
    return a;
  }

  private void put(DataDescription d, byte[] parent)
  {
    // Both maps are keyed by the same wrapped key, and a null parent marks a root.
    data.put(ByteBuffer.wrap(d.fKey), d);
    parents.put(ByteBuffer.wrap(d.fKey), parent);
  }

  public boolean has(byte[] key)
  {
    return data.containsKey(ByteBuffer.wrap(key));
  }

  public byte[] parentOf(byte[] key)
  {
    return parents.get(ByteBuffer.wrap(key));
  }

  public DataDescription find(byte[] key) throws DataNotFound, InvalidDataKey
  {
    if (key.length == 0)
      throw new InvalidDataKey("empty", new byte[][] {key});
    DataDescription d = data.get(ByteBuffer.wrap(key));
    if (d == null)
      throw new DataNotFound("unknown", new byte[][] {key});
    return d;
  }

  private DataDescription[] select(byte[] parent)
  {
    List<DataDescription> result = new ArrayList<>();
    for (DataDescription d : data.values())
      if (Arrays.equals(parentOf(d.fKey), parent))
        result.add(d);
    return result.toArray(new DataDescription[0]);
  }

  private void checkFree(String name, byte[] parent) throws DataNotFound, InvalidDataKey, DataAlreadyExist
  {
    // The parent must exist, and none of its children may already have the name; the exception
    // carries the key of the child that has it.
    find(parent);
    for (DataDescription d : select(parent))
      if (d.fName.equals(name))
        throw new DataAlreadyExist("taken", new byte[][] {d.fKey});
  }

  /**
   * Only the node itself is copied: its children stay behind, and it gets a fresh unstructured
   * default view for the new key and empty metadata while keeping the source's other views.
   */
  private byte[] copy(byte[] source, byte[] parent) throws DataNotFound, InvalidDataKey, DataAlreadyExist
  {
    DataDescription d = find(source);
    checkFree(d.fName, parent);
    byte[] key = {next++};
    put(describe(key, d.fName, d.fOthersViews), parent);
    return key;
  }

  private void update(byte[] key, byte[] source) throws DataNotFound, InvalidDataKey, AbsentViews
  {
    // Replaces the target's other views with a copy of the source's; a source with none, such as
    // ROOT, raises AbsentViews and leaves the target unchanged.
    DataDescription target = find(key), from = find(source);
    if (from.fOthersViews.length == 0)
      throw new AbsentViews("no views", new byte[][] {source});
    target.fOthersViews = from.fOthersViews.clone();
  }

  public DataDescription[] getRoots()
  {
    return select(null);
  }

  public DataDescription[] getChildren(byte[] fKey) throws DataNotFound, InvalidDataKey
  {
    find(fKey);
    return select(fKey);
  }

  public DataDescription getParent(byte[] fKey) throws DataNotFound, InvalidDataKey
  {
    find(fKey);
    // The parent link of root is null, so getParent(ROOT) raises DataNotFound.
    byte[] parent = parentOf(fKey);
    if (parent == null)
      throw new DataNotFound("no parent", new byte[][] {fKey});
    return find(parent);
  }

  public ProjectDataView[] getProject(String fOwner) throws InvalidOwner
  {
    // One project per root; any owner other than OWNER raises InvalidOwner.
    if (!OWNER.equals(fOwner))
      throw new InvalidOwner(fOwner);
    List<ProjectDataView> result = new ArrayList<>();
    for (DataDescription d : getRoots())
      result.add(project(d));
    return result.toArray(new ProjectDataView[0]);
  }

  private static ProjectDataView project(DataDescription d)
  {
    return new ProjectDataViewImpl(d.fKey, OWNER, "project " + d.fName, "/" + d.fName, "editor",
      42, Set.of("bob"), Set.of(OWNER), 1000L, 2000L);
  }

  public byte[] createData(DataDescription fPrototype, byte[] fParentKey)
    throws InvalidPrototype, DataAlreadyExist, DataNotFound, InvalidDataKey
  {
    // Unlike copy, the prototype's default view, other views and metadata are kept as given; an
    // empty name raises InvalidPrototype before the parent is checked.
    if (fPrototype.fName.isEmpty())
      throw new InvalidPrototype();
    checkFree(fPrototype.fName, fParentKey);
    byte[] key = {next++};
    put(new DataDescription(key, fPrototype.fName, fPrototype.fDefaultView,
      fPrototype.fOthersViews, fPrototype.fMetadata), fParentKey);
    return key;
  }

  public byte[] copyData(byte[] fSourceKey, byte[] fParentKey) throws DataAlreadyExist, DataNotFound, InvalidDataKey
  {
    return copy(fSourceKey, fParentKey);
  }

  public void moveData(byte[] fKey, byte[] fNewParentKey) throws DataAlreadyExist, DataNotFound, InvalidDataKey
  {
    // Only the parent link changes, so the node keeps its key and its children follow it.
    checkFree(find(fKey).fName, fNewParentKey);
    parents.put(ByteBuffer.wrap(fKey), fNewParentKey);
  }

  public void updateData(byte[] fKey, byte[] fSourceKey) throws DataNotFound, AbsentViews, InvalidDataKey
  {
    update(fKey, fSourceKey);
  }

  public void deleteData(byte[] fKey) throws DataNotFound, InvalidDataKey
  {
    // Deletes children depth first; select returns an array, so removing entries inside the loop
    // does not disturb the iteration.
    find(fKey);
    for (DataDescription child : select(fKey))
      deleteData(child.fKey);
    data.remove(ByteBuffer.wrap(fKey));
    parents.remove(ByteBuffer.wrap(fKey));
  }

  public byte[] copyDataFrom(byte[] fSourceKey, byte[] fParentKey) throws DataAlreadyExist, DataNotFound, InvalidDataKey
  {
    return copy(fSourceKey, fParentKey);
  }

  public void updateDataFrom(byte[] fKey, byte[] fSourceKey) throws DataNotFound, AbsentViews, InvalidDataKey
  {
    update(fKey, fSourceKey);
  }

  public DataDescription getDataDescription(byte[] fKey) throws DataNotFound, InvalidDataKey
  {
    return find(fKey);
  }

  public DataView getDataView(byte[] fKey, String fViewInterface) throws UnsupportedView, DataNotFound, InvalidDataKey
  {
    DataDescription d = find(fKey);
    // The default view is matched first; otherwise the interface must be among the other views, so
    // asking ROOT for anything but its unstructured default raises UnsupportedView. Any other
    // listed interface, such as ProjectReferencesDataView's, returns references, which is null
    // until a test sets it.
    if (fViewInterface.equals(d.fDefaultView.fInterfaceName))
      return d.fDefaultView.fValue;
    if (!Arrays.asList(d.fOthersViews).contains(fViewInterface))
      throw new UnsupportedView(fViewInterface, new byte[][] {fKey});
    if (fViewInterface.equals(HierarchicalNodeDataViewHelper.id()))
      return new NodeView(fKey, parentOf(fKey), select(fKey).length > 0);
    if (fViewInterface.equals(ProjectDataViewHelper.id()))
      return project(d);
    if (fViewInterface.equals(ProjectItemDataViewHelper.id()))
      return new ProjectItemDataViewImpl(fKey, OWNER, d.fName, "/" + d.fName, "text", 7, false,
        true, false, 1000L, 2000L);
    return references;
  }

  public DataView[] getDataViewSeq(byte[][] fKeys, String fViewInterface) throws UnsupportedView, DataNotFound, InvalidDataKey
  {
    // Keys are looked up in order, and the first failure ends the whole call.
    DataView[] result = new DataView[fKeys.length];
    for (int i = 0; i < fKeys.length; i++)
      result[i] = getDataView(fKeys[i], fViewInterface);
    return result;
  }

  /** The tests' concrete HierarchicalNodeDataView, built by NODE_FACTORY on unmarshalling. */
  public static final class NodeView extends HierarchicalNodeDataView
  {
    /**
     * Empty instance for NODE_FACTORY to fill while reading.
     */
    NodeView() {}

    NodeView(byte[] key, byte[] parent, boolean container)
    {
      fKey = key;
      // A root has no parent key, which is kept as an empty array rather than null.
      fParentKey = parent == null ? new byte[0] : parent;
      fIsContainer = container;
    }

    public byte[] getKey()
    {
      return fKey;
    }

    public String getInterfaceName()
    {
      return HierarchicalNodeDataViewHelper.id();
    }
  }
}

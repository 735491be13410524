/*
 * STAND-IN for a data service the browser browses: the hierarchical data service of the demo
 * component, over one real folder (navigation and management change the folder for real).
 */
package stubs.demo;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

import obritix.openbus.data_service.core.v1_01.AbsentViews;
import obritix.openbus.data_service.core.v1_01.DataAlreadyExist;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.DataNotFound;
import obritix.openbus.data_service.core.v1_01.DataView;
import obritix.openbus.data_service.core.v1_01.DefaultView;
import obritix.openbus.data_service.core.v1_01.IDataServiceOperations;
import obritix.openbus.data_service.core.v1_01.InvalidDataKey;
import obritix.openbus.data_service.core.v1_01.Metadata;
import obritix.openbus.data_service.core.v1_01.ServiceFailure;
import obritix.openbus.data_service.core.v1_01.UnstructuredDataViewHelper;
import obritix.openbus.data_service.core.v1_01.UnsupportedView;
import obritix.openbus.data_service.hierarchical.v1_01.HierarchicalNodeDataViewHelper;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalManagementDataServiceOperations;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalNavigationDataServiceOperations;
import obritix.openbus.data_service.hierarchical.v1_01.InvalidPrototype;
import obritix.openbus.data_service.hierarchical.v1_01.UnsupportedOperation;

/**
 * Serviço de dados hierárquico sobre uma pasta. As chaves são o UTF-8 de
 * {@code <uuid deste serviço>:<caminho relativo à pasta>} (a própria pasta tem caminho vazio), de
 * modo que só este serviço as aceita. Pastas têm a vista de nó hierárquico como vista default e
 * nenhuma outra; arquivos têm a vista não estruturada e a de nó. O serviço só descreve as vistas:
 * getDataView responde UnsupportedView.
 */
final class FolderDataService implements IDataServiceOperations,
  IHierarchicalNavigationDataServiceOperations, IHierarchicalManagementDataServiceOperations {
  static final String NODE_VIEW = HierarchicalNodeDataViewHelper.id();
  static final String CONTENT_VIEW = UnstructuredDataViewHelper.id();

  private final ORB orb;
  private final Path root;
  private final String prefix = UUID.randomUUID() + ":";

  FolderDataService(ORB orb, File folder) {
    this.orb = orb;
    this.root = folder.toPath().toAbsolutePath().normalize();
  }

  /** A chave de um arquivo ou pasta dentro da pasta do serviço. */
  byte[] key(Path path) {
    String relative = root.relativize(path).toString().replace(File.separatorChar, '/');
    return (prefix + relative).getBytes(UTF_8);
  }

  // navegação

  @Override
  public DataDescription[] getRoots() throws ServiceFailure {
    return list(root);
  }

  @Override
  public DataDescription[] getChildren(byte[] key) throws ServiceFailure, DataNotFound,
    InvalidDataKey {
    Path path = path(key);
    return Files.isDirectory(path) ? list(path) : new DataDescription[0];
  }

  @Override
  public DataDescription getParent(byte[] key) throws ServiceFailure, DataNotFound,
    InvalidDataKey {
    Path path = path(key);
    if (path.equals(root)) {
      throw new DataNotFound("a pasta do serviço não tem pai", new byte[][] { key });
    }
    return describe(path.getParent());
  }

  @Override
  public DataDescription getDataDescription(byte[] key) throws ServiceFailure, DataNotFound,
    InvalidDataKey {
    return describe(path(key));
  }

  @Override
  public DataView getDataView(byte[] key, String viewInterface) throws UnsupportedView,
    DataNotFound, InvalidDataKey {
    path(key);
    throw new UnsupportedView(viewInterface, new byte[][] { key });
  }

  @Override
  public DataView[] getDataViewSeq(byte[][] keys, String viewInterface) throws UnsupportedView,
    DataNotFound, InvalidDataKey {
    for (byte[] key : keys) {
      path(key);
    }
    throw new UnsupportedView(viewInterface, keys);
  }

  // gerência

  @Override
  public byte[] createData(DataDescription description, byte[] parentKey)
    throws InvalidPrototype, ServiceFailure, DataAlreadyExist, DataNotFound, InvalidDataKey {
    Path parent = folder(parentKey);
    String name = description.fName;
    if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")
      || name.contains("/") || name.contains(File.separator)) {
      throw new InvalidPrototype("nome inválido: " + name);
    }
    Path target = parent.resolve(name);
    refuseExisting(target);
    boolean node = description.fDefaultView != null
      && NODE_VIEW.equals(description.fDefaultView.fInterfaceName);
    try {
      if (node) {
        Files.createDirectory(target);
      }
      else {
        Files.createFile(target);
      }
    }
    catch (IOException e) {
      throw failure(e);
    }
    return key(target);
  }

  @Override
  public byte[] copyData(byte[] sourceKey, byte[] destinationKey) throws ServiceFailure,
    DataAlreadyExist, DataNotFound, InvalidDataKey {
    Path source = path(sourceKey);
    Path target = transferTarget(source, sourceKey, destinationKey);
    try (Stream<Path> tree = Files.walk(source)) {
      for (Path from : (Iterable<Path>) tree::iterator) {
        Files.copy(from, target.resolve(source.relativize(from).toString()));
      }
    }
    catch (IOException e) {
      throw failure(e);
    }
    return key(target);
  }

  @Override
  public void moveData(byte[] sourceKey, byte[] destinationKey) throws ServiceFailure,
    DataAlreadyExist, DataNotFound, InvalidDataKey {
    Path source = path(sourceKey);
    Path target = transferTarget(source, sourceKey, destinationKey);
    try {
      Files.move(source, target);
    }
    catch (IOException e) {
      throw failure(e);
    }
  }

  @Override
  public void updateData(byte[] key, byte[] sourceKey) throws DataNotFound, AbsentViews,
    UnsupportedOperation, InvalidDataKey {
    path(key);
    throw new UnsupportedOperation("updateData não é suportado pelo serviço de demonstração");
  }

  @Override
  public void deleteData(byte[] key) throws ServiceFailure, DataNotFound, UnsupportedOperation,
    InvalidDataKey {
    Path path = path(key);
    if (path.equals(root)) {
      throw new UnsupportedOperation("a pasta do serviço não pode ser removida");
    }
    try (Stream<Path> tree = Files.walk(path)) {
      for (Path p : (Iterable<Path>) tree.sorted(Comparator.reverseOrder())::iterator) {
        Files.delete(p);
      }
    }
    catch (IOException e) {
      throw failure(e);
    }
  }

  // auxiliares

  /**
   * @throws InvalidDataKey chave de outro serviço ou fora da pasta
   * @throws DataNotFound chave deste serviço de um arquivo que não existe
   */
  private Path path(byte[] key) throws InvalidDataKey, DataNotFound {
    String text = new String(key, UTF_8);
    if (!text.startsWith(prefix)) {
      throw new InvalidDataKey("chave de outro serviço", new byte[][] { key });
    }
    Path path = root.resolve(text.substring(prefix.length())).normalize();
    if (!path.startsWith(root)) {
      throw new InvalidDataKey("caminho fora da pasta", new byte[][] { key });
    }
    if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
      throw new DataNotFound(path.toString(), new byte[][] { key });
    }
    return path;
  }

  private Path folder(byte[] key) throws InvalidDataKey, DataNotFound {
    Path path = path(key);
    if (!Files.isDirectory(path)) {
      throw new InvalidDataKey("não é uma pasta", new byte[][] { key });
    }
    return path;
  }

  /** Onde a cópia ou a mudança de {@code source} para dentro da pasta de destino vai ficar. */
  private Path transferTarget(Path source, byte[] sourceKey, byte[] destinationKey)
    throws InvalidDataKey, DataNotFound, DataAlreadyExist {
    Path destination = folder(destinationKey);
    if (source.equals(root) || destination.startsWith(source)) {
      throw new InvalidDataKey("origem contém o destino", new byte[][] { sourceKey,
          destinationKey });
    }
    Path target = destination.resolve(source.getFileName().toString());
    refuseExisting(target);
    return target;
  }

  private void refuseExisting(Path target) throws DataAlreadyExist {
    if (Files.exists(target, LinkOption.NOFOLLOW_LINKS)) {
      throw new DataAlreadyExist(target.toString(), new byte[][] { key(target) });
    }
  }

  private DataDescription[] list(Path folder) throws ServiceFailure {
    List<DataDescription> descriptions = new ArrayList<>();
    try (Stream<Path> entries = Files.list(folder)) {
      for (Path entry : (Iterable<Path>) entries.sorted()::iterator) {
        descriptions.add(describe(entry));
      }
    }
    catch (IOException e) {
      throw failure(e);
    }
    return descriptions.toArray(new DataDescription[0]);
  }

  private DataDescription describe(Path path) throws ServiceFailure {
    boolean folder = Files.isDirectory(path);
    String name = path.getFileName() == null ? path.toString() : path.getFileName().toString();
    List<Metadata> metadata = new ArrayList<>();
    try {
      if (!folder) {
        Any size = orb.create_any();
        size.insert_longlong(Files.size(path));
        metadata.add(new Metadata("size", size));
      }
      Any modified = orb.create_any();
      modified.insert_string(Files.getLastModifiedTime(path).toString());
      metadata.add(new Metadata("lastModified", modified));
    }
    catch (IOException e) {
      throw failure(e);
    }
    return new DataDescription(key(path), name,
      new DefaultView(folder ? NODE_VIEW : CONTENT_VIEW, null),
      folder ? new String[0] : new String[] { NODE_VIEW },
      metadata.toArray(new Metadata[0]));
  }

  private static ServiceFailure failure(IOException e) {
    return new ServiceFailure(e.toString());
  }
}

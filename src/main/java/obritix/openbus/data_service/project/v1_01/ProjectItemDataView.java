package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

/**
 * A interface {@link obritix.openbus.data_service.project.v1_01.ProjectItemDataView} tem
 * os seguintes elementos:
 * <ul>
 * <li>Uma chave.{@link #fKey}
 * <li>O nome do usuário ao qual o projectItem pertence.
 * <li>Uma descrição.{@link #fDescription}
 * <li>Tipo.{@link #fType}
 * <li>Um caminho lógico para o projectItem que esta sendo guardado.
 * <li>O tamanho que o ProjectItem ocupa. {@link #fSize}
 * <li>Informa se o Item é um container.{@link #fIsContainer}
 * <li>Informa se o usuário possui acesso de leitura.{@link #fCanRead}
 * <li>Informa se o usuário possui acesso de escrita.{@link #fCanWrite}
 * <li>Data que o arquivo foi criado.
 * <li>Data da ultima modificação no arquivo.
 * </ul>
 */
abstract public class ProjectItemDataView extends
  obritix.openbus.data_service.core.v1_01.ValueTypeDataView
  implements StreamableValue {

  /**
   * Construtor.
   */
  public ProjectItemDataView() {
  }

  /**
   * mantém os ids para Unserialization
   */
  private String[] truncatableIds = { ProjectItemDataViewHelper.id() };

  /**
   * Lists only this type's repository id, and returns the same array on every call.
   */
  @Override
  public String[] _truncatable_ids() {
    return truncatableIds;
  }

  /**
   * O nome do usuário ao qual o arquivo pertence.
   */
  public String fOwner = "";

  /**
   * Descrição sobre o que é e em qual contexto é usado
   */
  public String fDescription = "";

  /**
   * Um caminho lógico para o arquivo que esta sendo guardado.
   */
  public String fPath = "";

  /**
   * Tipo do item.
   */
  public String fType = "";

  /**
   * O tamanho que o item ocupa.
   */
  public long fSize;

  /**
   * Informação para saber se o item é um container.
   */
  public boolean fIsContainer;

  /**
   * Informação para saber se o usuário corrente possui acesso de leitura.
   */
  public boolean fCanRead;

  /**
   * Informação para saber se o usuário corrente possui acesso de escrita.
   */
  public boolean fCanWrite;

  /**
   * Data que o arquivo foi criado.
   * 
   * @see obritix.openbus.data_service.core.v1_01.TimeStamp
   */
  public long fCreationDate;

  /**
   * Data da ultima modificação no arquivo.
   * 
   * @see obritix.openbus.data_service.core.v1_01.TimeStamp
   */
  public long fModificationDate;

  /**
   * Writes the inherited fields first, then this type's fields. The order must match _read and the
   * member order in ProjectItemDataViewHelper.type().
   */
  @Override
  public void _write(OutputStream ostream) {
    super._write(ostream);
    ostream.write_string(fOwner);
    ostream.write_string(fDescription);
    ostream.write_string(fPath);
    ostream.write_string(fType);
    ostream.write_longlong(fSize);
    // The three flags are adjacent booleans, so reordering them goes undetected on the wire and
    // swaps their meaning.
    ostream.write_boolean(fIsContainer);
    ostream.write_boolean(fCanRead);
    ostream.write_boolean(fCanWrite);
    ostream.write_longlong(fCreationDate);
    ostream.write_longlong(fModificationDate);
  }

  /**
   * Reads the fields in exactly the order _write produced them, with the inherited fields first.
   */
  @Override
  public void _read(InputStream istream) {
    super._read(istream);
    fOwner = istream.read_string();
    fDescription = istream.read_string();
    fPath = istream.read_string();
    fType = istream.read_string();
    fSize = istream.read_longlong();
    fIsContainer = istream.read_boolean();
    fCanRead = istream.read_boolean();
    fCanWrite = istream.read_boolean();
    fCreationDate = istream.read_longlong();
    fModificationDate = istream.read_longlong();
  }

  @Override
  public TypeCode _type() {
    return ProjectItemDataViewHelper.type();
  }

}

package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

/**
 * A interface
 * {@link obritix.openbus.data_service.project.v1_01.ProjectDataView} tem
 * os seguintes elementos:
 * <ul>
 * <li>Uma chave {@link #fKey}
 * <li>O nome do usuário ao qual o arquivo pertence.
 * <li>Uma descrição.{@link #fDescription}
 * <li>Um caminho lógico para o arquivo que esta sendo guardado.
 * <li>O software associado a esse ProjectData. {@link #fSoftware}
 * <li>O tamanho que o ProjectData ocupa em bytes. {@link #fSize}
 * <li>Uma lista de usuários que possuem permissão de Leitura.
 * <li>Uma lista de usuários que possuem permissão de escrita.
 * <li>Data que o arquivo foi criado.
 * <li>Data da ultima modificação no arquivo.
 * </ul>
 */
abstract public class ProjectDataView extends
  obritix.openbus.data_service.core.v1_01.ValueTypeDataView
  implements StreamableValue {

  /**
   * Construtor
   */
  public ProjectDataView() {

  }

  /**
   * Mantém os ids para unserialization
   */
  private String[] truncatableIds = { ProjectDataViewHelper.id() };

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
   * O software associado a esse ProjectData.
   */
  public String fSoftware = "";

  /**
   * O tamanho que o ProjectData ocupa em bytes.
   */
  public long fSize;

  /**
   * Uma lista de usuários que possuem permissão de Leitura.
   */
  public java.lang.String[] fReadingUsers;

  /**
   * Uma lista de usuários que possuem permissão de escrita.
   */
  public java.lang.String[] fWritingUsers;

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
   * member order in ProjectDataViewHelper.type(), or the receiver puts values into the wrong
   * fields.
   */
  @Override
  public void _write(OutputStream ostream) {
    // The inherited fields, including fKey, come first because the base _read expects them at the
    // start of the value.
    super._write(ostream);
    ostream.write_string(fOwner);
    ostream.write_string(fDescription);
    ostream.write_string(fPath);
    ostream.write_string(fSoftware);
    ostream.write_longlong(fSize);
    // Both permission lists use the same encoding, so swapping these two lines silently swaps
    // reading and writing permissions.
    StringSeqHelper.write(ostream, fReadingUsers);
    StringSeqHelper.write(ostream, fWritingUsers);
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
    fSoftware = istream.read_string();
    fSize = istream.read_longlong();
    fReadingUsers = StringSeqHelper.read(istream);
    fWritingUsers = StringSeqHelper.read(istream);
    fCreationDate = istream.read_longlong();
    fModificationDate = istream.read_longlong();
  }

  /**
   * Lists only this type's repository id, and returns the same array on every call.
   */
  @Override
  public String[] _truncatable_ids() {
    return truncatableIds;
  }

  @Override
  public TypeCode _type() {
    return ProjectDataViewHelper.type();
  }

}

package obritix.openbus.data_service.project.v1_01;

import java.util.Set;

/**
 * Implementação do ProjectDataView.
 */
public final class ProjectDataViewImpl extends ProjectDataView {

  /**
   * Construtor usado na unserialization do value type.
   */
  ProjectDataViewImpl() {

  }

  /**
   * Construtor
   * 
   * @param key uma chave associada
   * @param owner o nome do usuário ao qual o arquivo pertence
   * @param description descrição
   * @param path caminho lógico para o arquivo
   * @param software software associado
   * @param size tamanho em bytes
   * @param readingUsers lista de usuários com permissão de leitura
   * @param writingUsers lista de usuários com permissão de escrita
   * @param creationDate data de criação
   * @param modificationDate data de modificação
   */
  public ProjectDataViewImpl(byte[] key, String owner, String description,
    String path, String software, long size, Set<String> readingUsers,
    Set<String> writingUsers, long creationDate, long modificationDate) {
    super();
    this.fKey = key;
    // A null string passed here replaces the empty-string default.
    this.fOwner = owner;
    this.fDescription = description;
    this.fPath = path;
    this.fSoftware = software;
    this.fSize = size;
    // Copies each set into a new array whose order follows the set's iteration order. A null set
    // throws NullPointerException.
    this.fReadingUsers = readingUsers.toArray(new String[0]);
    this.fWritingUsers = writingUsers.toArray(new String[0]);
    this.fCreationDate = creationDate;
    this.fModificationDate = modificationDate;
  }

  /**
   * Returns the key array itself, not a copy, so a caller that modifies it changes this view.
   */
  public byte[] getKey() {
    return this.fKey;
  }

  /**
   * Reports the ProjectDataView repository id as the interface name.
   */
  public String getInterfaceName() {
    return ProjectDataViewHelper.id();
  }
}

package obritix.openbus.data_service.project.v1_01;

public final class ProjectItemDataViewImpl extends ProjectItemDataView {

  /**
   * Construtor usado na unserialization do value type.
   */
  ProjectItemDataViewImpl() {

  }

  /**
   * Construtor
   * 
   * @param key key associada ao item
   * @param owner o nome do usuário pertecente ao projectitem
   * @param description Descrição
   * @param path Caminho lógico para o arquivo
   * @param type tipo do item
   * @param size tamanho
   * @param isContainer informação se o item é um container
   * @param canRead Informação se o usuário tem acesso de leitura
   * @param canWrite Informação se o usuário tem acesso de escrita
   * @param creationDate data de criação
   * @param modificationDate data da ultima modificação
   */
  public ProjectItemDataViewImpl(byte[] key, String owner,
    String description, String path, String type, long size,
    boolean isContainer, boolean canRead, boolean canWrite,
    long creationDate, long modificationDate) {
    super();
    this.fKey = key;
    // A null string passed here replaces the empty-string default.
    this.fOwner = owner;
    this.fDescription = description;
    this.fPath = path;
    this.fType = type;
    this.fSize = size;
    this.fIsContainer = isContainer;
    this.fCanRead = canRead;
    this.fCanWrite = canWrite;
    this.fCreationDate = creationDate;
    this.fModificationDate = modificationDate;
  }

  /**
   * Returns the key array itself, so a caller that modifies it changes this view.
   */
  public byte[] getKey() {
    return fKey;
  }

  /**
   * Reports the ProjectItemDataView repository id as the interface name.
   */
  public String getInterfaceName() {
    return ProjectItemDataViewHelper.id();
  }
}

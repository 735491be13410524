package obritix.openbus.data_service.hierarchical.v1_01;

import obritix.openbus.data_service.core.v1_01.AbsentViews;
import obritix.openbus.data_service.core.v1_01.DataAccessDenied;
import obritix.openbus.data_service.core.v1_01.DataAlreadyExist;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.DataNotFound;
import obritix.openbus.data_service.core.v1_01.InvalidDataKey;
import obritix.openbus.data_service.core.v1_01.ServiceFailure;

/**
 * Interface 'facet' IDL Interface IHierarchicalManagementDataServices.
 *         
**/
public interface IHierarchicalManagementDataServiceOperations
{
  /**
   * Adiciona um novo dado.
   * @param fDescription A descrição do dado a ser adicionado.
   * @param fParentKey A chave do dado que funcionará como nó pai do dado
   * sendo inserido.
   * @return A chave do dado registrado.
   * @exception InvalidPrototype Indica um protótipo inválido.
   * @exception ServiceFailure Indica uma falha interna no sistema.
   * @exception DataNotFound Indica que o nó pai não foi encontrado.
   * @exception DataAlreadyExist Indica que o dado já foi previamente cadastrado.
   * @exception DataAccessDenied Indica que o cliente não possui as permissões de acesso necessárias.
   * @exception UnsupportedOperation Operação não disponível.
   * @exception InvalidDataKey Indica um identificador de dado inválido.
  **/
  public byte[] createData(DataDescription fDescription, byte[] fParentKey)
    throws InvalidPrototype, ServiceFailure, DataAlreadyExist, DataNotFound,
    DataAccessDenied, UnsupportedOperation, InvalidDataKey;
  
  /**
   * Copia um dado vindo de uma origem específica para o destino escolhido.
   * @param fSourceKey A chave para origem do dado a ser copiado.
   * @param fDestinationKey A chave para destino do dado a ser copiado.
   * @return A chave do dado resultante da cópia.
   * @exception ServiceFailure Indica uma falha interna no sistema.
   * @exception DataNotFound Indica que a origem ou o destino do dado não foi encontrado.
   * @exception DataAlreadyExist Indica que o dado correspondente ao destino já foi previamente cadastrado.
   * @exception DataAccessDenied Indica que o cliente não possui as permissões de acesso necessárias.
   * @exception UnsupportedOperation Operação não disponível.
   * @exception InvalidDataKey Indica um identificador de dado inválido.
  **/
  public byte[] copyData(byte[] fSourceKey, byte[] fDestinationKey)
    throws ServiceFailure, DataAlreadyExist, DataNotFound, DataAccessDenied,
    UnsupportedOperation, InvalidDataKey;
  
  /**
   * Operação que move um dado especificado para uma nova localização.
   * @param fSourceKey A chave do dado a ser movido.
   * @param fDestinationKey A chave do novo nó pai para o dado sendo movido.
   * @exception ServiceFailure Indica uma falha interna no sistema.
   * @exception DataAlreadyExist Indica que o dado já estava presente no destino.
   * @exception DataNotFound Indica que alguma das chaves é utilizada de forma inválida.
   * @exception DataAccessDenied Indica que o cliente não possui as permissões de acesso necessárias.
   * @exception UnsupportedOperation Operação não disponível.
   * @exception InvalidDataKey Indica um identificador de dado inválido.
  **/
  public void moveData(byte[] fSourceKey, byte[] fDestinationKey)
    throws ServiceFailure, DataAlreadyExist, DataNotFound, DataAccessDenied,
    UnsupportedOperation, InvalidDataKey;
  
  /**
   * Operação que atualiza a descrição de um dado presente no registro de um
   *         Serviço de Dados.
   * @param fKey A chave de dado a ser atualizado.
   * @param fSourceKey A chave do dado de origem da atualização.
   * @exception ServiceFailure Indica uma falha interna no sistema.
   * @exception DataNotFound Indica que o dado repassado é inválido.
   * @exception DataAccessDenied Indica que o cliente não possui as permissões de acesso necessárias.
   * @exception AbsentViews O dado não possui vistas previamente cadastradas.
   * @exception UnsupportedOperation Operação não disponível.
   * @exception InvalidDataKey Indica um identificador de dado inválido.
  **/
  public void updateData(byte[] fKey, byte[] fSourceKey)
    throws ServiceFailure, DataNotFound, DataAccessDenied, AbsentViews,
    UnsupportedOperation, InvalidDataKey;
  
  /**
   * Operação que remove um dado com o Serviço de Dados através de sua chave
   * de acesso.
   * @param fDataKey A chave do dado a ser removido.
   * @exception ServiceFailure Indica uma falha interna no sistema.
   * @exception DataNotFound Indica que o dado repassado é inválido.
   * @exception DataAccessDenied Indica que o cliente não possui as permissões de acesso necessárias.
   * @exception UnsupportedOperation Operação não disponível.
   * @exception InvalidDataKey Indica um identificador de dado inválido.
  **/
  public void deleteData(byte[] fDataKey)
    throws ServiceFailure, DataNotFound, DataAccessDenied, UnsupportedOperation,
    InvalidDataKey;
}

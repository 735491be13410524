package obritix.openbus.browser.scs_offers.data_service;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import obritix.openbus.Connection;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.core.v2_0.services.offer_registry.OfferRegistry;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;
import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.IDataService;
import obritix.openbus.data_service.core.v1_01.IDataServiceHelper;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalManagementDataService;
import obritix.openbus.data_service.hierarchical.v1_01.IHierarchicalManagementDataServiceHelper;

/**
 * Utilitários para DataKeys: o tipo de transferência de um DataKey e a busca,
 * pelo registro de ofertas, do serviço de dados que conhece um DataKey.
 */
public final class DataServiceUtils {

  /** Tipo de transferência de um DataKey: o próprio byte[] da chave. */
  public static final DataFlavor DATAKEY_FLAVOR_BIN = new DataFlavor(
    "application/x-openbus-datakey; class=\"[B\"", "DataKey");

  private DataServiceUtils() {
  }

  /**
   * Recupera o DataDescription do DataKey transferido, perguntando aos
   * IDataService ofertados no barramento da conexão.
   * @param cnn conexão a usar
   * @param transferable objeto com um DataKey ({@link #DATAKEY_FLAVOR_BIN})
   * @return o DataDescription do primeiro IDataService que conhece a chave, ou
   *         null
   * @throws UnsupportedFlavorException se o objeto não tem DataKey
   * @throws IOException se o DataKey não pôde ser lido
   * @throws ServiceFailure falha no registro de ofertas
   */
  public static DataDescription getDataDescription(Connection cnn,
    Transferable transferable) throws UnsupportedFlavorException, IOException,
    ServiceFailure {
    byte[] key = (byte[]) transferable.getTransferData(DATAKEY_FLAVOR_BIN);
    for (ServiceOfferDesc offer : findDataServices(cnn)) {
      DataDescription res = describe(offer, key);
      if (res != null) {
        return res;
      }
    }
    return null;
  }

  /**
   * Recupera o IHierarchicalManagementDataService do componente cujo
   * IDataService conhece a chave.
   * @param cnn conexão a usar
   * @param key o DataKey
   * @return a faceta, ou null se nenhum componente que conhece a chave a tem
   * @throws ServiceFailure falha no registro de ofertas
   */
  public static IHierarchicalManagementDataService getHManagementDataServiceFor(
    Connection cnn, byte[] key) throws ServiceFailure {
    for (ServiceOfferDesc offer : findDataServices(cnn)) {
      if (describe(offer, key) == null) {
        continue;
      }
      try {
        IHierarchicalManagementDataService res = IHierarchicalManagementDataServiceHelper
          .narrow(offer.service_ref
            .getFacet(IHierarchicalManagementDataServiceHelper.id()));
        if (res != null) {
          return res;
        }
      }
      catch (RuntimeException e) {
        // componente que não responde: tenta o próximo
      }
    }
    return null;
  }

  /**
   * Ofertas de componentes com faceta IDataService.
   */
  private static ServiceOfferDesc[] findDataServices(Connection cnn)
    throws ServiceFailure {
    ManagedConnection.setContextCurrentConnection(cnn);
    OfferRegistry registry = ManagedConnection.getContext(cnn).getOfferRegistry();
    ServiceOfferDesc[] res = registry.findServices(new ServiceProperty[] {
        new ServiceProperty("openbus.component.interface", IDataServiceHelper
          .id()) });
    return res != null ? res : new ServiceOfferDesc[0];
  }

  /**
   * DataDescription da chave segundo o IDataService da oferta, ou null se ele
   * não a conhece ou não responde.
   */
  private static DataDescription describe(ServiceOfferDesc offer, byte[] key) {
    try {
      IDataService dataService = IDataServiceHelper.narrow(offer.service_ref
        .getFacet(IDataServiceHelper.id()));
      return dataService != null ? dataService.getDataDescription(key) : null;
    }
    catch (Exception e) {
      return null;
    }
  }
}

package obritix.openbus.browser.scs_offers;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Nó que aceita receber objetos arrastados (drop) ou colados (paste).
 */
public interface NodeWithDropBehaviorInterface {

  /**
   * Indica as ações aceitas para o tipo de dado.
   * @param dataFlavor tipo do dado oferecido
   * @return ações aceitas (DnDConstants); ACTION_NONE se o tipo não é aceito
   */
  int accept(DataFlavor dataFlavor);

  /**
   * Executa o drop (ou paste) do objeto sobre o nó.
   * @param transferable objeto transferido
   * @return true se o drop foi aceito
   * @throws Exception erro durante o drop
   */
  boolean doDrop(Transferable transferable) throws Exception;
}

package obritix.openbus.browser;

import java.util.Observer;

import obritix.openbus.Connection;

/**
 * Classe que fornece ManagedConnection. Retorna conexão a ser usada pelo browser e dá informações
 * sobre conexões do sistema.
 * 
 */
public interface ConnectionProvider {
	/**
	 * 
	 * @return conexão a ser usada pelo browser
	 */
	public ManagedConnection getConnectionToUse();

	/**
	 * 
	 * @param cnn
	 * @return conexão managed para conexão OpenBus qualquer
	 */
	public ManagedConnection getManagedConnectionOf(Connection cnn);

	/**
	 * 
	 * @param busid
	 *            identificador do barramento
	 * @return número de conexões ativas no barramento
	 */
	public int getNumActiveConnectionsOfBusID(String busid);

	/**
	 * 
	 * @param busid
	 *            identificador do barramento
	 * @return conexão ativa no barramento
	 */
	public ManagedConnection getActiveConnectionOfBusID(String busid);

	/**
	 * Registra um observador.
	 * 
	 * @param observer
	 */
	void addObserver(Observer observer);

	/**
	 * Remove um observador.
	 * 
	 * @param observer
	 */
	void deleteObserver(Observer observer);
}

package obritix.openbus.browser.scs_offers;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;

import org.jacorb.orb.ORB;
import org.jacorb.orb.ParsedIOR;
import org.jacorb.orb.iiop.IIOPAddress;
import org.jacorb.orb.iiop.IIOPProfile;

import obritix.openbus.Connection;
import obritix.openbus.browser.ManagedConnection;
import obritix.openbus.browser.OpenbusBrowser;
import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;

/**
 * Procura uma oferta válida e verifica a unicidade da mesma. Uma oferta é
 * considerada válida quando o objeto associado é possivel ser recuperado. Se
 * existir mais de uma oferta válida com base nos critérios informados, então o
 * usuário deve escolher qual delas será utilizada.
 */
public final class SingleServiceFinder {

	/**
	 * Only static methods are offered, so instances are never created.
	 */
	private SingleServiceFinder() {
	}

	private final static class FindResult {
		@Override
		public String toString() {
			// If the reference cannot be parsed, host stays empty and the label is still built
			// from the offer properties alone.
			String host = "";
			try {
				ParsedIOR ior = new ParsedIOR((ORB) cnn.orb(),
						ref.toString());
				// Only the first profile is read, and it is cast to an IIOP profile.
				final IIOPProfile profile = (IIOPProfile) ior.getProfiles().get(
						0);
				String ip = ((IIOPAddress) profile.getAddress()).getIP();
				String hostname = ((IIOPAddress) profile.getAddress())
						.getHostname();
				if (hostname != null && !hostname.isEmpty() && !ip.equals(hostname)) {
					ip += "(" + hostname + ")";
				}
				host = " do host " + ip;
			} catch (Throwable e) {
				e.printStackTrace(System.err);
			}
			String res = "Oferta " + host + " feita ou renovada em "
					+ getProperty("openbus.offer.day") + "/"
					+ getProperty("openbus.offer.month") + "/"
					+ getProperty("openbus.offer.year") + " "
					+ getProperty("openbus.offer.hour") + ":"
					+ getProperty("openbus.offer.minute") + ":"
					+ getProperty("openbus.offer.second") + " por "
					+ getProperty("openbus.offer.entity");
			return res;
		}

		/**
		 * Returns the value of the first property with this name. A missing property or a null
		 * property array yields "", so that part of the label is blank.
		 */
		private final String getProperty(String propName) {
			if (desc.properties != null) {
				for (final ServiceProperty p : desc.properties) {
					if (propName.equals(p.name)) {
						return p.value;
					}
				}
			}
			return "";
		}

		final ServiceOfferDesc desc;

		final org.omg.CORBA.Object ref;

		final Connection cnn;

		public FindResult(Connection cnn, ServiceOfferDesc desc,
				org.omg.CORBA.Object ref) {
			this.cnn = cnn;
			this.desc = desc;
			this.ref = ref;

		}
	}

	/**
	 * Encontra a primeira oferta valida no barramento com as propriedades
	 * informadas
	 * 
	 * @param cnn Conexão corrente
	 * @param properties Critérios de pesquisa
	 * 
	 * @return Descrição da oferta encontrada ou null se nada for encontrado
	 * 
	 * @throws ServiceFailure
	 */
	public static ServiceOfferDesc findFirstOffer(final Connection cnn,
			ServiceProperty[] properties) throws InterruptedException,
			ServiceFailure {
		ManagedConnection.setContextCurrentConnection(cnn);
		final ServiceOfferDesc[] offers = ManagedConnection.getContext(cnn)
				.getOfferRegistry().findServices(properties);

		final List<FindResult> res = Collections
				.synchronizedList(new ArrayList<FindResult>()); // sync
		final AtomicInteger offersCountDown = new AtomicInteger(offers.length);
		final AtomicBoolean validOfferFound = new AtomicBoolean(false);
		final ArrayList<Thread> threads = new ArrayList<Thread>();
		for (final ServiceOfferDesc offer : offers) {
			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						ManagedConnection.setContextCurrentConnection(cnn);
						final org.omg.CORBA.Object o = offer.service_ref;
						if (o._non_existent() == false) {
							res.add(new FindResult(cnn, offer, o));
							validOfferFound.set(true);
						}
					} catch (Throwable e) {
						// ofertas inacessíveis são ignoradas
					} finally {
						// This decrement sits in finally so the counter reaches zero even when a
						// probe throws; otherwise the wait loop would never end.
						offersCountDown.decrementAndGet(); // sync
					}
				}
			};
			t.start();
			threads.add(t);
		}

		// Polls every 10 ms until one offer is confirmed valid or every probe has finished. With
		// zero offers the counter starts at 0 and the loop exits at once.
		while (validOfferFound.get() == false && offersCountDown.get() != 0) {
			Thread.sleep(10);
		}

		for (Thread t : threads) {
			t.interrupt();
		}

		if (res.isEmpty()) {
			return null;
		}

		// This is the first offer whose probe answered as valid, not necessarily the first offer
		// returned by the registry.
		return res.get(0).desc;
	}

	/**
	 * Encontra a única oferta do barramento com as propriedades informadas
	 * 
	 * @param cnn Conexão corrente
	 * @param properties Critérios de pesquisa
	 * @param mayFindNothing <code>true</code> Nenhuma mensagem de erro será
	 *        apresentada quando nenhuma oferta for encontrada
	 * @return Descrição da oferta encontrada ou null se nada for encontrado
	 * 
	 * @throws ServiceFailure
	 */
	public static ServiceOfferDesc findSingleOffer(final ManagedConnection cnn,
			ServiceProperty[] properties, boolean mayFindNothing)
			throws ServiceFailure, InterruptedException {
		// A null parent makes the dialogs anchor on the main browser window.
		return findSingleOffer(null, cnn, properties, mayFindNothing);
	}

	/**
	 * Encontra a única oferta do barramento com as propriedades informadas
	 * 
	 * @param parentForUI Componente usado para ancorar o ponto de apartição de
	 *        erros/alertas causados durante a execução do método. Se informado
	 *        como null então a janela principal do navegador é usada.
	 * @param cnn Conexão corrente
	 * @param properties Critérios de pesquisa
	 * @param mayFindNothing <code>true</code> Nenhuma mensagem de erro será
	 *        apresentada quando nenhuma oferta for encontrada
	 * @return Descrição da oferta encontrada ou null se nada for encontrado
	 * 
	 * @throws ServiceFailure
	 */
	public static ServiceOfferDesc findSingleOffer(Component parentForUI,
			final ManagedConnection cnn, final ServiceProperty[] properties,
			boolean mayFindNothing)
			throws ServiceFailure, InterruptedException {
		if (parentForUI == null) {
			parentForUI = OpenbusBrowser.getSingletonInstance();
		}
		cnn.setContextCurrentConnection();
		final ServiceOfferDesc[] offers = cnn.getContext().getOfferRegistry()
				.findServices(properties);
		// A null or empty result ends the search here without starting any probe threads.
		if (offers == null || offers.length == 0) {
			if (mayFindNothing == false) {
				JOptionPane
						.showMessageDialog(
								parentForUI,
								"Serviço de ofertas da conexão não identificou nenhuma oferta com o critério: \n"
										+ getPropertiesToString(properties),
								"Erro", JOptionPane.ERROR_MESSAGE);
			}
			return null;
		}

		final List<FindResult> res = Collections
				.synchronizedList(new ArrayList<FindResult>()); // sync
		final Set<String> exceptions = Collections
				.synchronizedSet(new HashSet<String>());
		final AtomicInteger offersCountDown = new AtomicInteger(offers.length);
		final AtomicBoolean validOfferFound = new AtomicBoolean(false);
		final ArrayList<Thread> threads = new ArrayList<Thread>();
		for (final ServiceOfferDesc offer : offers) {
			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						final org.omg.CORBA.Object o = offer.service_ref;
						if (o._non_existent() == false) {
							res.add(new FindResult(cnn, offer, o));
							validOfferFound.set(true);
						}
					} catch (Throwable e) {
						String desc = e.getClass().getName();
						if (e instanceof ServiceFailure) {
							desc += ": " + ((ServiceFailure) e).message;
						} else if (e instanceof obritix.openbus.data_service.core.v1_01.ServiceFailure) {
							desc += ": " + ((obritix.openbus.data_service.core.v1_01.ServiceFailure) e).fMessage;
						} else {
							desc += ": " + e.getMessage();
						}
						exceptions.add(desc);
					} finally {
						offersCountDown.decrementAndGet(); // sync
					}
				}
			};
			t.start();
			threads.add(t);
		}

		while (validOfferFound.get() == false && offersCountDown.get() != 0) {
			Thread.sleep(10);
		}
		// After the first valid offer, slower probes get up to one extra second to answer, so that
		// more than one valid offer can be detected and offered for choice.
		if (offersCountDown.get() > 0 && validOfferFound.get()) {
			Thread.sleep(1000);
		}
		for (Thread t : threads) {
			t.interrupt();
		}

		// Unlike the empty-search case, this dialog is shown even when mayFindNothing is true.
		if (res.size() == 0) {
			String exceptionsDesc = ".";
			if (exceptions.isEmpty() == false) {
				exceptionsDesc = " pelas seguintes causas:";
				// toArray takes a snapshot under the set's own lock, so the loop does not iterate
				// the synchronized set directly.
				for (String e : exceptions.toArray(new String[0])) {
					exceptionsDesc += "\n" + e;
				}
			}
			JOptionPane.showMessageDialog(
					parentForUI,
					"Serviço de ofertas da conexão identificou "
							+ offers.length
							+ " oferta(s) com o critério: \n"
							+ getPropertiesToString(properties)
							+ "\nPorém nenhuma delas é válida" + exceptionsDesc,
					"Erro", JOptionPane.ERROR_MESSAGE);
			return null;
		} else if (res.size() == 1) {
			return res.get(0).desc;
		} else if (res.size() > 1) {
			String message = "Serviço de ofertas da conexão identificou "
					+ res.size()
					+ " ofertas válidas com o critério: \n"
					+ getPropertiesToString(properties)
					+ "\n Você deverá escolher uma.";
			// Each choice is labelled by FindResult.toString(). Cancelling yields null, which
			// falls through to the final null return.
			FindResult sel = (FindResult) JOptionPane.showInputDialog(
					parentForUI, message, "Ambiguidade detectada",
					JOptionPane.QUESTION_MESSAGE, null, res.toArray(new FindResult[0]), null);
			if (sel != null) {
				return sel.desc;
			}
		}
		return null;
	}

	private final static String getPropertiesToString(
			ServiceProperty[] properties) {
		// Produces one "name=value" pair per line, e.g. "a=1\nb=2". An empty array yields "".
		StringBuilder res = new StringBuilder();
		for (ServiceProperty p : properties) {
			if (res.length() > 0) {
				res.append("\n");
			}
			res.append(p.name + "=" + p.value);
		}
		return res.toString();
	}

}

package obritix.openbus.browser;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManagerPackage.State;

import obritix.openbus.ORBInitializer;
import obritix.openbus.OpenBusContext;
import obritix.openbus.browser.scs_offers.OfferRegistryPanel;
import obritix.openbus.browser.scs_offers.basic_nodes.ErrorNodeBean;
import obritix.openbus.data_service.core.v1_01.UnstructuredDataViewFactory;
import obritix.openbus.data_service.core.v1_01.UnstructuredDataViewHelper;
import obritix.openbus.data_service.project.v1_01.ProjectDataViewFactory;
import obritix.openbus.data_service.project.v1_01.ProjectDataViewHelper;
import obritix.openbus.data_service.project.v1_01.ProjectItemDataViewFactory;
import obritix.openbus.data_service.project.v1_01.ProjectItemDataViewHelper;

/**
 * Janela principal do browser do barramento: os logins em cima e o registro de
 * ofertas embaixo. Ao ser fechada, faz o logout de todas as conexões.
 */
@SuppressWarnings("serial")
public class OpenbusBrowser extends JFrame {

	/** A última janela criada; dona dos diálogos do browser. */
	private static volatile OpenbusBrowser singletonInstance = null;

	private final ManagedConnectionPool connectionPool;

	/**
	 * Cria a janela sobre um ORB iniciado por {@link #createORB(String[])}.
	 * 
	 * @param orb ORB com a referência inicial "OpenBusContext"
	 * @throws InvalidName se o ORB não tem o OpenBusContext
	 */
	public OpenbusBrowser(ORB orb) throws InvalidName {
		super("Openbus Browser");
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			installUncaughtExceptionHandler();
		}
		this.connectionPool = new ManagedConnectionPool(
				(OpenBusContext) orb.resolve_initial_references("OpenBusContext"));

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				new AuthPanel(connectionPool), new OfferRegistryPanel(connectionPool));
		split.setOneTouchExpandable(true);
		split.setDividerLocation(230);
		getContentPane().add(split);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				connectionPool.shutdown();
			}
		});
		setSize(1024, 768);
		setLocationRelativeTo(null);
		singletonInstance = this;
	}

	/**
	 * @return a janela principal do browser (null antes de ela ser criada)
	 */
	public static OpenbusBrowser getSingletonInstance() {
		return singletonInstance;
	}

	/**
	 * Cria o ORB do SDK com as fábricas dos valores de DataView registradas e o
	 * RootPOA ativo.
	 * 
	 * @param args argumentos do ORB
	 * @return o ORB
	 * @throws InvalidName se o ORB não tem RootPOA
	 * @throws org.omg.PortableServer.POAManagerPackage.AdapterInactive se o
	 *         RootPOA não pôde ser ativado
	 */
	public static ORB createORB(String[] args) throws InvalidName,
			org.omg.PortableServer.POAManagerPackage.AdapterInactive {
		Properties props = new Properties();
		// Endereço em que o ORB escuta e que anuncia (ex.: -DOAIAddr=127.0.0.1).
		if (System.getProperty("OAIAddr") != null) {
			props.setProperty("OAIAddr", System.getProperty("OAIAddr"));
		}
		ORB orb = ORBInitializer.initORB(args, props);
		org.omg.CORBA_2_3.ORB orb23 = (org.omg.CORBA_2_3.ORB) orb;
		orb23.register_value_factory(UnstructuredDataViewHelper.id(),
				new UnstructuredDataViewFactory());
		orb23.register_value_factory(ProjectDataViewHelper.id(),
				new ProjectDataViewFactory());
		orb23.register_value_factory(ProjectItemDataViewHelper.id(),
				new ProjectItemDataViewFactory());
		POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		if (rootPOA.the_POAManager().get_state() != State.ACTIVE) {
			rootPOA.the_POAManager().activate();
		}
		return orb;
	}

	/**
	 * Erros não tratados de qualquer thread são impressos e mostrados em um
	 * diálogo.
	 */
	public static void installUncaughtExceptionHandler() {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				System.err.println("Erro não tratado na thread \"" + t.getName() + "\":");
				e.printStackTrace(System.err);
				if (GraphicsEnvironment.isHeadless()) {
					return;
				}
				final StringBuilder msg = new StringBuilder();
				for (Throwable cause = e; cause != null; cause = cause.getCause()) {
					msg.append(msg.length() == 0 ? "" : "\ncausado por ");
					msg.append(new ErrorNodeBean(cause));
				}
				// Mais tarde, para não interromper quem falhou (ex.: um drop em andamento).
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(getSingletonInstance(), msg.toString(),
								"Erro", JOptionPane.ERROR_MESSAGE);
					}
				});
			}
		});
	}

	/**
	 * Início do browser. Ao fechar a janela, o ORB é desligado e o programa
	 * termina.
	 * 
	 * @param args argumentos do ORB
	 */
	public static void main(String[] args) {
		installUncaughtExceptionHandler();
		final ORB orb;
		try {
			orb = createORB(args);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			System.exit(1);
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				OpenbusBrowser browser;
				try {
					browser = new OpenbusBrowser(orb);
				} catch (Throwable e) {
					e.printStackTrace(System.err);
					System.exit(1);
					return;
				}
				browser.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						try {
							orb.shutdown(false);
						} finally {
							System.exit(0);
						}
					}
				});
				browser.setVisible(true);
			}
		});
	}
}

/*
 * A Swing row that shows one managed connection: its bus id, login id, login type,
 * entity@host:port, a state icon, a radio button to pick it as the browser's connection, and a
 * trash button. While the row sits in a component tree, it observes the connection and keeps its
 * radio button in the shared group. Each connection event runs updateController, which maps the
 * connection state to an icon, tooltips and enabled flags, and changes only the widgets whose
 * value differs. A 100 ms timer fades an ear badge over the authenticated icon each time the
 * connection's dispatch counter moves.
 */
package obritix.openbus.browser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import obritix.openbus.core.v2_0.services.ServiceFailure;

/**
 * Items de lista de autenticação de uma conexão.
 * 
 */
@SuppressWarnings("serial")
class AuthPanelListItem extends JPanel {

	/**
	 * Listener para observar seleção da conexão sendo usada como referência para o browser,
	 * e seus eventos.
	 */
	public interface SelectedConnectionChangeListener {
		/**
		 * Chamado quando a conexão para o browser é selecionada
		 * 
		 * @param newSelectedCnn
		 *            conexão selecionada
		 */
		void selectedConnection(ManagedConnection newSelectedCnn);
	}

	/**
	 * Called with this row's connection each time the radio button reports a change while
	 * selected.
	 */
	private final SelectedConnectionChangeListener changeListener;

	private final ManagedConnection cnn;

	/**
	 * Indicador visual de dispara evento
	 */
	private final Timer animationTimer = new Timer(100, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Stops polling once the row is hidden or detached, so a removed row does not keep
			// ticking.
			if (!isVisible() || getParent() == null) {
				animationTimer.stop();
				return;
			}

			// A counter change restarts the fade at 10 steps, and a quiet tick removes one step.
			// Example: the counter goes from 5 to 6 and signalingDispatch becomes 10. After ten
			// more ticks with no change it reaches 0 and the timer stops, so the badge lasts about
			// one second after the last dispatch.
			int cnnCounter = cnn.getDispatchesToMeCounter();
			if (myDispatchCounter != cnnCounter) {
				// Começou um dispatch novo
				signalingDispatch = 10;
			} else {
				if (signalingDispatch > 0) {
					--signalingDispatch;
				}
			}
			myDispatchCounter = cnnCounter;

			if (signalingDispatch == 0) {
				animationTimer.stop();
			} else {
				// updateController also calls this listener directly while the timer is stopped,
				// so the timer is started here to keep the fade going.
				if (!animationTimer.isRunning())
					animationTimer.start();
			}
			// The repaint makes connectedIcon redraw the badge with the new alpha.
			lblIcon.repaint();
		}
	});

	private static final ImageIcon ICON_DISCONNECTED = new ImageIcon(
			AuthPanelListItem.class.getResource("login_disconnected_32.png"));
	private static final ImageIcon ICON_CONNECTED = new ImageIcon(AuthPanelListItem.class
			.getResource("login_connected_32.png"));
	private static final ImageIcon ICON_CONNECTING = new ImageIcon(AuthPanelListItem.class
			.getResource("login_connecting_32.gif"));
	private static final ImageIcon ICON_ERROR = new ImageIcon(AuthPanelListItem.class
			.getResource("login_error_32.png"));
	private static final ImageIcon ICON_RECONNECTING = new ImageIcon(AuthPanelListItem.class
			.getResource("login_reconnecting_32.gif"));

	private static final ImageIcon ICON_TRASH = new ImageIcon(AuthPanelListItem.class
			.getResource("trashicon-12.png"));
	/**
	 * The ear image is copied into an ARGB buffer so that connectedIcon's RescaleOp has an alpha
	 * band to scale.
	 */
	private static final BufferedImage ICON_LISTEN = new BufferedImage(16, 16,
			BufferedImage.TYPE_INT_ARGB);
	static {
		Graphics2D g2 = ICON_LISTEN.createGraphics();
		g2.drawImage(
				new ImageIcon(OpenbusBrowser.class.getResource("ear-listen-16.png")).getImage(), 0,
				0, null);
		g2.dispose();
	}

	/**
	 * Refreshes the whole row on each connection event. It is registered only while the row has an
	 * ancestor (see the ancestor listener in the constructor).
	 */
	private final AsyncSwingObserver myObserver = new AsyncSwingObserver() {
		@Override
		public void eventInEDT(AsyncObservable src) {
			updateController();
		}
	};

	private final JTextField txtBusID;
	private final JTextField txtLoginID;
	private final JTextField txtHostAndCredential;
	private final JLabel lblLoginType;

	private final JLabel lblIcon;
	private final JRadioButton rdbCnnSelector;
	private final JButton btnLogoff;

	/**
	 * The timer tick and updateController read and write these two fields: the last dispatch
	 * counter value seen, and the fade steps left, from 0 to 10, where 0 means no badge.
	 */
	private volatile int myDispatchCounter = 0;
	private volatile int signalingDispatch = 0;

	/**
	 * Ícone de conexão. Desenha indicador de dispatch
	 */
	private final Icon connectedIcon = new Icon() {
		// An off-screen 32x32 buffer reused by every paint and cleared to transparent first, so
		// the previous badge alpha does not build up.
		BufferedImage canvas = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = canvas.createGraphics();
			g2.setBackground(new Color(0, 0, 0, 0));
			g2.clearRect(0, 0, 32, 32);

			ICON_CONNECTED.paintIcon(c, g2, x, y);

			if (AuthPanelListItem.this.signalingDispatch > 0) {
				// Only the alpha band is scaled, by signalingDispatch/10. A value of 7 draws the
				// badge at 70% opacity with its colours unchanged. The badge goes in the
				// lower-right 16x16 quadrant.
				float[] scales = { 1f, 1f, 1f, signalingDispatch / 10f };
				float[] offsets = new float[4];
				RescaleOp rop = new RescaleOp(scales, offsets, null);
				g2.drawImage(AuthPanelListItem.ICON_LISTEN, rop, 16, 16);
			}

			g2.dispose();

			g.drawImage(canvas, 0, 0, null);
		}

		@Override
		public int getIconWidth() {
			return 32;
		}

		@Override
		public int getIconHeight() {
			return 32;
		}
	};

	/**
	 * Novo item representando uma conexão, para o painel de lista de autenticações.
	 * 
	 * @param buttonGroup
	 *            seleção de conexão de browser
	 * @param argCnn
	 *            conexão associada a este item
	 * @param argChangeListener
	 *            listener notificado quando esta conexão é selecionada
	 */
	public AuthPanelListItem(final ButtonGroup buttonGroup, ManagedConnection argCnn,
			SelectedConnectionChangeListener argChangeListener) {
		this.cnn = argCnn;
		changeListener = argChangeListener;

		setLayout(new MigLayout("", "", ""));
		setMinimumSize(new Dimension(590, 36));
		setMaximumSize(new Dimension(Integer.MAX_VALUE, 36));

		final Font lblFont = new Font(Font.DIALOG, Font.BOLD, 10);
		final Font txtFont = new Font(Font.MONOSPACED, Font.PLAIN, 10);

		this.btnLogoff = new JButton(ICON_TRASH);
		this.btnLogoff.setMinimumSize(new Dimension(20, 20));
		this.btnLogoff.setMaximumSize(new Dimension(20, 20));
		this.btnLogoff.setFont(txtFont);
		this.btnLogoff.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// In ERROR state the row is removed at once, with no confirmation and no logout
				// call. Otherwise the user must confirm, and the row goes away only if logout
				// returns true. A ServiceFailure keeps the row and shows its message.
				if (AuthPanelListItem.this.cnn.getState() == ManagedConnection.ConnectionState.ERROR) {
					killMeFromList();
					return;
				}
				try {
					if (JOptionPane.showConfirmDialog(AuthPanelListItem.this, "Confirma logoff?!",
							"Logoff", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
						return;
					if (AuthPanelListItem.this.cnn.logout()) {
						killMeFromList();
					}
				} catch (ServiceFailure e1) {
					JOptionPane.showMessageDialog(AuthPanelListItem.this, "Chave privada inválida: '"
							+ e1.message + "'", e1.getClass().getSimpleName() + " no logout",
							JOptionPane.ERROR_MESSAGE);
				}
			}

			// Removing the row from its parent fires ancestorRemoved, which takes the radio button
			// out of the group and unregisters the observer. The parent is then laid out again and
			// repainted.
			private void killMeFromList() {
				Container parent = AuthPanelListItem.this.getParent();
				parent.remove(AuthPanelListItem.this);
				parent.invalidate();
				parent.doLayout();
				parent.repaint();
			}
		});
		// MigLayout "cell 0 0 1 2" means column 0, row 0, spanning one column and two rows. The
		// selector and the icon do the same in columns 1 and 2, and column 3 holds two lines of
		// text.
		add(this.btnLogoff, "cell 0 0 1 2");

		this.rdbCnnSelector = new JRadioButton();
		this.rdbCnnSelector.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Change events also fire for armed and rollover changes, so the listener can be
				// notified again with the same connection while the button stays selected.
				// Deselection never notifies it.
				if (AuthPanelListItem.this.rdbCnnSelector.isSelected()) {
					// Trocou a seleção pra mim
					AuthPanelListItem.this.changeListener
							.selectedConnection(AuthPanelListItem.this.cnn);
				}

			}
		});
		add(this.rdbCnnSelector, "cell 1 0 1 2");

		this.lblIcon = new JLabel();
		this.lblIcon.setMinimumSize(new Dimension(32, 32));
		this.lblIcon.setMaximumSize(new Dimension(32, 32));
		this.lblIcon.setPreferredSize(new Dimension(32, 32));
		this.lblIcon.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// Clicking the icon of a failed connection prints its entity@host:port and the
				// stack trace of the last error to standard error, then beeps.
				if (AuthPanelListItem.this.cnn.getState() == ManagedConnection.ConnectionState.ERROR
						&& AuthPanelListItem.this.cnn.getLastError() != null) {
					System.err.println("------------------------------------------------");
					System.err.println("" + txtHostAndCredential.getText() + ":");
					AuthPanelListItem.this.cnn.getLastError().printStackTrace(System.err);
					Toolkit.getDefaultToolkit().beep();
				}
			}
		});
		add(this.lblIcon, "cell 2 0 1 2");

		JLabel lblBusid = new JLabel("BusID:");
		lblBusid.setFont(lblFont);
		// "flowx" puts the label and the following field side by side in the same cell. Row 0
		// holds the bus and login ids, and row 1 holds the login type and the host.
		add(lblBusid, "flowx,cell 3 0");

		txtBusID = new JTextField();
		txtBusID.setOpaque(false);
		txtBusID.setEditable(false);
		txtBusID.setBorder(null);
		txtBusID.setFont(txtFont);
		// A zero minimum size lets the field shrink inside the 590-pixel minimum row instead of
		// widening it.
		txtBusID.setMinimumSize(new Dimension(0, 0));
		add(txtBusID, "cell 3 0,grow");

		JLabel lblLoginID = new JLabel("LoginID:");
		lblLoginID.setFont(lblFont);
		add(lblLoginID, "flowx,cell 3 0");

		txtLoginID = new JTextField();
		txtLoginID.setOpaque(false);
		txtLoginID.setEditable(false);
		txtLoginID.setBorder(null);
		txtLoginID.setFont(txtFont);
		txtLoginID.setMinimumSize(new Dimension(0, 0));
		add(txtLoginID, "cell 3 0,grow");

		this.lblLoginType = new JLabel("Login por senha:");
		this.lblLoginType.setFont(lblFont);
		add(this.lblLoginType, "flowx,cell 3 1");

		this.txtHostAndCredential = new JTextField();
		this.txtHostAndCredential.setOpaque(false);
		this.txtHostAndCredential.setEditable(false);
		this.txtHostAndCredential.setBorder(null);
		this.txtHostAndCredential.setFont(txtFont);
		this.txtHostAndCredential.setMinimumSize(new Dimension(0, 0));
		add(this.txtHostAndCredential, "cell 3 1,grow");

		// Registration follows the component hierarchy. Adding the row registers the observer
		// before the first forced event, so no change is missed. Removing the row undoes both the
		// observer and the group membership.
		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorRemoved(AncestorEvent event) {
				buttonGroup.remove(AuthPanelListItem.this.rdbCnnSelector);
				AuthPanelListItem.this.cnn.removeObserver(myObserver);
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}

			@Override
			public void ancestorAdded(AncestorEvent event) {
				AuthPanelListItem.this.cnn.addObserver(myObserver);
				buttonGroup.add(AuthPanelListItem.this.rdbCnnSelector);
				// Pushes one event at once so the row shows the current state without waiting for
				// the connection to change.
				myObserver.event(AuthPanelListItem.this.cnn);
			}
		});
	}

	/**
	 * Atualiza a UI conforme os eventos
	 */
	private final void updateController() {
		// Only AUTENTICATED makes the row selectable, and only ERROR and AUTENTICATED enable
		// logoff. An unknown state throws.
		Icon icon = null;
		boolean selectable = false;
		boolean logoffable = false;
		String iconTooltip;
		switch (cnn.getState()) {
		case CONNECTED:
			icon = ICON_CONNECTED;
			selectable = false;
			logoffable = false;
			iconTooltip = "Conectado, sem autenticação.";
			break;
		case CONNECTING:
			icon = ICON_CONNECTING;
			selectable = false;
			logoffable = false;
			iconTooltip = "Aguarde conexão...";
			break;
		case DISCONNECTED:
			icon = ICON_DISCONNECTED;
			selectable = false;
			logoffable = false;
			iconTooltip = "Desconectado.";
			break;
		case ERROR:
			icon = ICON_ERROR;
			selectable = false;
			logoffable = true;
			iconTooltip = getErrorTooltip();
			break;
		case AUTENTICATING:
			icon = ICON_CONNECTING;
			selectable = false;
			logoffable = false;
			iconTooltip = "Autenticando no Openbus...";
			break;
		case AUTENTICATED:
			icon = this.connectedIcon;
			selectable = true;
			logoffable = true;
			iconTooltip = "Conectado e autenticado";
			break;
		case REAUTENTICATING:
			icon = ICON_RECONNECTING;
			selectable = false;
			logoffable = false;
			iconTooltip = "Renovando conexão e autenticação...";
			break;
		default:
			throw new IllegalStateException();
		}

		// A row that stops being selectable is deselected before it is disabled, so a connection
		// leaving AUTENTICATED is no longer marked as the browser's choice. The deselection does
		// not notify changeListener.
		if (selectable != this.rdbCnnSelector.isEnabled()) {
			if (!selectable)
				this.rdbCnnSelector.setSelected(false);
			this.rdbCnnSelector.setEnabled(selectable);
		}

		if (logoffable != this.btnLogoff.isEnabled())
			this.btnLogoff.setEnabled(logoffable);

		if (this.lblIcon.getIcon() != icon)
			this.lblIcon.setIcon(icon);
		if (!iconTooltip.equals(this.lblIcon.getToolTipText()))
			this.lblIcon.setToolTipText(iconTooltip);

		String busid = this.cnn.busid();
		if (!this.txtBusID.getText().equals(busid))
			this.txtBusID.setText(busid);

		// The field is cleared when there is no login, or when the login has a null or empty id.
		String loginId = "";
		if (this.cnn.login() != null && this.cnn.login().id != null
				&& !this.cnn.login().id.isEmpty())
			loginId = this.cnn.login().id;
		if (!this.txtLoginID.getText().equals(loginId))
			this.txtLoginID.setText(loginId);

		String loginType;
		String tooltip;
		switch (this.cnn.getLoginType()) {
		case PASSWORD:
			tooltip = "";
			loginType = "Login por senha:";
			break;
		// For key logins the tooltip shows the key file's absolute path, and for password logins
		// it is empty. The same tooltip is used for the host field below.
		case PRIVATE_KEY:
			loginType = "Login por chave:";
			tooltip = "Chave privada: " + this.cnn.getKeyFile().getAbsolutePath();
			break;
		default:
			throw new IllegalStateException();
		}
		if (!this.lblLoginType.getText().equals(loginType))
			this.lblLoginType.setText(loginType);
		// A tooltip starts as null, so it is set to "" first to keep the equals call below from
		// throwing.
		if (this.lblLoginType.getToolTipText() == null)
			this.lblLoginType.setToolTipText("");
		if (!this.lblLoginType.getToolTipText().equals(tooltip))
			this.lblLoginType.setToolTipText(tooltip);

		// Example: entity "admin", host "localhost" and port 2089 produce "admin@localhost:2089".
		StringBuilder hostCred = new StringBuilder();
		hostCred.append(this.cnn.getEntity());
		hostCred.append("@");
		hostCred.append(this.cnn.getHost());
		hostCred.append(":");
		hostCred.append(this.cnn.getPort());
		final String hostCredStr = hostCred.toString();
		if (this.txtHostAndCredential.getToolTipText() == null)
			this.txtHostAndCredential.setToolTipText("");
		if (!this.txtHostAndCredential.getText().equals(hostCredStr))
			this.txtHostAndCredential.setText(hostCredStr);
		if (!this.txtHostAndCredential.getToolTipText().equals(tooltip))
			this.txtHostAndCredential.setToolTipText(tooltip);

		// Runs the timer's listener (index 0, the one given to the constructor) right away, so a
		// counter change seen during an event starts or continues the fade even while the timer is
		// stopped. The listener ignores its event argument, so null is passed.
		if (this.signalingDispatch > 0
				|| cnn.getDispatchesToMeCounter() != this.myDispatchCounter) {
			// dispara mais vigilância
			this.animationTimer.getActionListeners()[0].actionPerformed(null);
		}

	}

	/**
	 * Monta o tooltip HTML com a cadeia de causas do último erro da conexão.
	 * 
	 * @return o tooltip de erro, ou string vazia se não houver erro
	 */
	private String getErrorTooltip() {
		// Returns "" when the connection has no error. Otherwise it walks the whole cause chain
		// and, for each throwable, writes its class name and then its message in a small italic
		// preformatted block.
		if (this.cnn.getLastError() == null)
			return "";

		StringBuilder res = new StringBuilder();
		res.append("<html>");
		Throwable e = this.cnn.getLastError();
		int count = 0;
		String msg;
		while (e != null) {
			if (++count > 1)
				res.append("");
			res.append("" + e.getClass().getName() + "");
			// For a ServiceFailure, its own message field is preferred, and getMessage is used
			// when that field is null or empty.
			if (e instanceof ServiceFailure) {
				msg = ((ServiceFailure) e).message;
				if (msg == null || msg.isEmpty())
					msg = e.getMessage();
			} else {
				msg = e.getMessage();
			}
			// CORBA system exceptions also get their completion status and minor code added to the
			// message.
			if (e instanceof org.omg.CORBA.SystemException) {
				org.omg.CORBA.SystemException se = (org.omg.CORBA.SystemException) e;
				msg += " (completed=" + getCompletionStatusString(se.completed) + "; minor="
						+ se.minor + ")";
			}
			if (msg != null && !msg.isEmpty()) {
				// plain text mas com font pequena
				res.append("<small><i><pre>" + msg + "</pre></i></small>");
			}
			e = e.getCause();
		}

		res.append("</html>");
		return res.toString();
	}

	/**
	 * Texto do estado de conclusão de uma exceção CORBA.
	 * 
	 * @param completed
	 *            estado de conclusão
	 * @return texto do estado
	 */
	private String getCompletionStatusString(final org.omg.CORBA.CompletionStatus completed) {
		// Maps the CORBA completion status to "yes", "no" or "maybe". Any other value is shown as
		// "Status n".
		switch (completed.value()) {
		case org.omg.CORBA.CompletionStatus._COMPLETED_MAYBE:
			return "maybe";
		case org.omg.CORBA.CompletionStatus._COMPLETED_NO:
			return "no";
		case org.omg.CORBA.CompletionStatus._COMPLETED_YES:
			return "yes";
		default:
			return "Status " + completed.value();
		}
	}

	/**
	 * Seleciona esta linha como conexão principal.
	 */
	public void setSelected() {
		// Selecting the button fires the change listener, which passes this connection to
		// changeListener. The ButtonGroup deselects the other rows.
		this.rdbCnnSelector.setSelected(true);
	}

	/**
	 * @return o item está selecionado?
	 */
	public boolean isSelected() {
		return this.rdbCnnSelector.isSelected();
	}

	/**
	 * @return a conexão representada pela linha
	 */
	public ManagedConnection getConnection() {
		return this.cnn;
	}
}

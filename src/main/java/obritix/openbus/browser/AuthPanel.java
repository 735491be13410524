/*
 * Builds a Swing login form for a bus connection (host, port, entity, and either a password or a
 * private key file), with a recently used list (LRU) and a list of login items. Login validates
 * the fields, prunes failed or disconnected items, has the ManagedConnectionPool create a
 * connection, puts a new item on top and authenticates on a background thread; success selects the
 * item and records the configuration in the LRU, failure removes the item. Field edits and the LRU
 * selection are kept in step both ways through the text form "entity@host:port[:keyfile]".
 * Preferences hold the LRU list, the auto-login flag and the last key directory.
 */
package obritix.openbus.browser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

import org.eclipse.wb.swing.FocusTraversalOnArray;

import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.exception.AlreadyLoggedIn;

class AuthPanel extends JPanel {

	/**
	 * Every connection made here is added to this pool, and removing a list item from pnlLogins
	 * removes its connection from the pool through the container listener.
	 */
	private ManagedConnectionPool managedConnectionPool;
	
	private final JTextField txtHost;
	private final JTextField txtPort;
	private final JTextField txtEntity;
	private final JPasswordField txtPassword;
	private JComboBox cmbLoginType;
	/**
	 * Passed to every AuthPanelListItem; selecting an item makes its connection the pool's
	 * preferred one through the listener given at creation.
	 */
	private final ButtonGroup connectionChooser;
	private final CertificatePanel certificatePanel;
	private LRUComboBox cmbLRU;
	private JScrollPane scrollPane;
	private JPanel pnlLogins;
	private JButton btnDoLogin;
	
	/**
	 * Keys used here are "lru" (joined LRU text), "autoLogin" (defaults to true) and "pkLookUpDir"
	 * (last directory browsed for a key file).
	 */
	private final Preferences persistedPrefs = Preferences.userNodeForPackage(getClass());

	/**
	 * The login method chosen in cmbLoginType; toString gives the label the combo box displays.
	 */
	public enum LoginType {
		PASSWORD("Senha"),
		PRIVATE_KEY("Chave");

		private final String label;
		LoginType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * TextFields keypressed listener for move forward.
	 */
	private final KeyListener focusTransferKeyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				// Consuming the Enter keeps other listeners on the field from also handling it
				// once focus has moved on.
				e.consume();
				((Component) e.getSource()).transferFocus();
			}
			super.keyPressed(e);
		}
	};
	
	/**
	 * Sensibilidade do enter para realizar o login
	 */
	private final KeyListener doLoginKeyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				e.consume();
				// Attached to the password and key file fields, the last inputs before login, so
				// Enter there runs the same action as clicking Login.
				btnDoLogin.doClick(); 
			}
			super.keyPressed(e);
		}
	};

	private final DocumentListener lruClearDocumentListener = new DocumentListener() {
		// Rebuilds the LRU text from the current fields and selects the matching entry; getIndexOf
		// gives -1 when nothing matches, and setSelectedIndex(-1) clears the selection. For
		// example, changing port 2089 to 2090 in "admin@bus:2089" deselects that entry unless
		// "admin@bus:2090" is also listed.
		private final void doUpdate() {
			String lruCandidate = getLRUText();
			int idx = ((DefaultComboBoxModel) cmbLRU.getModel()).getIndexOf(lruCandidate);
			int idxSelected = cmbLRU.getSelectedIndex();
			if (idx != idxSelected) cmbLRU.setSelectedIndex(idx);
		}
		
		@Override
		public void removeUpdate(DocumentEvent e) {
			doUpdate();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			doUpdate();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			doUpdate();
		}
	};

	/**
	 * The panel that allows user to select a valid certificate file.
	 */
	private final class CertificatePanel extends JPanel {
		final JTextField txtKeyFile;
		final JButton btnFindCertificate;

		public CertificatePanel() {
			setLayout(new MigLayout("", "0[grow,fill]0", "0[grow, fill]0"));
			txtKeyFile = new JTextField();
			txtKeyFile.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
			txtKeyFile.addKeyListener(doLoginKeyListener);
			add(txtKeyFile, "cell 0 0, grow");
			btnFindCertificate = new JButton("...");
			btnFindCertificate.setMaximumSize(new Dimension(18, 18));
			add(btnFindCertificate, "cell 0 0");
			btnFindCertificate.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {

					File f = lookForCertificateFile();
					if ((f != null) && f.exists() && f.isFile()) {
						txtKeyFile.setText(f.getAbsolutePath());
					}
				}
			});
		}
	}

	/**
	 * Esse filtro previne a digitação de @ e : que são reservados para a LRU 
	 */
	private final class ValidLRUPartDocument extends PlainDocument {
		@Override
		public void insertString(int offs, String text, AttributeSet attr) throws BadLocationException {
			// The whole insertion is dropped if it contains either character, so pasting "a@b"
			// inserts nothing. This keeps host and entity parsable by the pattern in
			// configureByLRUText.
			if ((text.indexOf('@') == -1) && (text.indexOf(':') == -1)) super.insertString(offs, text, attr);
		}
	}



	/**
	 * Create the panel.
	 */
	public AuthPanel(ManagedConnectionPool connectionPool) {
		this.managedConnectionPool = connectionPool;

		setLayout(new MigLayout("", "[grow,left]", "[][][][grow]"));

		connectionChooser = new ButtonGroup();

		JLabel lblHost = new JLabel("Servidor:");
		add(lblHost, "flowx,cell 0 0");

		txtHost = new JTextField();
		txtHost.setDocument(new ValidLRUPartDocument());
		txtHost.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		txtHost.addKeyListener(focusTransferKeyListener);
		txtHost.getDocument().addDocumentListener(lruClearDocumentListener);
		lblHost.setLabelFor(txtHost);
		add(txtHost, "cell 0 0, grow");

		JLabel lblPort = new JLabel("Porta:");
		add(lblPort, "cell 0 0");

		txtPort = new JTextField();
		txtPort.setColumns(5);
		txtPort.setMaximumSize(new Dimension(50, 20));
		txtPort.setDocument(new IntegerDocument());
		txtPort.addKeyListener(focusTransferKeyListener);
		txtPort.getDocument().addDocumentListener(lruClearDocumentListener);
		lblPort.setLabelFor(txtPort);
		add(txtPort, "cell 0 0");

		JLabel lblEntity = new JLabel("Entidade:");
		add(lblEntity, "flowx,cell 0 1");

		txtEntity = new JTextField();
		txtEntity.setDocument(new ValidLRUPartDocument());
		txtEntity.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		txtEntity.addKeyListener(focusTransferKeyListener);
		txtEntity.getDocument().addDocumentListener(lruClearDocumentListener);
		lblEntity.setLabelFor(txtEntity);
		add(txtEntity, "cell 0 1,grow");

		cmbLoginType = new JComboBox();
		cmbLoginType.setModel(new DefaultComboBoxModel<LoginType>(LoginType.values()));
		cmbLoginType.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		cmbLoginType.addKeyListener(focusTransferKeyListener);
		cmbLoginType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {

				// Hides both credential inputs when there is no selection, leaving only the combo
				// box on that row.
				if (cmbLoginType.getModel().getSelectedItem() == null) {
					txtPassword.setVisible(false);
					certificatePanel.setVisible(false);
				} else {
					// The key path is part of the LRU text only for PRIVATE_KEY, so changing the
					// type can change which LRU entry matches; the listener ignores its event
					// argument, so null is passed.
					lruClearDocumentListener.changedUpdate(null);
					txtPassword.setEnabled(true);
					switch ((LoginType) cmbLoginType.getModel().getSelectedItem()) {
					case PASSWORD:
						txtPassword.setVisible(true);
						certificatePanel.setVisible(false);
						break;
					case PRIVATE_KEY:
						txtPassword.setVisible(false);
						certificatePanel.setVisible(true);
						break;
					default:
						throw new IllegalStateException();
					}
				}
			}
		});
		add(cmbLoginType, "cell 0 1");

		txtPassword = new JPasswordField();
		txtPassword.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		txtPassword.addKeyListener(doLoginKeyListener);
		// hidemode 3 makes MigLayout give no space to whichever of the password field and
		// certificate panel is hidden, so both can share cell 0 1.
		add(txtPassword, "hidemode 3,cell 0 1,grow");

		certificatePanel = new CertificatePanel();
		certificatePanel.txtKeyFile.getDocument().addDocumentListener(lruClearDocumentListener);
		add(certificatePanel, "cell 0 1, hidemode 3, grow");

		JLabel lblLRU = new JLabel("LRU:");
		lblLRU.setToolTipText("Lista das configurações recentemente utilizadas");
		add(lblLRU, "flowx,cell 0 2");

		// Matches the combo box's initial selection, PASSWORD, the first enum value, since the
		// item listener only runs on later changes.
		txtPassword.setVisible(true);
		certificatePanel.setVisible(false);

		cmbLRU = new LRUComboBox();
		cmbLRU.setToolTipText("Ultimas configurações de login utilizadas");
		cmbLRU.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		cmbLRU.addKeyListener(focusTransferKeyListener);
		cmbLRU.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				String lruVal = (String) cmbLRU.getModel().getSelectedItem();
				// Null when the document listener cleared the selection; the fields are left as
				// typed.
				if (lruVal == null) return;
				configureByLRUText(lruVal);
			}
		});
		lblLRU.setLabelFor(cmbLRU);
		add(cmbLRU, "cell 0 2, grow");
		
		btnDoLogin = new JButton("Login");
		btnDoLogin.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		btnDoLogin.addActionListener(getDoLoginActionListener());
		add(btnDoLogin, "cell 0 2");
		btnDoLogin.setToolTipText("Realizar login. Clique com o botão direito para opções");
		btnDoLogin.addMouseListener(new MouseAdapter() {
		@Override 
		  public void mousePressed(MouseEvent e) {
			  // The menu is built afresh on each trigger, so the checkbox always shows the stored
			  // flag; toggling it writes the flag straight back to the preferences.
			  if (e.isPopupTrigger()) {
				  e.consume();
				  final JPopupMenu opt = new JPopupMenu();
				  JCheckBoxMenuItem mnuAutoLogin = new JCheckBoxMenuItem("Auto-login ao iniciar, se possível");
				  mnuAutoLogin.setSelected(persistedPrefs.getBoolean("autoLogin", true));
				  mnuAutoLogin.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						persistedPrefs.putBoolean("autoLogin", (mnuAutoLogin.isSelected()));
					}
				});
				  opt.add(mnuAutoLogin);
				  opt.show(btnDoLogin, 0,btnDoLogin.getHeight()+2);
			  }
		  }
		});

		scrollPane = new JScrollPane();
		add(scrollPane, "cell 0 3,grow");

		pnlLogins = new JPanel();
		pnlLogins.setLayout(new BoxLayout(pnlLogins, BoxLayout.Y_AXIS));
		// Runs for every removal, including those made by the login action and by a failed
		// authentication. After dropping the removed connection from the pool, if the pool has no
		// preferred connection left, the first AUTENTICATED item in panel order (newest first, as
		// items are added at index 0) is selected.
		pnlLogins.addContainerListener(new ContainerAdapter() {
			@Override
			public void componentRemoved(ContainerEvent e) {
				if (e.getChild() instanceof AuthPanelListItem) {
					AuthPanelListItem item = (AuthPanelListItem) e.getChild();
					managedConnectionPool.removeConnection(item.getConnection());
					if (managedConnectionPool.getPreferredConnection() == null) {
						for (Component candidate : e.getContainer().getComponents()) {
							if (candidate instanceof AuthPanelListItem) {
								AuthPanelListItem candidateItem = (AuthPanelListItem) candidate;
								if (candidateItem.getConnection().getState() == ManagedConnection.ConnectionState.AUTENTICATED) {
									candidateItem.setSelected();
									return;	
								}
							}
						}
					}
				}
			}
		});
		scrollPane.setViewportView(pnlLogins);
		setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{txtHost, txtPort, txtEntity, cmbLoginType, txtPassword, certificatePanel, btnDoLogin, cmbLRU,}));

		// The stored list is loaded before the data listener below is attached, so loading it does
		// not write the same value back to the preferences.
		cmbLRU.loadLRUJoinedText(persistedPrefs.get("lru", ""));
		cmbLRU.getModel().addListDataListener(new ListDataListener() {
			
			private void save() {
				// Every add, removal or change in the LRU model rewrites the whole joined list
				// under "lru".
				persistedPrefs.put("lru", cmbLRU.getLRUJoinedText());
			}
			
			@Override
			public void intervalRemoved(ListDataEvent e) { save(); }
			
			@Override
			public void intervalAdded(ListDataEvent e) { save(); }
			
			@Override
			public void contentsChanged(ListDataEvent e) { save(); }
		});
		

		// Deferred with invokeLater so the check runs once construction has finished and the LRU
		// selection has filled the fields. The check is silent; the password is never stored, so
		// with PASSWORD selected the empty password fails and no login happens.
		if (persistedPrefs.getBoolean("autoLogin", true)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (isUserInputValidForLogin(false)) btnDoLogin.doClick();
				}
			});
		}
	}


	/**
	 * Produces the text form that configureByLRUText parses: entity "admin", host "bus", port
	 * "2089" give "admin@bus:2089"; with PRIVATE_KEY and key "/k.key" it gives
	 * "admin@bus:2089:/k.key". Empty fields give "@:", which matches no stored entry.
	 */
	private String getLRUText() {
		StringBuilder res = new StringBuilder();
		res.append(txtEntity.getText());
		res.append("@");
		res.append(txtHost.getText());
		res.append(":");
		res.append(txtPort.getText());
		if (cmbLoginType.getModel().getSelectedItem() == LoginType.PRIVATE_KEY) {
			res.append(":");
			res.append(certificatePanel.txtKeyFile.getText());
		}
		
		return res.toString();
	}


	private File lookForCertificateFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Indique a chave privada");
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fileChooser.setApproveButtonText("OK");

		// Starts from the last browsed directory, falling back to the user's home; a stored
		// directory that no longer exists is ignored and the chooser keeps its default.
		String currentDirFile = persistedPrefs.get("pkLookUpDir", System.getProperty("user.home"));
		fileChooser.setSelectedFile(null);

		if (currentDirFile != null) {
			File d = new File(currentDirFile);
			if (d.exists() && d.isDirectory()) {
				fileChooser.setCurrentDirectory(d);
			}
		}

		fileChooser.showDialog(AuthPanel.this, "Ok");

		// The directory is saved whatever button closed the dialog; the caller checks that the
		// returned file exists and is a regular file before using it.
		persistedPrefs.put("pkLookUpDir", fileChooser.getCurrentDirectory().getAbsolutePath());
		return fileChooser.getSelectedFile();
	}



	private void configureByLRUText(String lruText) {
		// Groups: entity (no '@'), host (no '@' or ':'), digits for the port, and an optional key
		// path that may itself hold ':'. "admin@bus:2089:C:/k.key" yields key "C:/k.key";
		// "admin@bus:2089" yields a null fourth group and so PASSWORD.
		Pattern pat = Pattern.compile("([^@]+)@([^@:]+)\\:([0-9]+)(?:\\:(.+))?");
		Matcher m = pat.matcher(lruText);
		if (!m.matches()) {
			throw new IllegalStateException("Texto LRU não está no padrão correto: \"" + lruText+"\"");
		}
		// Each field is set only when it differs, because every setText fires document events that
		// rerun the LRU-matching listener and could deselect the entry being applied.
		if (!txtEntity.getText().equals(m.group(1))) txtEntity.setText(m.group(1));
		if (!txtHost.getText().equals(m.group(2))) txtHost.setText(m.group(2));
		if (!txtPort.getText().equals(m.group(3))) txtPort.setText(m.group(3));
		if (m.group(4) != null) { // chave privada
			if (cmbLoginType.getSelectedItem() != LoginType.PRIVATE_KEY) cmbLoginType.setSelectedItem(LoginType.PRIVATE_KEY);
			if (!certificatePanel.txtKeyFile.getText().equals(m.group(4))) certificatePanel.txtKeyFile.setText(m.group(4));
		} else {
			if (cmbLoginType.getSelectedItem() != LoginType.PASSWORD) cmbLoginType.setSelectedItem(LoginType.PASSWORD);
		}
	}


	private ActionListener getDoLoginActionListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Checks fields in order host, port, entity, credential, showing a dialog and
				// focusing the first empty one.
				if (!isUserInputValidForLogin(true)) return;

				// remove os logins anteriores com erro ou desconectados
				Component[] currentLogins = pnlLogins.getComponents();
				for (Component c : currentLogins) {
					if (c instanceof AuthPanelListItem) {
						AuthPanelListItem item = (AuthPanelListItem) c;
						if ((item.getConnection().getState() == ManagedConnection.ConnectionState.ERROR)
								|| (item.getConnection().getState() == ManagedConnection.ConnectionState.DISCONNECTED)) {
							// Each removal also fires the container listener, which drops that
							// connection from the pool.
							pnlLogins.remove(c);
						}
					}
				}

				ManagedConnection newCnn = null;
				LoginType loginType = (LoginType) cmbLoginType.getModel().getSelectedItem();
				switch (loginType) {
				case PASSWORD:
					// Integer.parseInt throws NumberFormatException for a port beyond the int
					// range; here it is not caught.
					newCnn = managedConnectionPool.createAndAddConnection(txtHost.getText(), Integer.parseInt(txtPort.getText()),
							txtEntity.getText(), new String(txtPassword.getPassword()));
					break;
				case PRIVATE_KEY:
					try {
						newCnn = managedConnectionPool.createAndAddConnection(txtHost.getText(), Integer.parseInt(txtPort.getText()),
								txtEntity.getText(), new File(certificatePanel.txtKeyFile.getText()));
					} catch (Throwable t) {
						JOptionPane.showMessageDialog(AuthPanel.this, "Chave privada inválida: '" + t.getMessage() + 
								"'", t.getClass().getSimpleName() + " na chave privada", JOptionPane.ERROR_MESSAGE);
						return;
					}
					break;
				default: 
					throw new IllegalStateException();
				}
				final AuthPanelListItem newItem = new AuthPanelListItem(connectionChooser, newCnn, 
						new AuthPanelListItem.SelectedConnectionChangeListener() {

					@Override
					public void selectedConnection(ManagedConnection cnn) {
						managedConnectionPool.setPreferredConnection(cnn);
					}
				});
				// Index 0 puts the newest login at the top of the list.
				pnlLogins.add(newItem, 0);

				final ManagedConnection connection = newCnn;
				// The LRU entry of the fields that authenticate, read before the user may edit them.
				final String lru = getLRUText();
				// Authentication runs on a separate thread so the UI is not blocked. The item, the
				// LRU list and the error dialogs are updated through the event dispatch thread.
				new Thread() {

					@Override
					public void run() {
						boolean ok = false;

						try {
							// On success the selection and LRU update are queued on the event
							// thread; choosing the LRU entry reapplies the same values, which
							// configureByLRUText leaves unchanged. notifyObservers is called on
							// this worker thread.
							connection.autenticate();
							ok = true;
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									newItem.setSelected();
									
									cmbLRU.addLRUItem(lru);
									cmbLRU.setSelectedItem(lru);
								}
							});
							managedConnectionPool.notifyObservers();
						} catch (AlreadyLoggedIn err) {
						} catch (ServiceFailure err) {
							// ServiceFailure carries its text in the message field;
							// showErrorAndWait blocks this thread until the dialog is closed, so
							// the item is removed only after the user dismisses it.
							showErrorAndWait(err.message, err.getClass().getSimpleName() + " durante a autenticação!");
						} catch (Throwable err) {
							showErrorAndWait(err.getMessage(), err.getClass().getSimpleName() + " durante a autenticação!");
						}
						if (!ok) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// Removing the item fires the container listener, which drops
									// the connection from the pool and may select another
									// authenticated item.
									pnlLogins.remove(newItem);
									pnlLogins.invalidate();
									pnlLogins.doLayout();
									pnlLogins.repaint();
								}
							});
						}
					}
				}.start();
			}
		};
	}


	/**
	 * Mostra a mensagem de erro na thread do Swing e aguarda que seja fechada.
	 */
	private void showErrorAndWait(final String message, final String title) {
		try {
			// Called only from the authentication thread, which invokeAndWait blocks until the
			// dialog closes; interruption or a failure inside the dialog is printed to standard
			// error.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(AuthPanel.this, message, title, JOptionPane.ERROR_MESSAGE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}


	private boolean validateTextFieldNotEmpty(boolean messageBox, JTextField txt, String fieldName) {
		// Whitespace-only text counts as empty. With messageBox false the check is silent, as used
		// by auto-login.
		if ((txt.getText() == null) || (txt.getText().trim().isEmpty())) {
			if (messageBox) {
				JOptionPane.showMessageDialog(AuthPanel.this, fieldName + " está em branco.", "Ops!", JOptionPane.ERROR_MESSAGE);
				txt.requestFocus();
			}
			return false;
		}
		return true;
	}


	private boolean isUserInputValidForLogin(boolean messageBox) {
		if (!validateTextFieldNotEmpty(messageBox, txtHost, "Host")) return false;
		if (!validateTextFieldNotEmpty(messageBox, txtPort, "Porta")) return false;
		if (!validateTextFieldNotEmpty(messageBox, txtEntity, "Entidade")) return false;
		LoginType loginType = (LoginType) cmbLoginType.getModel().getSelectedItem();
		// No other type is handled, so any value outside these two cases passes with only host,
		// port and entity checked.
		switch (loginType) {
		case PASSWORD:
			if (!validateTextFieldNotEmpty(messageBox, txtPassword, "Senha")) return false;
			break;
		case PRIVATE_KEY:
			if (!validateTextFieldNotEmpty(messageBox, certificatePanel.txtKeyFile, "Chave privada")) return false;
			break;
		}
		return true;
	}

}

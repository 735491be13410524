package obritix.openbus.browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * <i>Drop-down list</i> com os itens mais recentemente inseridos/usados de uma lista
 * 
 */
public class LRUComboBox extends JComboBox {

	private final DefaultComboBoxModel model = new DefaultComboBoxModel();
	private static final char DIV_CHAR = '¬';

	private int maxSize = 30;

	private Runnable saveHandler;

	/**
	 * Cria uma combo box no estilo LRU. Salva o último texto usado no campo e disponibiliza para
	 * seleção em uma <i>drop-down list</i>. Ao abrir o menu popup com o clique direito do mouse,
	 * aparece um item, para limpar a lista.
	 */
	public LRUComboBox() {
		super();
		super.setModel(model);
		addMouseListener(new MouseAdapter() {
			/**
			 * Disponibiliza a opção de limpar a lista
			 */
			@Override
			public void mousePressed(final MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1) {
					JPopupMenu lruMenu = new JPopupMenu("Lista de itens recentes");
					JMenuItem clearLRUItem = new JMenuItem("Limpar lista");
					clearLRUItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							model.removeAllElements();
							if (saveHandler != null)
								saveHandler.run();
						}
					});
					lruMenu.add(clearLRUItem);
					lruMenu.show(LRUComboBox.this, e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * 
	 * @return array de string com os itens da lista presentem no LRU
	 */
	public String[] getLRUList() {
		String[] res = new String[model.getSize()];
		for (int i = 0; i < model.getSize(); i++)
			res[i] = model.getElementAt(i).toString();
		return res;
	}

	/**
	 * Inclui um novo item no LRU. Quando o máximo é atingido, remove o item mais antigo.
	 * 
	 * @param value
	 */
	public void addLRUItem(final String value) {
		model.removeElement(value);
		model.insertElementAt(value, 0);
		while (model.getSize() > maxSize) {
			model.removeElementAt(maxSize);
		}
	}

	/**
	 * 
	 * @return o tamanho máximo de itens no LRU
	 */
	public int getMaxSize() {
		return maxSize;
	}

	/**
	 * Seta o tamanho máximo de itens no LRU
	 * 
	 * @param maxSize
	 */
	public void setMaxSize(final int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Devolve um string com os itens do ComboBox concatenado através de <code>DIV_CHAR</code>.
	 * 
	 * @return um string com os itens concatenados por DIV_CHAR.
	 */
	public String getLRUJoinedText() {
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < model.getSize(); i++) {
			if (res.length() > 0)
				res.append(DIV_CHAR);
			res.append(model.getElementAt(i).toString());
		}
		return res.toString();
	}

	/**
	 * Carrega o texto codificado conforme
	 * {@link obritix.openbus.browser.LRUComboBox#getLRUJoinedText()}
	 * 
	 * @param joinedText
	 */
	public void loadLRUJoinedText(final String joinedText) {
		model.removeAllElements();
		if (joinedText == null || joinedText.isEmpty())
			return;
		String[] parts = joinedText.split(Pattern.quote(DIV_CHAR + ""));
		for (String p : parts)
			model.addElement(p);
	}

	/**
	 * Handler opcional para persistência na modificação dos itens na lista.
	 * 
	 * @return o handler de pesistência
	 */
	public Runnable getSaveHandler() {
		return saveHandler;
	}

	/**
	 * Seta o handler para salvar os itens no LRU
	 * 
	 * @param saveHandler
	 */
	public void setSaveHandler(Runnable saveHandler) {
		this.saveHandler = saveHandler;
	}

}

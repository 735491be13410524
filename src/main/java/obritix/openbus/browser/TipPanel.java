/*
 * Shows one string at a time from two arrays treated as one list: the real tips first, then the
 * "troll" strings, which join the list only while trollsEnabled is true. The arrow labels move
 * currentTip through that list, and showCurrentTip fills the text pane and switches the icon.
 * setTips replaces both arrays and picks a start index from the clock. Typing the letters t, r, o,
 * l, l in the text pane turns the trolls on. getNumTips, getTip and isTroll share the same
 * indexing: tips come first, and trolls follow them.
 */
package obritix.openbus.browser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

/**
 * Painel que mostra dicas.
 * 
 */
@SuppressWarnings("serial")
public class TipPanel extends JPanel implements TipPanelInterface {

  private static final ImageIcon IMAGE_TIP = new ImageIcon(
    TipPanel.class.getResource("tip_32.png"));

  private static final ImageIcon IMAGE_TROLL = new ImageIcon(
    TipPanel.class.getResource("troll.png"));

  private static final ImageIcon IMAGE_LEFT = new ImageIcon(
    TipPanel.class.getResource("tip-left-16.png"));

  private static final ImageIcon IMAGE_RIGHT = new ImageIcon(
    TipPanel.class.getResource("tip-right-16.png"));

  private final JTextPane tipArea;
  private final JLabel lblIcon;
  private String[] tips;
  private String[] trolls;
  /**
   * When true, getNumTips adds the trolls after the tips, so valid indexes reach tips.length +
   * trolls.length - 1.
   */
  private boolean trollsEnabled = false;
  private int currentTip = 0;
  private final JLabel lblLeft;
  private final JLabel lblRight;

  /**
   * Cria o painel de dicas.
   */
  public TipPanel() {
    // The height is held at 55 pixels, while the width can grow without limit.
    this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 55));
    this.setMinimumSize(new Dimension(0, 55));
    setLayout(new MigLayout("", // layout constraints
      "0[32px:32px:32px,center][grow]0", // columns constraints
      "0[32px:32px:32px,center][grow,center]0")); // rows constraints

    this.lblIcon = new JLabel(IMAGE_TIP);
    this.lblIcon.setMinimumSize(new Dimension(32, 32));
    this.lblIcon.setMaximumSize(new Dimension(32, 32));
    this.add(this.lblIcon, "flowy,cell 0 0");

    JScrollPane scrollPane = new JScrollPane();
    add(scrollPane, "cell 1 0 1 2,grow");

    this.tipArea = new JTextPane();
    this.tipArea.setFont(new Font("Monospaced", Font.PLAIN, 10));
    this.tipArea.setMinimumSize(new Dimension(0, 0));
    this.tipArea.setEditable(false);
    this.tipArea.addKeyListener(new KeyAdapter() {
      // Holds the last five lowercase letters typed, oldest first, so it can be compared with the
      // five-letter sequence.
      ArrayList<Character> keyQueue = new ArrayList<Character>(6);

      @Override
      public void keyPressed(KeyEvent e) {

        if (e.getKeyChar() >= 'a' && e.getKeyChar() <= 'z') {
          keyQueue.add(e.getKeyChar());
          if (keyQueue.size() > 5) {
            keyQueue.remove(0);
          }
          // Any other key already queued breaks the match, since the whole window must equal the
          // sequence in order.
          if (Arrays.equals(keyQueue.toArray(new Character[0]),
            new Character[] { 't', 'r', 'o', 'l', 'l' })) {
            // Pressed TROLL!
            TipPanel.this.getToolkit().beep();

            // enable trolls!
            trollsEnabled = true;
            lblLeft.setEnabled(getNumTips() > 1);
            lblRight.setEnabled(getNumTips() > 1);
            if (getNumTips() > 1) {
              int newTip;
              do {
                // The loop repeats until the clock gives an index other than currentTip. For
                // example, with 5 entries, currentTip 2 and a clock ending in 7, 7 % 5 = 2 and the
                // loop spins again. The check above guarantees that such an index exists.
                newTip = (int) (System.currentTimeMillis() % getNumTips());
              } while (newTip == currentTip);
              currentTip = newTip;
            }
            showCurrentTip();
          }
        }
      }
    });
    scrollPane.setViewportView(this.tipArea);

    this.lblLeft = getArrowLabel(IMAGE_LEFT);
    this.lblLeft.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (!lblLeft.isEnabled()) {
          return;
        }
        currentTip--;
        // Stepping back from 0 wraps to the last index, e.g. with 3 entries it goes to 2.
        if (currentTip == -1) {
          currentTip = getNumTips() - 1;
        }
        showCurrentTip();
        e.consume();
      }
    });
    this.add(this.lblLeft, "flowx,cell 0 1, center, gap 0");

    this.lblRight = getArrowLabel(IMAGE_RIGHT);
    this.lblRight.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (!lblRight.isEnabled()) {
          return;
        }
        // Wraps forward, e.g. 2 becomes 0 with 3 entries. The arrow is enabled only with more than
        // one entry, so the count is never zero here.
        currentTip = (currentTip + 1) % getNumTips();
        showCurrentTip();
        e.consume();
      }
    });
    this.add(this.lblRight, "cell 0 1, center, gap 0");

    // The fields start null, and Arrays.equals of null with an empty array is false, so this first
    // call always sets the arrays, the labels and the text.
    setTips(null, null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setTips(String[] tips, String[] trolls) {
    if (tips == null) {
      tips = new String[0];
    }
    if (trolls == null) {
      trolls = new String[0];
    }
    // Same contents as before leave the position and the troll state unchanged.
    if (Arrays.equals(this.tips, tips) && Arrays.equals(this.trolls, trolls)) {
      return;
    }
    this.tips = tips;
    this.trolls = trolls;

    // permitir a troletagem aleatoria (3/50 de ser ativado!)
    this.trollsEnabled = tips == null || tips.length == 0
      || (System.currentTimeMillis() % 50) < 3;

    // Trolls were just turned on if there are no tips, or otherwise when the clock modulo 50 is 0,
    // 1 or 2. The start index also comes from the clock: with 4 entries and a clock ending in 1002
    // it is 2.
    if (getNumTips() > 1) {
      this.currentTip = (int) (System.currentTimeMillis() % getNumTips());
    }
    else {
      this.currentTip = 0;
    }
    this.lblLeft.setEnabled(getNumTips() > 1);
    this.lblRight.setEnabled(getNumTips() > 1);
    showCurrentTip();
  }

  private final int getNumTips() {
    int nTips = tips != null ? tips.length : 0;
    int nTrolls = trolls != null ? trolls.length : 0;
    if (trollsEnabled) {
      return nTips + nTrolls;
    }
    return nTips;
  }

  /**
   * An index past the tips maps into trolls by subtracting tips.length, e.g. 3 tips and index 4
   * give trolls[1]. With no trolls it returns "".
   */
  private final String getTip(int i) {
    if (tips != null && i < tips.length) {
      return tips[i];
    }
    if (trolls != null && trolls.length > 0) {
      return trolls[i - (tips != null ? tips.length : 0)];
    }
    return "";
  }

  private final boolean isTroll(int i) {
    return tips == null || i >= tips.length;
  }

  private void showCurrentTip() {
    String tip = getTip(currentTip);
    if (tip == null) {
      tip = "";
    }
    this.tipArea.setText(tip);
    // The troll icon appears only for non-empty text at a troll index, so an empty panel keeps the
    // tip icon.
    if (!tip.equals("") && isTroll(currentTip)) {
      if (this.lblIcon.getIcon() != IMAGE_TROLL) {
        this.lblIcon.setIcon(IMAGE_TROLL);
      }
    }
    else if (this.lblIcon.getIcon() != IMAGE_TIP) {
      this.lblIcon.setIcon(IMAGE_TIP);
    }
    // Scrolls back to the top-left so each new text is shown from its start.
    this.tipArea.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
  }

  /**
   * The blue hover border is added and removed only while the label is enabled.
   */
  private static final JLabel getArrowLabel(ImageIcon icon) {
    final JLabel res = new JLabel(icon);
    res.setMinimumSize(new Dimension(16, 16));
    res.setMaximumSize(new Dimension(16, 16));
    res.setFont(new Font("Monospaced", Font.PLAIN, 9));
    res.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent e) {
        if (res.isEnabled()) {
          res.setBorder(BorderFactory.createLineBorder(Color.blue));
        }
      }

      @Override
      public void mouseExited(MouseEvent e) {
        if (res.isEnabled()) {
          res.setBorder(null);
        }
      }
    });
    return res;
  }

}

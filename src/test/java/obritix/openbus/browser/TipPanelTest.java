/*
 * Drives a TipPanel directly on the event dispatch thread, reading its private labels, text pane
 * and icons by reflection. It checks that the arrows cycle through the tips in both directions and
 * wrap around. After "troll" is typed into the text pane, the troll tips join the cycle and show
 * the troll icon while plain tips keep the normal one.
 */
package obritix.openbus.browser;

import static obritix.openbus.browser.AuthPanelTest.field;
import static obritix.openbus.browser.BrowserFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

class TipPanelTest {

  /**
   * A single click at (4, 4) is dispatched straight to the label, so its mouse listeners run
   * without the panel being on screen.
   */
  private static void click(JLabel arrow) {
    arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_CLICKED,
      System.currentTimeMillis(), 0, 4, 4, 1, false));
  }

  @Test
  void arrowsWrapAroundAndTrollTipsKeepTheTrollIcon() throws Exception {
    onEdt(() -> {
      TipPanel tips = new TipPanel();
      JLabel left = field(tips, "lblLeft");
      JLabel right = field(tips, "lblRight");
      JLabel icon = field(tips, "lblIcon");
      JTextPane text = field(tips, "tipArea");
      Icon tipIcon = field(tips, "IMAGE_TIP");
      Icon trollIcon = field(tips, "IMAGE_TROLL");

      String[] three = {"um", "dois", "três"};
      tips.setTips(three, null);
      // The first tip shown need not be the first in the array, so every expected text is worked
      // out from its index i.
      int i = Arrays.asList(three).indexOf(text.getText());
      for (int k = 1; k <= 4; k++) {
        click(right);
        // Each right click moves one step forward, with wrap-around; with i = 2 the four clicks
        // show indexes 0, 1, 2 and 0.
        assertEquals(three[(i + k) % 3], text.getText());
      }
      for (int k = 1; k <= 4; k++) {
        click(left);
        // After four right clicks the position is i + 4; each left click steps back one, and the +
        // 4 keeps the sum non-negative. With i = 0, the first left click expects (0 + 4 - 1) % 3 =
        // 0.
        assertEquals(three[(i + 4 - k) % 3], text.getText());
      }
      assertSame(tipIcon, icon.getIcon());

      tips.setTips(new String[] {"dica"}, new String[] {"troll 1", "troll 2"});
      // Each letter of "troll" is handed to the pane's key listeners as KEY_PRESSED, without going
      // through the focus system.
      for (char c : "troll".toCharArray()) {
        KeyEvent key = new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
          KeyEvent.getExtendedKeyCodeForChar(c), c);
        for (KeyListener l : text.getKeyListeners()) {
          l.keyPressed(key);
        }
      }
      Set<String> seen = new HashSet<String>();
      // With one plain tip and two troll tips, three right clicks must visit all three.
      for (int k = 0; k < 3; k++) {
        click(right);
        seen.add(text.getText());
        // Texts starting with "troll" must carry the troll icon, and any other text the normal tip
        // icon.
        assertSame(text.getText().startsWith("troll") ? trollIcon : tipIcon, icon.getIcon(),
          text.getText());
      }
      assertEquals(Set.of("dica", "troll 1", "troll 2"), seen);
      return null;
    });
  }
}

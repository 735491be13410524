/*
 * Builds the whole browser window on the shared ORB and checks its layout: one login panel, and an
 * offers panel split with the tree on the left and tips on the right. Two logins are then made
 * through that panel with AuthPanelTest's helpers; disposing the window must log both out.
 * Preferences are cleaned before and after, and the default uncaught-exception handler is restored
 * at the end.
 */
package obritix.openbus.browser;

import static obritix.openbus.browser.BrowserFixture.components;
import static obritix.openbus.browser.BrowserFixture.onEdt;
import static obritix.openbus.browser.BrowserFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;

import obritix.openbus.browser.ManagedConnection.ConnectionState;
import obritix.openbus.browser.scs_offers.OfferRegistryPanel;
import obritix.openbus.browser.scs_offers.SCSTree;

/** The start: the window and its close. */
class OpenbusBrowserTest {

  @Test
  void windowHoldsLoginAndOfferPanelsAndClosingLogsEveryConnectionOut() throws Exception {
    AuthPanelTest.cleanPrefs();
    // Saved so the finally can put it back, whatever handler is set while the window exists.
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    try {
      OpenbusBrowser browser = onEdt(() -> {
        OpenbusBrowser b = new OpenbusBrowser(BrowserFixture.orb());
        b.setVisible(true);
        return b;
      });
      List<AuthPanel> auth = components(browser, AuthPanel.class);
      List<OfferRegistryPanel> offers = components(browser, OfferRegistryPanel.class);
      assertEquals(1, auth.size());
      assertEquals(1, offers.size());
      assertTrue(components(offers.get(0), JSplitPane.class).stream().anyMatch(
        s -> s.getOrientation() == JSplitPane.HORIZONTAL_SPLIT
          && components((java.awt.Container) s.getLeftComponent(), SCSTree.class).size() == 1
          && components((java.awt.Container) s.getRightComponent(), TipPanel.class).size() == 1),
        "árvore à esquerda, detalhes e dicas à direita");

      ManagedConnection admin = AuthPanelTest.login(auth.get(0), "admin", "admin", null)
        .getConnection();
      ManagedConnection other = AuthPanelTest.login(auth.get(0), "browser", "browser", null)
        .getConnection();
      // Disposing the window is what logs connections out; each is polled until DISCONNECTED, then
      // must have no login.
      onEdt(() -> {
        browser.dispose();
        return null;
      });
      for (ManagedConnection cnn : List.of(admin, other)) {
        waitFor("logout de " + cnn.getEntity(),
          () -> cnn.getState() == ConnectionState.DISCONNECTED);
        assertNull(cnn.login());
      }
    }
    finally {
      Thread.setDefaultUncaughtExceptionHandler(handler);
      // The logins above wrote the recent list, so it is removed for later tests.
      AuthPanelTest.PREFS.remove("lru");
      AuthPanelTest.PREFS.remove("autoLogin");
    }
  }
}

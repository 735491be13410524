/*
 * Checks that a slow task handed to SlowRequester.run gets a progress window only after at least
 * two seconds. It also checks that pressing that window's "Interromper" button interrupts the task
 * and then closes the window. The task sleeps far longer than the test waits, so only an
 * interruption can end it in time. Its finish override counts down a latch, which lets the test
 * thread wait for the end of the work.
 */
package obritix.openbus.browser;

import static obritix.openbus.browser.BrowserFixture.components;
import static obritix.openbus.browser.BrowserFixture.onEdt;
import static obritix.openbus.browser.BrowserFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class SlowRequesterTest {

  @Test
  void progressDialogShowsAfterTwoSecondsAndInterromperStopsTheWork() throws Exception {
    AtomicBoolean interrupted = new AtomicBoolean();
    CountDownLatch finished = new CountDownLatch(1);
    SlowRequester.SlowRunnable work = new SlowRequester.SlowRunnable() {
      @Override
      public void run() throws Exception {
        try {
          // Thirty seconds is far beyond the five-second await below, so the latch can only be
          // counted down in time if the sleep is interrupted.
          Thread.sleep(30000);
        }
        catch (InterruptedException e) {
          interrupted.set(true);
          // The interruption is rethrown, yet the assertion further down expects getException() to
          // stay null after a stop requested by the user.
          throw e;
        }
      }

      @Override
      public void finish() {
        // The base finish still runs first; the latch is counted down only after it returns.
        super.finish();
        finished.countDown();
      }
    };
    long start = System.currentTimeMillis();
    SlowRequester.run(work, true);
    AtomicReference<Window> dialog = new AtomicReference<Window>();
    waitFor("o diálogo de progresso", () -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof SlowRequester && w.isShowing()) {
          dialog.set(w);
          return true;
        }
      }
      return false;
    });
    long shownAfter = System.currentTimeMillis() - start;
    // The time is measured from just before run, so this bound holds only if the window waited at
    // least two seconds before showing.
    assertTrue(shownAfter >= 2000, "mostrado após " + shownAfter + " ms");
    JButton stop = components(dialog.get(), JButton.class).stream().filter(
      b -> "Interromper".equals(b.getText())).findFirst().get();
    // The click runs on the event dispatch thread, where Swing expects its components to be used.
    onEdt(() -> {
      stop.doClick();
      return null;
    });
    assertTrue(finished.await(5, TimeUnit.SECONDS));
    assertTrue(interrupted.get());
    assertNull(work.getException());
    waitFor("o diálogo fechar", () -> !dialog.get().isShowing());
  }
}

/*
 * Routes each async notification to the Swing event dispatch thread: eventInEDT runs there
 * directly, or is queued there with invokeLater.
 */
package obritix.openbus.browser;

import javax.swing.SwingUtilities;

public abstract class AsyncSwingObserver implements AsyncObservable.AsyncObserver
{

  public abstract void eventInEDT(AsyncObservable observadoDenunciandoModificacao);

  @Override public final void event(final AsyncObservable src)
  {
    if (SwingUtilities.isEventDispatchThread())
      eventInEDT(src);
    else
      SwingUtilities.invokeLater(new Runnable() {
        @Override public void run()
        {
          eventInEDT(src);
        }
      });
  }
}

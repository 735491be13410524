package obritix.openbus.browser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncObservable
{

  /**
   * One queue of at most 128 tasks is shared by every instance; put blocks while it is full, so
   * notifying callers wait for the event thread.
   */
  private static final ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
    128);

  /**
   * Implementação thread safe para implementar um padrão Observer assíncrono.
   * 
   * @see Observer
   */
  public interface AsyncObserver {
    /**
     * Notificado quando um evento acontece no objeto observado.
     * <p>
     * Esta notificação deve retornar tão rápido quanto possível, pois o
     * cliente observado pode aguardar ao invés de continuar sua execução
     * normal.
     * <p>
     * Esteja ciente de que este método será chamado em uma thread diferente da
     * do observado.
     * 
     * @param observadoDenunciandoModificacao referência do objeto que causou o
     *        evento
     */
    void event(AsyncObservable observadoDenunciandoModificacao);

  }

  /**
   * indica se houve modificação
   */
  private volatile boolean changed;

  /**
   * lista de observadores
   */
  private final List<AsyncObserver> observers = new CopyOnWriteArrayList<AsyncObserver>();

  /**
   * Thread para enviar todos os eventos assíncronos
   */
  private static final Thread asyncEventThread = new Thread() {
    @Override public void run()
    {
      try {
        while (!isInterrupted()) {
          // Blocks until a task arrives; an interrupt while waiting ends the loop.
          Runnable r = queue.take();
          try {
            r.run();
          }
          catch (Throwable e) {
            if (e instanceof InterruptedException) throw (InterruptedException) e;
            e.printStackTrace(System.err);
          }
        }
      }
      catch (InterruptedException ie) {
      }
    }
  };

  static {
    asyncEventThread.setDaemon(true);
    asyncEventThread.setName("AsyncObserver event thread");
    asyncEventThread.start();
    // Shutdown hooks run concurrently in no set order.
    Runtime.getRuntime().addShutdownHook(new Thread() {
      @Override public void run()
      {
        asyncEventThread.interrupt();
        try {
          asyncEventThread.join();
        }
        catch (InterruptedException e) {
          e.printStackTrace(System.err);
        }
      }
    });

    // Once the event thread has ended, tasks still queued are run here in the shutdown thread.
    Runtime.getRuntime().addShutdownHook(new Thread("AsyncObserver terminator thread") {
      @Override public void run()
      {
        asyncEventThread.interrupt();
        try {
          asyncEventThread.join();
        }
        catch (InterruptedException e) {
          e.printStackTrace(System.err);
        }
        Runnable r;
        while ((r = queue.poll()) != null) {
          try {
            r.run();
          }
          catch (Throwable e) {
            e.printStackTrace(System.err);
          }
        }
      }
    });
  }

  /**
   * Marca o objeto para notificar aos observadores seu estado.
   * <p>
   * Esta marcação não implicará em uma notificação assíncrona, ao invés disso
   * os observadores são realmente notificados com {@link #notifyObservers()}
   * ou {@link #notifyObserversSync()}
   */
  protected final void setChanged()
  {
    changed = true;
  }

  /**
   * Acrescenta o observador para prever uma chamada assim que for preciso
   * notificar as mudanças do objeto observado.
   * 
   * @param observer novo observador a ser adicionado
   */
  public void addObserver(AsyncObserver observer)
  {
    observers.add(observer);
  }

  /**
   * Retira o observador que não quer mais ser notificado.
   * 
   * @param observer observador a ser removido
   * @return <code>true</code> se o observador tiver sido removido
   */
  public boolean removeObserver(final AsyncObserver observer)
  {
    return observers.remove(observer);
  }

  /**
   * Notifica todos os observadores e aguarda até que todos tenham sido
   * notificados. Se este objeto não estiver alterado, o resultado é nada
   * acontecer.
   */
  public void notifyObserversSync()
  {
    // Does nothing unless setChanged was called; clearing the flag makes a repeated call a no-op.
    if (!changed) return;
    changed = false;
    try {
      // A snapshot keeps the counter equal to the number of tasks queued, even if observers change
      // meanwhile.
      final List<AsyncObserver> obs = new ArrayList<AsyncObserver>(observers);
      // Counts tasks not yet finished; for example, 3 observers start it at 3, and each task
      // decrements it in finally, even if its observer throws.
      final AtomicInteger latch = new AtomicInteger(obs.size());
      for (AsyncObserver o : obs) {
        queue.put(new Runnable() {
          @Override public void run()
          {
            try {
              o.event(AsyncObservable.this);
            }
            finally {
              latch.decrementAndGet();
            }
          }
        });
      }
      while (latch.get() > 0) {
        Thread.yield();
        // If the event thread is interrupted or dead, or is this caller, this caller runs the
        // pending tasks itself and returns without checking the counter.
        if (asyncEventThread != null && !asyncEventThread.isInterrupted() && asyncEventThread.isAlive()
          && Thread.currentThread() != asyncEventThread) continue;
        // a thread de eventos não está mais ativa: executa os eventos
        // pendentes nesta thread
        Runnable r;
        while ((r = queue.poll()) != null) {
          try {
            r.run();
          }
          catch (Throwable e) {
            e.printStackTrace(System.err);
          }
        }
        return;
      }
    }
    catch (InterruptedException ie) {
      throw new IllegalStateException("Thread interrompida durante a notifica\u00e7\u00e3o do AsyncObserver", ie);
    }
  }

  /**
   * Notifica todos os observadores de forma assíncrona. Se este objeto não
   * estiver alterado, o resultado é nada acontecer.
   */
  public void notifyObservers()
  {
    if (!changed) return;
    changed = false;
    try {

      // Iterating the copy-on-write list sees the observers present when the loop starts.
      for (AsyncObserver o : observers) {
        queue.put(new Runnable() {
          @Override public void run()
          {
            // Exceptions from here are printed by the event thread, not seen by the caller.
            o.event(AsyncObservable.this);
          }
        });
      }

    }
    catch (InterruptedException ie) {
      throw new IllegalStateException("Thread interrompida durante a notifica\u00e7\u00e3o do AsyncObserver", ie);
    }
  }

}

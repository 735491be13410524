package obritix.openbus.browser;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import obritix.openbus.browser.scs_offers.OfferRegistryPanel;

/**
 * Executa e mostra uma indicação de progresso para operações lentas.
 * 
 */
@SuppressWarnings("serial")
public final class SlowRequester extends JDialog {

  /**
   * Tempo, em milisegundos, para se mostrar a janela de processamento.
   */
  private static final int DIALOG_SHOW_DELAY = 2000;

  /**
   * Runnable para ser usado como parametro de {@link SlowRequester}
   */
  public static abstract class SlowRunnable {

    /**
     * Volatile because the computation thread writes these and the animator thread reads them.
     */
    private volatile String progress = "Executando processamento...";
    private volatile String title = "Aguarde";
    private volatile Throwable exception = null;

    public abstract void run() throws Exception;

    /**
     * Null becomes "" so the animator's equals() checks and the label never get null.
     */
    protected void setProgress(String progress) {
      if (progress == null) {
        progress = "";
      }
      this.progress = progress;
    }

    protected void setTitle(String title) {
      if (title == null) {
        title = "";
      }
      this.title = title;
    }

    public String getProgress() {
      return progress;
    }

    public String getTitle() {
      return title;
    }

    protected Throwable getException() {
      return exception;
    }

    protected void setException(Throwable exception) {
      this.exception = exception;
    }

    /**
     * Metodo que sera chamado apos o termino de execução de run() seja este
     * encerrado de forma normal ou por excecao. A implementação padrão deste
     * metodo delega o tratamento de excecao ao
     * {@link Thread#getDefaultUncaughtExceptionHandler()}. Mas
     * {@link SlowRunnable}s podem sobrecarregar este metodo para tratamentos
     * mais especificos.
     */
    public void finish() {
      // Certas runnables podem não sobrecarregar finish(), alertando o
      // DefaultExceptionHandler.
      if (getException() != null) {
        // Runs on the monitoring thread, not the computation thread, because run() calls finish()
        // from its finally block.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
          Thread.currentThread(), exception);
      }
    }
  }// SlowRunnable

  /**
   * Classe que implementa uma thread para atualizar o progresso da operação
   * mostrado na janela de espera.
   */
  private class AnimatorThread extends Thread {

    /**
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
      // Polls every 100 ms. An interrupt during sleep or invokeAndWait ends the thread through the
      // outer catch.
      try {
        while (!Thread.currentThread().isInterrupted()) {
          Thread.sleep(100);
          if (!SlowRequester.this.isVisible()) {
            continue;
          }

          final String time = getTime();
          final String title = runnable.getTitle();
          final String progress = runnable.getProgress();

          // Skips the trip to the event thread when nothing visible would change.
          if (getTitle().equals(title) && lblProgress.getText().equals(progress)
            && lblTime.getText().equals(time)) {
            continue;
          }

          try {
            // invokeAndWait keeps at most one update pending, so updates never pile up on a slow
            // event thread.
            SwingUtilities.invokeAndWait(new Runnable() {

              @Override
              public void run() {
                if (!getTitle().equals(title)) {
                  setTitle(title);
                }
                if (!lblProgress.getText().equals(progress)) {
                  lblProgress.setText(progress);
                }
                if (!lblTime.getText().equals(time)) {
                  lblTime.setText(time);
                }
              }
            });
          }
          catch (InvocationTargetException e) {
            e.printStackTrace(System.err);
            return;
          }
        }// while
      }
      catch (InterruptedException ie) {
        // return
      }
    }// run()
  }// AnimatorThread

  private static final ImageIcon IMG_TIME = new ImageIcon(
    OfferRegistryPanel.class.getResource("time-32.png"));

  private static final long SECOND = 1000;
  private static final long MINUTE = SECOND * 60;
  private static final long HOUR = MINUTE * 60;

  private final long initTimer;
  private final Thread executorThread;
  private Thread animatorThread = null;
  private final static NumberFormat fmtNum = NumberFormat.getIntegerInstance();
  static {
    // Pads each field to at least two digits, e.g. 5 becomes "05".
    fmtNum.setMinimumFractionDigits(0);
    fmtNum.setMaximumFractionDigits(0);
    fmtNum.setMinimumIntegerDigits(2);
    fmtNum.setMaximumIntegerDigits(3);
  }

  private final SlowRunnable runnable;
  private final JLabel lblTime;
  private final JLabel lblProgress;

  /**
   * Cria o dialog.
   */
  private SlowRequester(final long initTimer, final Thread executorThread,
    final SlowRunnable runnable) {
    // Modeless, so the rest of the browser stays usable while the work runs.
    super(OpenbusBrowser.getSingletonInstance(), Dialog.ModalityType.MODELESS);

    this.setTitle("Aguarde");
    this.setLocationRelativeTo(this.getOwner());

    this.initTimer = initTimer;
    this.executorThread = executorThread;
    this.runnable = runnable;

    this.setMinimumSize(new Dimension(300, 150));
    this.setResizable(true);

    // The growing first and last rows keep the three middle rows centred vertically.
    getContentPane().setLayout(
      new MigLayout("", "[grow]", "[grow][][][][grow]"));

    this.lblProgress = new JLabel("Executando processamento lento");
    // Zero minimum sizes let long progress text shrink instead of forcing the dialog wider.
    lblProgress.setMinimumSize(new Dimension(0, 0));
    getContentPane().add(lblProgress, "cell 0 1,alignx center");

    this.lblTime = new JLabel("00:00:00.0", IMG_TIME, SwingConstants.CENTER);
    this.lblTime.setMinimumSize(new Dimension(0, 0));
    this.lblTime.setFont(new Font("Monospaced", Font.BOLD, 20));
    getContentPane().add(lblTime, "cell 0 2,alignx center");

    JButton btnInterrupt = new JButton("Interromper");
    btnInterrupt.setToolTipText("Dar sinal interrupt() na thread do processamento.");
    getContentPane().add(btnInterrupt, "cell 0 3,alignx center");
    btnInterrupt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        executorThread.interrupt();
      }
    });

    // The user cannot close the dialog. It goes away only when the computation thread ends; the
    // button below only sends an interrupt.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {

      @Override
      public void windowOpened(WindowEvent e) {
        // The animator exists only while the window is open, and windowClosed runs after
        // dispose(). It is a daemon so it never keeps the JVM alive.
        closeAnimatorThread();
        animatorThread = new AnimatorThread();
        animatorThread.setDaemon(true);
        animatorThread.setPriority(Thread.MIN_PRIORITY);
        animatorThread.start();
      }

      private void closeAnimatorThread() {
        if (animatorThread != null && animatorThread.isAlive()) {
          animatorThread.interrupt();
        }
        animatorThread = null;
      }

      @Override
      public void windowClosed(WindowEvent e) {
        closeAnimatorThread();
      }
    });

    this.pack();
  }

  /**
   * Traduz o tempo decorrido desde o inicio em HH:mm:SS.M onde M eh
   * deci-segundos
   * @return o tempo formatado
   */
  private String getTime() {
    StringBuilder res = new StringBuilder();
    // Example: 3723450 ms elapsed gives 1 h, 2 min, 3 s and 450 ms, shown as "01:02:03.4".
    long time = System.currentTimeMillis() - this.initTimer;
    int hour = (int) (time / HOUR);
    time -= hour * HOUR;
    int minute = (int) (time / MINUTE);
    time -= minute * MINUTE;
    int second = (int) (time / SECOND);
    time -= second * SECOND;
    int deciSecond = (int) (time / 100);
    res.append(fmtNum.format(hour));
    res.append(":");
    res.append(fmtNum.format(minute));
    res.append(":");
    res.append(fmtNum.format(second));
    res.append(".");
    res.append(deciSecond);
    return res.toString();
  }

  /**
   * Executa uma operação lenta, mostrando a janela de progresso se necessario.
   * <p>
   * A computação do runnable é feita em outra thread (thread de computação),
   * enquanto o serviço de {@link SlowRunnable#finish()} é feito na thread que
   * acompanha a computação (a thread que chamou
   * {@link #run(SlowRunnable, boolean)}, se não for assíncrono).
   * 
   * @param r O runnable a ser executado de forma lenta. Não deve ser nulo.
   * @param async Se verdadeiro, una thread será iniciada para executar o lado
   *        lento (recomendado para o caso de se executar este método a partir
   *        da thread principal Swing) e o método retornará de imediato. Se
   *        falso, a thread atual é usada para executar o método lento e assim
   *        não retorna até o término do método lento ou o exceção de execução.
   */
  public static final void run(final SlowRunnable r, boolean async) {

    final Thread executorThread = new Thread() {

      @Override
      public void run() {
        // roda o run
        try {
          // Clears an exception left by an earlier run of the same runnable, so finish() does not
          // report it again.
          r.setException(null);
          r.run();
        }
        catch (Throwable e) {
          // trata dessincronização de marcas de interruption
          if (e instanceof InterruptedException) {
            // An interrupt (e.g. from the "Interromper" button) ends quietly: no exception is
            // recorded and finish() reports nothing.
            return;
          }
          r.setException(e);
        }
      }
    };

    Runnable auxRunnable = new Runnable() {

      @Override
      public void run() {
        executorThread.setDaemon(true);
        long timer = System.currentTimeMillis();
        // A one-element array gives the anonymous classes a final holder for a dialog created
        // later.
        final SlowRequester[] dialog = new SlowRequester[1];
        executorThread.start();
        try {
          // Checks every 5 ms. Operations that end within DIALOG_SHOW_DELAY never create a window.
          while (executorThread.isAlive()) {
            try {
              Thread.sleep(5);
            }
            catch (InterruptedException e) {
              e.printStackTrace(System.err);
              // return sem limpar flag de interrupção
              return;
            }
            long passedTime = System.currentTimeMillis() - timer;
            if (passedTime > DIALOG_SHOW_DELAY && dialog[0] == null) {
              // cria a janela de espera!
              dialog[0] = new SlowRequester(timer, executorThread, r);
              SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                  // The dialog is built on this thread but only shown on the Swing event thread.
                  dialog[0].setVisible(true);
                }
              });
            }
          }// while
        }// try
        finally {
          // Also runs when this thread is interrupted, so finish() can then be called while the
          // computation is still going.
          if (dialog[0] != null) {
            SwingUtilities.invokeLater(new Runnable() {

              @Override
              public void run() {
                dialog[0].setVisible(false);
                dialog[0].dispose();
              }
            });
          }
          r.finish();
        }// finally
      }
    };

    if (async) {
      new Thread(auxRunnable).start();
    }
    else {
      // Blocks the caller. On the Swing thread this also holds back the invokeLater that would
      // show the dialog.
      auxRunnable.run();
    }
  }

}

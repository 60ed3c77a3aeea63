/*
 * Runs a SoapUI action as a background task behind a progress dialog, and only after the license
 * check succeeds. perform asks the license checker first. On success it gets a worker from the
 * subclass through getActionWorker, ties the shared progress bar to that worker, starts it and
 * shows the dialog. Closing the dialog cancels the worker, and the worker reaching DONE disposes
 * the dialog. AbstractActionWorker wraps the subclass's doWork so that a throwable closes the
 * progress bar and goes to an ErrorHandler.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.license.DefaultLicenseCheckCallback;
import com.ixtaren.firefly.license.ErrorMessageProviderImpl;
import com.ixtaren.firefly.license.FireflyLicenseFileProvider;
import com.ixtaren.firefly.license.LicenseChecker;
import com.ixtaren.firefly.license.LicenseWrapper;
import com.ixtaren.firefly.license.LicenseWrapperProvider;
import com.ixtaren.firefly.utils.ErrorDialog;
import com.ixtaren.firefly.utils.ProgressBar;
import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public abstract class AbstractAction<T extends TestModelItem> extends AbstractSoapUIAction<T>
{

  private static final Logger LOGGER = Logger.getLogger(AbstractAction.class);

  /**
   * Created once in the constructor with the given label and reused by every run. Subclasses pass
   * it to their workers through getProgressBar, so the worker can close the same dialog that
   * perform shows.
   */
  private final ProgressBar progressBar;
  /**
   * Package-visible and non-final, so code in the same package can replace the checker and the
   * license source before perform runs.
   */
  LicenseChecker licenseChecker = new LicenseChecker(ErrorMessageProviderImpl.THE_INSTANCE);
  LicenseWrapperProvider licenseProvider = new FireflyLicenseFileProvider();

  public AbstractAction(String name, String description, String progressBarLabel)
  {
    super(name, description);
    progressBar = new ProgressBar(progressBarLabel);
  }

  @Override
  public void perform(T modelItem, Object param)
  {
    SoapUiUtils.setFocusOnDragonflyLog();
    // No worker is created here; one is started only if the callback's success method is called.
    licenseChecker.checkLicense(licenseProvider, new DefaultLicenseCheckCallback()
    {
      @Override
      public void onLicenseSucceed(LicenseWrapper<?> licenseWrapper)
      {
        // Each run gets a new worker, because a SwingWorker can be executed only once.
        SwingWorker<Void, Void> swingWorker = getActionWorker(modelItem);
        // The listener holds this run's worker, so closing the window cancels only the current
        // run.
        WindowListener windowListener = new ProgressBarWindowListener(swingWorker);
        swingWorker.addPropertyChangeListener(new PropertyChangeListener()
        {
          @Override
          public void propertyChange(PropertyChangeEvent evt)
          {
            // SwingWorker reaches DONE on normal end, on a caught failure and on cancel, so the
            // progress bar is disposed in every case. Its window listener goes too, since the
            // progress bar is shared by every run of this action.
            if (SwingWorker.StateValue.DONE.equals(evt.getNewValue()))
            {
              progressBar.removeWindowListener(windowListener);
              progressBar.dispose();
            }
          }
        });
        // Both listeners are attached before execute, so even a worker that ends at once reports
        // DONE to a registered listener.
        progressBar.addWindowListener(windowListener);
        swingWorker.execute();
        // The dialog is shown after execute, so the background work is already running while the
        // dialog is up.
        UISupport.showDialog(progressBar);
      }
    });
  }

  /**
   * Must return a new worker that has not yet been executed, because perform calls execute on it.
   */
  protected abstract SwingWorker<Void, Void> getActionWorker(T modelItem);

  protected ProgressBar getProgressBar()
  {
    return progressBar;
  }

  /**
   * Receives any throwable from a worker's doWork. If handle throws, the exception leaves
   * doInBackground and is kept by the SwingWorker rather than shown.
   */
  public interface ErrorHandler
  {
    /**
     * Logs the throwable with its stack trace, then shows its message in an error dialog.
     */
    ErrorHandler DEFAULT_HANDLER = new ErrorHandler()
    {
      @Override
      public void handle(Throwable ex)
        throws Exception
      {
        LOGGER.error(ex.getMessage(), ex);
        UISupport.showDialog(new ErrorDialog(ex.getMessage()));
      }
    };

    void handle(Throwable ex)
      throws Exception;

  }

  /**
   * Base for workers whose subclasses put their task in doWork. doInBackground returns null, so no
   * result is passed back.
   */
  public static abstract class AbstractActionWorker extends SwingWorker<Void, Void>
  {
    private final ProgressBar progressBar;
    private final ErrorHandler errorHandler;

    public AbstractActionWorker(ProgressBar progressBar)
    {
      this(progressBar, ErrorHandler.DEFAULT_HANDLER);
    }

    protected AbstractActionWorker(ProgressBar progressBar, ErrorHandler errorHandler)
    {
      this.progressBar = progressBar;
      this.errorHandler = errorHandler;
    }

    @Override
    protected Void doInBackground()
      throws Exception
    {
      try
      {
        doWork();
      }
      catch (Throwable ex)
      {
        // The progress dialog is closed first, so it does not stay open while the error is
        // reported.
        progressBar.dispose();
        errorHandler.handle(ex);
      }
      return null;
    }

    protected abstract void doWork()
      throws Exception;
  }

  /**
   * Only windowClosing does anything; the other window events are ignored.
   */
  private class ProgressBarWindowListener implements WindowListener 
  {
    private final SwingWorker<?, ?> worker;

    public ProgressBarWindowListener(SwingWorker<?, ?> worker) 
    {
      this.worker = worker;
    }

    @Override
    public void windowOpened(WindowEvent e) 
    {
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
      LOGGER.debug("Cancelling action worker");
      // The true argument interrupts the background thread if it is running. The worker then
      // reaches DONE and is cleaned up by the listener set in perform.
      worker.cancel(true);
    }

    @Override
    public void windowClosed(WindowEvent e) 
    {
    }

    @Override
    public void windowIconified(WindowEvent e) 
    {
    }

    @Override
    public void windowDeiconified(WindowEvent e) 
    {
    }

    @Override
    public void windowActivated(WindowEvent e) 
    {
    }

    @Override
    public void windowDeactivated(WindowEvent e)
    {
    }
  }
}

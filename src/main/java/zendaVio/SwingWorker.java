/*
 * Runs construct() on a new background thread and then finished() on the event dispatch thread.
 * get() waits for the worker and returns the value that construct() gave back.
 */
package zendaVio;

import javax.swing.SwingUtilities;

public abstract class SwingWorker
{
  private Object value;
  private Thread thread;

  /**
   * The work, run on the background thread.
   */
  public abstract Object construct();

  /**
   * Called on the event dispatch thread after construct has returned.
   */
  public void finished()
  {
  }

  public Object get()
  {
    try
    {
      thread.join();
    }
    catch (InterruptedException e) {}
    return value;
  }

  public void start()
  {
    thread = new Thread(new Runnable()
    {
      public void run()
      {
        value = construct();
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            finished();
          }
        });
      }
    });
    thread.start();
  }
}

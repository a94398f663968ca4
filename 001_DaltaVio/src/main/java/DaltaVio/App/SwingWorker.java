package DaltaVio.App;

import java.awt.EventQueue;

/**
 * A task for the windows: start() runs construct() on a new thread, then finished() on the event
 * thread, so finished() may touch the windows.
 */
public abstract class SwingWorker
{
	public abstract Object construct();

	/** Runs on the event thread after construct() has returned, also when it threw. */
	public void finished()
	{
	}

	public void start()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					construct();
				}
				finally
				{
					EventQueue.invokeLater(new Runnable()
					{
						public void run()
						{
							finished();
						}
					});
				}
			}
		}).start();
	}
}

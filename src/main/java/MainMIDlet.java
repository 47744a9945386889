import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MainMIDlet extends MIDlet implements Runnable
{
	// 0 runs scenes, 1 stopped while the overlay shows, 3 hidden, 10 ended: input is ignored
	public static int state;

	public static int lastState;

	public GameCanvasScreen canvas;

	protected void startApp()
	{
		// startApp comes again after a pause; the canvas and its thread are made only once.
		if (this.canvas != null)
		{
			return;
		}
		this.canvas = new GameCanvasScreen(this);
		Display.getDisplay(this).setCurrent(this.canvas);
		new Thread(this).start();
	}

	protected void pauseApp()
	{
		// hideNotify on the canvas does the pausing.
	}

	protected void destroyApp(final boolean unconditional)
	{
		// Set before the scenes go so the loop in run stops and input is ignored.
		MainMIDlet.state = 10;
		GameCanvasScreen.disposeScenes();
	}

	public void exit()
	{
		this.destroyApp(true);
		this.notifyDestroyed();
	}

	public void run()
	{
		// One tick about every 40 ms until state 10; an interrupt also ends the thread.
		while (MainMIDlet.state != 10)
		{
			this.canvas.tick();
			try
			{
				Thread.sleep(40);
			}
			catch (final InterruptedException ex)
			{
				return;
			}
		}
	}
}

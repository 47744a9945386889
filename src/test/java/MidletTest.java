import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet headless in the test's JVM (one JVM per test class) and drives its canvas.
 * Screen positions are those of a 240x320 screen.
 */
public abstract class MidletTest
{
	static GameCanvasScreen canvas;

	@BeforeClass
	public static void startMidlet()
	{
		// The MIDlet loads through the system class loader so its statics are the ones these tests
		// read.
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "MainMIDlet"});
		waitFor("the canvas", () -> GameCanvasScreen.midlet != null && GameCanvasScreen.midlet.canvas != null);
		canvas = GameCanvasScreen.midlet.canvas;
	}

	static void waitFor(final String what, final BooleanSupplier condition)
	{
		// Each wait allows 5 seconds; fail throws, which ends the loop.
		final long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("waited in vain for " + what);
			}
			Thread.yield();
		}
	}

	/**
	 * A tap that the current scene must take: the press holds until a frame has handled its action.
	 */
	static void tap(final int x, final int y)
	{
		canvas.pointerPressed(x, y);
		waitFor("the action at " + x + "," + y + " to be taken", () -> InputState.action == 0);
		canvas.pointerReleased(x, y);
	}

	static void key(final int keyCode)
	{
		// Unlike tap, nothing waits for a frame between press and release.
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
	}
}

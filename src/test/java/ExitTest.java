/*
 * Taps the bottom-right corner, where the menus draw button 3, and expects the MIDlet to end.
 * State reaches 10, the scene and overlay are null, and later touches and keys change nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest extends MidletTest
{
	@Test
	public void exitCornerEndsTheGame()
	{
		tap(210, 290);
		waitFor("state 10", () -> MainMIDlet.state == 10);
		assertNull(GameCanvasScreen.currentScene);
		assertNull(InputState.overlay);

		// Input after the end is ignored.
		canvas.pointerPressed(120, 225);
		assertFalse(InputState.touching);
		canvas.keyPressed(-5);
		assertEquals(0, GameCanvasScreen.keyLatch);
	}
}

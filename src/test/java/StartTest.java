/*
 * Checks the start-up state, the pause on hide and the wake on input, and the direction bits that
 * drags set; all three expect the menu to be on the sound question, state 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest extends MidletTest
{
	@Test
	public void startsOnTheSoundQuestion()
	{
		assertEquals(240, InputState.width);
		assertEquals(320, InputState.height);
		assertEquals("Loading...", Assets.texts[12]);
		assertTrue(GameCanvasScreen.currentScene instanceof MainMenu);
		assertEquals(0, MainMenu.menuState);
		assertNotNull(InputState.overlay);
	}

	@Test
	public void hidingPausesUntilATapOrKey()
	{
		canvas.hideNotify();
		// Hiding sets MainMIDlet.state to 3 and keeps the state it left, 0, in lastState.
		assertEquals(3, MainMIDlet.state);
		assertEquals(0, MainMIDlet.lastState);
		// The waking tap lands on Yes, but only restores the state.
		canvas.pointerPressed(120, 155);
		assertEquals(0, MainMIDlet.state);
		canvas.pointerReleased(120, 155);
		assertFalse(GameCanvasScreen.hidden);
		// menuState still 0 shows the waking tap did not answer the question.
		assertEquals(0, MainMenu.menuState);

		canvas.hideNotify();
		canvas.keyPressed(Canvas.KEY_NUM5);
		assertEquals(0, MainMIDlet.state);
		assertFalse(GameCanvasScreen.hidden);
		assertEquals(0, GameCanvasScreen.keyLatch);
	}

	@Test
	public void dragsSetDirectionBits()
	{
		// With a drag of 60 or 40 pixels, right gives bit 8, left 4, up 0x100 and down 0x80.
		assertEquals(8, drag(60, 0));
		assertEquals(4, drag(-40, 0));
		assertEquals(0x100, drag(0, -40));
		assertEquals(0x80, drag(0, 40));
	}

	private static int drag(final int dx, final int dy)
	{
		// From a point of the sound question that no button covers
		canvas.pointerPressed(60, 100);
		canvas.pointerDragged(60 + dx, 100 + dy);
		// Read before the release, which ends the drag.
		final int bits = GameCanvasScreen.keyState;
		canvas.pointerReleased(60 + dx, 100 + dy);
		return bits;
	}
}

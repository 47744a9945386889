/*
 * Taps and keys the running MIDlet's menu and checks where it went through MainMenu.menuState,
 * InputState.soundOn and GameCanvasScreen.currentScene; each test sets menuState first, so none
 * depends on where another left the shared MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends MidletTest
{
	@Test
	public void soundQuestionLeadsToTheTitle()
	{
		// In state 0 a tap at y 155 turns sound on and one at y 225 turns it off; both lead on to
		// state 3.
		MainMenu.menuState = 0;
		tap(120, 155);
		assertTrue(InputState.soundOn);
		assertEquals(3, MainMenu.menuState);

		MainMenu.menuState = 0;
		tap(120, 225);
		assertFalse(InputState.soundOn);
		assertEquals(3, MainMenu.menuState);
	}

	@Test
	public void titleOpensTheListAndAboutReturnsToIt()
	{
		MainMenu.menuState = 3;
		tap(30, 30);
		assertEquals(-1, MainMenu.menuState);
		tap(120, 235);
		assertEquals(3, MainMenu.menuState);
		key(Canvas.KEY_NUM1);
		assertEquals(-1, MainMenu.menuState);
	}

	@Test
	public void soundRowToggles()
	{
		MainMenu.menuState = -1;
		final boolean before = InputState.soundOn;
		tap(120, 155);
		// Compared with the value read before rather than a constant, since another test may have
		// left sound either way.
		assertEquals(!before, InputState.soundOn);
		tap(120, 155);
		assertEquals(before, InputState.soundOn);
	}

	@Test
	public void helpReturnsToTheMenuByCornerOrKey()
	{
		MainMenu.menuState = -1;
		tap(120, 195);
		assertSame(GameCanvasScreen.helpScene, GameCanvasScreen.currentScene);
		// The lower-right corner leaves help, as KEY_NUM1 does below.
		tap(210, 290);
		assertSame(GameCanvasScreen.menuScene, GameCanvasScreen.currentScene);
		tap(120, 195);
		key(Canvas.KEY_NUM1);
		assertSame(GameCanvasScreen.menuScene, GameCanvasScreen.currentScene);
	}
}

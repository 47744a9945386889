/*
 * Walks the tutorial through its three steps and both exits from the last one, checking
 * Tutorial.step, waiting and active along with the player and Gameplay fields; moves wait on
 * Tutorial.waiting because the step's buttons appear on a later frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TutorialTest extends MidletTest
{
	/**
	 * Holds the key across frames until the step's buttons show, then lets go.
	 */
	private static void moveUntilWaiting(final int keyCode)
	{
		canvas.keyPressed(keyCode);
		waitFor("the step's buttons", () -> Tutorial.waiting);
		canvas.keyReleased(keyCode);
	}

	@Test
	public void walksTheThreeSteps()
	{
		MainMenu.menuState = -1;
		tap(120, 115);
		assertTrue(Tutorial.active);
		assertEquals(1, Tutorial.step);
		assertFalse(Tutorial.waiting);

		moveUntilWaiting(-3);
		// Key -3 moved the player left of 0; the tap at y 175 puts it back at exactly 0 and hides
		// the buttons.
		assertTrue(GameContext.player.x < 0);
		tap(120, 175);
		assertFalse(Tutorial.waiting);
		assertEquals(0, GameContext.player.x, 0);
		canvas.pointerPressed(120, 250);
		canvas.pointerDragged(180, 250);
		waitFor("the step's buttons after a drag", () -> Tutorial.waiting);
		canvas.pointerReleased(180, 250);
		tap(120, 105);
		assertEquals(2, Tutorial.step);
		assertTrue(Tutorial.waiting);
		tap(120, 254);
		assertEquals(1, Tutorial.step);
		assertFalse(Tutorial.waiting);

		moveUntilWaiting(-4);
		tap(120, 105);
		tap(120, 177);
		assertEquals(3, Tutorial.step);
		tap(120, 155);
		assertFalse(Tutorial.active);
		assertEquals(0, Tutorial.step);
		assertEquals(0, Gameplay.state);
		assertEquals(0, Gameplay.phase);
		assertTrue(Gameplay.playing);

		// Menu, the other way out of step 3, opens the in-game menu.
		Tutorial.start();
		// Step 3 and its buttons are set directly rather than walked again.
		Tutorial.step = 3;
		Tutorial.waiting = true;
		tap(120, 225);
		assertFalse(Tutorial.active);
		assertFalse(Gameplay.playing);
		assertTrue(Settings.locked);

		// Leaving play ends the tutorial too.
		Tutorial.start();
		tap(214, 294);
		assertFalse(Tutorial.active);
	}
}

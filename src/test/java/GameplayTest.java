/*
 * Drives Gameplay through the canvas with taps and keys and checks the game's state after each
 * one. Tap positions fall inside buttons whose places the scenes compute from the screen size,
 * here for 240 by 320. Most waits span frames of the game thread, such as 25 each for Ready and
 * Go.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameplayTest extends MidletTest
{
	/**
	 * A new game, from the main list or by Restart in the in-game menu, at the nearest target;
	 * back once aiming starts.
	 */
	private static Player aim()
	{
		if (GameCanvasScreen.gameScene == null)
		{
			// Skips the sound question and the title; y = 75 lies in row 0, Play, drawn 57 to 93.
			MainMenu.menuState = -1;
			tap(120, 75);
		}
		else
		{
			// The bottom-left corner, button 10 at 0..52 by 268..320, opens the in-game menu; y =
			// 160 lies in row 1, Restart, at 150..170.
			tap(26, 294);
			tap(120, 160);
		}
		assertSame(GameCanvasScreen.gameScene, GameCanvasScreen.currentScene);
		assertEquals(0, Gameplay.state);
		// The first distance button, 107 to 127, sets a target 10 away and starts Ready.
		tap(120, 117);
		waitFor("aiming after Ready and Go", () -> Gameplay.state == 1);
		return GameContext.player;
	}

	private static void landAndGoOn(final int nextState)
	{
		// The power bar spans the right 30 pixels; a tap there throws at its current power.
		tap(225, 100);
		assertEquals(2, GameContext.player.stage);
		waitFor("the ball to land", () -> Gameplay.state == 4);
		// Inside the next-throw button at 140..170; after the third throw throwsLeft is 0, so this
		// gives state 5.
		tap(120, 155);
		assertEquals(nextState, Gameplay.state);
	}

	@Test
	public void threeThrowsMakeAGame()
	{
		final Player p = aim();
		canvas.keyPressed(-4);
		waitFor("a step right by key", () -> p.x > 0.5f);
		// A tap drops the held key, and its later release must not hold it again.
		canvas.pointerPressed(120, 200);
		canvas.pointerReleased(120, 200);
		canvas.keyReleased(-4);
		assertEquals(0, GameCanvasScreen.keyState);
		final float keyed = p.x;
		// Drags on to and off a marker hold it only until the release, and a hide drops it.
		canvas.pointerPressed(120, 160);
		canvas.pointerDragged(12, 160);
		waitFor("a step left by drag", () -> p.x < keyed - 0.5f);
		canvas.pointerReleased(12, 160);
		assertEquals(0, InputState.markerFlags);
		final float dragged = p.x;
		canvas.pointerPressed(230, 160);
		waitFor("a step right by the marker", () -> p.x > dragged + 0.5f);
		canvas.pointerDragged(200, 160);
		canvas.pointerReleased(200, 160);
		assertEquals(0, InputState.markerFlags);
		canvas.pointerPressed(230, 160);
		canvas.hideNotify();
		assertEquals(0, InputState.markerFlags);
		canvas.pointerPressed(120, 200);
		canvas.pointerReleased(120, 200);

		// Firing while aiming opens the power bar and clears moveDir.
		key(-5);
		waitFor("the power bar", () -> Gameplay.state == 2);
		assertEquals(0, p.moveDir);
		tap(225, 100);
		waitFor("the ball to land", () -> Gameplay.state == 4);
		// Thrown: the keys no longer steer.
		final float thrownFrom = p.x;
		canvas.keyPressed(-4);
		canvas.keyPressed(-5);
		// Gameplay.input clears keyLatch every frame, so 0 means a frame has run.
		waitFor("a frame", () -> GameCanvasScreen.keyLatch == 0);
		canvas.keyReleased(-4);
		canvas.keyReleased(-5);
		assertEquals(thrownFrom, p.x, 0);
		// One throw scores between 0 and 100.
		assertTrue(Gameplay.score >= 0 && Gameplay.score <= 100);
		tap(120, 155);
		assertEquals(1, Gameplay.state);

		// A drag up throws too, and so does the top marker.
		canvas.pointerPressed(120, 200);
		canvas.pointerDragged(120, 140);
		waitFor("the power bar after a drag up", () -> Gameplay.state == 2);
		canvas.pointerReleased(120, 140);
		landAndGoOn(1);
		canvas.pointerPressed(120, 10);
		waitFor("the power bar after the top marker", () -> Gameplay.state == 2);
		canvas.pointerReleased(120, 10);
		landAndGoOn(5);

		// y = 87 is the middle of Play again (base - 20 = 67 to 107), which keeps the distance and
		// starts at Ready.
		tap(120, 87);
		assertEquals(0, Gameplay.state);
		assertEquals(1, Gameplay.phase);
		assertEquals(0, Gameplay.score);
	}

	@Test
	public void inGameMenuHoldsPlay()
	{
		final Player p = aim();
		key(-6);
		waitFor("the in-game menu", () -> !Gameplay.playing);
		assertTrue(Settings.locked);
		final float before = p.x;
		canvas.keyPressed(-4);
		canvas.keyPressed(-5);
		waitFor("a frame", () -> GameCanvasScreen.keyLatch == 0);
		assertEquals(before, p.x, 0);
		assertEquals(1, Gameplay.state);
		// Row 0, Continue, at 100..120.
		tap(120, 110);
		assertTrue(Gameplay.playing);
		assertFalse(Settings.locked);
		waitFor("a step right once the menu is closed", () -> p.x > before);
		canvas.keyReleased(-4);
		canvas.keyReleased(-5);

		tap(26, 294);
		final boolean sound = InputState.soundOn;
		// Row 3, Sound, at 250..270.
		tap(120, 260);
		assertEquals(!sound, InputState.soundOn);
		// Row 4, Help, at 300..320.
		tap(120, 310);
		assertSame(GameCanvasScreen.helpScene, GameCanvasScreen.currentScene);
		// Back in Help returns to gameScene with the menu still open.
		tap(210, 290);
		assertSame(GameCanvasScreen.gameScene, GameCanvasScreen.currentScene);
		assertFalse(Gameplay.playing);
		// Restart calls newGame(0), giving state 0 at the distance choice.
		tap(120, 160);
		assertTrue(Gameplay.playing);
		assertEquals(0, Gameplay.state);
		assertEquals(0, Gameplay.phase);
	}

	@Test
	public void leavingPlayShowsTheScoreThenTheList()
	{
		aim();
		// The bottom-right corner leaves play, and the overlay then takes the display.
		canvas.pointerPressed(214, 294);
		waitFor("the overlay to hide the canvas and the frame to finish", () -> GameCanvasScreen.hidden && InputState.action == 0);
		assertTrue(OverlayScreen.busy);
		assertEquals(1, MainMIDlet.lastState);
		assertNull(GameCanvasScreen.gameScene);
		// This release only wakes the canvas.
		canvas.pointerReleased(214, 294);
		InputState.overlay.commandAction(null, InputState.overlay);
		assertFalse(OverlayScreen.busy);
		assertEquals(0, MainMIDlet.state);
		assertSame(GameCanvasScreen.menuScene, GameCanvasScreen.currentScene);
		// Gameplay's constructor set menuState to 1, so the menu built afterwards opens on the
		// list.
		assertEquals(-1, MainMenu.menuState);
	}

	@Test
	public void pointsFallWithDistance()
	{
		// Traced: (0.5, 0) is 0.5 away, so 5 off; (3, -4) is 5 away, so 50 off; distances of 10 or
		// more clamp to 0.
		assertEquals(100, Gameplay.points(0, 0));
		assertEquals(95, Gameplay.points(0.5f, 0));
		assertEquals(50, Gameplay.points(3, -4));
		assertEquals(0, Gameplay.points(0, 10));
		assertEquals(0, Gameplay.points(0, -40));
	}
}

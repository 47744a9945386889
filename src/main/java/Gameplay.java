import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The throw game: aim across the lane, set the power, and land the ball near the target.
 * Three throws make a game.
 */
public final class Gameplay extends GameContext
{
	// False while the in-game menu is open
	public static boolean playing;

	// 0 start, 1 aiming, 2 setting power, 3 ball in flight, 4 points of a throw, 5 game end
	public static int state;

	// In state 0: 0 choosing the target distance, 1 "Ready", 2 "Go!"
	public static int phase;

	/**
	 * Sum of the points of the game's throws, so 0 to 300 for three throws.
	 */
	public static int score;

	// Half the lane's width, in world units
	private static final float LANE = 3.0f;

	// About a second at 40 ms a frame
	private static final int PHASE_FRAMES = 25;

	// Throw length at full power
	private static final float MAX_THROW = 50.0f;

	// Labels of the in-game menu rows: Continue, Restart, Main menu, Sound, Help
	private static final int[] MENU_ROWS = {5, 6, 4, 7, 8};

	private final Random random = new Random();

	private int throwsLeft;

	/**
	 * Target distance along the lane: 10, 20, 30 or 40 from actions 30 to 33.
	 */
	private int distance = 10;

	private float targetX;

	private int timer;

	private int power;

	private int powerStep;

	private float ballX;

	private float ballZ;

	private float flight;

	private int points;

	public Gameplay()
	{
		// A MainMenu built after this sees a value above 0 and opens on the list rather than the
		// sound question.
		MainMenu.menuState = 1;
		GameContext.player = new Player();
		// Keys pressed in the menu are not meant for play.
		GameCanvasScreen.keyLatch = 0;
		this.newGame(0);
	}

	/**
	 * Points for a ball that lands dx across and dz along the lane from the target: 100 on it,
	 * 10 fewer a unit away, none from 10 units on.
	 */
	static int points(final float dx, final float dz)
	{
		// 3 across and -4 along is 5 units away, giving 50; max keeps throws beyond 10 units at 0
		// rather than negative.
		return Math.max(0, 100 - (int)(Math.sqrt(dx * dx + dz * dz) * 10));
	}

	/**
	 * Ends a running tutorial: by its last step, a new game or leaving play.
	 */
	private static void endTutorial()
	{
		if (Tutorial.active)
		{
			Tutorial.active = false;
			Tutorial.waiting = false;
			Tutorial.step = 0;
			// The music paused by Tutorial.start comes back only if sound is on.
			if (InputState.soundOn)
			{
				InputState.sound.resume();
			}
		}
	}

	private static void leave()
	{
		Gameplay.endTutorial();
		GameCanvasScreen.setState(2);
	}

	private void newGame(final int startPhase)
	{
		Gameplay.endTutorial();
		Gameplay.score = 0;
		this.throwsLeft = 3;
		Gameplay.state = 0;
		Gameplay.phase = startPhase;
		this.timer = 0;
		// Closing the menu here lets Restart from the in-game menu go straight back to play.
		this.showMenu(false);
	}

	private void showMenu(final boolean open)
	{
		Gameplay.playing = !open;
		Settings.locked = open;
	}

	public void update()
	{
		// Nothing moves while the in-game menu is open.
		if (!Gameplay.playing)
		{
			return;
		}
		if (Tutorial.active)
		{
			if (Tutorial.step == 1)
			{
				this.steer();
				// |= keeps it true once the player has moved off the centre, so the step's buttons
				// stay shown.
				Tutorial.waiting |= GameContext.player.x != 0;
			}
			return;
		}
		switch (Gameplay.state)
		{
			case 0:
				// Only phases 1 and 2 count frames; phase 0 waits for a distance to be picked.
				if (Gameplay.phase > 0 && ++this.timer >= Gameplay.PHASE_FRAMES)
				{
					this.timer = 0;
					if (Gameplay.phase == 1)
					{
						Gameplay.phase = 2;
					}
					else
					{
						// Anywhere within ±2.5 across, half a unit inside each lane edge.
						this.targetX = (this.random.nextFloat() * 2 - 1) * (Gameplay.LANE - 0.5f);
						GameContext.player.stage = 0;
						Gameplay.state = 1;
					}
				}
				break;
			case 1:
				this.steer();
				break;
			case 2:
				// The bar fills and empties until the throw.
				this.power += this.powerStep;
				// Steps of ±2 from 0 hit 100 and 0 exactly, so the bar turns after 50 frames each
				// way.
				if (this.power >= 100 || this.power <= 0)
				{
					this.powerStep = -this.powerStep;
				}
				break;
			case 3:
				// Two units a frame, stopping exactly at flight; a throw at power 0 has flight 0
				// and lands on the next frame.
				this.ballZ = Math.min(this.flight, this.ballZ + 2);
				if (this.ballZ >= this.flight)
				{
					this.points = Gameplay.points(this.ballX - this.targetX, this.ballZ - this.distance);
					Gameplay.score += this.points;
					this.throwsLeft--;
					Gameplay.state = 4;
				}
				break;
			default:
		}
	}

	private void steer()
	{
		final Player p = GameContext.player;
		// Bits 4 (left) and 8 (right) from the player's own direction, held keys or touched
		// markers all steer.
		final int dir = p.moveDir | GameCanvasScreen.keyState | InputState.markerFlags;
		if ((dir & 4) != 0)
		{
			// Steps of 0.1, clamped to the lane's ±3.
			p.x = Math.max(-Gameplay.LANE, p.x - 0.1f);
		}
		if ((dir & 8) != 0)
		{
			p.x = Math.min(Gameplay.LANE, p.x + 0.1f);
		}
	}

	public void input()
	{
		final int latch = GameCanvasScreen.keyLatch;
		// Cleared each frame, so a press is acted on once.
		GameCanvasScreen.keyLatch = 0;
		int action = InputState.action;
		// The soft keys stand for the two bottom corners.
		if ((latch & 0x20) != 0)
		{
			// 34 opens the in-game menu; 35 leaves play, or closes the menu while it is open.
			action = 34;
		}
		else if ((latch & 0x40) != 0)
		{
			action = 35;
		}
		if (this.act(action, latch))
		{
			// Left in place when nothing used it.
			InputState.action = 0;
		}
	}

	/**
	 * Carries out an action or the keys pressed since the last frame; false when neither means
	 * anything now.
	 */
	private boolean act(final int action, final int latch)
	{
		final boolean fire = (latch & 0x10) != 0;
		if (!Gameplay.playing)
		{
			switch (action)
			{
				case 20:
				case 35:
					this.showMenu(false);
					return true;
				case 21:
					this.newGame(0);
					return true;
				case 22:
					Gameplay.leave();
					return true;
				case 23:
					MainMenu.toggleSound();
					return true;
				case 24:
					GameCanvasScreen.setState(4);
					return true;
				default:
					return false;
			}
		}
		if (action == 34)
		{
			this.showMenu(true);
			return true;
		}
		if (action == 35)
		{
			Gameplay.leave();
			return true;
		}
		if (Tutorial.active)
		{
			return this.tutorial(action);
		}
		final Player p = GameContext.player;
		switch (Gameplay.state)
		{
			case 0:
				if (Gameplay.phase == 0 && action >= 30 && action <= 33)
				{
					// Actions 30 to 33 give 10, 20, 30 and 40.
					this.distance = 10 * (action - 29);
					Gameplay.phase = 1;
					this.timer = 0;
					return true;
				}
				return false;
			case 1:
				if (fire || (latch & 1) != 0 || (InputState.markerFlags & 1) != 0 || (GameCanvasScreen.keyState & 0x100) != 0)
				{
					// Clears the direction so a move held at the throw does not carry on.
					p.moveDir = 0;
					p.stage = 1;
					this.power = 0;
					this.powerStep = 2;
					Gameplay.state = 2;
					return true;
				}
				return false;
			case 2:
				if (action == 40 || fire)
				{
					p.stage = 2;
					this.ballX = p.x;
					this.ballZ = 0;
					// Power 80 gives a 40 unit throw.
					this.flight = this.power * Gameplay.MAX_THROW / 100;
					Gameplay.state = 3;
					return true;
				}
				return false;
			case 4:
				if (action == 11)
				{
					p.stage = 0;
					// After the third throw throwsLeft is 0 and the game ends.
					Gameplay.state = this.throwsLeft > 0 ? 1 : 5;
					return true;
				}
				if (action == 22)
				{
					Gameplay.leave();
					return true;
				}
				return false;
			case 5:
				if (action == 60 || action == 61)
				{
					// Play again keeps the distance and goes straight to "Ready".
					this.newGame(action == 60 ? 1 : 0);
				}
				else if (action == 62)
				{
					Tutorial.start();
				}
				else if (action == 63)
				{
					Gameplay.leave();
				}
				else
				{
					return false;
				}
				return true;
			default:
				return false;
		}
	}

	private boolean tutorial(final int action)
	{
		switch (action)
		{
			case 70:
				// Step 2 only tells, so its buttons show at once.
				Tutorial.step = 2;
				Tutorial.waiting = true;
				return true;
			case 74:
				Tutorial.step = 1;
				// Back to step 1 starts it over, as Again does.
			case 71:
				// Back at the centre with buttons hidden, step 1 waits for a new move.
				GameContext.player.x = 0;
				Tutorial.waiting = false;
				return true;
			case 73:
				Tutorial.step = 3;
				return true;
			case 76:
			case 77:
				this.newGame(0);
				// 77 opens the in-game menu on the new game; 76 starts play.
				this.showMenu(action == 77);
				return true;
			default:
				return false;
		}
	}

	public void layout()
	{
		// Behind the player; down the lane with the ball, as far as the target, until the next throw.
		GameContext.camera.x = 0;
		GameContext.camera.y = 3;
		// Six units behind; with the ball at 30 and the target at 20 the camera sits at 14.
		GameContext.camera.z = (Gameplay.state == 3 || Gameplay.state == 4 ? Math.min(this.ballZ, this.distance) : 0) - 6;
	}

	public void draw()
	{
		final Graphics g = GameContext.graphics;
		final Renderer r = GameContext.renderer;
		final int w = InputState.width;
		final int h = InputState.height;
		g.setColor(0x102040);
		g.fillRect(0, 0, w, h >> 1);
		g.setColor(0x2F6B2F);
		// h - (h >> 1) also covers the last row when h is odd.
		g.fillRect(0, h >> 1, w, h - (h >> 1));
		if (Gameplay.state == 5)
		{
			MainMenu.centre(25, 12);
			g.drawString(String.valueOf(Gameplay.score), w >> 1, 32, Graphics.TOP | Graphics.HCENTER);
			// Inside the canvas's four rows, which start 57, 119, 191 and 253 for h = 320
			final int base = (h >> 1) - 73;
			r.drawButton(26, 20, base - 20, w - 40, 40);
			r.drawButton(27, 20, base + 42, w - 40, 40);
			r.drawButton(55, 20, base + 109, w - 40, 40);
			r.drawButton(4, 20, base + 171, w - 40, 40);
		}
		else
		{
			this.drawWorld(g);
			r.drawText(29, 4, 4);
			g.drawString(String.valueOf(Gameplay.score), 8 + r.textWidth(29), 4, Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < this.throwsLeft; i++)
			{
				// One dot for each throw left, right to left, 14 pixels apart.
				g.fillArc(w - 16 - i * 14, 6, 10, 10, 0, 360);
			}
			r.drawButton(10, 0, h - 52, 52, 52);
			// This corner is not drawn while the power bar takes the right edge.
			if (Gameplay.state != 2)
			{
				r.drawButton(9, w - 52, h - 52, 52, 52);
			}
			if (Tutorial.active)
			{
				this.drawTutorial(g, r, w, h);
			}
			else
			{
				this.drawState(g, r, w, h);
			}
		}
		if (!Gameplay.playing)
		{
			// The in-game menu, inside the canvas's rows 80 + h/16 + i * (h/16 + 30)
			g.setColor(0x000000);
			g.fillRect(0, 60, w, h - 60);
			for (int i = 0; i < 5; i++)
			{
				r.drawButton(Gameplay.MENU_ROWS[i], (w - r.textWidth(4)) >> 1, 80 + (h >> 4) + i * ((h >> 4) + 30), r.textWidth(4), 20);
			}
			r.drawButton(9, w - 60, h - 60, 60, 60);
		}
	}

	private void drawState(final Graphics g, final Renderer r, final int w, final int h)
	{
		switch (Gameplay.state)
		{
			case 0:
				if (Gameplay.phase == 0)
				{
					MainMenu.centre(16, (h >> 2) - 20);
					// Texts 17 to 20 are the distances 10 to 40.
					for (int i = 0; i < 4; i++)
					{
						r.drawButton(17 + i, (w - r.textWidth(17)) >> 1, (h >> 2) + 27 + i * 52, r.textWidth(17), 20);
					}
				}
				else
				{
					MainMenu.centre(21 + Gameplay.phase, h / 3);
				}
				break;
			case 1:
				this.drawMarkers(g, w, h);
				break;
			case 2:
				g.setColor(0xFFFFFF);
				g.drawRect(w - 30, 0, 29, h - 1);
				g.setColor(0xFF8000);
				// At power 50 and h 320 the bar is 158 pixels tall, its bottom 2 pixels above the
				// screen's.
				g.fillRect(w - 28, h - this.power * (h - 4) / 100 - 2, 26, this.power * (h - 4) / 100);
				break;
			case 4:
				MainMenu.centre(24, (h >> 1) - 70);
				g.drawString(String.valueOf(this.points), w >> 1, (h >> 1) - 50, Graphics.TOP | Graphics.HCENTER);
				r.drawButton(21, (w - r.textWidth(21)) >> 1, (h >> 1) - 20, r.textWidth(21), 30);
				r.drawButton(4, (w - r.textWidth(21)) >> 1, (h >> 1) + 50, r.textWidth(21), 30);
				break;
			default:
		}
	}

	private void drawTutorial(final Graphics g, final Renderer r, final int w, final int h)
	{
		if (Tutorial.step == 1)
		{
			MainMenu.centre(30, 30);
			this.drawMarkers(g, w, h);
			if (Tutorial.waiting)
			{
				// Inside the canvas's full-width rows h/4 - h/32 and 70 below
				final int top = (h >> 1) - (h >> 2) + (h >> 5);
				r.drawButton(31, 30, top, w - 60, 30);
				r.drawButton(32, 30, top + 70, w - 60, 30);
			}
		}
		else if (Tutorial.step == 2)
		{
			MainMenu.centre(33, 30);
			MainMenu.centre(34, 52);
			MainMenu.centre(35, 74);
			final int top = (h >> 1) + (h >> 5) - 13;
			r.drawButton(31, 20, top, w - 40, 40);
			r.drawButton(9, 20, top + 77, w - 40, 40);
		}
		else
		{
			MainMenu.centre(36, (h >> 1) - 70);
			r.drawButton(13, (w - r.textWidth(21)) >> 1, (h >> 1) - 20, r.textWidth(21), 30);
			r.drawButton(10, (w - r.textWidth(21)) >> 1, (h >> 1) + 50, r.textWidth(21), 30);
		}
	}

	/**
	 * The lane, the target, the player and the ball, seen through the camera.
	 */
	private void drawWorld(final Graphics g)
	{
		final Camera c = GameContext.camera;
		// The lane's near edge is one unit in front of the camera, never before its start at 0.
		final float near = Math.max(0, c.z + 1);
		c.project(-Gameplay.LANE, 0, near);
		final int nearLeft = c.screenX;
		final int nearY = c.screenY;
		c.project(Gameplay.LANE, 0, near);
		final int nearRight = c.screenX;
		// The lane ends 60 units down.
		c.project(-Gameplay.LANE, 0, 60);
		final int farLeft = c.screenX;
		final int farY = c.screenY;
		c.project(Gameplay.LANE, 0, 60);
		g.setColor(0x8B6B3E);
		g.fillTriangle(nearLeft, nearY, nearRight, nearY, c.screenX, farY);
		g.fillTriangle(nearLeft, nearY, c.screenX, farY, farLeft, farY);
		if (Gameplay.state > 0 && c.project(this.targetX, 0, this.distance))
		{
			// The red 2 unit ring first, then the white 1 unit ring on top, each an ellipse a
			// quarter as tall as wide.
			for (int ring = 2; ring > 0; ring--)
			{
				final int radius = (int)(c.size * ring);
				g.setColor(ring == 2 ? 0xD02020 : 0xFFFFFF);
				g.fillArc(c.screenX - radius, c.screenY - (radius >> 2), radius << 1, radius >> 1, 0, 360);
			}
		}
		if (c.project(GameContext.player.x, 0, 0))
		{
			g.setColor(0x3060E0);
			// 0.6 units wide and 1.8 tall, standing on the projected ground point.
			g.fillRect(c.screenX - (int)(c.size * 0.3f), c.screenY - (int)(c.size * 1.8f), (int)(c.size * 0.6f), (int)(c.size * 1.8f));
		}
		// The ball rises and falls over its flight.
		final float t = this.flight > 0 ? this.ballZ / this.flight : 0;
		if ((Gameplay.state == 3 || Gameplay.state == 4) && c.project(this.ballX, 0.2f + this.flight * t * (1 - t), this.ballZ))
		{
			final int radius = Math.max(2, (int)(c.size * 0.25f));
			g.setColor(0xFFFF40);
			g.fillArc(c.screenX - radius, c.screenY - radius, radius << 1, radius << 1, 0, 360);
		}
	}

	/**
	 * The edge markers that steer (left, right) and throw (top).
	 */
	private void drawMarkers(final Graphics g, final int w, final int h)
	{
		g.setColor(0xC0C0C0);
		// Top, left and right markers, each 24 pixels deep from its edge.
		g.fillTriangle((w >> 1) - 12, 24, (w >> 1) + 12, 24, w >> 1, 0);
		g.fillTriangle(24, (h >> 1) - 12, 24, (h >> 1) + 12, 0, h >> 1);
		g.fillTriangle(w - 24, (h >> 1) - 12, w - 24, (h >> 1) + 12, w, h >> 1);
	}
}

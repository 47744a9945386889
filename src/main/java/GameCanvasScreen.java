/*
 * Sets up the shared drawing state, switches between menu, gameplay and help scenes, and turns
 * touch and key events into shared input values that the scenes read. The constructor builds the
 * graphics, camera, renderer, assets and sound, then selects the menu scene and creates the
 * overlay. pointerPressed hit-tests screen rectangles chosen by MainMenu.menuState,
 * Gameplay.playing, Gameplay.state, Gameplay.phase and the tutorial step, and writes an action
 * code to InputState.action. Drags and keys set bits in the keyState and keyLatch masks. tick
 * drives the current scene only while MainMIDlet.state is 0; hideNotify and the hidden flag pause
 * play until the next touch or key.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;

public final class GameCanvasScreen extends GameCanvas
{
	public static MainMIDlet midlet;

	/**
	 * The scene that tick drives and keyPressed forwards raw key codes to. Neither method checks
	 * it for null, so it must be set before either runs in an active state.
	 */
	public static GameContext currentScene;

	/**
	 * Built once by setState(4) and then kept and reused; setState never clears it, unlike the
	 * menu and gameplay fields.
	 */
	public static GameContext helpScene;

	public static GameContext gameScene;

	public static GameContext menuScene;

	/**
	 * True from hideNotify until the next pointer release or key press. A pointer press while
	 * hidden restores the state but leaves this set, so the matching release is the event that
	 * clears it.
	 */
	public static boolean hidden;

	/**
	 * The most recently built canvas; initOverlay passes it to the overlay.
	 */
	private static GameCanvasScreen instance;

	/**
	 * The last drag direction, converted to degrees on the assumption that MathUtil.angle returns
	 * radians.
	 */
	public static float dragAngle = 0.0f;

	// Bit mask of keys currently held (cleared on release)
	public static int keyState = 0;

	// Bit mask of keys pressed since it was last cleared
	public static int keyLatch = 0;

	/**
	 * True from any press (unless state 10) until the next release, whether or not the canvas is
	 * hidden.
	 */
	public static boolean pointerDown = false;

	/**
	 * When true, drags within 80 px of the left or right edge are cut off, instead of the usual 5
	 * px margin.
	 */
	public static boolean leftPanel = false;

	public GameCanvasScreen(final MainMIDlet midlet)
	{
		// Passing false keeps key events flowing to keyPressed and keyReleased instead of
		// suppressing them.
		super(false);

		// Full-screen mode is set before the size is read, so width and height describe the whole
		// display.
		this.setFullScreenMode(true);

		// Stored before initOverlay runs at the end of the constructor, because that method reads
		// it.
		GameCanvasScreen.instance = this;

		GameCanvasScreen.hidden = false;

		InputState.width = this.getWidth();
		InputState.height = this.getHeight();

		GameCanvasScreen.midlet = midlet;

		// The canvas's off-screen buffer; whatever is drawn into it shows only after
		// flushGraphics. sizeChanged fetches it again.
		GameContext.graphics = this.getGraphics();
		GameContext.graphics3d = Graphics3D.getInstance();
		GameContext.camera = new Camera();
		GameContext.camera.setPerspective(80.0f, 0.1f, 20000.0f);
		GameContext.renderer = new Renderer(GameContext.graphics);

		// The asset holder is created only once across canvases, but load runs on every
		// construction.
		if (Loader.instance == null)
		{
			Loader.instance = new Assets();
		}
		Loader.instance.load();

		GameContext.renderer.init();
		InputState.sound = new SoundPlayer();

		// Builds the menu scene and starts sound 0. The overlay does not exist yet, so setState(2)
		// must not be reached before initOverlay runs.
		GameCanvasScreen.setState(0);

		GameCanvasScreen.initOverlay();
	}

	/**
	 * Selects a scene by number. Values 3 and any unlisted value do nothing.
	 */
	public static void setState(int value)
	{
		switch (value)
		{
			// The menu is built and made current only when none exists. If one already exists, the
			// call leaves currentScene unchanged.
			case 0:
				if (GameCanvasScreen.menuScene == null) 
				{
					InputState.sound.play(0);
					GameCanvasScreen.menuScene = new MainMenu();
					GameCanvasScreen.currentScene = GameCanvasScreen.menuScene;
					return;
				}

				break;
			case 1:
				// The menu reference is dropped before the gameplay check. If a gameplay scene
				// already exists, currentScene is not switched and may still point to the old
				// menu.
				GameCanvasScreen.menuScene = null;
				if (GameCanvasScreen.gameScene == null) 
				{
					GameCanvasScreen.gameScene = new Gameplay();
					GameCanvasScreen.currentScene = GameCanvasScreen.gameScene;
					return;
				}

				break;
			case 2:
				// currentScene still holds the old gameplay object, but with MainMIDlet.state at
				// 1, tick returns early, so it is neither updated nor drawn.
				GameCanvasScreen.gameScene = null;
				MainMIDlet.state = 1;
				InputState.overlay.show();
				break;
			case 3:
				break;
			case 4:
				// The help scene is built and initialised only once, and the constructor's
				// perspective is set again afterwards. Later calls just make the same object
				// current again.
				if (GameCanvasScreen.helpScene == null)
				{
					GameCanvasScreen.helpScene = new HelpScreen();
					GameCanvasScreen.helpScene.init();
					GameContext.camera.setPerspective(80.0f, 0.1f, 20000.0f);
				}

				GameCanvasScreen.currentScene = GameCanvasScreen.helpScene;
				break;
			default:
		}

	}

	public final void pointerPressed(int x, int y)
	{
		// The press point is stored even in state 10, so the release can still be compared against
		// it.
		InputState.touchX = x;
		InputState.touchY = y;

		if (MainMIDlet.state == 10)
		{
			return;
		}
		InputState.touching = true;
		pointerDown = true;

		// A press while hidden only resumes the saved state and the sound. Sound stays paused
		// during an active tutorial, a busy overlay or with sound off. No action code or marker is
		// recorded.
		if (hidden)
		{
			MainMIDlet.state = MainMIDlet.lastState;
			if (!Tutorial.active && !OverlayScreen.busy && InputState.soundOn)
			{
				InputState.sound.resume();
			}

			GameContext.lastInput = System.currentTimeMillis();
			return;
		}

		// Each hit-test below is an else-if chain, so the first rectangle containing the point
		// wins. A press that hits nothing leaves InputState.action at its previous value.
		InputState.lastX = x;
		InputState.lastY = y;

		// Hit-test the buttons of the active screen and record the chosen action
		if (MainMenu.menuState == 0)
		{

			// For h = 320 the two buttons span y 140..170 (11) and 200..230 (12), with width
			// textWidth(21) centred.
			if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(21) >> 1) && InputState.touchX <=
					(InputState.width >> 1) + (GameContext.renderer.textWidth(21) >> 1) &&
					InputState.touchY >= (InputState.height >> 1) - 10 + 0 - 10
					&& InputState.touchY <=
					(InputState.height >> 1) - 10 + 0 + 20)
			{

				InputState.action = 11;
			}
			else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(21) >> 1) && InputState.touchX <=
					(InputState.width >> 1) + (GameContext.renderer.textWidth(21) >> 1) &&
					InputState.touchY >= (InputState.height >> 1) - 10 + 70 - 10 &&
					InputState.touchY <= (InputState.height >> 1) - 10 + 70 + 20)
			{

				// With h = 320 this button spans y 210 to 240.
				InputState.action = 12;
			}
			else if (InputState.touchX >= (InputState.width - 60)
					&& InputState.touchX <= (InputState.width)
					&& InputState.touchY >= (InputState.height - 60)
					&& InputState.touchY <= (InputState.height))
			{

				// This bottom-right square is 60 px on the menu screens; the gameplay screens use
				// a 52 px square for the same code 35.
				InputState.action = 35;
			}
		}
		else if (MainMenu.menuState == 3)
		{
			// Any touch on the screen gives 13 on this menu page.
			if (InputState.touchX >= 0
					&& InputState.touchX <= InputState.width
					&& InputState.touchY >= 0
					&& InputState.touchY <= InputState.height)
			{

				InputState.action = 13;
			}
		}
		else if (MainMenu.menuState == -1)
		{
			// Six rows of width textWidth(55), each 40 px tall, starting every h/8 px. With h =
			// 320, row i spans 55 + 40i to 95 + 40i. Rows share their boundary pixel, and the
			// earlier row wins it.
			if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(55) >> 1) && InputState.touchX <=
					(InputState.width >> 1) + (GameContext.renderer.textWidth(55) >> 1) &&
					InputState.touchY >= 15 + (InputState.height >> 3) + 0 * (InputState.height >> 3)
					&& InputState.touchY <=
					15 + (InputState.height >> 3) + (0 * (InputState.height >> 3) + 40))
			{

				InputState.action = 5;
			}
			else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(55) >> 1) && InputState.touchX <=
					(InputState.width >> 1) + (GameContext.renderer.textWidth(55) >> 1) &&
					InputState.touchY >= 15 + (InputState.height >> 3) + 1 * (InputState.height >> 3) &&
					InputState.touchY <= 15 + (InputState.height >> 3) + (1 * (InputState.height >> 3) + 40))
			{

				InputState.action = 6;
			}
			else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(55) >> 1) && InputState.touchX <=
					(InputState.width >> 1) + (GameContext.renderer.textWidth(55) >> 1) &&
					InputState.touchY >= 15 + (InputState.height >> 3) + 2 * (InputState.height >> 3) &&
					InputState.touchY <= 15 + (InputState.height >> 3) + (2 * (InputState.height >> 3) + 40))
			{

				InputState.action = 7;
			}
			else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(55) >> 1) && InputState.touchX <=
					(InputState.width >> 1) + (GameContext.renderer.textWidth(55) >> 1) &&
					InputState.touchY >= 15 + (InputState.height >> 3) + 3 * (InputState.height >> 3) &&
					InputState.touchY <= 15 + (InputState.height >> 3) + (3 * (InputState.height >> 3) + 40))
			{

				InputState.action = 8;
			}
			else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(55) >> 1) && InputState.touchX <=
					(InputState.width >> 1) + (GameContext.renderer.textWidth(55) >> 1) &&
					InputState.touchY >= 15 + (InputState.height >> 3) + 4 * (InputState.height >> 3) &&
					InputState.touchY <= 15 + (InputState.height >> 3) + (4 * (InputState.height >> 3) + 40))
			{

				InputState.action = 9;
			}
			else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(55) >> 1)
					&& InputState.touchX <= (InputState.width >> 1) + (GameContext.renderer.textWidth(55) >> 1)
					&& InputState.touchY >= 15 + (InputState.height >> 3) + 5 * (InputState.height >> 3)
					&& InputState.touchY <= 15 + (InputState.height >> 3) + (5 * (InputState.height >> 3) + 40))
			{

				InputState.action = 10;
			}
			else if (InputState.touchX >= (InputState.width - 60)
					&& InputState.touchX <= (InputState.width)
					&& InputState.touchY >= (InputState.height - 60)
					&& InputState.touchY <= (InputState.height))
			{

				InputState.action = 35;
			}
		}
		else
		{
			if (!Gameplay.playing)
			{
				// The five rows have uneven offsets. With h = 320 they span 80..130, 140..190,
				// 180..240, 230..290 and 270..350. Overlaps such as y 185 go to the earlier row,
				// here 21.
				if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(4) >> 1) && InputState.touchX <=
						(InputState.width >> 1) + (GameContext.renderer.textWidth(4) >> 1) &&
						InputState.touchY >= 80 + (InputState.height >> 4) + 0 * (InputState.height >> 4) - 20
						&& InputState.touchY <=
						80 + (InputState.height >> 4) + 0 * (InputState.height >> 4) + 30)
				{

					InputState.action = 20;
				}
				else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(4) >> 1) && InputState.touchX <=
						(InputState.width >> 1) + (GameContext.renderer.textWidth(4) >> 1) &&
						InputState.touchY >= 80 + (InputState.height >> 4)
						+ 1 * ((InputState.height >> 4) + 20)
						&&
						InputState.touchY <= 80 + (InputState.height >> 4)
						+ 1 * (InputState.height >> 4) + 70)
				{

					InputState.action = 21;
				}
				else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(4) >> 1) && InputState.touchX <=
						(InputState.width >> 1) + (GameContext.renderer.textWidth(4) >> 1) &&
						InputState.touchY >= 80 + (InputState.height >> 4) + 2 * (InputState.height >> 4) + 40
						&&
						InputState.touchY <=
						80 + (InputState.height >> 4) + 2 * (InputState.height >> 4) + 100)
				{

					InputState.action = 22;
				}
				else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(4) >> 1) && InputState.touchX <=
						(InputState.width >> 1) + (GameContext.renderer.textWidth(4) >> 1) &&
						InputState.touchY >= 80 + (InputState.height >> 4) + 3 * (InputState.height >> 4) + 70
						&&
						InputState.touchY <=
						80 + (InputState.height >> 4) + 3 * (InputState.height >> 4) + 130)
				{

					InputState.action = 23;
				}
				else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(4) >> 1) && InputState.touchX <=
						(InputState.width >> 1) + (GameContext.renderer.textWidth(4) >> 1) &&
						InputState.touchY >= 80 + (InputState.height >> 4) + 4 * (InputState.height >> 4) + 90
						&&
						InputState.touchY <=
						80 + (InputState.height >> 4) + 4 * (InputState.height >> 4) + 170)
				{

					InputState.action = 24;
				}
				else if (InputState.touchX >= (InputState.width - 60)
						&& InputState.touchX <= (InputState.width)
						&& InputState.touchY >= (InputState.height - 60)
						&& InputState.touchY <= (InputState.height))
				{

					InputState.action = 35;
				}
			}
			else
			{
				if (Gameplay.state == 1)
				{
					// Bottom-left 52 px square gives 34 and bottom-right gives 35. States 1 and 3
					// use the same layout.
					if (InputState.touchX >= 0
							&& InputState.touchX <= 52
							&& InputState.touchY >= (InputState.height - 52)
							&& InputState.touchY <= (InputState.height))
					{

						InputState.action = 34;
					}
					else if (InputState.touchX >= (InputState.width - 52)
							&& InputState.touchX <= (InputState.width)
							&& InputState.touchY >= (InputState.height - 52)
							&& InputState.touchY <= (InputState.height))
					{

						InputState.action = 35;
					}
				}
				else if (Gameplay.state == 3)
				{
					if (InputState.touchX >= 0
							&& InputState.touchX <= 52
							&& InputState.touchY >= (InputState.height - 52)
							&& InputState.touchY <= (InputState.height))
					{

						InputState.action = 34;
					}
					else if (InputState.touchX >= (InputState.width - 52)
							&& InputState.touchX <= (InputState.width)
							&& InputState.touchY >= (InputState.height - 52)
							&& InputState.touchY <= (InputState.height))
					{

						InputState.action = 35;
					}
				}
				else if (Gameplay.state == 2)
				{
					// In state 2 a 30 px strip down the full right edge gives 40. This state has
					// no code-35 corner; a bottom-right touch lands in the strip.
					if (InputState.touchX >= (InputState.width - 30) &&
							InputState.touchX <= (InputState.width) &&
							InputState.touchY >= 0 &&
							InputState.touchY <= InputState.height)
					{

						InputState.action = 40;
					}
					else if (InputState.touchX >= 0
							&& InputState.touchX <= 52
							&& InputState.touchY >= (InputState.height - 52)
							&& InputState.touchY <= (InputState.height))
					{

						InputState.action = 34;
					}
				}
				else if (Gameplay.state == 4)
				{
					// With h = 320 the two buttons span y 133..183 and 190..240.
					if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(21) >> 1) &&
							InputState.touchX <= (InputState.width >> 1) + (GameContext.renderer.textWidth(21) >> 1) &&
							InputState.touchY >= (InputState.height >> 1) - 27 + 0
							&& InputState.touchY <=
							(InputState.height >> 1) - 27 + 0 + 50)
					{
						InputState.action = 11;
					}
					else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(21) >> 1) &&
							InputState.touchX <= (InputState.width >> 1) + (GameContext.renderer.textWidth(21) >> 1) &&
							InputState.touchY >= (InputState.height >> 1) - 27 + 57
							&& InputState.touchY <=
							(InputState.height >> 1) - 27 + 57 + 50)
					{
						InputState.action = 22;
					}
					else if (InputState.touchX >= 0
							&& InputState.touchX <= 52
							&& InputState.touchY >= (InputState.height - 52)
							&& InputState.touchY <= (InputState.height))
					{

						InputState.action = 34;
					}
					else if (InputState.touchX >= (InputState.width - 52)
							&& InputState.touchX <= (InputState.width)
							&& InputState.touchY >= (InputState.height - 52)
							&& InputState.touchY <= (InputState.height))
					{

						InputState.action = 35;
					}

				}
				else if (Gameplay.state == 0)
				{

					if (Gameplay.phase == 0)
					{
						// With h = 320 the four rows span y 107..127, 154..184, 201..261 and
						// 248..308. The overlap 248..261 goes to 32 because the chain stops at the
						// first match.
						if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(17) >> 1) && InputState.touchX <=
								(InputState.width >> 1) + (GameContext.renderer.textWidth(17) >> 1) &&
								InputState.touchY >= (InputState.height >> 2) + 27 + 0
								&& InputState.touchY <=
								(InputState.height >> 2) + 27 + 0 + 20)
						{

							InputState.action = 30;
						}
						else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(17) >> 1) && InputState.touchX <=
								(InputState.width >> 1) + (GameContext.renderer.textWidth(17) >> 1) &&
								InputState.touchY >= (InputState.height >> 2) + 27 + 47
								&& InputState.touchY <=
								(InputState.height >> 2) + 27 + 77)
						{

							InputState.action = 31;
						}
						else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(17) >> 1) && InputState.touchX <=
								(InputState.width >> 1) + (GameContext.renderer.textWidth(17) >> 1) &&
								InputState.touchY >= (InputState.height >> 2) + 27 + 94
								&& InputState.touchY <=
								(InputState.height >> 2) + 27 + 154)
						{

							InputState.action = 32;
						}
						else if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(17) >> 1) && InputState.touchX <=
								(InputState.width >> 1) + (GameContext.renderer.textWidth(17) >> 1) &&
								InputState.touchY >= (InputState.height >> 2) + 27 + 141
								&& InputState.touchY <=
								(InputState.height >> 2) + 27 + 201)
						{

							InputState.action = 33;
						}
						else if (InputState.touchX >= 0
								&& InputState.touchX <= 52
								&& InputState.touchY >= (InputState.height - 52)
								&& InputState.touchY <= (InputState.height))
						{

							InputState.action = 34;
						}
						else if (InputState.touchX >= (InputState.width - 52)
								&& InputState.touchX <= (InputState.width)
								&& InputState.touchY >= (InputState.height - 52)
								&& InputState.touchY <= (InputState.height))
						{

							InputState.action = 35;
						}
					}
					else if (Gameplay.phase == 1)
					{
						if (InputState.touchX >= 0
								&& InputState.touchX <= 52
								&& InputState.touchY >= (InputState.height - 52)
								&& InputState.touchY <= (InputState.height))
						{

							InputState.action = 34;
						}
						else if (InputState.touchX >= (InputState.width - 52)
								&& InputState.touchX <= (InputState.width)
								&& InputState.touchY >= (InputState.height - 52)
								&& InputState.touchY <= (InputState.height))
						{

							InputState.action = 35;
						}
					}
					else if (Gameplay.phase == 2)
					{
						if (InputState.touchX >= 0
								&& InputState.touchX <= 52
								&& InputState.touchY >= (InputState.height - 52)
								&& InputState.touchY <= (InputState.height))
						{

							InputState.action = 34;
						}
						else if (InputState.touchX >= (InputState.width - 52)
								&& InputState.touchX <= (InputState.width)
								&& InputState.touchY >= (InputState.height - 52)
								&& InputState.touchY <= (InputState.height))
						{

							InputState.action = 35;
						}
					}

				}
				else
				{
					// These four rows are separate ifs, so a later match would overwrite an
					// earlier one. With h = 320 they span y 57..117, 119..179, 191..241 and
					// 253..303, which do not overlap.
					if (InputState.touchX >= (InputState.width >> 1) - 200 &&
							InputState.touchX <= (InputState.width >> 1) + 200 &&
							InputState.touchY >= ((InputState.height >> 1) - 68 - 17 + 12
							- 30 + 0)
							&&
							InputState.touchY <=
							(InputState.height >> 1) - 68 - 17 + 12
							+ 30 + 0)
					{

						InputState.action = 60;
					}

					if (InputState.touchX >= (InputState.width >> 1) - 200 &&
							InputState.touchX <= (InputState.width >> 1) + 200 &&
							InputState.touchY >= ((InputState.height >> 1) - 68 - 17 +
							12 - 30 + 62)
							&&
							InputState.touchY <=
							(InputState.height >> 1) - 68 - 17 + 12
							+ 30 + 62)
					{

						InputState.action = 61;
					}

					if (InputState.touchX >= (InputState.width >> 1) - 200 &&
							InputState.touchX <= (InputState.width >> 1) + 200 &&
							InputState.touchY >= ((InputState.height >> 1) - 68 - 17 +
							12 + 124 - 20)
							&&
							InputState.touchY <=
							(InputState.height >> 1) - 68 - 17 + 12
							+ 30 + 124)
					{

						InputState.action = 62;
					}

					if (InputState.touchX >= (InputState.width >> 1) - 200 &&
							InputState.touchX <= (InputState.width >> 1) + 200 &&
							InputState.touchY >= ((InputState.height >> 1) - 68 - 17 +
							12 + 186 - 20)
							&&
							InputState.touchY <=
							(InputState.height >> 1) - 68 - 17 + 12
							+ 30 + 186)
					{

						InputState.action = 63;
					}
				}
			}
		}

		// Tutorial buttons are checked on top of the screen buttons
		if (!Settings.locked)
		{
			// Tutorial codes are written after the screen hit-test and replace its result whenever
			// a tutorial rectangle matches.
			if (Tutorial.active)
			{
				if (Tutorial.waiting)
				{
					// Touches on either 52 px bottom corner are skipped, so those corner buttons
					// keep codes 34 and 35 during the tutorial.
					if (!(InputState.touchX >= 0
							&& InputState.touchX <= 52
							&& InputState.touchY >= (InputState.height - 52)
							&& InputState.touchY <= (InputState.height)) && !(InputState.touchX >= (InputState.width - 52)
							&& InputState.touchX <= (InputState.width)
							&& InputState.touchY >= (InputState.height - 52)
							&& InputState.touchY <= (InputState.height)))
					{

						if (Tutorial.step == 1)
						{
							// Step 1 rows have no x bounds. With h = 320 the first spans y 90..120
							// and the second 160..190.
							if (InputState.touchY >= ((InputState.height >> 1) + (-1 * (InputState.height >> 3)
									- ((InputState.height >> 3)) + (InputState.height >> 5)))
									&&
									InputState.touchY <=
									(InputState.height >> 1) + (-1 * (InputState.height >> 3)
									- ((InputState.height >> 3)) + (InputState.height >> 5)) + 30)
							{

								InputState.action = 70;
							}

							if (InputState.touchY >= ((InputState.height >> 1) + (-1 * (InputState.height >> 3)
									- ((InputState.height >> 3)) + (InputState.height >> 5)))
									+ 70
									&&
									InputState.touchY <=
									(InputState.height >> 1) + (-1 * (InputState.height >> 3)
									- ((InputState.height >> 3)) + (InputState.height >> 5))
									+ 70 + 30)
							{

								InputState.action = 71;
							}
						}
						else
						{
							if (Tutorial.step == 2)
							{
								// With h = 320 the step 2 buttons span y 147..207 and 224..284.
								if (InputState.touchX >= (InputState.width >> 1) - 200 &&
										InputState.touchX <= (InputState.width >> 1) + 200 &&
										InputState.touchY >= ((InputState.height >> 1) + (InputState.height >> 5)) - 13 + 0 - 10 &&
										InputState.touchY <= ((InputState.height >> 1) + (InputState.height >> 5)) - 13 + 0 + 50)
								{

									InputState.action = 73;
								}

								if (InputState.touchX >= (InputState.width >> 1) - 200 &&
										InputState.touchX <= (InputState.width >> 1) + 200 &&
										InputState.touchY >= ((InputState.height >> 1) + (InputState.height >> 5)) - 13 + 77 - 10 &&
										InputState.touchY <= ((InputState.height >> 1) + (InputState.height >> 5)) - 13 + 77 + 50)
								{

									InputState.action = 74;
								}
							}
							else if (Tutorial.step == 3)
							{
								// With h = 320 the step 3 buttons span y 123..183 and 180..240. y
								// 180..183 matches both, and the second if leaves 77.
								if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(21) >> 1) &&
										InputState.touchX <= (InputState.width >> 1) + (GameContext.renderer.textWidth(21) >> 1) &&
										InputState.touchY >= (InputState.height >> 1) - 27 + 0 - 10
										&& InputState.touchY <=
										(InputState.height >> 1) - 27 + 0 + 50)
								{

									InputState.action = 76;
								}

								if (InputState.touchX >= (InputState.width >> 1) - (GameContext.renderer.textWidth(21) >> 1) &&
										InputState.touchX <= (InputState.width >> 1) + (GameContext.renderer.textWidth(21) >> 1) &&
										InputState.touchY >= (InputState.height >> 1) - 27 + 57 - 10
										&& InputState.touchY <=
										(InputState.height >> 1) - 27 + 57 + 50)
								{

									InputState.action = 77;
								}
							}
						}
					}
				}
			}
		}

		// Edge markers at the middle of each screen side: top 1, bottom 2, left 4, right 8
		if (x >= (InputState.width >> 1) - 12 && x <= (InputState.width >> 1) + 12 && y >= 0 && y <= 24)
		{
			// Bits are ORed in, but each press sets at most one because the four tests form an
			// else-if chain.
			InputState.markerFlags |= 1;
		}
		else if (x >= (InputState.width >> 1) - 12 && x <= (InputState.width >> 1) + 12 && y >= InputState.height - 24 && y <= InputState.height)
		{
			InputState.markerFlags |= 2;
		}
		else if (x >= 0 && x <= 24 && y >= (InputState.height >> 1) - 12 && y <= (InputState.height >> 1) + 12)
		{
			InputState.markerFlags |= 4;
		}
		else if (x >= InputState.width - 24 && x <= InputState.width && y >= (InputState.height >> 1) - 12 && y <= (InputState.height >> 1) + 12)
		{
			InputState.markerFlags |= 8;
		}

		// The drag point starts at the press point, so the first drag measures from where the
		// finger went down.
		InputState.dragX = x;
		InputState.dragY = y;

	}

	public final void pointerReleased(final int x, final int y)
	{
		pointerDown = false;

		// pointerDragged never moves touchX or touchY, so any release away from the exact press
		// point leaves touching true.
		if (InputState.touchX == x &&
				InputState.touchY == y)
		{
			InputState.touching = false;
		}

		// Every release, hidden or not, replaces the code the press chose with 2.
		InputState.action = 2;

		if (hidden)
		{
			hidden = false;
			MainMIDlet.state = MainMIDlet.lastState;
			// Resetting the press point to -1 keeps a later release from matching this stale
			// position.
			InputState.touchX = -1;
			InputState.touchY = -1;
			InputState.lastX = 0;
			InputState.lastY = 0;
			return;
		}

		// A press holds at most one marker, and there is one pointer, so its release lets go of it
		// wherever the pointer was dragged.
		InputState.markerFlags = 0;

		// Key releases dropped while hidden or in state 10 can never clear their bits, so a
		// pointer release drops every held key instead.
		GameCanvasScreen.keyState = 0;
	}

	public final void pointerDragged(final int x, final int y)
	{
		// In state 10 drags change nothing, not even touching.
		if (MainMIDlet.state == 10)
		{
			return;
		}

		// Set before the hidden check, so a drag while hidden still marks the screen as touched.
		InputState.touching = true;

		if (hidden)
		{
			return;
		}

		if (leftPanel)
		{
			// Entering an edge margin clears every key bit and skips the direction update, so
			// dragX and dragY keep their last in-bounds values.
			if (x >= InputState.width - 80 ||
					x <= 80 ||
					y >= (InputState.height - 5) ||
					y <= 5)
			{
				GameCanvasScreen.keyState = 0;
				return;
			}
		}
		else
		{
			if (x >= (InputState.width - 5) ||
					x <= 5 ||
					y >= (InputState.height - 5) ||
					y <= 5)
			{
				GameCanvasScreen.keyState = 0;
				return;
			}
		}

		InputState.dragX = x;
		InputState.dragY = y;

		// Turn the drag direction into degrees and map it to a key bit
		GameCanvasScreen.dragAngle = (float)MathUtil.angle(InputState.touchX - InputState.dragX, InputState.touchY - InputState.dragY);
		GameCanvasScreen.dragAngle = (float)(GameCanvasScreen.dragAngle * 180 / Math.PI);

		if ((GameCanvasScreen.dragAngle <= -140 && GameCanvasScreen.dragAngle >= -180) ||
				(GameCanvasScreen.dragAngle >= 140 && GameCanvasScreen.dragAngle <= 180))
		{

			GameCanvasScreen.keyState = 128;

		}
		else if (GameCanvasScreen.dragAngle >= -40 && GameCanvasScreen.dragAngle <= 40)
		{

			GameCanvasScreen.keyState = 256;

		}
		else if (GameCanvasScreen.dragAngle > -140 && GameCanvasScreen.dragAngle < -40)
		{

			GameCanvasScreen.keyState = 8;

		}
		else if (GameCanvasScreen.dragAngle > 40 && GameCanvasScreen.dragAngle <= 140)
		{

			GameCanvasScreen.keyState = 4;
		}
	}

	public final void keyPressed(final int keyCode)
	{
		if (MainMIDlet.state == 10)
		{
			return;
		}

		// A key press while hidden only resumes; the key is not recorded, so its later release
		// clears a bit that is already clear. Unlike a pointer press, this resumes sound without
		// checking the tutorial or overlay.
		if (hidden)
		{
			hidden = false;

			MainMIDlet.state = MainMIDlet.lastState;
			if (InputState.soundOn)
			{
				InputState.sound.resume();
			}

			GameContext.lastInput = System.currentTimeMillis();

			return;
		}

		// The scene receives the raw code before any bits are set. keyLatch bits are only ever set
		// in this method; hideNotify clears them.
		currentScene.onKey(keyCode);

		// Negative codes are device soft and direction keys
		switch (keyCode)
		{
			// Each case pair maps a device code and, from -5 downward, a keypad digit to one bit.
			// For example, -7 and -22 both set 0x40.
			case -22:
			case -7:
				GameCanvasScreen.keyState |= 0x40;
				GameCanvasScreen.keyLatch |= 0x40;
				break;

			case -21:
			case -6:
				GameCanvasScreen.keyState |= 0x20;
				GameCanvasScreen.keyLatch |= 0x20;
				break;

			case -5:
			case Canvas.KEY_NUM5:
				GameCanvasScreen.keyState |= 0x10;
				GameCanvasScreen.keyLatch |= 0x10;
				break;

			case -4:
			case Canvas.KEY_NUM6:
				GameCanvasScreen.keyState |= 8;
				GameCanvasScreen.keyLatch |= 8;

				// Left and right also steer the player when gameplay state is 1 or tutorial step
				// is 1 and the player's stage is below 2. If both hold, moveDir gets the same
				// value twice. GameContext.player must exist in those cases.
				if (Gameplay.state == 1)
				{
					if (GameContext.player.stage < 2)
					{
						GameContext.player.moveDir = 8;
					}
				}

				if (Tutorial.step == 1)
				{
					if (GameContext.player.stage < 2)
					{
						GameContext.player.moveDir = 8;
					}
				}

				break;

			case -3:
			case Canvas.KEY_NUM4:
				GameCanvasScreen.keyState |= 4;
				GameCanvasScreen.keyLatch |= 4;

				if (Gameplay.state == 1)
				{
					if (GameContext.player.stage < 2)
					{
						GameContext.player.moveDir = 4;
					}
				}

				if (Tutorial.step == 1)
				{
					if (GameContext.player.stage < 2)
					{
						GameContext.player.moveDir = 4;
					}
				}

				break;

			case -2:
			case Canvas.KEY_NUM8:
				GameCanvasScreen.keyState |= 2;
				GameCanvasScreen.keyLatch |= 2;
				break;

			case -1:
			case Canvas.KEY_NUM2:
				GameCanvasScreen.keyState |= 1;
				GameCanvasScreen.keyLatch |= 1;
				break;

			// 0x80 and 0x100 are the same bits the drag handler sets (128 and 256), so a drag in
			// those directions reads the same as # or *.
			case Canvas.KEY_POUND:
				GameCanvasScreen.keyState |= 0x80;
				GameCanvasScreen.keyLatch |= 0x80;
				break;

			case Canvas.KEY_STAR:
				GameCanvasScreen.keyState |= 0x100;
				GameCanvasScreen.keyLatch |= 0x100;
				break;

			case Canvas.KEY_NUM0:
				GameCanvasScreen.keyState |= 0x200;
				GameCanvasScreen.keyLatch |= 0x200;
				break;

			case Canvas.KEY_NUM1:
				GameCanvasScreen.keyState |= 0x400;
				GameCanvasScreen.keyLatch |= 0x400;
				break;

			case Canvas.KEY_NUM3:
				GameCanvasScreen.keyState |= 0x800;
				GameCanvasScreen.keyLatch |= 0x800;
				break;

			case Canvas.KEY_NUM7:
				GameCanvasScreen.keyState |= 0x1000;
				GameCanvasScreen.keyLatch |= 0x1000;
				break;

			case Canvas.KEY_NUM9:
				GameCanvasScreen.keyState |= 0x2000;
				GameCanvasScreen.keyLatch |= 0x2000;
				break;

			default:
		}
	}

	public final void keyReleased(final int keyCode)
	{
		// Releases in state 10 or while hidden are dropped; pointerReleased and hideNotify clear
		// the mask to make up for this.
		if (MainMIDlet.state == 10)
		{
			return;
		}

		if (hidden)
		{
			return;
		}

		switch (keyCode)
		{
			case -22:
			case -7:
				// Clears the bit, not flips it: hideNotify, pointerReleased and the drag handler
				// may have zeroed keyState since the press.
				GameCanvasScreen.keyState &= ~0x40;
				break;

			case -21:
			case -6:
				GameCanvasScreen.keyState &= ~0x20;
				break;

			case -5:
			case Canvas.KEY_NUM5:
				GameCanvasScreen.keyState &= ~0x10;
				break;

			case -4:
			case Canvas.KEY_NUM6:
				// Releasing either direction stops the player, even if the other direction key is
				// still held. For example, hold 6, press 4, release 4, and moveDir is 0 while 6 is
				// down.
				GameCanvasScreen.keyState &= ~8;

				if (Gameplay.state == 1)
				{
					if (GameContext.player.stage < 2)
					{
						GameContext.player.moveDir = 0;
					}
				}

				if (Tutorial.step == 1)
				{
					if (GameContext.player.stage < 2)
					{
						GameContext.player.moveDir = 0;
					}
				}

				break;

			case -3:
			case Canvas.KEY_NUM4:
				GameCanvasScreen.keyState &= ~4;

				if (Gameplay.state == 1)
				{
					if (GameContext.player.stage < 2)
					{
						GameContext.player.moveDir = 0;
					}
				}

				if (Tutorial.step == 1)
				{
					if (GameContext.player.stage < 2)
					{
						GameContext.player.moveDir = 0;
					}
				}

				break;

			case -2:
			case Canvas.KEY_NUM8:
				GameCanvasScreen.keyState &= ~2;
				break;

			case -1:
			case Canvas.KEY_NUM2:
				GameCanvasScreen.keyState &= ~1;
				break;

			case Canvas.KEY_POUND:
				GameCanvasScreen.keyState &= ~0x80;
				break;

			case Canvas.KEY_STAR:
				GameCanvasScreen.keyState &= ~0x100;
				break;

			case Canvas.KEY_NUM0:
				GameCanvasScreen.keyState &= ~0x200;
				break;

			case Canvas.KEY_NUM1:
				GameCanvasScreen.keyState &= ~0x400;
				break;

			case Canvas.KEY_NUM3:
				GameCanvasScreen.keyState &= ~0x800;
				break;

			case Canvas.KEY_NUM7:
				GameCanvasScreen.keyState &= ~0x1000;
				break;

			case Canvas.KEY_NUM9:
				GameCanvasScreen.keyState &= ~0x2000;
				break;

			default:
		}
	}

	public final void keyRepeated(final int keyCode)
	{
		// Repeats are ignored in every state; the state check changes nothing.
		if (MainMIDlet.state == 10)
		{
			return;
		}
	}

	public final void sizeChanged(final int changedWidth, final int changedHeight)
	{
		// The buffer graphics are fetched again for the new size. Hit-tests and drawing use the
		// new width and height from the next event or frame.
		GameContext.graphics = this.getGraphics();
		InputState.width = changedWidth;
		InputState.height = changedHeight;

	}

	public final void hideNotify()
	{
		// Only the first hide saves the state. A second hide before resuming would otherwise
		// overwrite lastState with 3, and resuming would return to the paused state.
		if (!hidden)
		{
			hidden = true;
			MainMIDlet.lastState = MainMIDlet.state;
			if (InputState.soundOn)
			{
				InputState.sound.pause();
			}
			MainMIDlet.state = 3;

		}

		// Masks are cleared even when already hidden, because keyReleased and pointerReleased
		// ignore releases while hidden and the bits would otherwise stay set.
		GameCanvasScreen.keyState = 0;
		GameCanvasScreen.keyLatch = 0;
		InputState.markerFlags = 0;
	}

	public final void tick()
	{
		try
		{

			// Scenes advance only in state 0; the pause state 3 and state 1 set by setState(2)
			// both stop the loop here.
			if (MainMIDlet.state != 0)
			{
				return;
			}

			// Order each frame is update, then input, then layout, then draw, and only after that
			// are the drawn pixels pushed to the screen.
			GameCanvasScreen.currentScene.update();
			GameCanvasScreen.currentScene.input();
			GameCanvasScreen.currentScene.layout();
			GameCanvasScreen.currentScene.draw();

			flushGraphics();

		}

		catch (final Exception ex)
		{
			// An exception from any step is printed and swallowed, so that frame is not flushed
			// and the next tick runs normally.
			System.out.println("Rungame\t " + ex);
			ex.printStackTrace();
		}
	}

	public static void disposeScenes()
	{
		// The overlay is hidden and dropped. Only the current scene is disposed; the menu,
		// gameplay and help fields keep their references.
		if (InputState.overlay != null)
		{
			InputState.overlay.hide();
			InputState.overlay = null;
		}

		if (GameCanvasScreen.currentScene != null)
		{
			GameCanvasScreen.currentScene.dispose();
			GameCanvasScreen.currentScene = null;
		}
	}

	private static void initOverlay()
	{
		// Requires instance to be set, so it runs after the constructor has stored this canvas.
		InputState.overlay = new OverlayScreen(GameCanvasScreen.instance);
	}

	public final void drawLoading()
	{
		// Draws straight to the buffer and flushes, without going through any scene, so it works
		// before a scene exists.
		GameContext.graphics.setColor(0x000000);
		GameContext.graphics.fillRect(0, 0, InputState.width, InputState.height);
		GameContext.graphics.setColor(0x7B827B);

		// A rounded frame around string 12, centred. For w = 240, h = 320 and a text width of 100,
		// the outline is at (66, 151) and is 106 by 30, and the fill at (68, 152) is 104 by 29.
		GameContext.graphics.drawRoundRect((InputState.width >> 1) - (GameContext.renderer.textWidth(12) >> 1) - 4, (InputState.height >> 1) - 9, GameContext.renderer.textWidth(12) + 6, 30, 20, 20);
		GameContext.graphics.setColor(0x374139);
		GameContext.graphics.fillRoundRect((InputState.width >> 1) - (GameContext.renderer.textWidth(12) >> 1) - 3 + 1, (InputState.height >> 1) - 9 + 1, GameContext.renderer.textWidth(12) + 4, 29, 20, 20);

		GameContext.renderer.drawText(12, (InputState.width >> 1) - (GameContext.renderer.textWidth(12) >> 1), (InputState.height >> 1) - 9);
		flushGraphics();
	}



}

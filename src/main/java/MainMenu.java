import javax.microedition.lcdui.Graphics;

/**
 * The sound question, the title/about screen and the main list.
 */
public final class MainMenu extends GameContext
{
	// 0 sound question, 3 title/about, -1 the list; play sets 1
	public static int menuState;

	// Labels of the list rows, top to bottom: Play, Tutorial, Sound, Help, About, Exit
	private static final int[] ROWS = {13, 55, 7, 8, 11, 3};

	public MainMenu()
	{
		// The first menu asks about sound; one built again after play opens on the list.
		if (MainMenu.menuState > 0)
		{
			MainMenu.menuState = -1;
		}
	}

	/**
	 * Turns the music on or off, for the list and the in-game menu alike.
	 */
	static void toggleSound()
	{
		InputState.soundOn = !InputState.soundOn;
		if (InputState.soundOn)
		{
			InputState.sound.play(0);
		}
		else
		{
			InputState.sound.pause();
		}
	}

	public void input()
	{
		// The canvas gives each menu state its own actions, so the action alone tells what to do.
		final int action = InputState.action;
		switch (action)
		{
			case 11:
				InputState.soundOn = true;
				InputState.sound.play(0);
				MainMenu.menuState = 3;
				break;
			case 12:
				InputState.soundOn = false;
				MainMenu.menuState = 3;
				break;
			case 13:
				MainMenu.menuState = -1;
				break;
			case 5:
			case 6:
				// Tutorial.start sets fields of GameContext.player, so it must follow setState(1).
				GameCanvasScreen.midlet.canvas.drawLoading();
				GameCanvasScreen.setState(1);
				if (action == 6)
				{
					Tutorial.start();
				}
				break;
			case 7:
				MainMenu.toggleSound();
				break;
			case 8:
				GameCanvasScreen.setState(4);
				break;
			case 9:
				MainMenu.menuState = 3;
				break;
			case 10:
			case 35:
				GameCanvasScreen.midlet.exit();
				break;
			default:
				// Unknown actions leave InputState.action for others.
				return;
		}
		InputState.action = 0;
	}

	public void onKey(final int keyCode)
	{
		// Any key skips the title/about screen to the list.
		if (MainMenu.menuState == 3)
		{
			MainMenu.menuState = -1;
		}
	}

	public void draw()
	{
		final Graphics g = GameContext.graphics;
		final Renderer r = GameContext.renderer;
		final int w = InputState.width;
		final int h = InputState.height;
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		if (MainMenu.menuState == 0)
		{
			MainMenu.centre(0, (h >> 1) - 70);
			// Both buttons are as wide as text 21.
			r.drawButton(1, (w - r.textWidth(21)) >> 1, (h >> 1) - 20, r.textWidth(21), 30);
			r.drawButton(2, (w - r.textWidth(21)) >> 1, (h >> 1) + 50, r.textWidth(21), 30);
			r.drawButton(3, w - 60, h - 60, 60, 60);
		}
		else if (MainMenu.menuState == 3)
		{
			MainMenu.centre(14, h >> 2);
			MainMenu.centre(42, h >> 1);
			MainMenu.centre(15, (h >> 2) * 3);
		}
		else
		{
			// Inside the canvas's rows: 40 tall, one every h/8 from 15 + h/8
			for (int i = 0; i < MainMenu.ROWS.length; i++)
			{
				// For h = 320 the rows are at 57, 97, 137…; each button is 36 tall inside a 40 row
				// and as wide as text 55.
				r.drawButton(MainMenu.ROWS[i], (w - r.textWidth(55)) >> 1, 17 + (h >> 3) + i * (h >> 3), r.textWidth(55), 36);
			}
			r.drawButton(3, w - 60, h - 60, 60, 60);
		}
	}

	/**
	 * Draws text id centred across the screen, for the menu and play screens alike.
	 */
	static void centre(final int id, final int y)
	{
		GameContext.renderer.drawText(id, (InputState.width - GameContext.renderer.textWidth(id)) >> 1, y);
	}
}

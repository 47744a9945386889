import javax.microedition.lcdui.Graphics;

/**
 * How to play, opened from the main list or the in-game menu; Back returns there.
 */
public final class HelpScreen extends GameContext
{
	public void input()
	{
		// 35 is the Back corner.
		if (InputState.action == 35)
		{
			this.back();
			InputState.action = 0;
		}
	}

	public void onKey(final int keyCode)
	{
		// Any key goes back.
		this.back();
	}

	public void draw()
	{
		final Graphics g = GameContext.graphics;
		g.setColor(0x000000);
		g.fillRect(0, 0, InputState.width, InputState.height);
		// Texts 37 to 41 are the help lines.
		for (int id = 37; id <= 41; id++)
		{
			GameContext.renderer.drawText(id, 8, 20 + (id - 37) * 24);
		}
		GameContext.renderer.drawButton(9, InputState.width - 60, InputState.height - 60, 60, 60);
	}

	private void back()
	{
		// gameScene is kept while play runs, so help opened from the in-game menu returns to it.
		GameCanvasScreen.currentScene = GameCanvasScreen.gameScene != null ? GameCanvasScreen.gameScene : GameCanvasScreen.menuScene;
	}
}

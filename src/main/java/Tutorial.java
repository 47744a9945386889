/**
 * Where the tutorial stands; Gameplay runs its steps while it is active.
 */
public final class Tutorial
{
	public static boolean active;

	// True while the step's buttons show
	public static boolean waiting;

	// 1 move, 2 how to throw, 3 ready to play; 0 when not running
	public static int step;

	public static void start()
	{
		Tutorial.active = true;
		Tutorial.step = 1;
		Tutorial.waiting = false;
		// endTutorial resumes the music only when sound is on.
		InputState.sound.pause();
		// Phase 1 of state 0 hit-tests only the corners, so the tutorial's rows get the taps.
		Gameplay.playing = true;
		Gameplay.state = 0;
		Gameplay.phase = 1;
		// Centred, so step 1 waits for a move off 0.
		GameContext.player.x = 0;
		GameContext.player.stage = 0;
	}
}

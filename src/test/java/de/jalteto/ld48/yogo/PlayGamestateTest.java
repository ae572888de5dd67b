/*
 * Plays through PlayGamestate and the states around it. The tests cover starting a random game,
 * steering, dropping the bomb, pausing, restarting and quitting from the pause menu, and both
 * endings through their dialogs to the game-over screen and into a new round. Keys go to each
 * state's own input processor. Outcomes are forced by moving the UFO or clearing the level.
 */
package de.jalteto.ld48.yogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

public class PlayGamestateTest extends HeadlessGameTest {
	
	/** RANDOM GAME from the main menu, then SPACE skips the intro dialog. */
	void play() throws Exception {
		step(4.6f);
		key(yogo.menu.myInput, Keys.ENTER);
		assertIntroDialog();
		key(yogo.dialog.myInput, Keys.SPACE);
		assertSame(yogo.play, yogo.gamestate);
		// A fresh round holds BOMBS, which is 1.
		assertEquals(1, yogo.game.bombs);
	}
	
	void assertIntroDialog() {
		assertSame(yogo.dialog, yogo.gamestate);
		assertEquals(0, yogo.dialog.activeDialog);
	}
	
	@Test
	public void steeringBombAndPauseMenu() throws Exception {
		play();
		// Holding LEFT for 0.5 s from the centre at 320 moves the UFO about 48 units left under
		// push -1, so it ends below 300.
		run(() -> yogo.play.myInput.keyDown(Keys.LEFT));
		step(0.5f);
		run(() -> yogo.play.myInput.keyUp(Keys.LEFT));
		assertTrue(yogo.game.ufoPosition < 300);
		assertEquals(0, yogo.game.push, 0);
		
		// The bomb drops before ESCAPE pauses. Frames in the pause state leave its height
		// unchanged until ENTER resumes play.
		key(yogo.play.myInput, Keys.SPACE, Keys.ESCAPE);
		assertSame(yogo.ingame, yogo.gamestate);
		float bombY = yogo.game.bomb.y;
		step(0.5f);
		assertEquals(bombY, yogo.game.bomb.y, 0);
		key(yogo.ingame.myInput, Keys.ENTER);
		assertSame(yogo.play, yogo.gamestate);
		step(0.1f);
		assertTrue(yogo.game.bomb.y < bombY);
		
		long seed = yogo.game.seed;
		key(yogo.play.myInput, Keys.ESCAPE);
		// The second pause entry restarts the same seed at the intro dialog with the bomb
		// restored.
		key(yogo.ingame.myInput, Keys.DOWN, Keys.ENTER);
		assertIntroDialog();
		assertEquals(seed, yogo.game.seed);
		assertEquals(1, yogo.game.bombs);
		
		key(yogo.dialog.myInput, Keys.ENTER);
		key(yogo.play.myInput, Keys.ESCAPE);
		// The third pause entry goes back to the main menu.
		key(yogo.ingame.myInput, Keys.DOWN, Keys.DOWN, Keys.ENTER);
		assertSame(yogo.menu, yogo.gamestate);
	}
	
	@Test
	public void wonRoundGoesThroughDialogTwoToVictory() throws Exception {
		play();
		// Right over the president, the bomb lands and its explosion reaches him well within 2.5
		// s.
		run(() -> yogo.game.ufoPosition = yogo.game.president.x);
		key(yogo.play.myInput, Keys.SPACE);
		step(2.5f);
		assertSame(yogo.dialog, yogo.gamestate);
		assertEquals(2, yogo.dialog.activeDialog);
		// SPACE does not leave dialog 2; ENTER moves on to the game-over screen.
		key(yogo.dialog.myInput, Keys.SPACE);
		assertSame(yogo.dialog, yogo.gamestate);
		key(yogo.dialog.myInput, Keys.ENTER);
		assertSame(yogo.gameover, yogo.gamestate);
		assertTrue(yogo.gameover.victory);
		assertEquals(yogo.game.outcomeMessage(), yogo.gameover.gameoverMessage);
		
		long seed = yogo.game.seed;
		key(yogo.gameover.myInput, Keys.ENTER);
		assertIntroDialog();
		// After a victory ENTER builds a new seed, while after a loss the same seed comes back.
		assertNotEquals(seed, yogo.game.seed);
	}
	
	@Test
	public void lostRoundGoesThroughDialogOneToGameOver() throws Exception {
		play();
		// Only the president is left, far right at 600, so the bomb at 100 hits nothing and the
		// round ends once the explosion fades.
		run(() -> {
			yogo.game.tanks.clear();
			yogo.game.missiles.clear();
			yogo.game.president.x = 600;
			yogo.game.ufoPosition = 100;
		});
		key(yogo.play.myInput, Keys.SPACE);
		step(3f);
		assertSame(yogo.dialog, yogo.gamestate);
		assertEquals(1, yogo.dialog.activeDialog);
		key(yogo.dialog.myInput, Keys.ENTER);
		assertSame(yogo.gameover, yogo.gamestate);
		assertFalse(yogo.gameover.victory);
		
		long seed = yogo.game.seed;
		key(yogo.gameover.myInput, Keys.ENTER);
		assertIntroDialog();
		assertEquals(seed, yogo.game.seed);
	}
	
	@Test
	public void introDialogRunToItsEndHandsOverToPlay() throws Exception {
		step(4.6f);
		key(yogo.menu.myInput, Keys.ENTER);
		// Sets the dialog's clock to 45.9 s, so half a second more of frames runs it out and hands
		// over to play.
		run(() -> yogo.dialog.ingameTime = 45.9f);
		step(0.5f);
		assertSame(yogo.play, yogo.gamestate);
	}
}

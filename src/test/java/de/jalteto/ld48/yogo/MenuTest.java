/*
 * Checks the intro's hand-over to the main menu, moving the cursor through the main menu, and the
 * seed entry screen. Each test steps past the intro, then presses keys and types text on the
 * menu's own input processor. Results are read back from the menu's fields and from the level the
 * game built.
 */
package de.jalteto.ld48.yogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

public class MenuTest extends HeadlessGameTest {
	
	/**
	 * From the first entry, one DOWN and ENTER open seed entry.
	 */
	void enterSeedMenu() throws Exception {
		step(4.6f);
		key(yogo.menu.myInput, Keys.DOWN, Keys.ENTER);
		assertSame(MenuGamestate.MenuScreen.ENTER_SEED, yogo.menu.activeMenu);
	}
	
	void assertIntroDialogWithPlayNext() {
		assertSame(yogo.dialog, yogo.gamestate);
		assertEquals(0, yogo.dialog.activeDialog);
		assertSame(yogo.play, yogo.dialog.nextGamestate);
	}
	
	@Test
	public void introHandsOverToTheMenuAfterFourAndAHalfSeconds() throws Exception {
		// 4.3 s still shows the intro and 4.6 s the menu, bracketing the switch.
		step(4.3f);
		assertSame(yogo.intro, yogo.gamestate);
		step(0.3f);
		assertSame(yogo.menu, yogo.gamestate);
	}
	
	@Test
	public void upAndDownStayWithinTheFourEntries() throws Exception {
		step(4.6f);
		key(yogo.menu.myInput, Keys.UP);
		assertEquals(0, yogo.menu.activeEntry);
		// Five DOWNs from entry 0 stop at 3, just as the first UP at 0 stayed at 0.
		key(yogo.menu.myInput, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.DOWN);
		assertEquals(3, yogo.menu.activeEntry);
		key(yogo.menu.myInput, Keys.UP);
		assertEquals(2, yogo.menu.activeEntry);
	}
	
	@Test
	public void instructionsGoBackOnAnyKey() throws Exception {
		step(4.6f);
		// The third entry, index 2, opens the instructions.
		key(yogo.menu.myInput, Keys.DOWN, Keys.DOWN, Keys.ENTER);
		assertSame(MenuGamestate.MenuScreen.INSTRUCTIONS, yogo.menu.activeMenu);
		key(yogo.menu.myInput, Keys.X);
		assertSame(MenuGamestate.MenuScreen.MAIN_MENU, yogo.menu.activeMenu);
	}
	
	@Test
	public void enteredSeedBuildsItsLevel() throws Exception {
		enterSeedMenu();
		// The x is dropped as typed and BACKSPACE removes the 3, leaving 42.
		type(yogo.menu.myInput, "4x23");
		key(yogo.menu.myInput, Keys.BACKSPACE);
		assertEquals("42", yogo.menu.seed);
		key(yogo.menu.myInput, Keys.ENTER);
		assertEquals(42L, yogo.game.seed);
		assertIntroDialogWithPlayNext();
	}
	
	@Test
	public void emptySeedIsARandomGame() throws Exception {
		// The level built at start-up; an empty entry must build a new, non-negative seed instead.
		long menuSeed = yogo.game.seed;
		enterSeedMenu();
		key(yogo.menu.myInput, Keys.ENTER);
		assertTrue(yogo.game.seed >= 0);
		assertNotEquals(menuSeed, yogo.game.seed);
		assertIntroDialogWithPlayNext();
	}
	
	@Test
	public void tooBigSeedLosesTrailingDigits() throws Exception {
		enterSeedMenu();
		// The field stops at 19 of the 20 nines, yet the level gets 18 nines, since 19 nines
		// exceed the largest long.
		type(yogo.menu.myInput, "99999999999999999999");
		assertEquals(19, yogo.menu.seed.length());
		key(yogo.menu.myInput, Keys.ENTER);
		assertEquals(999999999999999999L, yogo.game.seed);
	}
}

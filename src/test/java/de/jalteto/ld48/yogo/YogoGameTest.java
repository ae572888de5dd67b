/*
 * Tests YogoGame's rules on levels built from fixed seeds. Each case edits the game's lists and
 * positions directly on the app's thread. The set-ups are a bomb on the president, a bomb far from
 * everything, a tank near an explosion, and a damaged missile. step() then runs the frames, and
 * the test reads the outcome from the game's fields.
 */
package de.jalteto.ld48.yogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.jalteto.ld48.yogo.YogoGame.Thing;

public class YogoGameTest extends HeadlessGameTest {
	
	/**
	 * Describes a level by the x of each thing in list order, so equal strings mean the same slots
	 * drawn in the same order.
	 */
	String level(long seed) throws Exception {
		run(() -> yogo.game.newGame(seed));
		StringBuilder places = new StringBuilder("president " + yogo.game.president.x + " tanks");
		for (Thing tank : yogo.game.tanks) places.append(" " + tank.x);
		places.append(" missiles");
		for (Thing missile : yogo.game.missiles) places.append(" " + missile.x);
		return places.toString();
	}
	
	@Test
	public void sameSeedBuildsSameLevel() throws Exception {
		assertEquals(level(7), level(7));
		assertNotEquals(level(7), level(8));
	}
	
	@Test
	public void bombOverThePresidentWins() throws Exception {
		run(() -> {
			yogo.game.newGame(7);
			yogo.game.ufoPosition = yogo.game.president.x;
			yogo.game.dropBomb();
		});
		step(2.5f);
		assertTrue(yogo.game.isOver());
		assertTrue(yogo.game.isVictory());
		// The single bomb is spent, so a second drop leaves bomb null.
		run(yogo.game::dropBomb);
		assertNull(yogo.game.bomb);
	}
	
	@Test
	public void bombFarFromEverythingLosesOnceSettled() throws Exception {
		run(() -> {
			yogo.game.newGame(7);
			yogo.game.tanks.clear();
			yogo.game.missiles.clear();
			yogo.game.president.x = 600;
			yogo.game.ufoPosition = 100;
			yogo.game.dropBomb();
		});
		// At 1.8 s the landing's explosion still burns within its 0.8 s life. A second later it is
		// gone, nothing else moves, and the round is over.
		step(1.8f);
		assertFalse(yogo.game.explosions.isEmpty());
		assertFalse(yogo.game.isOver());
		step(1f);
		assertTrue(yogo.game.isOver());
		assertFalse(yogo.game.isVictory());
	}
	
	/** The speeds of the debris of a lone tank hit by an explosion at the given distance left of it. */
	float[] debrisSpeeds(float distance) throws Exception {
		run(() -> {
			yogo.game.newGame(7);
			// Keeps only the first tank and no missiles, so all debris comes from that tank.
			Thing tank = yogo.game.tanks.get(0);
			yogo.game.tanks.clear();
			yogo.game.tanks.add(tank);
			yogo.game.missiles.clear();
			// The explosion is level with the tank, so debris flies right within 0.5 radians of
			// horizontal, keeping every vx positive.
			yogo.game.explode(tank.x - distance, tank.y);
		});
		while (yogo.game.debris.isEmpty()) step(FRAME);
		float[] speeds = new float[yogo.game.debris.size()];
		for (int i = 0; i < speeds.length; i++) {
			Thing piece = yogo.game.debris.get(i);
			assertTrue("debris flies away from the explosion", piece.vx > 0);
			speeds[i] = (float) Math.hypot(piece.vx, piece.vy);
		}
		return speeds;
	}
	
	@Test
	public void tankDebrisFliesAwayFasterFromANearerExplosion() throws Exception {
		float slowestNear = Float.MAX_VALUE;
		for (float speed : debrisSpeeds(15)) slowestNear = Math.min(slowestNear, speed);
		// Near pieces start at 600/(1+15/40) ≈ 436 and far ones at 600/(1+45/40) ≈ 282. One frame
		// of gravity changes each by far less than that gap.
		for (float speed : debrisSpeeds(45)) assertTrue(speed < slowestNear);
	}
	
	@Test
	public void damagedMissileFliesToTheUfoAndDestroysIt() throws Exception {
		run(() -> {
			yogo.game.newGame(7);
			Thing missile = yogo.game.missiles.get(0);
			yogo.game.missiles.clear();
			yogo.game.missiles.add(missile);
			yogo.game.tanks.clear();
			// A radius-1 circle at the missile's centre damages it and launches it upward. Within
			// 4 s it turns toward the UFO, destroys it, and leaves the list.
			yogo.game.hitAll(missile.x, missile.y, 1);
		});
		step(4f);
		assertTrue(yogo.game.ufoDestroyed);
		assertTrue(yogo.game.missiles.isEmpty());
	}
}

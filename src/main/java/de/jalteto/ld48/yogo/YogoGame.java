package de.jalteto.ld48.yogo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;

/**
 * The world that every state updates and draws: a seeded level on the ground, the UFO above it
 * with its one bomb, and the chain reaction the bomb sets off.
 */
public class YogoGame {
	final static float SCREEN_WIDTH = 640;
	final static float GROUND_Y = 40;
	final static float UFO_Y = 380;
	final static float UFO_ACCELERATION = 600;
	// The speed lost per second in parts of itself; the top speed is UFO_ACCELERATION / UFO_DRAG.
	final static float UFO_DRAG = 3;
	final static float GRAVITY = 300;
	final static int BOMBS = 1;
	final static float BOMB_SIZE = 8;
	// The level puts one thing in each of some of these slots along the ground.
	final static int SLOTS = 18;
	final static float SLOT_WIDTH = 32;
	final static int MIN_TANKS = 3;
	final static int MORE_TANKS = 3;
	final static int MIN_MISSILES = 2;
	final static int MORE_MISSILES = 3;
	final static float PRESIDENT_WIDTH = 8;
	final static float PRESIDENT_HEIGHT = 20;
	final static float TANK_WIDTH = 24;
	final static float TANK_HEIGHT = 30;
	final static float MISSILE_WIDTH = 6;
	final static float MISSILE_HEIGHT = 24;
	final static float MISSILE_SPEED = 220;
	// Radians per second that a damaged missile turns toward the UFO.
	final static float MISSILE_TURN = 3;
	// Seconds after its launch that a missile explodes by itself.
	final static float MISSILE_FUSE = 4;
	final static float EXPLOSION_RADIUS = 40;
	final static float EXPLOSION_GROWTH = 120;
	final static float EXPLOSION_TIME = 0.8f;
	final static int DEBRIS_PIECES = 6;
	final static float DEBRIS_SIZE = 4;
	// Debris flies at DEBRIS_SPEED from an explosion at the tank itself, half as fast from one
	// DEBRIS_FALLOFF away, and spreads up to DEBRIS_SPREAD radians to either side.
	final static float DEBRIS_SPEED = 600;
	final static float DEBRIS_FALLOFF = 40;
	final static float DEBRIS_SPREAD = 0.5f;
	final static Color GROUND_COLOR = new Color(0.2f, 0.45f, 0.1f, 1f);
	final static Color PRESIDENT_COLOR = new Color(1f, 1f, 1f, 1f);
	final static Color DEAD_COLOR = new Color(0.8f, 0f, 0f, 1f);
	final static Color TANK_COLOR = new Color(1f, 0.5f, 0f, 1f);
	final static Color MISSILE_COLOR = new Color(0.6f, 0.6f, 0.6f, 1f);
	final static Color BOMB_COLOR = new Color(0f, 0f, 0f, 1f);
	final static Color DEBRIS_COLOR = new Color(0.4f, 0.25f, 0.1f, 1f);
	final static Color EXPLOSION_COLOR = new Color(1f, 0.9f, 0.2f, 1f);
	
	/**
	 * Anything on or over the ground, held by its centre. hit means the president is dead, a tank
	 * has exploded or a missile is damaged and flying.
	 */
	static class Thing {
		float x, y, width, height, vx, vy, time;
		boolean hit;
		
		Thing(float x, float y, float width, float height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
		
		boolean touches(float px, float py, float radius) {
			return YogoGame.touches(px, py, radius, x, y, width, height);
		}
	}
	
	/**
	 * Whether a circle reaches a box given by its centre and size.
	 */
	static boolean touches(float px, float py, float radius, float x, float y, float width, float height) {
		float dx = Math.max(Math.abs(px - x) - width / 2, 0);
		float dy = Math.max(Math.abs(py - y) - height / 2, 0);
		return dx * dx + dy * dy <= radius * radius;
	}
	
	YOGO yogo;
	SpriteBatch batch;
	Texture ufoTexture;
	boolean showHUD;
	long seed;
	Random random;
	float ufoPosition;
	float ufoPosY = UFO_Y;
	float ufoSpeed;
	float push;
	boolean ufoDestroyed;
	int bombs;
	Thing bomb;
	Thing president;
	ArrayList<Thing> tanks = new ArrayList<Thing>();
	ArrayList<Thing> missiles = new ArrayList<Thing>();
	ArrayList<Thing> debris = new ArrayList<Thing>();
	ArrayList<Thing> explosions = new ArrayList<Thing>();
	
	public YogoGame(YOGO yogo) {
		this.yogo = yogo;
		ufoTexture = new Texture(Gdx.files.internal("data/ufo.png"));
		batch = new SpriteBatch();
		newGame(-1L);
	}
	
	/**
	 * Builds the level of a seed; -1 draws a fresh one that is not negative, so it can be typed
	 * back in.
	 */
	public void newGame(long seed) {
		if (seed == -1L) {
			seed = new Random().nextLong() & Long.MAX_VALUE;
		}
		this.seed = seed;
		random = new Random(seed);
		ArrayList<Integer> slots = new ArrayList<Integer>();
		for (int i = 0; i < SLOTS; i++) {
			slots.add(i);
		}
		Collections.shuffle(slots, random);
		president = place(slots.remove(0), PRESIDENT_WIDTH, PRESIDENT_HEIGHT);
		tanks.clear();
		for (int i = MIN_TANKS + random.nextInt(MORE_TANKS + 1); i > 0; i--) {
			tanks.add(place(slots.remove(0), TANK_WIDTH, TANK_HEIGHT));
		}
		missiles.clear();
		for (int i = MIN_MISSILES + random.nextInt(MORE_MISSILES + 1); i > 0; i--) {
			missiles.add(place(slots.remove(0), MISSILE_WIDTH, MISSILE_HEIGHT));
		}
		debris.clear();
		explosions.clear();
		bomb = null;
		bombs = BOMBS;
		ufoPosition = SCREEN_WIDTH / 2;
		ufoSpeed = 0;
		push = 0;
		ufoDestroyed = false;
	}
	
	private Thing place(int slot, float width, float height) {
		return new Thing(SLOT_WIDTH * (slot + 1.5f), GROUND_Y + height / 2, width, height);
	}
	
	public void accelerate(float a) {
		push += a;
	}
	
	public void dropBomb() {
		if (bombs > 0 && !ufoDestroyed) {
			bombs--;
			bomb = new Thing(ufoPosition, ufoPosY - ufoTexture.getHeight() / 2, BOMB_SIZE, BOMB_SIZE);
		}
	}
	
	void explode(float x, float y) {
		explosions.add(new Thing(x, y, 0, 0));
	}
	
	float radius(Thing explosion) {
		return Math.min(explosion.time * EXPLOSION_GROWTH, EXPLOSION_RADIUS);
	}
	
	/**
	 * Hits whatever a circle reaches that was not hit before, and tells whether there was any.
	 */
	boolean hitAll(float x, float y, float radius) {
		boolean any = false;
		if (!president.hit && president.touches(x, y, radius)) {
			president.hit = any = true;
		}
		for (Thing tank : tanks) {
			if (!tank.hit && tank.touches(x, y, radius)) {
				any = true;
				blowUp(tank, x, y);
			}
		}
		for (Thing missile : missiles) {
			if (!missile.hit && missile.touches(x, y, radius)) {
				// A damaged missile launches straight up.
				missile.hit = any = true;
				missile.vy = MISSILE_SPEED;
			}
		}
		if (!ufoDestroyed && touches(x, y, radius, ufoPosition, ufoPosY, ufoTexture.getWidth(), ufoTexture.getHeight())) {
			ufoDestroyed = any = true;
		}
		return any;
	}
	
	/**
	 * Explodes a tank and throws its debris away from (fromX, fromY), the faster the nearer that is.
	 */
	void blowUp(Thing tank, float fromX, float fromY) {
		tank.hit = true;
		explode(tank.x, tank.y);
		float angle = MathUtils.atan2(tank.y - fromY, tank.x - fromX);
		float distance = (float) Math.hypot(tank.x - fromX, tank.y - fromY);
		float speed = DEBRIS_SPEED / (1 + distance / DEBRIS_FALLOFF);
		for (int i = 0; i < DEBRIS_PIECES; i++) {
			float a = angle + (random.nextFloat() * 2 - 1) * DEBRIS_SPREAD;
			Thing piece = new Thing(tank.x, tank.y, DEBRIS_SIZE, DEBRIS_SIZE);
			piece.vx = speed * MathUtils.cos(a);
			piece.vy = speed * MathUtils.sin(a);
			debris.add(piece);
		}
	}
	
	public void update() {
		float delta = Gdx.graphics.getDeltaTime();
		if (!ufoDestroyed) {
			ufoSpeed += (push * UFO_ACCELERATION - ufoSpeed * UFO_DRAG) * delta;
			ufoPosition += ufoSpeed * delta;
			float half = ufoTexture.getWidth() / 2;
			if (ufoPosition < half || ufoPosition > SCREEN_WIDTH - half) {
				ufoPosition = MathUtils.clamp(ufoPosition, half, SCREEN_WIDTH - half);
				ufoSpeed = 0;
			}
		}
		
		if (bomb != null) {
			bomb.vy -= GRAVITY * delta;
			bomb.y += bomb.vy * delta;
			if (bomb.y <= GROUND_Y) {
				explode(bomb.x, GROUND_Y);
				bomb = null;
			}
		}
		
		// Index loops, since hits add explosions and debris on the way.
		for (int i = 0; i < explosions.size(); i++) {
			Thing explosion = explosions.get(i);
			explosion.time += delta;
			hitAll(explosion.x, explosion.y, radius(explosion));
		}
		for (int i = explosions.size() - 1; i >= 0; i--) {
			if (explosions.get(i).time > EXPLOSION_TIME) {
				explosions.remove(i);
			}
		}
		
		for (int i = 0; i < debris.size(); ) {
			Thing piece = debris.get(i);
			piece.vy -= GRAVITY * delta;
			piece.x += piece.vx * delta;
			piece.y += piece.vy * delta;
			if (piece.y <= GROUND_Y || piece.x < 0 || piece.x > SCREEN_WIDTH || hitAll(piece.x, piece.y, DEBRIS_SIZE / 2)) {
				debris.remove(i);
			} else {
				i++;
			}
		}
		
		// A copy, since hitAll walks the missiles while exploded ones leave the list.
		for (Thing missile : new ArrayList<Thing>(missiles)) {
			if (!missile.hit) continue;
			missile.time += delta;
			float angle = MathUtils.atan2(missile.vy, missile.vx);
			if (!ufoDestroyed) {
				float turn = MathUtils.atan2(ufoPosY - missile.y, ufoPosition - missile.x) - angle;
				// The shorter way round, at most MISSILE_TURN radians a second.
				turn = MathUtils.atan2(MathUtils.sin(turn), MathUtils.cos(turn));
				angle += MathUtils.clamp(turn, -MISSILE_TURN * delta, MISSILE_TURN * delta);
			}
			missile.vx = MISSILE_SPEED * MathUtils.cos(angle);
			missile.vy = MISSILE_SPEED * MathUtils.sin(angle);
			missile.x += missile.vx * delta;
			missile.y += missile.vy * delta;
			if (missile.y <= GROUND_Y || missile.time > MISSILE_FUSE || hitAll(missile.x, missile.y, MISSILE_WIDTH / 2)) {
				missiles.remove(missile);
				explode(missile.x, missile.y);
			}
		}
	}
	
	/**
	 * Over when the president or the UFO is hit, or when the bomb is spent and nothing moves any
	 * more.
	 */
	public boolean isOver() {
		if (president.hit || ufoDestroyed) return true;
		if (bombs > 0 || bomb != null || !explosions.isEmpty() || !debris.isEmpty()) return false;
		for (Thing missile : missiles) {
			if (missile.hit) return false;
		}
		return true;
	}
	
	public boolean isVictory() {
		return president.hit;
	}
	
	public String outcomeMessage() {
		if (president.hit) return "THE PRESIDENT IS DEAD.\nTHIS PLANET IS YOURS NOW.";
		if (ufoDestroyed) return "YOUR SHIP WAS DESTROYED.";
		return "THE BOMB IS SPENT AND THE PRESIDENT LIVES.";
	}
	
	private void draw(Thing thing, Color color, float degrees) {
		yogo.shape.setColor(color);
		yogo.shape.rect(thing.x - thing.width / 2, thing.y - thing.height / 2, thing.width / 2, thing.height / 2,
				thing.width, thing.height, 1, 1, degrees);
	}
	
	public void render() {
		yogo.shape.setProjectionMatrix(yogo.camera.combined);
		yogo.shape.begin(ShapeType.Filled);
		yogo.shape.setColor(GROUND_COLOR);
		yogo.shape.rect(0, 0, SCREEN_WIDTH, GROUND_Y);
		if (president.hit) {
			// The dead president lies on the ground.
			yogo.shape.setColor(DEAD_COLOR);
			yogo.shape.rect(president.x - president.height / 2, GROUND_Y, president.height, president.width);
		} else {
			draw(president, PRESIDENT_COLOR, 0);
		}
		for (Thing tank : tanks) {
			if (!tank.hit) draw(tank, TANK_COLOR, 0);
		}
		for (Thing missile : missiles) {
			// A standing missile points up; a flying one along its flight.
			draw(missile, MISSILE_COLOR, missile.hit ? MathUtils.atan2(missile.vy, missile.vx) * MathUtils.radDeg - 90 : 0);
		}
		if (bomb != null) draw(bomb, BOMB_COLOR, 0);
		for (Thing piece : debris) {
			draw(piece, DEBRIS_COLOR, 0);
		}
		yogo.shape.setColor(EXPLOSION_COLOR);
		for (Thing explosion : explosions) {
			yogo.shape.circle(explosion.x, explosion.y, radius(explosion));
		}
		yogo.shape.end();
		
		batch.setProjectionMatrix(yogo.camera.combined);
		batch.begin();
		if (!ufoDestroyed) {
			batch.draw(ufoTexture, ufoPosition - ufoTexture.getWidth() / 2, ufoPosY - ufoTexture.getHeight() / 2);
		}
		if (showHUD) {
			yogo.font.getData().setScale(1);
			yogo.font.setColor(1f, 1f, 1f, 1f);
			yogo.font.draw(batch, "SEED: " + seed, 8, 472);
			yogo.font.draw(batch, "BOMBS: " + bombs, 8, 452);
		}
		batch.end();
	}
}

/*
 * Runs the title menu: the game keeps updating and drawing behind a translucent raster overlay
 * while keys move through three screens. The inner key handler, installed on enter, changes
 * activeMenu, activeEntry and seed, and render reads these each frame to decide what to draw.
 * Starting a game, either random or from a typed seed, resets the game and hands control to the
 * dialog state, with play queued as the state that follows it.
 */
package de.jalteto.ld48.yogo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MenuGamestate extends Gamestate {
	SpriteBatch batch;
	Input myInput;
	MenuScreen activeMenu;
	
	MenuGamestate(YOGO yogo) {
		super(yogo);
		batch = new SpriteBatch();
		activeMenu = MenuScreen.MAIN_MENU;
		myInput = new Input();
	}
	
	@Override
	public void update() {
		// Keeps the game simulation advancing while the menu is open, so render shows a live scene
		// under the overlay.
		yogo.game.update();
	}
	
	private void backspace() {
		// Drops the last character; Math.max keeps the end index at zero, so an empty seed stays
		// empty instead of throwing.
		seed = seed.substring(0, Math.max(0, seed.length() - 1)); 
	}
	
	private class Input extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			
			switch (activeMenu) {
			case MAIN_MENU:
				if (keycode == Keys.UP) {
					yogo.click1.play();
					// This can reach -1 or 4; the clamp after the key switch pulls it back, so UP
					// on the first entry leaves it at 0.
					activeEntry -= 1;
				} else if (keycode == Keys.DOWN) {
					yogo.click1.play();
					activeEntry += 1;
				} else if (keycode == Keys.ENTER) {
					yogo.click2.play();
					switch (activeEntry) {
					case 0:
						//random game
						yogo.game.newGame(-1L);
						yogo.dialog.replay(0);
						yogo.dialog.nextGamestate = yogo.play;
						yogo.switchGamestate(yogo.dialog);
						break;
					case 1:
						activeMenu = MenuScreen.ENTER_SEED;
						break;
					case 2:
						activeMenu = MenuScreen.INSTRUCTIONS;
						break;
					case 3:
						Gdx.app.exit();
					}
				}
				// Runs after every key on this screen, keeping activeEntry within the four entries
				// 0 to 3.
				activeEntry = Math.min(Math.max(activeEntry, 0), 3);
				break;
				
			case ENTER_SEED:
				if (keycode == Keys.BACKSPACE) {
					backspace();
				} else if (keycode == Keys.ENTER) {
					if (seed.isEmpty()) {
						// An empty seed becomes the same -1 that the random-game entry passes.
						seed = "-1";
					}
					
					// drop trailing digits until the seed fits into a long
					while (true) {
						try {
							// Only 19-digit input can overflow, for example 9999999999999999999
							// exceeds 9223372036854775807, so one backspace leaves 18 digits,
							// which always parse.
							yogo.game.newGame(Long.parseLong(seed));
						} catch (NumberFormatException e) {
							backspace();
							continue;
						}
						break;
					}
					
					yogo.dialog.replay(0);
					yogo.dialog.nextGamestate = yogo.play;
					yogo.switchGamestate(yogo.dialog);
				}
				break;
				
			case INSTRUCTIONS:
				// Any key closes the instructions.
				activeMenu = MenuScreen.MAIN_MENU;
				break;
			}
			
			return true;
		}
		
		@Override
		public boolean keyTyped(char c) {
			// 19, the digit count of Long.MAX_VALUE; only digits are accepted, and only on the seed
			// screen, so no sign can be typed.
			int maxlen = String.valueOf(Long.MAX_VALUE).length();
			if (activeMenu == MenuScreen.ENTER_SEED && Character.isDigit(c) && seed.length() < maxlen) {
				seed = seed + c;
			}
			return true;
		}
	}
	
	@Override
	public void enter() {
		// Routes keys to this menu's handler; seed is not cleared, so a previously typed seed
		// shows again when the entry screen is reopened.
		Gdx.input.setInputProcessor(myInput);
		activeMenu = MenuScreen.MAIN_MENU;
		activeEntry = 0;
		yogo.game.showHUD = false;
	}

	enum MenuScreen {
		MAIN_MENU,
		ENTER_SEED,
		INSTRUCTIONS
	}
	
	/**
	 * Draws one centred line with a one-pixel shadow and returns the y for the next line. For text
	 * height h, a line at yoffset 240 is drawn at 240 - h/2, and the next line starts at 240 - h,
	 * so lines stack downward.
	 */
	public int renderMenuLine(SpriteBatch batch, int yoffset, String text, boolean active) {
		if (active) {
			yogo.font.getData().setScale(4, 4);
		} else {
			yogo.font.getData().setScale(2, 2);
		}
		
		GlyphLayout layout = new GlyphLayout(yogo.font, text);
		int w = (int) layout.width;
		int h = (int) layout.height;			
		yogo.font.setColor(0, 0, 0, 1);
		yogo.font.draw(batch, text, yogo.camera.viewportWidth/2 - w/2 + 1, yoffset - h/2 + 1);
		if (active) {
			yogo.font.setColor(1, 1, 0.5f, 1);
		} else {
			yogo.font.setColor(1, 0.75f, 0, 1);
		}
		yogo.font.draw(batch, text, yogo.camera.viewportWidth/2 - w/2, yoffset - h/2);
		
		return yoffset - h;
	}
	
	int activeEntry = 0;
	String seed = "";
	
	@Override
	public void render() {
		yogo.game.render();
		
		batch.setProjectionMatrix(yogo.camera.combined);
		batch.begin();
		
		batch.setColor(1, 1, 1, 0.8f);
		// The negative height flips the texture vertically while it covers the whole 640 by 480
		// view at 80% alpha.
		batch.draw(yogo.raster, 0, 480, 640, -480);
		
		yogo.font.getData().setScale(4, 4);
		String title = "C M D R Y O G O";
		GlyphLayout layout = new GlyphLayout(yogo.font, title);
		yogo.font.setColor(0, 0, 0, 1);
		yogo.font.draw(batch, title, yogo.camera.viewportWidth/2 - layout.width/2 + 2, yogo.camera.viewportHeight - layout.height/2 + 2);
		yogo.font.setColor(1, 1, 0, 1);
		yogo.font.draw(batch, title, yogo.camera.viewportWidth/2 - layout.width/2, yogo.camera.viewportHeight - layout.height/2);
		
		yogo.font.getData().setScale(2, 2);
		int menuy = (int) (yogo.camera.viewportHeight / 2);
		
		switch (activeMenu) {
		case MAIN_MENU:
			menuy = renderMenuLine(batch, menuy, "RANDOM GAME", activeEntry == 0);
			menuy = renderMenuLine(batch, menuy, "ENTER SEED", activeEntry == 1);
			menuy = renderMenuLine(batch, menuy, "INSTRUCTIONS", activeEntry == 2);
			menuy = renderMenuLine(batch, menuy, "EXIT", activeEntry == 3);
			break;
			
		case ENTER_SEED:
			// The trailing underscore serves as a cursor.
			String seedline = "SEED: " + seed + "_";
			renderMenuLine(batch, menuy, seedline, false);
			break;
			
		case INSTRUCTIONS:
			String instr = "HOW TO PLAY:\nARROW KEYS.....MOVE SPACE SHIP\nSPACE BAR......DROP BOMB\n" +
							"KILL THE HUMAN PRESIDENT\n" +
							"DAMAGED MISSILES TRY TO AIM FOR THE SPACE SHIP\n" +
							"FUEL TANK DEBRIS FLIES INTO THE DIRECTION IT\n    IS PUSHED TO BY THE EXPLOSION. ALSO DEBRIS\n"+
							"    VELOCITY IS AFFECTED BY THE DISTANCE OF\n    SAID EXPLOSION.\n" +
							"    DONT GET HIT BY EXPLODING STUFF";
			yogo.font.getData().setScale(1.5f, 1.5f);
			yogo.font.setColor(0, 0, 0, 1);
			// Black is drawn first, then white shifted one pixel right and up, so the black shows
			// as a shadow.
			yogo.font.draw(batch, instr, 0, yogo.camera.viewportHeight*0.75f);
			yogo.font.setColor(1, 1, 1, 1);
			yogo.font.draw(batch, instr, 1, yogo.camera.viewportHeight*0.75f + 1);
			break;
		}
		batch.end();
	}

}

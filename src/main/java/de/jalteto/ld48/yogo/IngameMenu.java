/*
 * Pause menu drawn over the game, whose state stays still because update does nothing while render
 * keeps drawing it. Up and down move activeEntry through three entries, clamped to 0..2, and ENTER
 * resumes play, retries the same seed through intro dialog 0, or returns to the main menu. enter
 * resets the selection, hides the HUD and installs the key handler.
 */
package de.jalteto.ld48.yogo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class IngameMenu extends Gamestate {
	SpriteBatch batch;
	Input myInput;

	private class Input extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			if (keycode == Keys.DPAD_UP) {
				yogo.click1.play();
				activeEntry--;
			} else if (keycode == Keys.DPAD_DOWN) {
				activeEntry++;
				yogo.click1.play();
			} else if (keycode == Keys.ENTER) {
				yogo.click2.play();
				switch (activeEntry) {
				case 0: yogo.switchGamestate(yogo.play); break;
				// Retry reuses the current seed and leaves dialog.nextGamestate as set earlier.
				case 1: yogo.game.newGame(yogo.game.seed); yogo.dialog.replay(0); yogo.switchGamestate(yogo.dialog); break;
				case 2: yogo.switchGamestate(yogo.menu); break;
				}
			}
			
			activeEntry = Math.min(Math.max(activeEntry, 0), 2);
			return true;
		}
	};

	IngameMenu(YOGO yogo) {
		super(yogo);
		batch = new SpriteBatch();
		batch.setColor(1f, 1f, 1f, 0.8f);
		myInput = new Input();
	}
	
	@Override
	public void enter() {
		Gdx.input.setInputProcessor(myInput);
		activeEntry = 0;
		yogo.game.showHUD = false;
	}

	/**
	 * Left empty so the game does not advance while paused.
	 */
	@Override
	public void update() {
	}

	/**
	 * Active line at scale 4, others at 2, black copy then colour; the returned yoffset minus line
	 * height places the next line below.
	 */
	public int renderMenuLine(SpriteBatch batch, int yoffset, String text, boolean active) {
		if (active) yogo.font.getData().setScale(4f);
		else yogo.font.getData().setScale(2f);
		GlyphLayout wh = new GlyphLayout(yogo.font, text);
		int w = (int)wh.width;
		int h = (int)wh.height;
		yogo.font.setColor(0f, 0f, 0f, 1f);
		yogo.font.draw(batch, text, yogo.camera.viewportWidth / 2f - w / 2 + 1, yoffset - h / 2+1);
		if (active)
			yogo.font.setColor(1f, 1f, 0.5f, 1f);
		else 
			yogo.font.setColor(1f, 0.75f, 0f, 1f);
		yogo.font.draw(batch, text, yogo.camera.viewportWidth / 2f - w / 2, yoffset - h / 2);
		return yoffset - h;
	}
	
	int activeEntry = 0;
	String seed = "";

	@Override
	public void render() {
		
		yogo.game.render();
		batch.setProjectionMatrix(yogo.camera.combined);
		batch.begin();
		// The raster at 0.8 alpha dims the frozen game frame.
		batch.draw(yogo.raster, 0, 480, 640, -480);
		String msg = "PAUSED"; 
		yogo.font.getData().setScale(4f);
		GlyphLayout layout = new GlyphLayout(yogo.font, msg);
		yogo.font.setColor(0f, 0f,0f, 1f);
		yogo.font.draw(batch, msg, yogo.camera.viewportWidth / 2f - layout.width / 2f + 2, yogo.camera.viewportHeight - layout.height/2f + 2);
		yogo.font.setColor(1f, 1f,0f, 1f);
		yogo.font.draw(batch, msg, yogo.camera.viewportWidth / 2f - layout.width / 2f, yogo.camera.viewportHeight - layout.height/2f);
		
		yogo.font.getData().setScale(2f);
		int menuy = (int)(yogo.camera.viewportHeight / 2f);
		menuy = renderMenuLine(batch, menuy, "RESUME", activeEntry == 0);
		menuy = renderMenuLine(batch, menuy, "RETRY", activeEntry == 1);
		menuy = renderMenuLine(batch, menuy, "MAIN MENU", activeEntry == 2);
		
		batch.end();
	}

}

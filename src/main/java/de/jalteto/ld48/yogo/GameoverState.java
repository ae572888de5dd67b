/*
 * Shows the end-of-round screen over the still-updating game, titled VICTORY or GAME OVER by the
 * victory flag, with gameoverMessage beneath and a two-entry menu. Up and down move activeEntry,
 * ENTER acts on it, and enter resets the selection and installs the key handler.
 */
package de.jalteto.ld48.yogo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

public class GameoverState extends Gamestate {

	SpriteBatch batch;
	
	String gameoverMessage = "";
	boolean victory;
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
				// After a victory newGame gets -1, otherwise the current seed to retry the same
				// level; the intro dialog is replayed and routed to play.
				case 0: yogo.game.newGame(victory ? -1 : yogo.game.seed); yogo.dialog.replay(0); yogo.dialog.nextGamestate = yogo.play; yogo.switchGamestate(yogo.dialog); break;
				case 1: yogo.switchGamestate(yogo.menu); break;
				}
			}
			
			// Clamped after every key so repeated presses cannot move past the first or last
			// entry.
			activeEntry = Math.min(Math.max(activeEntry, 0), 1);
			return true;
		}
	};
	
	GameoverState(YOGO yogo) {
		super(yogo);
		batch = new SpriteBatch();
		batch.setColor(1f, 1f, 1f, 0.8f);
		myInput = new Input();
		victory = false;
	}
	
	@Override
	public void enter() {
		Gdx.input.setInputProcessor(myInput);
		activeEntry = 0;
		yogo.game.showHUD = false;
	}
	
	@Override
	public void update() {
		yogo.game.update();
	}

	/**
	 * The active line is drawn at scale 4, others at 2, first as a black copy one unit up and
	 * right, then coloured; returning yoffset minus the line height lets successive calls stack
	 * lines downward.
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
		// The full-screen raster, tinted to 0.8 alpha in the constructor, dims the game; the
		// negative height draws from y 480 down to 0.
		batch.draw(yogo.raster, 0, 480, 640, -480);
		yogo.font.getData().setScale(4f);
		String msg = victory ? "VICTORY" : "GAME OVER"; 
		GlyphLayout layout = new GlyphLayout(yogo.font, msg);
		yogo.font.setColor(0f, 0f,0f, 1f);
		// Shadow two units up and right of the yellow title near the top edge.
		yogo.font.draw(batch, msg, yogo.camera.viewportWidth / 2f - layout.width / 2f + 2, yogo.camera.viewportHeight - layout.height/2f + 2);
		yogo.font.setColor(1f, 1f,0f, 1f);
		yogo.font.draw(batch, msg, yogo.camera.viewportWidth / 2f - layout.width / 2f, yogo.camera.viewportHeight - layout.height/2f);
		
		yogo.font.getData().setScale(1f);
		yogo.font.setColor(1f, 1f, 1f, 1f);
		layout = new GlyphLayout(yogo.font, gameoverMessage);
		// The message is centred within its own width, without wrapping.
		yogo.font.draw(batch, gameoverMessage, yogo.camera.viewportWidth / 2f - layout.width / 2f, yogo.camera.viewportHeight * 0.75f, layout.width, Align.center, false);
		
		yogo.font.getData().setScale(2f);
		// The menu starts at mid-screen, each renderMenuLine call moving it down.
		int menuy = (int)(yogo.camera.viewportHeight / 2f);
		menuy = renderMenuLine(batch, menuy, victory ? "NEW LEVEL" : "RETRY", activeEntry == 0);
		menuy = renderMenuLine(batch, menuy, "MAIN MENU", activeEntry == 1);
		
		batch.end();
	}

}

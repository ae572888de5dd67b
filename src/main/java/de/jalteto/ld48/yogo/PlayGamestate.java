package de.jalteto.ld48.yogo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

public class PlayGamestate extends Gamestate {
	Input myInput;
	
	class Input extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			if (keycode == Keys.DPAD_LEFT)
				yogo.game.accelerate(-1f);
			else if (keycode == Keys.DPAD_RIGHT)
				yogo.game.accelerate(+1f);
			else if (keycode == Keys.SPACE)
				yogo.game.dropBomb();
			else if (keycode == Keys.ESCAPE)
				yogo.switchGamestate(yogo.ingame);
			return true;
		}
		
		@Override
		public boolean keyUp(int keycode) {
			// Releasing LEFT or RIGHT takes the push back, as in the dialogs.
			return yogo.dialog.myInput.keyUp(keycode);
		}
	}
	
	public PlayGamestate(YOGO yogo) {
		super(yogo);
		myInput = new Input();
	}
	
	@Override
	public void enter() {
		yogo.game.showHUD = true;
		Gdx.input.setInputProcessor(myInput);
	}
	
	@Override
	public void update() {
		yogo.game.update();
		if (yogo.game.isOver()) {
			yogo.gameover.victory = yogo.game.isVictory();
			yogo.gameover.gameoverMessage = yogo.game.outcomeMessage();
			// Dialog 2 tells of a victory and dialog 1 of a loss; both lead to the game-over screen.
			yogo.dialog.replay(yogo.gameover.victory ? 2 : 1);
			yogo.dialog.nextGamestate = yogo.gameover;
			yogo.switchGamestate(yogo.dialog);
		}
	}
	
	@Override
	public void render() {
		yogo.game.render();
	}
}

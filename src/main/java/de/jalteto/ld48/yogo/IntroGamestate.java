/*
 * Splash sequence: the logo fades in and out over the first three seconds, then the title fades in
 * until 4.5 seconds, when the state switches to the main menu. Music starts once, at the frame
 * where time crosses three seconds.
 */
package de.jalteto.ld48.yogo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class IntroGamestate extends Gamestate {

	float time;
	Texture logo;
	SpriteBatch batch;
	
	public IntroGamestate(YOGO yogo) {
		super(yogo);
		time = 0;
		logo = new Texture(Gdx.files.internal("data/base13gameslogo.png"));
		batch = new SpriteBatch();
		batch.setProjectionMatrix(yogo.camera.combined);
	}
	
	@Override
	public void update() {
		yogo.game.update();
		float oldTime = time;
		time += Gdx.graphics.getDeltaTime();
		// Comparing the old and new time fires the music exactly once, whatever the frame length.
		if ((oldTime <= 3f) && (time > 3))
		{
			yogo.music.play();
		}
		if (time > 4.5f) {
			yogo.switchGamestate(yogo.menu);
		}
	}

	@Override
	public void render() {
		// The screen is cleared only during the logo phase.
		if (time < 3) Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.setColor(1f, 1f, 1f, 0.8f);
		batch.draw(yogo.raster, 0, 480, 640, -480);
		if (time < 3)
		{
			// Alpha follows sin(pi*t/3): 0 at t 0, 1 at 1.5, 0 again at 3.
			batch.setColor(1f, 1f, 1f, (float)Math.sin(Math.PI * (time/3f)));
			batch.draw(logo, 0, 0, 640f, 480f);
		} else {
			// Over 3 to 4.5 seconds this rises from sin 0 = 0 to sin(pi/2) = 1, so the title only
			// fades in.
			float alpha = (float)Math.sin(Math.PI * (time/3f-1f));
			String msg = "C M D R Y O G O"; 
			GlyphLayout layout = new GlyphLayout(yogo.font, msg);
			yogo.font.getData().setScale(4f);
			yogo.font.setColor(0f, 0f, 0f, alpha);
			yogo.font.draw(batch, msg, yogo.camera.viewportWidth / 2f - layout.width / 2f + 2, yogo.camera.viewportHeight - layout.height/2f + 2);
			yogo.font.setColor(1f, 1f, 0f, alpha);
			yogo.font.draw(batch, msg, yogo.camera.viewportWidth / 2f - layout.width / 2f, yogo.camera.viewportHeight - layout.height/2f);
		}
		batch.end();
	}

}

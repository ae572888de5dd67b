/*
 * Creates the shared camera, font, textures, sounds, game and game states once, then each frame
 * paints a gradient background and hands update and render to the current state. States change
 * only through switchGamestate, which calls leave on the old state before enter on the new one.
 */
package de.jalteto.ld48.yogo;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class YOGO extends ApplicationAdapter{
	OrthographicCamera camera;
	BitmapFont font;
	Texture raster;
	MenuGamestate menu;
	PlayGamestate play;
	GameoverState gameover;
	IngameMenu ingame;
	DialogGamestate dialog;
	IntroGamestate intro;
	ShapeRenderer shape;
	Sound click1;
	Sound click2;
	Music music;
	
	YogoGame game;
	
	@Override
	public void create() {
		Pixmap.setBlending(Pixmap.Blending.None);
		
		this.raster = new Texture(Gdx.files.internal("data/raster.png"));
		this.camera = new OrthographicCamera(640, 480);
		// Moves the camera centre to (320, 240), so world coordinates run from 0,0 at the
		// bottom-left to 640,480.
		this.camera.translate(320, 240);
		this.camera.update();
		
		font = new BitmapFont(Gdx.files.internal("data/font.fnt"));
		this.game = new YogoGame(this);
		this.game.showHUD = false;
		this.menu = new MenuGamestate(this);
		this.play = new PlayGamestate(this);
		this.gameover = new GameoverState(this);
		this.ingame = new IngameMenu(this);
		this.dialog = new DialogGamestate(this);
		this.intro = new IntroGamestate(this);
		this.click1 = Gdx.audio.newSound(Gdx.files.internal("data/click1.ogg"));
		this.click2 = Gdx.audio.newSound(Gdx.files.internal("data/click2.ogg"));
		this.music = Gdx.audio.newMusic(Gdx.files.internal("data/yogomusic.ogg"));
		// The music is set to loop at half volume but is not started here.
		this.music.setLooping(true);
		this.music.setVolume(0.5f);
		
		this.shape = new ShapeRenderer();
		
		this.gamestate = intro;
		// The state is entered directly rather than through switchGamestate, which would call
		// leave on the still-null gamestate.
		this.gamestate.enter();
	}

	@Override
	public void render() {		
		shape.setProjectionMatrix(camera.combined);
		shape.begin(ShapeType.Filled);
		
		// The first two colours are the bottom corners and the last two the top, so the background
		// fades from light blue at the bottom to dark blue at the top.
		shape.rect(0, 0, camera.viewportWidth, camera.viewportHeight,
				new Color(0.3f, 0.5f, 1, 1), new Color(0.3f, 0.5f, 1, 1),
				new Color(0, 0.2f, 0.5f, 1), new Color(0, 0.2f, 0.5f, 1));
		
		shape.end();
		
		gamestate.update();
		gamestate.render();
	}
	
	Gamestate gamestate;
	
	void switchGamestate(Gamestate next) {
		gamestate.leave();
		gamestate = next;
		gamestate.enter();
	}

}

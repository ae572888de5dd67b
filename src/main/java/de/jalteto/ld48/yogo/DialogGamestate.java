/*
 * Plays a scripted, timed exchange of speech bubbles beside the UFO while the underlying game
 * keeps updating and rendering, then hands control to nextGamestate. Callers choose a script with
 * replay(dlg), which resets the clock and cursor, and set nextGamestate before switching here;
 * enter installs the key handler. update walks the chosen script in order, moving entries into
 * activeMessages when their start time passes and dropping them once their end time passes, and
 * render draws whatever is active. Keys can skip the dialog, and the arrow keys still steer
 * through game.accelerate.
 */
package de.jalteto.ld48.yogo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class DialogGamestate extends Gamestate {

	Gamestate nextGamestate;
	
	Input myInput;
	
	/**
	 * Presses and releases of the same arrow apply opposite amounts, so a release undoes its
	 * press: left down gives -1, left up gives +1, net 0.
	 */
	class Input extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			if (keycode == Keys.DPAD_LEFT)
				yogo.game.accelerate(-1f);
			else if (keycode == Keys.DPAD_RIGHT)
				yogo.game.accelerate(+1f);
			// In dialog 0 any key skips, arrows included; in the other dialogs only ENTER does.
			if (activeDialog == 0)
			{
				yogo.switchGamestate(nextGamestate);				
			} else if (keycode == Keys.ENTER)
			{
				yogo.switchGamestate(nextGamestate);
			}
			return true;
		}
		
		@Override
		public boolean keyUp(int keycode) {
			if (keycode == Keys.DPAD_LEFT)
				yogo.game.accelerate(+1f);
			else if (keycode == Keys.DPAD_RIGHT)
				yogo.game.accelerate(-1f);
			return true;
		}
	}
	
	SpriteBatch batch;
	public DialogGamestate(YOGO yogo) {
		super(yogo);
		batch = new SpriteBatch();
		myInput = new Input();
		activeMessages = new ArrayList<DialogMessage>();
		yogoVoice = Gdx.audio.newSound(Gdx.files.internal("data/yogo_voice.ogg"));
	}
	/**
	 * Seconds since the last replay, compared against each message's start and end.
	 */
	float ingameTime;
	ArrayList<DialogMessage> activeMessages;
	Sound yogoVoice; 
	final static Color yogoColor = new Color(0.7f, 1f, 0.7f, 1f);
	final static Color ygtaColor = new Color(1f, 0.7f,1f, 1f);
	/**
	 * Three scripts indexed by activeDialog; update stops at the first entry whose start has not
	 * passed, so an entry placed before an earlier-starting one would wait for it.
	 */
	final static DialogMessage[][] messages = {
		{
		new DialogMessage(1f, 4f, "LTD. YGTA, PREPARE THE BOMBS,\nKILL THEIR PRESIDENT!", yogoColor, true),
		new DialogMessage(4.5f, 7f, "YES SIR, CMDR. YOGO, SIR!", ygtaColor, false),
		new DialogMessage(8.5f, 11f, "SIR?", ygtaColor, false),
		new DialogMessage(11.5f, 14f, "YGTA?", yogoColor, true),
		new DialogMessage(14.5f, 18f, "SIR, IT SEEMS AS IF WE FORGOT\nTO FILL UP ON BOMBS ON THE HOMEWORLD", ygtaColor, false),
		new DialogMessage(18f, 21f, "ARE YOU KIDDING ME?", yogoColor, true),
 		new DialogMessage(21.3f, 22.5f, "NO SIR!", ygtaColor, false),
		new DialogMessage(23f, 24f, "*SIGH*", yogoColor, true),
		new DialogMessage(24.5f, 27f, "OKAY, HOW MANY CAN I GET?", yogoColor, true),
		new DialogMessage(27.5f, 30f, "YOU GET ONLY ONE!", ygtaColor, false),
		new DialogMessage(30.5f, 33f, "I WANT THIS PLANET!", yogoColor, true),
		new DialogMessage(33.5f, 36f, "I WANT IT NOW!", yogoColor, true),
		new DialogMessage(36.5f, 39f, "THINK OF SOMETHING!", yogoColor, true),
		new DialogMessage(39.5f, 42f, "DO NOT DISAPPOINT ME!", yogoColor, true),
		new DialogMessage(43f, 46f, "YES SIR!", ygtaColor, false),
		},
		{
			new DialogMessage(1f, 4f, "SO, HAVE YOU DONE IT?\nIS THIS MY WORLD NOW?", yogoColor, true),
			new DialogMessage(4.5f, 6f, "I AM AFRAID, NO SIR.", ygtaColor, false),
			new DialogMessage(7f, 10f, "I TOLD YOU NOT TO DISAPPOINT ME.", yogoColor, true),
			new DialogMessage(10.5f, 13f, "YOU ARE DEMOTED", yogoColor, true),
			new DialogMessage(13.5f, 16f, "TO *DEAD PERSON*", yogoColor, true),
		},
		{
			new DialogMessage(1f, 4f, "SO, HAVE YOU DONE IT?\nIS THIS MY WORLD NOW?", yogoColor, true),
			new DialogMessage(4.5f, 6f, "SIR, YES SIR!", ygtaColor, false),
			new DialogMessage(7f, 10f, "AHA! YOU MAKE ME VERY PROUD.", yogoColor, true),
			new DialogMessage(10.5f, 13f, "ON TO THE NEXT WORLD THEN.", yogoColor, true),
			new DialogMessage(13.5f, 16f, "NOT TO THE HOMEWORLD, FIRST?", ygtaColor, false),
			new DialogMessage(17f, 19f, "WHY WOULD WE GO THERE?", yogoColor, true),
			new DialogMessage(20f, 23f, "JUST A THOUGHT, SIR.", ygtaColor, false),
		}
	};
	/**
	 * A value of -1 disables both adding entries and the end-of-dialog check in update.
	 */
	int activeDialog;
	/**
	 * Index of the next entry in the active script not yet shown.
	 */
	int currentEntry;
	boolean outroActive;
	
	@Override
	public void enter() {
		yogo.game.showHUD = false;
		Gdx.input.setInputProcessor(myInput);
	}

	@Override
	public void update() {
		yogo.game.update();
		ingameTime += Gdx.graphics.getDeltaTime();
		if (activeDialog != -1) {
			// A loop rather than an if, so every entry whose start passed during one frame is
			// added: at ingameTime 4.6 in dialog 0 with currentEntry 0, entries starting at 1 and
			// 4.5 are added and the loop stops at 8.5.
			while ((activeDialog != -1) && (currentEntry < messages[activeDialog].length) && (ingameTime > messages[activeDialog][currentEntry].start)) {
				activeMessages.add(messages[activeDialog][currentEntry]);
				// The returned sound id retunes only this playback: pitch 1 for left-side lines,
				// 1.4 for right-side ones.
				yogoVoice.setPitch(yogoVoice.play(), messages[activeDialog][currentEntry].left ? 1f : 1.4f);
				currentEntry++;
			}
		}
		
		// The index advances only when nothing is removed, because remove shifts the next message
		// into slot i.
		for (int i=0; i < activeMessages.size(); ) {
			if (ingameTime > activeMessages.get(i).end) {
				activeMessages.remove(i);
			} else {
				i++;
			}
		}
		
		// Ends only after the last entry was shown and its bubble expired; dialog 1 thus finishes
		// once ingameTime passes 16.
		if ((activeDialog != -1) && (currentEntry == messages[activeDialog].length) && (activeMessages.size() == 0)) {
			yogo.switchGamestate(nextGamestate);
		}
	}

	@Override
	public void render() {
		yogo.game.render();
		batch.setProjectionMatrix(yogo.camera.combined);
		batch.begin();
		yogo.font.getData().setScale(1, 1);
		for (DialogMessage msg: activeMessages) {
			GlyphLayout layout = new GlyphLayout(yogo.font, msg.msg);
			
			float x;
			if (msg.left) {
				// Left bubbles end half a UFO width left of ufoPosition; right bubbles start half
				// a width to its right.
				x = yogo.game.ufoPosition - layout.width - yogo.game.ufoTexture.getWidth() / 2;
			} else {
				x = yogo.game.ufoPosition + yogo.game.ufoTexture.getWidth() / 2;
			}
			float y = yogo.game.ufoPosY + yogo.game.ufoTexture.getHeight() / 4;
			
			batch.setColor(0f, 0f, 0f, 0.7f);
			// The negative height draws the dark backdrop downward from y, the text height plus
			// one unit.
			batch.draw(yogo.raster, x, y, layout.width, -layout.height - 1);
			yogo.font.setColor(msg.color);
			yogo.font.draw(batch, msg.msg, x, y - yogo.font.getCapHeight() / 2);
		}
		yogo.font.getData().setScale(1, 1);
		// The hint matches the skip rule in Input.keyDown.
		String msg = activeDialog == 0 ? "PRESS ANY KEY TO SKIP INTRO" : "PRESS ENTER TO SKIP DIALOG"; 
		GlyphLayout layout = new GlyphLayout(yogo.font, msg);
		yogo.font.setColor(0f, 0f,0f, 1f);
		// A black copy offset by one unit, then the white text over it, gives a shadow.
		yogo.font.draw(batch, msg, yogo.camera.viewportWidth / 2f - layout.width / 2f + 1, 101);
		yogo.font.setColor(1f, 1f,1f, 1f);
		yogo.font.draw(batch, msg, yogo.camera.viewportWidth / 2f - layout.width / 2f, 100);
		
		batch.end();
	}
	
	/**
	 * Resets the clock, the cursor and any visible bubbles; nextGamestate is left for the caller
	 * to set.
	 */
	public void replay(int dlg) {
		activeMessages.clear();
		ingameTime = 0;
		activeDialog = dlg;
		currentEntry = 0;
	}
}

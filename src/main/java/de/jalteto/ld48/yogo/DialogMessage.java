package de.jalteto.ld48.yogo;

import com.badlogic.gdx.graphics.Color;

/**
 * One line of a dialog, shown from start to end seconds, left or right of the UFO.
 */
public class DialogMessage {
	float start;
	float end;
	String msg;
	Color color;
	boolean left;
	
	public DialogMessage(float start, float end, String msg, Color color, boolean left) {
		this.start = start;
		this.end = end;
		this.msg = msg;
		this.color = color;
		this.left = left;
	}
}

package de.jalteto.ld48.yogo;

/**
 * The base of every state that YOGO switches between. enter() and leave() do nothing unless a
 * state needs them.
 */
public abstract class Gamestate {
	YOGO yogo;
	
	public Gamestate(YOGO yogo) {
		this.yogo = yogo;
	}
	
	public void enter() {
	}
	
	public void leave() {
	}
	
	public abstract void update();
	
	public abstract void render();
}

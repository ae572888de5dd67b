/*
 * Starts YOGO on the LWJGL3 desktop backend in a 640 by 480 window titled YOGO.
 */
package de.jalteto.ld48.yogo;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("YOGO");
		// The window has the camera's size.
		config.setWindowedMode(640, 480);
		// The constructor runs the game loop itself and returns only when the window closes.
		new Lwjgl3Application(new YOGO(), config);
	}
}

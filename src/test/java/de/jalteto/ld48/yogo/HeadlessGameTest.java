/*
 * Base for tests that drive a whole game through its real states. start() builds the app. Every
 * later touch of game state goes through run(), so it happens on the application's thread between
 * frames. step(), key() and type() feed frames and input in on that thread.
 */
package de.jalteto.ld48.yogo;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;

import java.nio.IntBuffer;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.mockito.invocation.InvocationOnMock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

/**
 * Runs a real YOGO in a HeadlessApplication on a mocked GL20. The game's clock stands still but
 * in step(), which renders whole frames of 1/60 s on the application's thread.
 */
public abstract class HeadlessGameTest {
	static final float FRAME = 1f / 60f;
	HeadlessApplication app;
	YOGO yogo;
	float delta;
	
	/**
	 * Reports success for every shader compile and program link check by writing 1 into the result
	 * buffer. Every other int-returning GL call returns 1, so handles are nonzero; all remaining
	 * calls get Mockito's defaults.
	 */
	static Object answer(InvocationOnMock call) throws Throwable {
		String name = call.getMethod().getName();
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int parameter = call.getArgument(1);
			if (parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS) {
				((IntBuffer) call.getArgument(2)).put(0, 1);
			}
		}
		return call.getMethod().getReturnType() == int.class ? 1 : RETURNS_DEFAULTS.answer(call);
	}
	
	@Before
	public void start() throws Exception {
		Gdx.gl = Gdx.gl20 = mock(GL20.class, HeadlessGameTest::answer);
		yogo = new YOGO();
		app = new HeadlessApplication(yogo);
		// Swapped in on the app's thread, after the app has installed its own graphics, so every
		// getDeltaTime() reads the test's delta.
		run(() -> Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return delta;
			}
		});
	}
	
	@After
	public void stop() throws Exception {
		run(app::exit);
	}
	
	void run(Runnable job) throws Exception {
		FutureTask<Void> task = new FutureTask<Void>(job, null);
		app.postRunnable(task);
		// Blocks until the job has run, rethrowing its failure. A stuck job fails the test after
		// 20 seconds instead of hanging it.
		task.get(20, TimeUnit.SECONDS);
	}
	
	void step(float seconds) throws Exception {
		run(() -> {
			delta = FRAME;
			// Renders whole frames until the sum reaches seconds, so step(FRAME) is one frame and
			// 0.5 is 30 or, with float rounding, 31.
			for (float time = 0; time < seconds; time += FRAME) {
				yogo.render();
			}
			delta = 0;
		});
	}
	
	/**
	 * Each key is pressed and released before the next, straight on the given processor rather
	 * than through Gdx.input.
	 */
	void key(InputProcessor input, int... keycodes) throws Exception {
		run(() -> {
			for (int keycode : keycodes) {
				input.keyDown(keycode);
				input.keyUp(keycode);
			}
		});
	}
	
	/**
	 * Only keyTyped is called, never keyDown or keyUp.
	 */
	void type(InputProcessor input, String text) throws Exception {
		run(() -> {
			for (char c : text.toCharArray()) {
				input.keyTyped(c);
			}
		});
	}
}

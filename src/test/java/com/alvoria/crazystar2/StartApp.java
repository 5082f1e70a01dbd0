/*
 * Launches the start screen against the local game server, prints the texts of its visible views,
 * and saves a PNG screenshot of the window's decor view to target/start-screen.png, then prints
 * the file's absolute path.
 */
package com.alvoria.crazystar2;

import android.graphics.Bitmap;
import android.view.View;

import com.alvoria.crazystar2.activity.CGBaseActivity;
import com.alvoria.crazystar2.activity.CGStartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app at its launcher activity with the stand-in game server (see README). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends GameTestBase {
	@Test
	public void run() throws Exception {
		CGStartActivity activity = startApp();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Start screen texts: " + visibleTexts(screen));
		Bitmap bitmap = CGBaseActivity.getBitmapOfView(screen);
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}

/*
 * Makes no checks: launcher starts the server, takes vehicleadd through create, start and resume,
 * and draws its window into a PNG. NATIVE graphics mode makes Robolectric draw with real graphics,
 * so the picture shows the actual screen.
 */
package com.landerex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.sites;

/**
 * The app's start under Robolectric, its host here: starts the stand-in of the sites (stubs/),
 * opens the launcher activity and saves a picture of its first screen as target/start.png. Run by
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class start {
	@Test
	public void launcher() throws Exception {
		new sites().start();
		shot(Robolectric.buildActivity(vehicleadd.class).setup().get().getWindow().getDecorView(), "target/start.png");
	}

	static void shot(View v, String file) throws Exception {
		// createBitmap throws when the width or height is 0, so the view must already be laid out.
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		// The target folder must already exist, since FileOutputStream creates no folders.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

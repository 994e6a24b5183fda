/*
 * Runs as a Robolectric test with native graphics, so the decor view draws real pixels. The server
 * starts before the activity, so RestClient's URLs point at it. A finally block stops the server
 * even when a step fails. After the pull settles, the whole window is drawn into an ARGB bitmap
 * and saved as PNG, and then the title and visible texts are printed.
 */
package com.mimedor.sdr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.mimedor.sdr.ui.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server, launches the app's launcher screen
 * under Robolectric, pulls its trainer list, prints the screen's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = TestKit.startServer();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			final ListView list = (ListView) activity.findViewById(R.id.xlistview);
			// Pulls the list to trigger onRefresh and waits until every answer is handled, so the
			// drawing includes what the server returned.
			TestKit.pull(list);
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// FileOutputStream creates no folders, so target must already exist.
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== " + activity.getTitle() + "\n" + TestKit.texts(screen) + "== target/start.png");
		} finally {
			server.stop();
		}
	}
}

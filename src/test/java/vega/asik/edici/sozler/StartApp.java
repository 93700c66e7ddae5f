/*
 * Runs as a JUnit test so that Robolectric supplies the app. It resolves the launcher activity
 * from the manifest instead of naming it, walks the decor view tree printing visible text, then
 * draws the decor into a bitmap and writes it out as PNG.
 */
package vega.asik.edici.sozler;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not one of the tests: starts the app under Robolectric through its
 * launch intent, as a home screen would, prints the texts it shows and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads whatever class the launch intent names, so it follows the manifest rather than a
		// fixed class.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup runs create, start and resume, so the decor view is laid out and has a size.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		// The decor size after layout; a width or height of zero would make createBitmap throw.
		Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screenshot));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality value has no effect.
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home.png");
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any ancestor is hidden; TextView subclasses such as
		// buttons print too.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			// Depth-first, in child order, so texts print roughly top to bottom as the layout
			// nests them.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

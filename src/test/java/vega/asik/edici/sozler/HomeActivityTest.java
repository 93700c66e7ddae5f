/*
 * Checks the launch path end to end: the package's launch intent must name HomeActivity, the home
 * built from it must list the three gallery titles in order, and tapping the second row must start
 * Gallery75532.
 */
package vega.asik.edici.sozler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void launcherOpensTheHomeWhichListsAndOpensTheGalleries() {
		Application app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest's launcher entry, so a change there shows up here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		// HomeActivity's setContentView makes the ListView the content frame's only child.
		ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		int[] titles = { R.string.Gallery75531_activity_title, R.string.Gallery75532_activity_title,
				R.string.Gallery75533_activity_title };
		// getChildCount counts only laid-out rows, so all three rows must fit on screen.
		assertEquals(titles.length, list.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(home.getString(titles[i]), ((TextView) list.getChildAt(i)).getText().toString());
		}
		// Position 1 reaches the click lambda, which opens GALLERY_CLASSES[1].
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(Gallery75532.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Home screen built in code: setContentView, called by the base onCreate, fills a ListView with
 * the gallery titles and starts the gallery class of the tapped row. With no parent names and
 * isParentReachable false, the base class never shows or handles Up here.
 */
package vega.asik.edici.sozler;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's home (activity 000): lists the galleries by title; a tap opens one.
 */
public class HomeActivity extends AndromoActivity {

	/**
	 * Aligned by index with GALLERY_TITLES: row i shows title i and opens class i. A new gallery
	 * must go into both arrays at the same position.
	 */
	private static final Class<?>[] GALLERY_CLASSES = { Gallery75531.class, Gallery75532.class, Gallery75533.class };
	private static final int[] GALLERY_TITLES = { R.string.Gallery75531_activity_title,
			R.string.Gallery75532_activity_title, R.string.Gallery75533_activity_title };

	@Override
	protected void setContentView() {
		String[] titles = new String[GALLERY_TITLES.length];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(GALLERY_TITLES[i]);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		// position is the adapter index, which equals the array index because the list has no
		// headers.
		list.setOnItemClickListener((parent, view, position, id) ->
				ActivityLauncher.launch(this, new Intent(this, GALLERY_CLASSES[position])));
		setContentView(list);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Home";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// An empty array makes findParentClass return null, so a home tap falls through to super.
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Keeps Up hidden even though isToolbarEnabled is true.
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}

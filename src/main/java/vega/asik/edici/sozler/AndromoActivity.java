/*
 * Base activity that fixes one onCreate order for every screen: super.onCreate, then the
 * subclass's setContentView hook, then the Up button when the subclass enables a toolbar and
 * reports a reachable parent. Tapping Up resolves the parent by class name through findParentClass
 * and starts it with CLEAR_TOP. NavigationHelper uses the same lookup, so whether Up is shown and
 * where it leads agree. Subclasses supply parent names, flags and analytics labels through the
 * abstract methods.
 */
package vega.asik.edici.sozler;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's activities: sets the content view, the title and the action bar's Up, which
 * opens the parent activity named by getParentClassNamesArray().
 */
public abstract class AndromoActivity extends Activity {

	/**
	 * Tells whether an activity's parent can be reached.
	 */
	public static class NavigationHelper {

		/**
		 * True when a class named by the activity's getParentClassNamesArray() exists.
		 */
		public boolean isParentReachable(AndromoActivity activity, String theme) {
			return findParentClass(activity) != null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hook runs before any subclass code after super.onCreate, so a subclass can create
		// views here that its own onCreate then uses.
		setContentView();
		ActionBar actionBar = getActionBar();
		// getActionBar can be null when the theme has no action bar; Up is enabled only when all
		// three checks pass.
		if (actionBar != null && isToolbarEnabled() && isParentReachable()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item looks up a parent; every other item, or a home item with no loadable
		// parent, falls through to super.
		Class<?> parentClass = item.getItemId() == android.R.id.home ? findParentClass(this) : null;
		if (parentClass != null) {
			Intent intent = new Intent(this, parentClass);
			// If the parent is already on the back stack, the activities above it are finished
			// instead of a new copy being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityLauncher.launch(this, intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	/**
	 * The first class named by the activity's getParentClassNamesArray() that exists, or null.
	 */
	static Class<?> findParentClass(AndromoActivity activity) {
		// Names are tried in array order and the first that loads wins, so ["x.Missing",
		// HomeActivity's name] gives HomeActivity. An empty array gives null.
		for (String className : activity.getParentClassNamesArray()) {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				// Try the next name.
			}
		}
		return null;
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();
}

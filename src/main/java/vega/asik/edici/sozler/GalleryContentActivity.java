/*
 * Full-size photo screen shared by the per-gallery subclasses, which pass their gallery class,
 * asset folder, title and photo list to the constructor. It relies on AndromoActivity.onCreate
 * having already run setContentView, which creates photoView. onCreate then takes the file name at
 * the intent's position and decodes that asset into the view. Up leads only to the gallery class.
 */
package vega.asik.edici.sozler;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one gallery photo full-size: the position in "index_position" of the gallery's
 * photo_files array. Its parent is the gallery.
 */
public abstract class GalleryContentActivity extends AndromoActivity {

	/**
	 * Holds no state, so one static instance serves every screen.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	private final Class<?> galleryClass;
	private final String assetFolder;
	private final int titleResId;
	private final int photoFilesResId;
	private ImageView photoView;

	/**
	 * Protected because Android creates activities through the subclasses' public no-argument
	 * constructors, which fill in these values.
	 */
	protected GalleryContentActivity(Class<?> galleryClass, String assetFolder, int titleResId, int photoFilesResId) {
		this.galleryClass = galleryClass;
		this.assetFolder = assetFolder;
		this.titleResId = titleResId;
		this.photoFilesResId = photoFilesResId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleResId);
		String[] fileNames = getResources().getStringArray(photoFilesResId);
		// A missing extra gives 0, the first photo.
		int position = getIntent().getIntExtra("index_position", 0);
		// For example "Gallery75531/gallery_541983_182190_75531/" + "photo_2.jpg";
		// try-with-resources closes the stream even if decoding fails.
		try (InputStream in = getAssets().open(assetFolder + fileNames[position])) {
			// decodeStream gives null for data it cannot decode, which leaves the view empty.
			photoView.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			// An asset that cannot be opened only logs; the screen still opens with an empty
			// image.
			e.printStackTrace();
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleResId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Content";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Built from a loaded Class, so findParentClass always resolves this name.
		return new String[] { galleryClass.getName() };
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		// Created here rather than in onCreate because the base onCreate calls this hook first,
		// and onCreate reads photoView after that.
		photoView = new ImageView(this);
		setContentView(photoView);
	}
}

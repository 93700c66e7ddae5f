/*
 * One-shot async loader for one thumbnail. doInBackground opens and decodes the asset on a worker
 * thread. onPostExecute runs on the UI thread, stores the result in BitmapCache and sets it only
 * if the view's tag still equals the path. The check matters when a recycled view was rebound to
 * another path, or its tag was cleared by a cache hit, before the task finished.
 */
package vega.asik.edici.sozler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the UI thread, caches it, and shows it in the view if the view's tag
 * still holds the asset's path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream in = imageView.getContext().getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// Undecodable data gives a null bitmap, which becomes a null result rather than an
			// empty drawable.
			return bitmap != null ? new BitmapDrawable(imageView.getResources(), bitmap) : null;
		} catch (IOException e) {
			// A missing asset ends the same way as bad data: null, with nothing cached.
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// Nothing is cached, so the next bind of this path misses and tries again.
		if (drawable == null) {
			return;
		}
		// Cached even when the view has moved on, so a later bind of this path hits.
		BitmapCache.getInstance(imageView.getContext()).put(assetPath, drawable);
		// If the tag is null or another path, for example thumb_2.jpg while this task holds
		// thumb_1.jpg, the drawable is cached but not shown.
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}

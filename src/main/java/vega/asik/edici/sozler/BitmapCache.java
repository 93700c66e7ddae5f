/*
 * Process-wide LRU store of decoded thumbnails, shared by the grid binding and ImageLoadTask.
 * getDrawable serves hits; on a miss it runs the supplied task, whose onPostExecute calls put, so
 * a later bind of the same path hits. Eviction is by total size in KB, not by item count.
 */
package vega.asik.edici.sozler;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One in-memory cache of the decoded thumbnails, keyed by asset path.
 */
public final class BitmapCache {

	/**
	 * Lives for the whole process; nothing here clears it, so a new instance only appears when
	 * this field is null.
	 */
	private static BitmapCache instance;

	/**
	 * Sized in KB: an eighth of the memory the app may use.
	 */
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String assetPath, BitmapDrawable drawable) {
					// Must use the same KB unit as the budget. A 100×100 ARGB_8888 bitmap is 40000
					// bytes, which gives 39 KB; bitmaps under 1 KB count as 0.
					return drawable.getBitmap().getByteCount() / 1024;
				}
			};

	private BitmapCache() {
	}

	/**
	 * synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset; on a miss starts the task, which fills the cache,
	 * and returns null.
	 */
	public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(assetPath);
		if (drawable == null) {
			// The task runs only on a miss; an AsyncTask can execute once, so each call needs a
			// fresh task.
			task.execute();
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		cache.put(assetPath, drawable);
	}
}

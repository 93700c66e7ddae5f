/*
 * Full-size photo screen for Gallery75531: binds its parent gallery, asset folder, title and photo
 * list.
 */
package vega.asik.edici.sozler;

public class Gallery75531_Content extends GalleryContentActivity {

	public Gallery75531_Content() {
		super(Gallery75531.class, "Gallery75531/gallery_541983_182190_75531/",
				R.string.Gallery75531_activity_title, R.array.Gallery75531_photo_files);
	}
}

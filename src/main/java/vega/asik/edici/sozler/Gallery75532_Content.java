/*
 * Full-size photo screen for Gallery75532: binds its parent gallery, asset folder, title and photo
 * list.
 */
package vega.asik.edici.sozler;

public class Gallery75532_Content extends GalleryContentActivity {

	public Gallery75532_Content() {
		super(Gallery75532.class, "Gallery75532/gallery_541983_182190_75532/",
				R.string.Gallery75532_activity_title, R.array.Gallery75532_photo_files);
	}
}

/*
 * Full-size photo screen for Gallery75533: binds its parent gallery, asset folder, title and photo
 * list.
 */
package vega.asik.edici.sozler;

public class Gallery75533_Content extends GalleryContentActivity {

	public Gallery75533_Content() {
		super(Gallery75533.class, "Gallery75533/gallery_541983_182190_75533/",
				R.string.Gallery75533_activity_title, R.array.Gallery75533_photo_files);
	}
}

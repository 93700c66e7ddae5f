/*
 * Robolectric tests that build each gallery activity by name and drive it as a user would: grid
 * thumbnails and cache rebinds, tapping to the full-size photo, Up navigation, sharing through the
 * content provider, and setting the wallpaper with its permission paths. The parameterized runner
 * runs every test once per gallery name. The constructor derives the asset folder from that name,
 * so expected bytes and pixels come from the same assets the app reads. openGallery resets the
 * cache and runs AsyncTasks inline before each test, so thumbnail loads finish during setup.
 */
package vega.asik.edici.sozler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Each job of a gallery, run against each of the three galleries.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * "{0}" labels each run with its gallery name.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> galleries() {
		return Arrays.asList(new Object[][] { { "Gallery75531" }, { "Gallery75532" }, { "Gallery75533" } });
	}

	private final String name;
	private final String folder;
	private Activity gallery;

	public GalleryTest(String name) {
		this.name = name;
		// substring(7) drops "Gallery": "Gallery75532" gives "75532" and the folder
		// "Gallery75532/gallery_541983_182190_75532/", the same path Gallery75532_Content passes.
		this.folder = name + "/gallery_541983_182190_" + name.substring(7) + "/";
	}

	@Before
	public void openGallery() throws Exception {
		// A fresh process: the cache singleton starts empty, as at the app's start.
		Field cache = BitmapCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		// The field is static, so a null target sets it.
		cache.set(null, null);
		// AsyncTask work runs on the calling thread, so each ImageLoadTask decodes during activity
		// setup instead of on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		gallery = Robolectric.buildActivity(activityClass(name)).setup().get();
		// Runs the onPostExecute calls posted to the main looper, so thumbnails are set before
		// each test body.
		idle();
	}

	@Test
	public void showsItsThumbnailsAndServesARebindFromTheCache() throws Exception {
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		assertEquals(3, grid.getAdapter().getItemCount());
		for (int i = 0; i < 3; i++) {
			// Compares centre pixels, not objects, because the app and the test decode separate
			// bitmaps; position i shows thumb_(i+1).
			assertEquals(centre(asset("thumb_" + (i + 1) + ".jpg")), centre(thumbnail(i).getDrawable()));
		}
		RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
		// Cleared so that only the rebind can set the drawable again.
		thumbnail(0).setImageDrawable(null);
		// Setup already cached all three thumbnails, so this bind must hit.
		grid.getAdapter().onBindViewHolder(holder, 0);
		// A hit shows the drawable at once and clears the tag that a pending task would need.
		assertNull(thumbnail(0).getTag());
		assertEquals(centre(asset("thumb_1.jpg")), centre(thumbnail(0).getDrawable()));
	}

	@Test
	public void tapOpensThePhotoFullSize() throws Exception {
		// Cell 1 is the second photo, so the extra should be 1 and the image photo_2.jpg.
		cell(1).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("index_position", -1));
		// Passing the started intent makes index_position reach onCreate.
		Activity content = Robolectric.buildActivity(activityClass(intent.getComponent().getClassName()), intent)
				.setup().get();
		assertEquals(gallery.getClass().getName() + "_Content", content.getClass().getName());
		assertEquals(gallery.getTitle(), content.getTitle());
		// setContentView made the ImageView the only child of the content frame.
		ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(centre(asset("photo_2.jpg")), centre(photo.getDrawable()));
	}

	@Test
	public void upLeadsFromThePhotoToItsGalleryAndFromTheGalleryHome() throws Exception {
		// The intent carries no component; only its extra matters, since the class is given.
		Activity content = Robolectric.buildActivity(activityClass(name + "_Content"),
				new Intent().putExtra("index_position", 0)).setup().get();
		Activity[] children = { content, gallery };
		// Aligned with children by index: the photo leads to its gallery, the gallery leads to
		// HomeActivity.
		String[] parents = { gallery.getClass().getName(), HomeActivity.class.getName() };
		for (int i = 0; i < children.length; i++) {
			assertTrue((children[i].getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
			// clickMenuItem is true only when onOptionsItemSelected reports the item handled.
			assertTrue(shadowOf(children[i]).clickMenuItem(android.R.id.home));
			assertEquals(parents[i], shadowOf(children[i]).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void shareStreamsThePhotoThroughTheProvider() throws Exception {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// Builds the long-press menu of the third cell, so the shared photo is photo_3.jpg.
		cell(2).createContextMenu(menu);
		assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
		assertEquals(2, menu.size());
		gallery.onContextItemSelected(menu.getItem(1));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		// The chooser wraps the real intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reading through the ContentResolver reaches FileAssetProvider; the bytes must equal the
		// raw asset.
		try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(bytes("photo_3.jpg"), in.readAllBytes());
		}
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
	}

	@Test
	public void setAsWallpaperSavesThePhotoAndOffersTheChooser() throws Exception {
		// Granted in advance, so no permission request comes between the tap and the save.
		shadowOf(gallery.getApplication()).grantPermissions(WRITE);
		// Group 1 of cell 1's menu, so the saved file should hold photo_2.jpg.
		gallery.onContextItemSelected(menuItem(1, 1));
		assertArrayEquals(bytes("photo_2.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
		// The first MediaStore insert must record the saved file's path in the DATA column.
		assertEquals(saved("wallpaper.jpg").getAbsolutePath(), shadowOf(gallery.getContentResolver())
				.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertNotNull(attach.getData());
		// A second save while wallpaper.jpg exists is expected as wallpaper1.jpg, leaving the
		// first file as it was.
		gallery.onContextItemSelected(menuItem(0, 1));
		assertArrayEquals(bytes("photo_1.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
	}

	@Test
	public void deniedOrCancelledPermissionSetsNothing() throws Exception {
		shadowOf(gallery.getApplication()).denyPermissions(WRITE);
		gallery.onContextItemSelected(menuItem(0, 1));
		PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		// The app asks with request code 2; results under any other code would not reach the
		// wallpaper path.
		assertEquals(2, request.requestCode);
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		// An empty result array, as when the request is cancelled, must also do nothing.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
		// The only activity started is the permission request itself.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertFalse(saved("wallpaper.jpg").exists());
	}

	@Test
	public void rationaleDialogRequestsThePermissionAndAGrantSetsTheSavedPhoto() throws Exception {
		shadowOf(gallery.getApplication()).denyPermissions(WRITE);
		// With a rationale due, the app is expected to show a dialog first instead of requesting
		// at once.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		gallery.onContextItemSelected(menuItem(2, 1));
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the button click run before the request is checked.
		idle();
		PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		shadowOf(gallery.getApplication()).grantPermissions(WRITE);
		// The grant must resume with the cell chosen before the dialog, cell 2, so the file holds
		// photo_3.jpg.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(bytes("photo_3.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
	}

	@Test
	public void withoutAChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() throws Exception {
		shadowOf(gallery.getApplication()).grantPermissions(WRITE);
		// Starting an intent with no matching activity now fails, so the chooser cannot open and
		// the app must set the wallpaper itself.
		shadowOf(gallery.getApplication()).checkActivities(true);
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
		// A wallpaper change before any set by the app must not show a toast.
		assertEquals(0, ShadowToast.shownToastCount());
		gallery.onContextItemSelected(menuItem(1, 1));
		// The bytes reached WallpaperManager.setStream, which the shadow records.
		assertArrayEquals(bytes("photo_2.jpg"), WallpaperManagerShadow.wallpaper);
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
		// Two change broadcasts after one set give exactly one confirmation.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(String className) throws ClassNotFoundException {
		// Bare names get the app package as prefix; names that already hold a dot are used as they
		// are.
		return (Class<? extends Activity>) Class.forName(className.contains(".") ? className : "vega.asik.edici.sozler." + className);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View cell(int position) {
		// Works only for positions laid out on screen; others have no view holder.
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
	}

	private ImageView thumbnail(int position) {
		return cell(position).findViewById(R.id.thumbnail);
	}

	/** The item of the long-press menu of the cell at that position, in that group. */
	private MenuItem menuItem(int position, int group) {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		cell(position).createContextMenu(menu);
		// Returns the first item in the group and fails the test if there is none.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item in group " + group);
	}

	private File saved(String fileName) {
		// The app's save folder under the shared Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Aşık Edici Sözler/" + fileName);
	}

	private byte[] bytes(String fileName) throws IOException {
		try (InputStream in = gallery.getAssets().open(folder + fileName)) {
			return in.readAllBytes();
		}
	}

	private Bitmap asset(String fileName) throws IOException {
		try (InputStream in = gallery.getAssets().open(folder + fileName)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	private static int centre(Object image) {
		// Accepts a Bitmap or a BitmapDrawable; any other type throws ClassCastException.
		Bitmap bitmap = image instanceof Bitmap ? (Bitmap) image : ((BitmapDrawable) image).getBitmap();
		// A 100×80 bitmap gives the pixel at (50, 40).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}

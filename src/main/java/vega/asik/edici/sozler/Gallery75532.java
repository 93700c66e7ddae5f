package vega.asik.edici.sozler;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery75532 extends AndromoActivity {

	/**
	 * One static helper is shared by every instance of this activity.
	 */
	private static AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();

	// ---------------------------------------------------------------------------------------------
	// Member fields
	// ---------------------------------------------------------------------------------------------

	/**
	 * Photo adapter.
	 */
	PhotoAdapter m_adapter;

	/**
	 * RecyclerView.
	 */
	protected RecyclerView m_recyclerView;

	/**
	 * RecyclerView layout manager.
	 */
	protected RecyclerView.LayoutManager m_layoutManager;

	/**
	 * Request code used when asking for the storage permission.
	 */
	int permissionRequestCode;

	/**
	 * Gallery index read from stored state.
	 */
	int galleryIndex = -1;

	private int lastIndex = -1;

	/**
	 * Whether setting a photo as wallpaper is offered.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

	/**
	 * Whether sharing a photo is offered.
	 */
	private boolean shareEnabled = true;

	/**
	 * Set while a wallpaper is being applied, so the wallpaper change broadcast can confirm it.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Used to detect when the user has set an image as a wallpaper.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Image width to fit on the screen, given current number of columns.
	 */
	private int thumbnailSize = 0;

	/**
	 * Current number of columns.
	 */
	private int columnCount = 0;

	/**
	 * Layout type: 0 for a list, 1 for a grid.
	 */
	private int layoutType = 1;

	// ---------------------------------------------------------------------------------------------
	// Inner classes
	// ---------------------------------------------------------------------------------------------

	/**
	 * Adapter for photos.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Used to load images.
		 */
		private BitmapCache imageLoader = null;

		/**
		 * Thumbnails come from this array, while shares and wallpapers use
		 * Gallery75532_photo_files. Adapter positions index both arrays, so the two must list the
		 * same photos in the same order.
		 */
		int photoIndexArrayId = R.array.Gallery75532_photo_index_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoIndexArrayId);

        /**
		 * Context.
		 */
		private Context context;

		/**
		 * Inflater used to inflate grid entries.
		 */
		private final LayoutInflater inflater;

        /**
		 * Constructor.
		 *
		 * @param context Context.
		 */
		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);

			// Instantiate the image loader.
			imageLoader = BitmapCache.getInstance(context);
		}

		/**
		 * Number of photos.
		 */
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Binds the thumbnail for the given position.
		 *
		 * @param position Position of the item.
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			// Both checks stop binding silently, leaving whatever image the recycled view held.
			if (photoViewHolder == null) {
				return;
			}
			if (photoViewHolder.thumbnail == null) {
				return;
			}

			// The path is built the same way as in getAssetPath, but from the thumbnail file name.
			String assetUrl = "Gallery75532" + "/" + "gallery_541983_182190_75532"
					+ "/" + photoFiles[position];
			ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, assetUrl);
			// The tag records which asset this recycled view is bound to while the task is
			// pending. It is cleared once a cached drawable is shown at once.
			photoViewHolder.thumbnail.setTag(assetUrl);

			// Try to get from bitmap cache.
			BitmapDrawable wrapper = imageLoader.getDrawable(assetUrl, task);
			if (wrapper != null) {
				photoViewHolder.thumbnail.setImageDrawable(wrapper);
				photoViewHolder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflate a new view.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);

			// Construct a new view holder.
			return new PhotoViewHolder(view);
		}

		/**
		 * View holder.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			/**
			 * Thumbnail view.
			 */
			ImageView thumbnail = null;

			// -------------------------------------------------------------------------------------
			// Constructor
			// -------------------------------------------------------------------------------------

			/**
			 * Constructor.
			 *
			 * @param view View container.
			 */
			public PhotoViewHolder(View view) {
				super(view);

				// Handle item click.
				view.setOnClickListener(this);

				// Handle long click.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				// Initialize image view.
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {

					// Resize as needed.
					LinearLayout.LayoutParams photoViewParams =
							new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(photoViewParams);
				}
			}

			// -------------------------------------------------------------------------------------
			// Interface functions
			// -------------------------------------------------------------------------------------

			/**
			 * Handle click on the item
			 *
			 * @param view View.
			 */
			@Override
			public final void onClick(View view) {
				// Get current position.
				int currentPosition = getAdapterPosition();

				// Launch image content activity.
				try {
					// The content activity is looked up by name at run time. If it is not found,
					// the click does nothing.
					Class contentClass = Class.forName("vega.asik.edici.sozler.Gallery75532_Content");
					Intent contentIntent = new Intent(Gallery75532.this, contentClass);
					// FLAG_ACTIVITY_CLEAR_TOP reuses a content activity already in the back stack,
					// and the position is sent in "index_position".
					contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					contentIntent.putExtra("index_position", currentPosition);

					ActivityLauncher.launch(Gallery75532.this, contentIntent);
				} catch (ClassNotFoundException e) {
					// No such activity.
				}
			}

			/**
			 * Handle long click.
			 *
			 * @param menu       Menu.
			 * @param view       View.
			 * @param menuInfo   Info.
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
												  ContextMenu.ContextMenuInfo menuInfo) {
				// Get current position.
				int currentPosition = getAdapterPosition();

				// Add context menu: group 1 sets as wallpaper, group 3 shares.
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The item id carries the adapter position and the group picks the action.
					// Group 1 and group 3 must match the cases in onContextItemSelected.
					menu.add(1, currentPosition, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, currentPosition, 0,
							R.string.photo_context_menu_share);
				}
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Overridden methods
	// ---------------------------------------------------------------------------------------------

	/**
	 * Function: onCreate
	 * <p/>
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize wallpaper detection receiver.
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered in onCreate and unregistered in onDestroy. Both calls must stay paired, or
		// unregistering throws or the receiver leaks.
		registerReceiver(wallpaperReceiver, filter);

		// Get persistent state.
		if (galleryIndex == -1) {
			galleryIndex = GalleryPreferences.getGalleryIndex(this);
		}

	    // Set title.
        setToolbarTitle(R.string.Gallery75532_activity_title);

		// Initialize RecyclerView.
		m_recyclerView = findViewById(R.id.recycler);
		if (m_recyclerView != null) {

			// Get the display size.
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Thumbnails start at a third of the shorter screen side. For example, on 1000x1700
			// this gives min(333, 566) = 333.
			thumbnailSize = Math.min(
					display.getWidth() / 3,
					display.getHeight() / 3);

			// Maximize up to the available width.
			columnCount = display.getWidth() / thumbnailSize;
			// Integer division drops the remainder, so this compares it with the exact quotient.
			// With 1000 / 333 = 3 against 3.003, the column count rises to 4. On 1080 width with
			// size 360, the division is exact and the count stays at 3.
			if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
				columnCount++;
			}
			// Shrinks each thumbnail so the columns fill the width. With 1000 width and 4 columns
			// this gives 250, and 1080 width with 3 columns gives 360. Holders are created after
			// onCreate, so they read this final value.
			thumbnailSize = display.getWidth() / columnCount;

			// Use this setting to improve performance if you know that changes in content do
			// not change the layout size of the RecyclerView.
			m_recyclerView.setHasFixedSize(true);

			// Pick the layout manager for the layout type.
			switch (layoutType) {
				case 0:
					m_layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					m_layoutManager = new GridLayoutManager(this, columnCount);
					break;
				// Any unknown layout type falls back to a list.
				default:
					m_layoutManager = new LinearLayoutManager(this);
					break;
			}
			m_recyclerView.setLayoutManager(m_layoutManager);

			// Set adapter.
			m_adapter = new PhotoAdapter(this);
			// Spacing is added only for the grid layout, and always before the adapter is set.
			if (layoutType == 1) {
				m_recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			m_recyclerView.setAdapter(m_adapter);
		}

	    // Initialize ad networks.
	    AdHelper.loadAd(Gallery75532.this,
			    findViewById(R.id.contentAdLayout));
	}

	/**
	 * Function: onResume
	 * <p/>
	 * This function is called when the activity gains focus.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Function: onPause
	 * <p/>
	 * This function is called when the activity loses focus.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Function: onStart
	 * <p/>
	 * This function is called when the activity becomes visible to the user.
	 *
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Function: onStop
	 * <p/>
	 * This function is called when the activity is no longer visible to the user.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Function: onDestroy
	 * <p/>
	 * This function is called before the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregister the wallpaper change receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Function: onCreateOptionsMenu
	 * <p/>
	 * This function is called to create the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Function: onOptionsItemSelected
	 * <p/>
	 * This function is called when an option menu item is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Function: onContextItemSelected
	 * <p/>
	 * This function is called when a context menu item is clicked. It processes and executes the
	 * selected action by calling the appropriate function.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;

		// Get the context item selected.
		int currentIndex = item.getItemId();
		// An item id of -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns when the
		// holder is not bound. Such items go to the superclass.
		if (currentIndex == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		// Process action based upon context.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// Request code 2 must match case 2 in onRequestPermissionsResult. The position
					// is kept in pendingItemId because the permission result arrives later,
					// without the menu item.
					this.permissionRequestCode = 2;
					this.pendingItemId = currentIndex;
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						// Additional rationale should be displayed.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user *asynchronously* -- don't block
							// this thread waiting for the user's response. After the user
							// sees the explanation, try again to request the permission.

							// Prompt for permission.
							String message = getString(
									R.string.file_save_permission_request);
							// The same listener is used for both dialog buttons. Only
							// BUTTON_POSITIVE requests the permission, and any other button just
							// closes the dialog.
							DialogInterface.OnClickListener buttonListener =
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
												case DialogInterface.BUTTON_POSITIVE:
													// Yes button clicked.
													ActivityCompat.requestPermissions(
															Gallery75532.this,
															new String[]{
																	Manifest.permission.WRITE_EXTERNAL_STORAGE},
															permissionRequestCode);
													break;

												default:
													break;
											}
										}
									};
							new AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, buttonListener)
									.setNegativeButton(android.R.string.cancel, buttonListener)
									.create()
									.show();
						} else {
							// No explanation needed; request the permission.
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						setAsWallpaper(pendingItemId);
					}
				}
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
				    Intent chooserIntent = null;
				    if (shareEnabled) {
					    final Intent photoIntent = new Intent(Intent.ACTION_SEND);
					    photoIntent.setType("image/jpeg");

					    // Send photo out as a stream.
					    String assetPath = getAssetPath(currentIndex);
					    if (assetPath != "") {
						    photoIntent.putExtra(Intent.EXTRA_STREAM,
								    Uri.parse("content://vega.asik.edici.sozler.provider.FileAssetProvider/"
										    + assetPath));
						    chooserIntent = Intent.createChooser(photoIntent,
								    getString(R.string.share_using));
					    }
				    }
					if (chooserIntent != null) {
						startActivity(chooserIntent);
					}
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
		}

		// Return result.
		return handled;
	}

	private int pendingItemId;

	/**
	 * @see AndromoActivity#getActivityTitleForAnalytics()
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery75532_activity_title);
	}

	/**
	 * @see AndromoActivity#getActivityTypeForAnalytics()
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public void onBackPressed() {
		// Call to super.
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Handled here without calling the superclass, so the permission result is used only
			// to resume the stored wallpaper action.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * @see AndromoActivity#setContentView()
	 */
	@Override
	protected void setContentView() {
		// Set content view.
		setContentView(R.layout.photo_index_main);
	}

	// ---------------------------------------------------------------------------------------------
	// Helper functions
	// ---------------------------------------------------------------------------------------------

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Copy asset to pictures directory.
	 *
	 * @param currentIndex  Current item index.
	 * @param isWallpaper   Consider this a wallpaper.
	 * @return URI to image stored on SD card.
	 */
	private Uri copyAssetToPictures(int currentIndex, boolean isWallpaper) {
		// Get asset to copy.
		String assetUri = getAssetPath(currentIndex);
		if (assetUri == "") {
			return null;
		}

		// Parse and make changes to the file name.
		Uri uri = Uri.parse(assetUri);
		if (uri == null) {
			return null;
		}
		String fileName = uri.getLastPathSegment();
		// The extension keeps its dot, so "photo.jpg" gives ".jpg".
		final int extBegin = fileName.lastIndexOf(".");
		String fileExt = fileName.substring(extBegin);

		// Wallpaper copies drop the asset's base name and keep only its extension. uniqueFileUrl
		// then numbers them wallpaper.jpg, wallpaper1.jpg and so on.
		if (isWallpaper) {
			// Wallpaper copies are always named "wallpaper".
			if (fileName == null || "".equals(fileName)) {
				fileName = "wallpaper";
				fileExt = ".jpg";
			} else {
				fileExt = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			}
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				fileExt = ".jpg";
			}
		}

		// Create directory if it doesn't exist.
		File picturesDirectory = null;
		// Environment.getExternalStoragePublicDirectory exists from API 8. Before that, the
		// Pictures path is built by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES),
					File.separator + "A\u015f\u0131k Edici S\u00f6zler");
		} else {
			picturesDirectory = new File(Environment.getExternalStorageDirectory() +
					File.separator + "Pictures" + File.separator + "A\u015f\u0131k Edici S\u00f6zler");
		}
		if (!picturesDirectory.exists()) {
			picturesDirectory.mkdirs();
		}

		// Resolve URL and get file.
		String uniqueUrl = picturesDirectory.getAbsolutePath();
		if (uniqueUrl != null) {
			uniqueUrl = Gallery75532.uniqueFileUrl(uniqueUrl, fileName, fileExt);
		}
		uri = null;
		File file = null;
		if (uniqueUrl != null) {
			uri = Uri.parse(uniqueUrl);
			if (uri != null) {
				file = new File(uri.getPath());
			}
		}
		if (file != null) {
			try {
				// AssetManager.openFd works only for assets stored uncompressed, and it throws an
				// IOException otherwise.
				AssetFileDescriptor source = getResources().getAssets().openFd(assetUri);
				copyStream(source, file);

				// Inform scanner.
				this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} catch (IOException e) {
				// Unable to obtain asset or copy it to the external storage device: drop a partial
				// copy, so that nothing is offered, and say so.
				e.printStackTrace();
				file.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return uri;
	}

	/**
	 * Get file path of photo asset.
	 *
	 * @param currentIndex  Current item index.
	 * @return Asset path of the image, or an empty string.
	 */
	private String getAssetPath(int currentIndex) {
		// Get index file assets array.
		Resources resources = getResources();
		final String[] indexElementFiles = resources.getStringArray(R.array.Gallery75532_photo_files);

		// Get asset specific to this element.
		String assetPhotoFile = indexElementFiles[currentIndex];
		return (assetPhotoFile != "" ? "Gallery75532"
				+ "/" + "gallery_541983_182190_75532" + "/" + assetPhotoFile : "");
	}

	/**
	 * Build a file URL in the given directory that does not clash with an existing file. If the
	 * name is taken, a counter is added before the extension and incremented until the name is
	 * unique.
	 *
	 * e.g: if asset.jpg exists, asset1.jpg is tried next
	 *
	 * @param directory      Directory to create unique file in.
	 * @param fileNameNoExt  File name without extension.
	 * @param fileExt Extension to the file, including '.'.
	 *
	 * @return File URL.
	 */
	private static String uniqueFileUrl(String directory, String fileNameNoExt,
										String fileExt) {
		// Get file name.
		String targetFileName = fileNameNoExt + fileExt;

		// Increment file name index until we get a unique file.
		int fileNameIndex = 0;
		// The counter starts at 1 and grows until a free name is found. If asset.jpg and
		// asset1.jpg exist, the result is asset2.jpg.
		File pathFile = new File(directory, targetFileName);
		while (pathFile.exists()) {
			targetFileName = fileNameNoExt + (++fileNameIndex) + fileExt;
			pathFile = new File(directory, targetFileName);
		}
		// The result is a file URL, not a plain path, and callers parse it with Uri.parse.
		return "file://" + directory + File.separator + targetFileName;
	}

	/**
	 * Copy an asset to a file.
	 *
	 * @param source Source android asset.
	 * @param target Target.
	 * @throws IOException If error occurred when reading or writing.
	 */
	private static void copyStream(AssetFileDescriptor source, File target) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			// Copies in 8 KiB chunks. read returns -1 only at the end of the asset.
			byte[] buffer = new byte[8192];
			int bytesRead;

			is = new BufferedInputStream(source.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(target));
			while ((bytesRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			// Propagate exception.
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the buffered output stream also flushes its last buffered bytes to the file.
			// A failure while closing is rethrown like a copy failure.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Set wallpaper.
	 *
	 * @param currentIndex  Current item index.
	 */
	private void setAsWallpaper(int currentIndex) {
		// Try to set as wallpaper.
		if (wallpaperEnabled) {
			// From API 9, or when the chooser is forced, the image goes through an "attach data"
			// chooser. Otherwise it is applied directly from the asset below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || ActionFallbackHelper.isDirectWallpaperBlocked()) {
				if (wallpaperEnabled) {
					String assetUri = getAssetPath(currentIndex);
					if (assetUri == "") {
						return;
					}
					Uri imageUri = copyAssetToPictures(currentIndex, wallpaperEnabled);
					Uri pathTo = null;
					File file = new File(imageUri.getPath());
					String absoluteFilePath = file.getAbsolutePath();

					// Try to get from media store.
					Cursor photoCursor = this.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
									{MediaStore.Images.Media._ID},
							MediaStore.Images.Media.DATA + "=? ",
							new String[]{absoluteFilePath},
							null);

					// Creating a new media store entry if the image is not in
					// the media store already.
					if (photoCursor != null && photoCursor.moveToFirst()) {
						// Get id and create full id once you have it.
						int imageId = photoCursor.getInt(photoCursor.getColumnIndex
								(MediaStore.Images.Media._ID));
						pathTo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(imageId));
					} else {
						// Create a new section in the media store and get URI.
						if (file.exists()) {
							// A new row is added only if the copy is on disk, so a failed copy
							// leaves pathTo null and no chooser is started.
							ContentValues contentValues = new ContentValues();
							contentValues.put(MediaStore.Images.Media.DATA, absoluteFilePath);
							pathTo = this
									.getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
						}
					}
					if (photoCursor != null) {
						photoCursor.close();
					}
					if (pathTo != null) {
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperIntent.setDataAndType(pathTo, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");
						// Grants the app chosen from the chooser access to the media store URI.
						wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(wallpaperIntent,
								getString(R.string.set_as_chooser_title));
						// Starts the chooser in its own task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();
						try {
							this.startActivity(chooserIntent);
						} catch (ActivityNotFoundException ex) {
							// No activity could handle the chooser.
							if (ActionFallbackHelper.hasFallback()) {
								ActionFallbackHelper.showFallback(this);
							} else {
								// Set the wallpaper directly instead.
								try {
									if (assetUri != "") {
										// Set before setStream so that the wallpaper-changed
										// broadcast caused by this call is recognised. It is
										// cleared on failure so that a later, unrelated change
										// does not show the success message.
										wallpaperPending = true;
										try (InputStream inputStream = getResources().getAssets()
												.open(assetUri)) {
											WallpaperManager.getInstance(this).setStream(inputStream);

											// Capture analytics information.
											getActivityTitleForAnalytics();
										} catch (IOException e) {
											// Failed to set wallpaper.
											wallpaperPending = false;
											Toast.makeText(this,
													R.string.failed_to_set_wallpaper,
													Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
									// Ignore exception.
								}
							}
						}
					}
				}
			} else {
				// Older devices: set the wallpaper directly from the asset.
				String assetUri = getAssetPath(currentIndex);
				if (assetUri != "") {
					// Same flag handling as the fallback above: set before applying the stream
					// and cleared on failure.
					wallpaperPending = true;
					try (InputStream inputStream = getResources().getAssets().open(assetUri)) {
						WallpaperManager.getInstance(this).setStream(inputStream);

						// Capture analytics information.
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Failed to set wallpaper.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * When the wallpaper changes after this activity applied one, shows a message that the
	 * wallpaper has been set.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows a message only when the change follows a wallpaper applied from this activity.
			// The flag is then reset, so each apply shows at most one message.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
						.show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * @see AndromoActivity#getHandleCustomWindowColor()
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
}

/*
 * Shows the photos bundled in the app's assets as a grid, opens a detail activity on tap, and
 * offers "set as wallpaper" and "share" from a long-press context menu. The adapter maps each grid
 * position to an asset path, and that position travels as the menu item id into
 * onContextItemSelected. The wallpaper action first checks the storage-write permission. It keeps
 * the position in pendingItemId, so onRequestPermissionsResult can finish the work later through
 * applyWallpaper. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * shares the wallpaperPending flag with applyWallpaper so that a success toast appears only for
 * wallpaper changes this activity started.
 */
package vega.asik.edici.sozler;

import android.Manifest;
import android.app.WallpaperManager;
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

public class Gallery75533 extends AndromoActivity 
{
	/**
	 * Helper for activity navigation.
	 */
	private static NavigationHelper navigationHelper = new NavigationHelper();

	@Override
	protected boolean getHandleCustomWindowColor() 
	{
		return false;
	}
	
	/**
	 * Set to 2 just before the rationale dialog is shown, so the dialog's retry requests
	 * permission with the same code that onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position of the photo waiting for the wallpaper action; it has to outlive the
	 * asynchronous permission request, so it is stored here and not passed along.
	 */
	private int pendingItemId;
	
	/**
	 * -1 means "not loaded yet"; onCreate fills it from GalleryPreferences only in that case.
	 */
	int themeResId = -1;
	Gallery75533.GalleryAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	private int savedPosition = -1;
	/**
	 * Fixed when the activity is constructed; it decides whether the context menu gets a wallpaper
	 * entry and whether applyWallpaper does anything.
	 */
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean canShare = true;
	/**
	 * True only between the start of a direct WallpaperManager.setStream call and either its
	 * failure or the next wallpaper-changed broadcast, so a change made elsewhere shows no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	private final class WallpaperReceiver extends BroadcastReceiver 
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The flag is cleared after the first matching broadcast, so one call produces at most
			// one toast.
			if (wallpaperPending) 
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	};
	
	/**
	 * Square thumbnail edge in pixels and the grid column count, both computed from the display in
	 * onCreate and read by every PhotoViewHolder.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Only modes 0 and 1 are handled; any other value falls back to a list in onCreate.
	 */
	private int layoutMode = 1; // 0: LIST, 1: GRID
    
    protected boolean isParentReachable()
    {
		return navigationHelper.isParentReachable(this, "material");
    }
    
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
	    
	@Override
	protected boolean isToolbarEnabled() 
	{
		return true;
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Listening starts before any wallpaper action can run, and onDestroy removes the same
		// receiver instance.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if (themeResId == -1) 
		{
			themeResId = GalleryPreferences.getThemeResId(this);
		}
		
		setToolbarTitle(R.string.Gallery75533_activity_title);
		
		this.recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();	
			
			// Starts from a third of the shorter side. Portrait 1080x1920: min(360, 640) = 360,
			// 1080/360 = 3 columns, and the thumbnail stays 360.
			this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		
			this.columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width doesn't divide evenly, then shrinks the
			// thumbnail to fill the width exactly. Landscape 1920x1080: 360, 1920/360 = 5, 5.33 >
			// 5 so 6 columns, and the thumbnail becomes 1920/6 = 320.
			if (this.columnCount < (double) display.getWidth() / thumbnailSize)
			{
				this.columnCount++;
			}
			this.thumbnailSize = display.getWidth() / columnCount;
		      
			recyclerView.setHasFixedSize(true);
			
			switch (layoutMode)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			
			recyclerView.setLayoutManager(layoutManager);
			
			adapter = new GalleryAdapter(this);
			
			if (layoutMode == 1)
			{
			// Spacing is added only in grid mode; the list layout gets no decoration.
			recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
		      
		
			recyclerView.setAdapter(adapter);
		}
		
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Hands the ad container to AdHelper even when it is null or the recycler is missing.
        AdHelper.loadAd(this, contentAdLayout);
	}


	@Override
	protected void setContentView() 
	{
		this.setContentView(R.layout.photo_index_main);
	}
	
	public final class GalleryAdapter extends RecyclerView.Adapter 
	{

		private Context context;
		private final LayoutInflater inflater;
		private BitmapCache imageCache = null;
		/**
		 * The adapter reads the index file array once at construction. getAssetPath reads a
		 * different array by the same position, so both arrays must list the photos in the same
		 * order.
		 */
		int arrayResId = R.array.Gallery75533_photo_index_files;
		Resources resources = Gallery75533.this.getResources();
		String[] photoNames = resources.getStringArray(arrayResId); 
		
		public GalleryAdapter(Context context) 
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			
			// A single shared cache from BitmapCache.getInstance, so thumbnails decoded once can
			// be reused across bindings.
			imageCache = BitmapCache.getInstance(context);
			
		}

		@Override
		public final int getItemCount() 
		{
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) 
		{
			final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			
			if(photoViewHolder != null && photoViewHolder.thumbnail != null)
			{
				// Uses the same folder prefix as getAssetPath; if one prefix changes, the other
				// must change with it.
				final String assetPath = "Gallery75533/gallery_541983_182190_75533/" + photoNames[position];
	        	final ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, assetPath);
	        	// The tag records which asset this recycled view is now waiting for; it is cleared
	        	// when the cache returns a drawable at once.
	        	photoViewHolder.thumbnail.setTag(assetPath);
	        	final BitmapDrawable result = imageCache.getDrawable(assetPath, task);
	        	// A null result leaves the tag set and the view's current image in place; this
	        	// method does nothing more for it.
	        	if (result != null)
	        	{
	        		photoViewHolder.thumbnail.setImageDrawable(result);
	        		photoViewHolder.thumbnail.setTag(null);
	        	}
			}
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
		{
			// Inflating against the parent without attaching it gives the entry the parent's
			// layout params, which the RecyclerView attaches itself.
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}
		
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener 
		{
			ImageView thumbnail = null;
			
			public PhotoViewHolder(View view)
			{
				super(view);
				view.setOnClickListener(this);
				// With both actions off, no context menu listener is set, so a long press shows no
				// menu.
				if (canSetWallpaper || canShare)
				{
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces each thumbnail to the square size computed in onCreate, so a row of
					// columnCount cells spans the display width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			@Override
			public final void onClick(View v) 
			{
				// A press on the view - open the content view.
				final int position = this.getAdapterPosition();
				try 
				{
					// The detail activity is resolved by name at runtime. If the class is absent,
					// the tap does nothing.
					final Class<?> contentClass = Class.forName("vega.asik.edici.sozler.Gallery75533_Content");
					final Intent intent = new Intent(Gallery75533.this, contentClass);
					// CLEAR_TOP reuses an existing detail activity in the task instead of stacking
					// another one, and the position goes along as "index_position".
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					ActivityLauncher.launch(Gallery75533.this, intent);
				} 
				catch (ClassNotFoundException e)
				{
					// content activity missing; nothing to open
				}
			}
			@Override
        	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
        	{
        		// The adapter position becomes the menu item id, and onContextItemSelected reads
        		// it back with getItemId(); group 1 means wallpaper and group 3 means share.
        		final int position = this.getAdapterPosition();
        		menu.setHeaderTitle(R.string.photo_context_menu_title);
        		
        		if (canSetWallpaper)
        		{
        			menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        		}
        		if (canShare)
        		{
        			menu.add(3, position, 0, R.string.photo_context_menu_share);
        		}
        	}
		}
		  
	}

	private Uri prepareImageUri(final int position, final boolean setWallpaper)
	{
		File outputFile = null;
		
		final String assetPath = getAssetPath(position);
		if (assetPath != "")
		{
			final Uri assetUri = Uri.parse(assetPath);
	        if (assetUri != null)
	        {
	        	String fileName = assetUri.getLastPathSegment();
	        	// The extension keeps its dot, so "a.png" gives ".png"; the same value is
	        	// recomputed in the wallpaper branch.
	        	String extension = fileName.substring(fileName.lastIndexOf("."));
	        	if (setWallpaper)
	        	{
	        		if (fileName != null && !"".equals(fileName))
	        		{
	        			extension = fileName.substring(fileName.lastIndexOf("."));
	        			fileName = "wallpaper";
	        		}
	        		else
	        		{
	        			fileName = "wallpaper";
	        			extension = ".jpg";
	        		}
	        	}
	        	else
	        	{
	        		if (fileName == null || "".equals(fileName))
	        		{
	        			fileName = "image";
	         			extension = ".jpg";
	        		}        		
	        	}
	        	
	        	final File storageDir;
	        	// From API 8 the standard public Pictures directory is used; older releases build
	        	// the same path by hand under external storage.
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
	        	{
	        		storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "A\u015f\u0131k Edici S\u00f6zler");
	        	}
	        	else
	        	{
	        		storageDir = new File(Environment.getExternalStorageDirectory( ) + File.separator + "Pictures" + File.separator + "A\u015f\u0131k Edici S\u00f6zler");
	        	}
	        	// Creates the folder chain when it is missing, so the uniqueness check and the
	        	// copy write into an existing directory.
	        	if (!storageDir.exists())
	        	{
	        		storageDir.mkdirs();
	        	}
	        	String outputDir = storageDir.getAbsolutePath();
	        	if (outputDir != null)
	        	{
	        		outputDir = uniqueFileUrl(outputDir, fileName, extension);
	        	}
	        	Uri uri = null;
	        	if (outputDir != null)
	        	{
	        		uri = Uri.parse(outputDir);
						if (uri != null)
						{
							outputFile = new File(uri.getPath());	        	
						}
	        	}
	        	if (outputFile != null)
	        	{
					try 
					{
						final AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(assetPath);
						copyAsset(descriptor, outputFile);
			        	// The scan broadcast lets gallery apps and the MediaStore query in
			        	// applyWallpaper see the new file.
			        	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					}
					catch (IOException e) 
					{
						// The same wallpaper-failure toast is shown in both modes.
						e.printStackTrace();
						// A partial copy is dropped, so that nothing is offered.
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
	        	}
	        	// The Uri is returned whether or not the copy succeeded; applyWallpaper checks
	        	// outputFile.exists() before inserting a MediaStore row.
	        	return uri;
	        }
		}
		return null;		
	}
	
	private static String uniqueFileUrl(final String dir, final String name, final String extension)
	{
		final StringBuilder sb = new StringBuilder(name);
		sb.append(extension);
		final File file = new File(dir, sb.toString());
		int n = 0;
		// The loop starts with the base name; each pass rebuilds the buffer with the next counter,
		// and the update step builds the File to test again.
		for (File actual = file; actual.exists(); actual = new File(dir, sb.toString()))
		{
			sb.setLength(0);
			sb.append(name);
			sb.append(++n);
			sb.append(extension);
		}
		return "file://" + dir + File.separator + sb.toString();
	}
	
	/**
	 * Streams the asset into the output file through an 8 KB buffer until read returns -1. Any
	 * IOException is logged and rethrown, so prepareImageUri can delete the partial file.
	 */
	private static void copyAsset(final AssetFileDescriptor input, final File output) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		final byte[] buf = new byte[8192];
		try {
			in = new BufferedInputStream(input.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(output));
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Both streams are closed in the finally block whether or not the copy loop finished.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Sets a photo as wallpaper in one of two ways. Before API 9, and unless ActionFallbackHelper
	 * blocks it, the asset stream goes straight to WallpaperManager. Otherwise the photo is saved
	 * to storage and handed to a "set as" chooser.
	 */
	private void applyWallpaper(final int position)
	{
		if (canSetWallpaper)
		{
			// before API 9, set the wallpaper straight from the asset stream
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ActionFallbackHelper.isDirectWallpaperBlocked())
			{			
				final String path = getAssetPath(position);
				if (path != "")
				{
					// Raised before setStream, because the wallpaper-changed broadcast can arrive
					// once the wallpaper is set; lowered again if opening or setting fails.
					wallpaperPending = true;
					try (final InputStream stream = getResources().getAssets().open(path))
					{
						WallpaperManager.getInstance(this).setStream(stream);
						getActivityTitleForAnalytics();
					} 
					catch (IOException e) 
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				// otherwise store the image and let the user pick where to use it
				if (canSetWallpaper)
				{
					String assetPath = getAssetPath(position);
					if (assetPath != "")
					{
						// canSetWallpaper is true on this path, so the copy is saved under the
						// "wallpaper" base name.
						final Uri outputUri = prepareImageUri(position, canSetWallpaper);
						final File outputFile = new File(outputUri.getPath());
						final String absolutePath = outputFile.getAbsolutePath();
			
						Uri viewUri = null;
						// Looks for an existing MediaStore row whose data path equals the saved
						// file. If one is found, its _id gives a content Uri; otherwise a new row
						// is inserted, but only when the file really exists.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
						if (cursor != null && cursor.moveToFirst())
						{
							final int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							viewUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(_id));
						}
						else if (outputFile.exists())
						{
							final ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absolutePath);
							viewUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null)
						{
							cursor.close();
						}
						if (viewUri != null) 
						{
							// ATTACH_DATA with an image content Uri asks other apps to use the
							// picture, for example as wallpaper or contact photo; the grant flags
							// let the chosen app read the MediaStore entry.
							final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
							intent.setDataAndType(viewUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							
							final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chooser start as its own task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try 
							{
								startActivity(chooser);
							}
							catch (android.content.ActivityNotFoundException ex)
							{
								// When no app handles ATTACH_DATA, a configured fallback is
								// preferred; only without one is the asset set directly, with the
								// same pending-flag handling as the pre-API-9 path.
								if (ActionFallbackHelper.hasFallback())
								{
									ActionFallbackHelper.showFallback(this);
								}
								else
								{
									try
									{
										if (assetPath != "")
										{
											wallpaperPending = true;
											try (final InputStream stream = getResources().getAssets().open(assetPath))
											{
												WallpaperManager.getInstance(this).setStream(stream);
												getActivityTitleForAnalytics();
											} 
											catch (IOException e) 
											{
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException e)
									{
						    		
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the photo file array on every call and prefixes the same asset folder as the adapter.
	 * An empty entry yields the empty string, which callers test before using the path.
	 */
	private String getAssetPath(final int position)
	{
        final String[] photoNames = this.getResources().getStringArray(R.array.Gallery75533_photo_files);
		return (photoNames[position] != "" ? "Gallery75533/gallery_541983_182190_75533/" + photoNames[position] : "");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() 
	{
    	return getString(R.string.Gallery75533_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() 
	{
		// Fixed type label reported to analytics for every gallery index screen.
		return "Photo Index";
	}
	
	@Override
	protected boolean isDetailActivity() 
	{
		return false;
	}
	
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		// Removes the receiver registered in onCreate, so it never outlives the activity.
		unregisterReceiver(wallpaperReceiver);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The item id carries the adapter position set in onCreateContextMenu. Group 1 sets the
	 * wallpaper, group 2 is consumed with no action, group 3 shares, and anything else goes to the
	 * superclass.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item) 
    {
		final boolean result;
		final int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId()) 
			{
			case 1:
				if (canSetWallpaper)
				{
					// Saved before the permission check because the grant may arrive later in
					// onRequestPermissionsResult, which reads the position from this field.
					pendingItemId = position;
					this.permissionRequestCode = 2;
					boolean permissionGranted = false;
					// With the permission already granted, the wallpaper is applied right away.
					// Otherwise a request is made, after an explanation dialog if the system
					// advises one, and applying waits for the result callback.
					if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery75533.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) 
					{
						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery75533.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
						{
							// handle a dialog button click
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
							{
								public final void onClick(DialogInterface dialog, int which) 
								{
									switch (which) 
									{
									// Only the positive button starts a request; cancel falls
									// through the switch and does nothing.
									case DialogInterface.BUTTON_POSITIVE:
										// retry, displaying the system permission request dialog
										ActivityCompat.requestPermissions(Gallery75533.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												permissionRequestCode);
										break;
									}
								}
							};
							
							final String message = Gallery75533.this.getString(R.string.file_save_permission_request);
							// Build and show the alert dialog
							new AlertDialog.Builder(Gallery75533.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						} 
						else 
						{
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(Gallery75533.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									2);
						}
					} 
					else 
					{
						// Permission has already been granted
						permissionGranted = true;
					}
					// Stays false whenever a request was started, so applyWallpaper runs here only
					// when the permission was already held.
					if (permissionGranted)
					{
						this.applyWallpaper(pendingItemId);
					}
				}
				// The wallpaper item counts as handled even when the action is turned off or waits
				// for permission.
				result = true;
				break;
			case 2:
				// Group 2 is consumed without doing anything.
				result = true;
				break;
			case 3:
				if (canShare) 
				{
					Intent intent = null;
					if (canShare)
					{
						// Sharing copies no file: EXTRA_STREAM points at a content Uri made from a
						// fixed provider authority plus the asset path, and the type is image/jpeg
						// whatever the file's extension.
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String path = getAssetPath(position);
						if (path != "")
						{
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://vega.asik.edici.sozler.provider.FileAssetProvider/" + path));
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						}
						else
						{
							// An empty asset path cancels the share, and no chooser starts.
							intent = null;
						}
					}
					if (intent != null)
					{
						startActivity(intent);
					}
				}
				result = true;
				break;
			default:
				result = super.onContextItemSelected(item);
			}
		}
		else
		{
			// Items without a valid position go to the superclass unchanged.
			result = super.onContextItemSelected(item);
		}
	
	    return result;
    }
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	@Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) 
	{
		switch (requestCode) 
		{
		// Code 2 is the one used by both request paths in onContextItemSelected.
		case 2: 
		{
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
			{
				// permission granted: apply the wallpaper
				this.applyWallpaper(pendingItemId);
			}
			break;
		}

		default: 
		{
			// Other request codes are passed to the superclass for handling.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
		}
	}
}

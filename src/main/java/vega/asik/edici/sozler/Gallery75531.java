/*
 * Shows the bundled gallery photos as a grid or list of thumbnails, opens a detail screen when one
 * is tapped, and offers "set as wallpaper" and "share" from a long-press context menu. The context
 * menu stores the adapter position in each item id. onContextItemSelected reads it back and either
 * builds a share intent or goes through the storage-permission check. The permission step keeps
 * the position in selectedItemId so that onRequestPermissionsResult can reach setAsWallpaper for
 * the same photo later. setAsWallpaper either streams the asset straight to the WallpaperManager
 * or copies it to the shared Pictures folder and hands a media-store URI to an ACTION_ATTACH_DATA
 * chooser. A receiver registered for the activity's lifetime shows the success toast for the
 * direct route.
 */
package vega.asik.edici.sozler;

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
import android.provider.MediaStore.Images.Media;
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

public class Gallery75531 extends AndromoActivity {
    
	/////////////////////////////////////////////////////////////////////////////////////////////
	// DATA ELEMENTS SECTION ////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
	
	/**
	 * -1 means not yet chosen; onCreate loads the colour from GalleryPreferences only while it
	 * still holds -1.
	 */
	int accentColor = -1;
    
    private int selectedIndex = -1;
	/**
	 * Worked out once when the activity object is built. It gates the wallpaper context-menu
	 * entry, the group-1 handler and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
    
	protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    
    /**
     * Set to 2 just before asking for storage permission. The rationale dialog's listener passes
     * it on, so it must match the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * The position to use once permission arrives asynchronously; without it the result callback
     * would not know which photo was chosen.
     */
    private int selectedItemId;
	
	/**
	 * Raised just before a direct setStream and lowered on failure. WallpaperReceiver shows the
	 * success toast only while it is true, then clears it.
	 */
	private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * thumbnailSize and columnCount stay 0 until onCreate computes them from the display.
	 * ThumbnailHolder reads thumbnailSize when it sizes each cell.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a GridLayoutManager with spacing; 0 or any other value gives a vertical linear
	 * list.
	 */
	private int layoutType = 1;
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// PUBLIC FUNCTIONS SECTION /////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// carries the action: 1 is wallpaper, 3 is share.
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						permissionRequestCode = 2;
						selectedItemId = itemId;
						// Only when permission is already granted does the code fall through to
						// setAsWallpaper at once. Otherwise the wallpaper is set later from
						// onRequestPermissionsResult.
						if (ContextCompat.checkSelfPermission(this,
								"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
							// When a rationale is due, the dialog's OK button makes the request
							// and Cancel does nothing. The break below leaves the switch so no
							// second request is made while the dialog is open.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									"android.permission.WRITE_EXTERNAL_STORAGE")) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery75531.this,
														new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
														permissionRequestCode);
												break;
											default:
												break;
										}
									}
								};
								new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
								break;
							}
							// The request code 2 here must match permissionRequestCode and the
							// case in onRequestPermissionsResult.
							ActivityCompat.requestPermissions(this,
									new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
							break;
						}
						setAsWallpaper(selectedItemId);
					}
					break;
				// No menu entry is added with group 2, so this case only marks the event handled.
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent chooserIntent;
						if (shareEnabled) {
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String assetPath = getAssetPath(itemId);
							if (assetPath != "") {
								shareIntent.putExtra(Intent.EXTRA_STREAM,
										Uri.parse("content://vega.asik.edici.sozler.provider.FileAssetProvider/" + assetPath));
								chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else {
								chooserIntent = null;
							}
						} else {
							chooserIntent = null;
						}
						// A null chooser, meaning no asset name for this position, starts nothing
						// but the event still counts as handled.
						if (chooserIntent != null) {
							startActivity(chooserIntent);
						}
					}
					break;
				default:
					handled = super.onContextItemSelected(item);
					break;
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity. Both calls must stay paired.
        IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, receiverFilter);
        
        if (accentColor == -1) {
            accentColor = GalleryPreferences.getAccentColor(this);
        }
        
        setToolbarTitle(R.string.Gallery75531_activity_title);
        recyclerView = findViewById(R.id.recycler);
        
        if (recyclerView != null) {
        	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        	// Example on a 1080x1920 portrait display: min(360, 640) = 360, so 1080/360 = 3
        	// columns with no remainder and cells of 360. On 1920x1080: min(640, 360) = 360, then
        	// 1920/360 = 5 with a remainder, so it rounds up to 6 and cells shrink to 1920/6 =
        	// 320.
        	thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        	columnCount = display.getWidth() / thumbnailSize;
        	// The integer division truncates, while the double division keeps the fraction. A
        	// mismatch means a remainder, and the column count is rounded up.
        	if (columnCount < (double)display.getWidth() / thumbnailSize) {
        		columnCount++;
        	}
        	// The cells shrink so that columnCount of them fill the display width exactly.
        	thumbnailSize = display.getWidth() / columnCount;
        	recyclerView.setHasFixedSize(true);
        	
        	
        	switch (layoutType) {
        		case 0:
        			layoutManager = new LinearLayoutManager(this);
        			break;
        		case 1:
        			layoutManager = new GridLayoutManager(this, columnCount);
        			break;
        		default:
        			layoutManager = new LinearLayoutManager(this);
        			break;
        	}
        	recyclerView.setLayoutManager(layoutManager);
        	adapter = new PhotoAdapter(this);
        	if (layoutType == 1) {
        		// The spacing decoration is added only in grid mode, matching the
        		// GridLayoutManager chosen above.
        		recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.f));
        	}
        	recyclerView.setAdapter(adapter);
        }
        
        // The ad is loaded into the content layout whether or not the recycler view was found.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout);
    }
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
            case 2: {
            	// An empty grantResults array, as when the request is interrupted, is treated as a
            	// denial and nothing is set.
            	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            		setAsWallpaper(selectedItemId);
            	}
            	break;
			}
        	default: {
        		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
	    }
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// PROTECTED FUNCTIONS SECTION //////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery75531_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        // A fixed type label reported to analytics for this screen.
        return "Photo Index";
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    public String[] getParentClassNamesArray () {
    	// The parent activity class names come from a resource array and are not hard-coded.
    	return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    
    @Override
	protected boolean isDetailActivity() {
		return false;
	}
    
    @Override
	protected boolean isParentReachable() {
		return Gallery75531.navigationHelper.isParentReachable(this, "material");
	}
    
	@Override
    protected boolean isToolbarEnabled() {
    	return true;
    }
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE FUNCTIONS SECTION ////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	private String getAssetPath (int position) {
		// position must index the full-size file array, and that array must list photos in the
		// same order as the thumbnail array used by PhotoAdapter. An empty entry yields an empty
		// path, and callers then skip the photo.
		String assetPath = "";
		String[] fileNames = getResources().getStringArray(R.array.Gallery75531_photo_files);
		if (fileNames[position] != "") {
			assetPath = "Gallery75531/gallery_541983_182190_75531/" + fileNames[position];
		}
		return assetPath;
	}
	
	
	private void setAsWallpaper (int position) {
		Uri mediaUri;
		
		if (wallpaperEnabled) {
			// On platforms before API 9 the asset is streamed straight into the WallpaperManager,
			// unless ActionFallbackHelper blocks that route.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !ActionFallbackHelper.isDirectWallpaperBlocked()) { // Before API 9, set the wallpaper directly
				String wallpaperAssetName = getAssetPath(position);
		        if (wallpaperAssetName != "") {
					// The flag is raised before setStream so that the resulting wallpaper-changed
					// broadcast finds it set. The catch lowers it again so a later unrelated
					// change does not show a false success toast.
					wallpaperPending = true;
					try (InputStream sourceInputStream = getResources().getAssets().open(wallpaperAssetName)) {
						WallpaperManager.getInstance(Gallery75531.this).setStream(sourceInputStream);
                		getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast toast = Toast.makeText(Gallery75531.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
						toast.show();
					}
		        }
	    	} else { // Otherwise set the wallpaper using "ACTION_ATTACH_DATA" on a copy stored in the shared pictures folder
	    		if (wallpaperEnabled) {
				    String wallpaperAssetName = getAssetPath(position);
			        if (wallpaperAssetName != "") {
			        	// The asset is copied to a fresh file in the public Pictures folder, and
			        	// the path of the returned file URI is used to look up the media store.
			        	Uri fileUri = copyAssetToGallery(position, wallpaperEnabled);
			        	File file = new File(fileUri.getPath());
	    				String filePath = file.getAbsolutePath();
	    				// An existing media-store row whose DATA column equals the copied file's
	    				// path is reused. If there is none and the file exists, a new row is
	    				// inserted. If neither applies, mediaUri is null and no chooser is
	    				// launched.
	    				Cursor cursor = getContentResolver().query(
	    						Media.EXTERNAL_CONTENT_URI,
	    						new String[] { Media._ID },
	    						Media.DATA + "=? ",
	    						new String[] { filePath }, null);
	    				if (cursor != null && cursor.moveToFirst()) {
	    			        int idIndex = cursor.getColumnIndex(Media._ID);
	    				    int id = cursor.getInt(idIndex);
	    				    // For a row id of 42 this gives EXTERNAL_CONTENT_URI with /42
	    				    // appended.
	    				    mediaUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    				} else if (file.exists()) {
	    		            ContentValues values = new ContentValues();
	    		            values.put(Media.DATA, filePath);
	    		            mediaUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
	    				} else {
	    		        	mediaUri = null;
	    				}
	    				if (cursor != null) {
	    					cursor.close();
	    				}
	    				if (mediaUri != null) {
	    					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	    					intent.setDataAndType(mediaUri, "image/*");
	    					intent.putExtra("mimeType", "image/*");
	    					// The grant flags let the app that receives the chooser read and write
	    					// the media-store item.
	    					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	    	            	Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	    	            	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	            	getActivityTitleForAnalytics();
	    	        		try {
	    	            		startActivity(chooserIntent);
	    	        		} catch (ActivityNotFoundException e) {
	    			        	if (ActionFallbackHelper.hasFallback()) {
	    						    ActionFallbackHelper.showFallback(this);
	    			        	} else { // No handler for the intent, set the wallpaper using the simple, direct method
	    			        		try {
	    				                if (wallpaperAssetName != "") {
	    				        			wallpaperPending = true;
	    				        			try (InputStream sourceInputStream = getResources().getAssets().open(wallpaperAssetName)) {
	    				                		WallpaperManager.getInstance(Gallery75531.this).setStream(sourceInputStream);
	    				                		getActivityTitleForAnalytics();
	    				        			} catch (IOException ex) {
	    				        				wallpaperPending = false;
	    				        				Toast toast = Toast.makeText(Gallery75531.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
	    				        				toast.show();
	    				        			}
	    				                }
	    			        		} catch (NullPointerException en) {
	    			        			; // Unable to set the wallpaper directly
	    			        		}
	    			        	}
	    		        	}
	    				}
	    	    	}
			    }
	    	}
		}
    }
	private static String uniqueFileUri (String dirPath, String baseName, String extension) {
        File checkFile = new File(dirPath, baseName + extension);
        int fileNum = 0;
        while (checkFile.exists()) {
            fileNum++;
            checkFile = new File(dirPath, baseName + fileNum + extension);
        }

        return "file://" + dirPath + File.separator + checkFile.getName();
    }
	
	private Uri copyAssetToGallery (int position, boolean forWallpaper) {
		Uri returnValue = null;
    	String assetPath = getAssetPath(position);
        if (assetPath != "") {
	    	Uri uri = Uri.parse(assetPath);
	    	if (uri == null) {
				return returnValue;
			}
	    	String filename = uri.getLastPathSegment();
	    	// The extension is taken from the last dot, so photo.png gives .png. The segment must
	    	// contain a dot for this substring call.
	    	String ext = filename.substring(filename.lastIndexOf("."));
	    	// For wallpapers only the extension is kept and the base name becomes "wallpaper".
	    	// Repeated use gives wallpaper.png, wallpaper1.png and so on.
	    	if (forWallpaper) {
	    		if ((filename == null) || "".equals(filename)) {
	    			filename = "wallpaper";
	    			ext = ".jpg";
	    		} else {
	    			ext = filename.substring(filename.lastIndexOf("."));
	    			filename = "wallpaper";
	    		}
	    	} else {
	    		if ((filename == null) || "".equals(filename)) {
	    			filename = "image";
	    			ext = ".jpg";
	    		}
	    	}
	    	File path;
	    	// From API 8 on the platform's public Pictures directory is used. Older versions build
	    	// the same path by hand under the external storage root.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    		path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Aşık Edici Sözler");
	    	} else {
	    		path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Aşık Edici Sözler");
	    	}
	    	if (!path.exists()) {
	    		path.mkdirs();
	    	}
	    	String outputLocation = path.getAbsolutePath();
	    	if (outputLocation != null) {
	    		outputLocation = uniqueFileUri(outputLocation, filename, ext);
	    	}
	    	File file = null;
	    	if (outputLocation != null) {
	    		returnValue = Uri.parse(outputLocation);
				if (returnValue != null) {
					file = new File(returnValue.getPath());
				}
	    	}
	    	if (file != null) {
		        try {
                    // AssetFileDescriptor access through openFd fails with an IOException for
                    // assets stored compressed in the package. That failure ends up in the catch
                    // below.
                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
		            copyStream(afd, file);
		            // The scan broadcast makes the copy visible to gallery apps and lets the media
		            // store index it.
		            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnValue);
		    		sendBroadcast(mediaScanIntent);
		    		return returnValue;
		        } catch (IOException e) {
		            e.printStackTrace();
		            // A partial copy is dropped, so that nothing is offered.
		            file.delete();
		            Toast toast = Toast.makeText(Gallery75531.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
		            toast.show();
		            return returnValue;
		        }
	    	}
	    	return returnValue;
        }
		return returnValue;
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1. Any IOException is printed and rethrown so the
	 * caller can clean up.
	 */
	private static void copyStream (AssetFileDescriptor afd, File destination) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			
			int len;
		    while ((len = in.read(buffer)) != -1) {
		        out.write(buffer, 0, len);
		    }
		}
		catch (IOException ex) {
		    ex.printStackTrace();
		    throw ex;
		}
		finally {
		    try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output also flushes its last partly filled buffer;
                    // skipping it would leave the file truncated.
                    out.close();
                }
		    }
		    catch (IOException ex) {
		    	ex.printStackTrace();
		    	throw ex;
		    }
		}
	}


	/////////////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE CLASSES SECTION //////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////
	private final class WallpaperReceiver extends BroadcastReceiver {
		
		private WallpaperReceiver () {
			
		}
		
	    @Override
	    public final void onReceive (Context context, Intent intent) {
	    	// Only direct setStream calls raise the flag. Wallpaper changes made through the
	    	// chooser or by other apps produce no toast here.
	    	if (wallpaperPending) {
	    		Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
	    		toast.show();
	    		wallpaperPending = false;
	    	}
	    }
	}
	/**
	 * An inner class, so it reads the activity's resources and fields such as thumbnailSize and
	 * wallpaperEnabled. The item count is the length of the thumbnail file array.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
        
		private final LayoutInflater inflater;
		private Context context;
        private BitmapCache imageCache = null;
        
        // Thumbnail file names of the gallery
        int resourceId = R.array.Gallery75531_photo_index_files;
        /**
         * These field initialisers run before the constructor body and call the enclosing
         * activity's getResources. The adapter must therefore be created once the activity is set
         * up, as onCreate does.
         */
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(resourceId);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageCache = BitmapCache.getInstance(context);
        }
        
		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
				// Thumbnails live in the same asset folder as the full-size photos but are named
				// by the thumbnail array.
				String imagePath = "Gallery75531/gallery_541983_182190_75531/" + fileNames[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, imagePath);

                // The path is set as the tag before the cache lookup. It is cleared only when a
                // cached drawable is applied at once, so it stays only while the image is not yet
                // shown.
                thumbnailHolder.thumbnail.setTag(imagePath);
                BitmapDrawable cachedImage = imageCache.getDrawable(imagePath, imageLoadTask);
                
                if (cachedImage != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                    thumbnailHolder.thumbnail.setTag(null);
                }
			}
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each cell is inflated from index_grid_entry with the parent's context and is not
			// attached, as RecyclerView requires.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view);
		}
		
        /**
         * ViewHolder displaying the thumbnail of one photo
         */
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        	ImageView thumbnail = null;
            
            public ThumbnailHolder (View view) {
            	super(view);
            	
                view.setOnClickListener(this);
                
                // The context menu is attached only when at least one of its two actions is
                // enabled, so an empty menu never appears.
                if (wallpaperEnabled || shareEnabled) {
                	view.setOnCreateContextMenuListener(this);
                }
                
                thumbnail = view.findViewById(R.id.thumbnail);
            	if (thumbnail != null) {
        			// Cells are squares of thumbnailSize, so columnCount of them span the display
        			// width worked out in onCreate.
        			thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            	}
            }

            @Override
			public final void onClick (View view) {
            	Class<?> clazz = null;
                int position = getAdapterPosition();
                
            	try {
        			// The detail activity is loaded by name, and a missing class silently skips
        			// the launch. CLEAR_TOP reuses an existing instance on the back stack.
        			clazz = Class.forName("vega.asik.edici.sozler.Gallery75531_Content");
            		Intent intent = new Intent(Gallery75531.this, clazz);
            		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		intent.putExtra("index_position", position);
            		ActivityLauncher.launch(Gallery75531.this, intent);
            	} catch (ClassNotFoundException e) {
                    ; // Invalid class name specified, skip launching the activity
            	}
            }
            
            @Override
            public final void onCreateContextMenu (ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    			// The item id carries the position, and the group ids 1 and 3 must match
    			// onContextItemSelected. A NO_POSITION value is passed on to the superclass there.
    			int position = getAdapterPosition();
            	menu.setHeaderTitle(R.string.photo_context_menu_title);
    			if (wallpaperEnabled) {
    				menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
    			}
    			if (shareEnabled) {
    				menu.add(3, position, 0, R.string.photo_context_menu_share);
    			}
            }
        }
    }
}

/*
 * Shows a grid of bundled asset photos and lets the user open one, share it, or use it as
 * wallpaper. onCreate sizes square thumbnails from the display and attaches PhotoAdapter.
 * PhotoAdapter's view holders report taps to onPhotoClick and build a context menu whose item ids
 * are adapter positions. onContextItemSelected turns those positions into asset paths through
 * getPhotoPath, and asks for storage permission before the wallpaper action, which resumes in
 * onRequestPermissionsResult. The wallpaper action either streams the asset straight into
 * WallpaperManager, or copies it to public Pictures storage, registers it with the media store and
 * offers an ATTACH_DATA chooser. A registered broadcast receiver and the wallpaperInProgress flag
 * show a success toast after a direct wallpaper write.
 */
package com.mivorio.dev542547.app596385;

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

public class Gallery87199 extends MivorioActivity implements ItemClickListener {
	/**
	 * Evaluated once when the class loads. The static nested holder class reads it too, so it
	 * decides both whether menu entries appear and whether the wallpaper actions run.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * One checker is shared by every instance; isParentReachable passes it this activity and
	 * "material".
	 */
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
	 * while this activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	@Override
	protected boolean isParentReachable() {
		return themeChecker.matches(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery87199_activity_title);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * -1 marks the mode as not yet read, so onCreate fills it from ModeHelper only once.
	 */
	int initialMode = -1;
	
	// The grid view containing the gallery items
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager; 
	PhotoAdapter adapter;
	
	/**
	 * Both are computed in onCreate. itemWidth is passed to the adapter as the thumbnail edge in
	 * pixels.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a vertical list.
	 */
	private int layoutType = 1;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	IntentFilter filter = new IntentFilter ( Intent.ACTION_WALLPAPER_CHANGED );
		this.registerReceiver(wallpaperReceiver, filter);
    	
    	if (initialMode == -1) {
    		initialMode = ModeHelper.getInitialMode(this);
    	}
    	
    	setToolbarTitle(R.string.Gallery87199_activity_title);
        
    	recyclerView = findViewById(R.id.recycler);
    	
    	if (recyclerView != null) {
    		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    		
    		// The item size starts at a third of the smaller screen dimension.
    		itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
    		
    		// If the items don't fill the screen width exactly, add a column and compute a new itemWidth based on that. 
    		spanCount = display.getWidth() / itemWidth;
    		// Compares the integer quotient with the exact one. On a 1920x1080 display itemWidth
    		// starts at 360 and 1920/360 gives 5, but the exact ratio is 5.33, so spanCount
    		// becomes 6 and itemWidth 320. On 1080x1920 the ratio is exactly 3, so itemWidth stays
    		// 360.
    		if (spanCount < (double) display.getWidth() / itemWidth) {
    			spanCount++;
    		}
    		itemWidth = display.getWidth() / spanCount;
    		
    		recyclerView.setHasFixedSize(true);
    	    
   	        switch (layoutType) {
    	        case 0: layoutManager = new LinearLayoutManager(this); break;
    	        case 1: layoutManager = new GridLayoutManager(this, spanCount); break;
    	        default: layoutManager = new LinearLayoutManager(this); break;
    	    }
    	    
    	    recyclerView.setLayoutManager(layoutManager);
    	    
    	    // Create a new adapter for the gallery items
    		adapter = new PhotoAdapter(this, itemWidth, this);
    	
    	    if (layoutType == 1) {
	    		// Adds 4.0f spacing around grid cells; list mode gets none.
	    		GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4.0f);
	    		recyclerView.addItemDecoration(decoration);
	    	}
    	    
    		recyclerView.setAdapter(adapter);
    	}
    	
        // The ad container is looked up outside the recyclerView check, so an ad is requested even
        // when the layout has no recycler.
        LinearLayout mainLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, mainLayout);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
		
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	
    	// Loads the ad into the same container that onCreate used.
    	LinearLayout mainLayout = findViewById(R.id.contentAdLayout);
    	AdLoader.loadAd(this, mainLayout);
    }
	
	/**
	 * Request code echoed back to onRequestPermissionsResult. pendingItemId keeps the tapped
	 * position across the permission dialog, so the wallpaper can be set after the grant.
	 */
	int permissionRequestCode;
	private int pendingItemId;
    
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item)
    {
    	int itemID = item.getItemId();
        // An unbound view holder reports RecyclerView.NO_POSITION, which becomes the item id. Such
        // items are handed to the superclass.
        if (itemID != RecyclerView.NO_POSITION)
        {	
        	// Group ids match those added in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper
        	// and 3 is share, while group 2 is consumed without action.
        	switch (item.getGroupId()) {
        	case 1:
        		if (wallpaperEnabled) {

					// Stored before the permission check, so the immediate call and the later
					// permission callback use the same position.
					permissionRequestCode = 2;
					pendingItemId = itemID;

					if (ContextCompat.checkSelfPermission(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						// When a rationale should be shown, the permission is only requested if
						// the user presses OK. Cancel closes the dialog and nothing further
						// happens.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String messageText = getString(
									R.string.file_save_permission_request);

							DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										// Request the write external storage permission.
										ActivityCompat.requestPermissions(Gallery87199.this,
												new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
									}
								}
							};

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
							alertDialogBuilder.setMessage(messageText)
									.setPositiveButton(android.R.string.ok, clickListener)
									.setNegativeButton(android.R.string.cancel, clickListener)
									.create().show();

						} else {
							// Uses the literal 2, the same value as permissionRequestCode, so
							// onRequestPermissionsResult handles either request path.
							ActivityCompat.requestPermissions(this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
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
        			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    		    	    shareIntent.setType("image/jpeg");
	    		    	    // The share URI ends with the asset path relative to the assets
	    		    	    // folder: Gallery87199/gallery_0/ followed by the array's file name.
	    		    	    String fullImagePath = getPhotoPath(itemID);
	    			    
	    			    if (fullImagePath != "") {
	    				    Uri imageUri = Uri.parse("content://com.mivorio.dev542547.app596385.provider.FileAssetProvider/" + fullImagePath);
	    				    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
	    				    shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	    			    } else {
	    				    shareIntent = null;
	    			    }
    	    		    
    	    		    if (shareIntent != null) {
    	    		    	startActivity(shareIntent);
    	    		    }
        		}
        		break;
        	default:
        		return super.onContextItemSelected(item);
        	}
        	
        	// Every handled group, including the no-op group and disabled actions, reports the
        	// item as consumed.
        	return true;
        }
        
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial or an empty result leaves the wallpaper untouched without any message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
    
    /**
     * Maps an adapter position to an asset path by indexing the photo_files array. That array must
     * therefore have at least as many entries, in matching order, as the photo_index_files array
     * the adapter counts.
     */
    private String getPhotoPath(int itemID) {
    	String result = "";
    	String[] photoFiles = getResources().getStringArray(R.array.Gallery87199_photo_files);
    	if (photoFiles[itemID] != "") {
    		result = "Gallery87199/gallery_0/" + photoFiles[itemID];
	    }
    	
    	return result;
    }
    
    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver or on failure,
     * so the receiver shows its toast only while such a write is pending.
     */
    private boolean wallpaperInProgress = false;
    final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {			
			if (wallpaperInProgress) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
				.show();
			
				wallpaperInProgress = false;
			}
		}
	  };
    
    private void setAsWallpaper(int itemID) {
    	
    	if (wallpaperEnabled) {
    		// On Gingerbread and later, or whenever WallpaperHelper reports a chooser, the work
    		// goes to setAsImage. The direct stream below runs only on older devices without one.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserAvailable()) {
    			setAsImage(itemID);
    			return;
    		}
    		
    		String fullImagePath = getPhotoPath(itemID);
    		if (fullImagePath != "") {
        		try {
        			wallpaperInProgress = true;
        			
        			InputStream stream = getResources().getAssets().open(fullImagePath);
    			
    				WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
    				try {
    					// The stream is closed in finally whether or not setStream succeeds. An
    					// IOException from open, setStream or close resets the flag and shows the
    					// failure toast.
    					wallpaperManager.setStream(stream);
    				} finally {
    					stream.close();
    				}

    				getActivityTitleForAnalytics();
    			} catch (IOException e) {
    				wallpaperInProgress = false;
    				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
    						.show();
    			}
    		}
    	}
    }
    
    /**
     * Copies the asset to public Pictures storage and hands other apps a media-store URI for that
     * copy. A failed copy stops here with the failure toast.
     */
    private void setAsImage(int itemID) {
    	if (wallpaperEnabled) {
    		String fullImagePath = getPhotoPath(itemID);
    		if (fullImagePath != "") {    			
    			// Copy the file to the pictures gallery
        		Uri imageUri = copyPhotoToPictures(itemID, wallpaperEnabled);
        		if (imageUri == null) {
        			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        			return;
        		}
    			File photoFile = new File(imageUri.getPath());
        		
        		// Get a content URI for the image file, or insert it into the media store if not already present.
        		imageUri = getMediaStoreUri(this, photoFile);
        			
        		if (imageUri != null) {
        			// Open the Chooser intent to open the image with an external app
        			Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        			setAsIntent.setDataAndType(imageUri,"image/*");
        			setAsIntent.putExtra("mimeType", "image/*");
        			// The grant flags let the chosen app read and write the content URI. NEW_TASK
        			// is added to the wrapping chooser intent.
        			setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        			setAsIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
        			setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    				getActivityTitleForAnalytics();

        			try {
        				startActivity(setAsIntent);
        			} catch (ActivityNotFoundException e) {
        				// When no activity handles the chooser, WallpaperHelper's fallback runs if
        				// it has one. Otherwise the asset is streamed straight into
        				// WallpaperManager, as in setAsWallpaper.
        				if (WallpaperHelper.hasFallback()) {
        					WallpaperHelper.runFallback(this);
        				} else {
		        			try {
		        				// No app can handle the chooser, so set the wallpaper directly.
		        				if (fullImagePath != "") {
		        					try {
		        						wallpaperInProgress = true;
		        						
		        						InputStream stream = getResources().getAssets().open(fullImagePath);
		        						
		        						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		        						try {
		        							wallpaperManager.setStream(stream);
		        						} finally {
		        							stream.close();
		        						}
		        						
		        						getActivityTitleForAnalytics();
		        					} catch (IOException e1) {
		        						wallpaperInProgress = false;
		        						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
		        								.show();
		        					}
		        				}
		        			} catch (NullPointerException ec) {
		        				// A NullPointerException during the direct write ends the method
		        				// without a message.
		        				return;
		        			}
        				}
        			}
        		}
    		}
    	}
    }
    
    /**
     * Looks the file up in the external images table by its DATA path. A hit returns the content
     * URI with the row id appended, for example .../images/media/42. A miss inserts a row for an
     * existing file and returns the insert result, and a missing file gives null.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
    	String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        		new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
        	if (cursor != null) {
        		cursor.close();
        	}
        	// If the file exists, add it to the Android Media Store.
        	if (imageFile.exists()) {
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.Media.DATA, filePath);
	            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        	} else {
        		return null;
        	}
        }
    }
    
	private Uri copyPhotoToPictures(int itemID, boolean isWallpaperImage) {
    	String photoFileName = getPhotoPath(itemID);
		Uri resultUri = null;
		File imageFile = null;
		
		if (photoFileName != "") {
			Uri photoUri = Uri.parse(photoFileName);
			
			if (photoUri != null) {
		    		String originalFileName = photoUri.getLastPathSegment();
		    		String defaultName = "image";
		    		// The extension keeps its dot: for an asset named a.jpg it is .jpg.
		    		String extension = originalFileName.substring(originalFileName.lastIndexOf("."));
		    		
		    		// For wallpaper copies the base name is always "wallpaper", so repeated saves
		    		// become wallpaper.jpg, wallpaper1.jpg and so on through buildUniqueFilePath.
		    		if (isWallpaperImage) {
		    			defaultName = "wallpaper";
		    				
		    			if (originalFileName != null && !"".equals(originalFileName)) {
		    				extension = originalFileName.substring(originalFileName.lastIndexOf("."));
		    			} else {
		    				extension = ".jpg";
		    			}
		    		} else {
		    			if (originalFileName != null && !"".equals(originalFileName)) {
		    				defaultName = originalFileName;
		    			} else {
		    				extension = ".jpg";
		    			}
	    		}
		    		
		    		File picturesFolder;
		    		
		    		// getExternalStoragePublicDirectory exists from Froyo on; older releases build
		    		// the same Pictures subfolder path by hand.
		    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    			picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
		    					File.separator + "Bismillah Wallpapers");
		    		} else {
		    			picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bismillah Wallpapers");
		    		}

		    		// If mkdirs fails, the later FileOutputStream throws, and the catch below
		    		// turns that into a null result.
		    		if (!picturesFolder.exists()) {
		    			picturesFolder.mkdirs();
		    		}
		    		
		    		String targetPath = picturesFolder.getAbsolutePath();
		    		
		    		if (targetPath != null) {
		    			targetPath = buildUniqueFilePath(targetPath, defaultName, extension);
		    		}
		    		
		    		if (targetPath != null) {
		    			resultUri = Uri.parse(targetPath);
		    			
		    			if (resultUri != null) {
			    			imageFile = new File(resultUri.getPath());
			    		}
		    		}
	    		
				// Copy to the targetPath  		
				if (imageFile != null) {
					try {
							// openFd needs the asset stored uncompressed. On an IOException the
							// partial copy is deleted and null is returned.
							AssetFileDescriptor afd = getResources().getAssets().openFd(photoFileName);
		    		            copyAssetToFile(afd, imageFile);
		    		            
		    		            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
		    		            sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						imageFile.delete();
						resultUri = null;
					}
					
				}
			}		
		}
		    		
		return resultUri;
    }
    
    private static String buildUniqueFilePath(String picturesPath, String defaultName, String extension) {
	  	  String newFileName = defaultName + extension;

	      //has filename been used?
	      File file = new File(picturesPath, newFileName);
	      int i=0;
	      
	      while (file.exists()){
	          newFileName = defaultName + (++i) + extension;//yes. append a number
	          file = new File( picturesPath, newFileName);
	      }
	      
	      return "file://" + picturesPath + File.separator + newFileName;
    }
    
    // Copies the contents of an asset file to the given file.
    private static void copyAssetToFile(AssetFileDescriptor afd, File toFile) throws IOException {
        // Open the input stream to the asset file
        InputStream in = null;
        // Open the output stream to the new file
        OutputStream out = null;
		try {

		    // Copies in 8 KiB chunks until read returns -1 at the end of the asset.
		    int DEFAULT_BUFFER_SIZE = 1024 * 8;
			in = new BufferedInputStream(afd.createInputStream());
		    out = new BufferedOutputStream(new FileOutputStream(toFile));
	
		    // Copy bytes from in to out
		    byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
		    int len;
		    while ((len = in.read(buf)) != -1) {
		        out.write(buf, 0, len);
		    }
			
		} catch (IOException e) {
			// Errors are logged and rethrown, so copyPhotoToPictures can delete the target and
			// return null.
			e.printStackTrace();
			throw e;
		}
		finally {
			// Closing out flushes the buffered tail of the copy. A failure while closing is also
			// rethrown to the caller.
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
    
	@Override
	public final void onPhotoClick(int position) {
		try {
			// The detail activity is resolved by name at run time. If the class is absent, the tap
			// does nothing.
			Class detailClass = Class.forName("com.mivorio.dev542547.app596385.Gallery87199_Content");
    	
	    	Intent newActivity = new Intent(this, detailClass);
	        // CLEAR_TOP removes any activities above an existing detail instance before it is
	        // shown. The tapped position is the only extra.
	        newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        newActivity.putExtra("index_position", position);
	        ActivityLauncher.launch(this, newActivity);
        } catch (ClassNotFoundException e) {
			// Class not found
		}
	}

	/**
	 * Binds one thumbnail per entry in the photo_index_files array, loading each from the
	 * Gallery87199/gallery_0/ asset folder through the ImageLoader instance.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

	    private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;
		int fileArrayResId = R.array.Gallery87199_photo_index_files;
		Resources resources;
		String[] fileNames;
		/**
		 * Edge length in pixels for every thumbnail, taken from the activity's computed itemWidth.
		 */
		private int thumbSize;
		private ItemClickListener clickListener;
		
		public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
	    	inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(fileArrayResId);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
	    }

	    @Override
	    public final int getItemCount() {
	        // The index array length sets how many cells exist, and so the range of positions used
	        // by clicks and menus.
	        return fileNames.length;
	    }

	    @Override
	    public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {    	
	        // Inflate the grid entry layout
	        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	        // Only R.layout.index_grid_entry layout is available
	        View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(view, thumbSize, clickListener);
	    }

	    @Override
	    public final void onBindViewHolder(PhotoViewHolder photoViewHolder, int position) {
	    	if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
				String fileName = "Gallery87199/gallery_0/" + fileNames[position];
		        ImageTarget imageTarget = new ImageTarget(photoViewHolder.thumbnail, fileName);
	
		        // The tag keeps the file name only when loadImage returns null. A drawable
		        // returned at once is set directly and the tag is cleared.
		        photoViewHolder.thumbnail.setTag(fileName);
		        
		        BitmapDrawable newImage = imageLoader.loadImage(fileName, imageTarget);
		        
		        if (newImage != null) {
		        	photoViewHolder.thumbnail.setImageDrawable(newImage);
		        	photoViewHolder.thumbnail.setTag(null);
		        }
	    	}
	    }  
	    
	    /**
	     * Handles taps and context menus for one cell, forwarding the adapter position to the
	     * listener the adapter received.
	     */
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	    	ImageView thumbnail = null;
	    	private ItemClickListener clickListener;
	    	
	        public PhotoViewHolder(View photoView, int thumbSize, ItemClickListener clickListener) {
	    		super(photoView);
	    		
	    		this.clickListener = clickListener;
	    		
	    		photoView.setOnClickListener(this);
	        	// The context menu listener is attached only if at least one action is enabled, so
	        	// with both off a long press shows no menu.
	        	if (wallpaperEnabled || shareEnabled) {
	        		photoView.setOnCreateContextMenuListener(this);
	    		}
	    	
	        	thumbnail = photoView.findViewById(R.id.thumbnail);
	        	
	    	   	if (thumbnail != null) {
	    	   		// Make the thumbnail a square of thumbSize.
	            	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
	            	thumbnail.setLayoutParams(layoutParams);
	    	   	}
	        }

	        @Override
	        public final void onClick(View v) {
	        	if (clickListener != null) {
	                // May be RecyclerView.NO_POSITION if the holder is no longer bound; it is
	                // forwarded unchanged.
	                int position = getAdapterPosition();
	        		clickListener.onPhotoClick(position);
	        	}
	        }
	        
	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        	// An unbound holder yields RecyclerView.NO_POSITION, which onContextItemSelected ignores.
	        	int position = getAdapterPosition();
	        	menu.setHeaderTitle(R.string.photo_context_menu_title);
	        	if (wallpaperEnabled) {
	    			// The adapter position becomes the menu item id, which onContextItemSelected
	    			// passes to getPhotoPath. The group id selects the action.
	    			menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	    		}
	    		
	        	if (shareEnabled) {
	    			menu.add(3, position, 0, R.string.photo_context_menu_share);
	    		}
	        }
	    }
	}
}

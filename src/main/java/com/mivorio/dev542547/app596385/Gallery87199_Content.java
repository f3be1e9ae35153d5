/*
 * Shows a swipeable gallery of bundled photo assets with captions the user can toggle, and actions
 * to share a photo or set it as wallpaper. The files, titles and captions string arrays are read
 * in parallel by pager position. PhotoPagerAdapter builds one PhotoViewerFragment per position and
 * keeps weak references to live ones, so a caption toggle can reach every page that exists.
 * Sharing copies the asset into app-private storage and grants read access through a content URI.
 * Setting wallpaper checks storage permission, copies the asset into public Pictures, registers it
 * with MediaStore and opens a "set as" chooser, falling back to WallpaperManager.setStream.
 */
package com.mivorio.dev542547.app596385;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev542547.app596385.ads.AdUnitIds;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery87199_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one checker serves every instance of this activity; only isParentReachable uses
     * it.
     */
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingPosition = -1;
    /**
     * When true, onCreate jumps the pager to the "index_position" extra of the launching intent.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Evaluated once per instance at construction; it gates the context menu item, the options
     * menu item and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before WallpaperManager.setStream so that WallpaperChangeReceiver can tell
     * the change came from here; it is cleared after the toast or on failure.
     */
    private boolean wallpaperPending = false;
    /**
     * Overwritten in onCreate; getItem reads it so that newly created pages start in the current
     * caption state.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageLoader imageLoader = null;

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only when the active theme matches "material".
        return themeChecker.matches(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each of the two unpinned detail styles to its pinned counterpart and passes any
        // other id through unchanged, e.g. UnpinnedNoImage becomes PinnedNoImage.
        int id = super.getDetailOverridesResId();
        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            id = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
            id = R.style.DetailOverrides_PinnedNoImage;
        }
        return id;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery87199_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery87199_activity_title);
        // On recreation, the "CaptionState" flag written by onSaveInstanceState is read back,
        // defaulting to visible; on first launch captionsEnabled decides.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }
        // Must be assigned before the adapter is attached, because getItem hands imageLoader to
        // every fragment it creates.
        imageLoader = ImageLoader.getInstance(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the screen density; at density 2.0 this gives a 32 px gap
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // Jumps without animation; a missing extra or -1 leaves the pager on page 0.
        if (scrollToIntentIndex) {
            Bundle bundle = getIntent().getExtras();
            int indexPosition = -1;
            if (bundle != null) {
                indexPosition = bundle.getInt("index_position", -1);
            }
            if (indexPosition != -1) {
                pager.setCurrentItem(indexPosition, false);
            }
        }
        // The banner goes into contentAdLayout here, and again whenever onDelayedAdLoad is called.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, layout, AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, layout, AdUnitIds.CONTENT);
    }

    /**
     * Copies the asset into getFilesDir under a name made of the current milliseconds plus the
     * original extension, e.g. 12345.jpg. It then exposes the file through FileProviderWrapper
     * with the authority packageName + ".provider" and adds a read grant. It returns null when
     * sharing is off, when the position has no asset, or when any exception occurs during the
     * copy; in that last case both streams are closed first.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                // The extension keeps its dot: "b.jpg" yields ".jpg".
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                long current = System.currentTimeMillis();
                String name = current + extension;
                File file = new File(this.getFilesDir(), name);
                InputStream assetInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    assetInputStream = this.getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    fileOutputStream = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read returns 0 or -1.
                    while ((count = assetInputStream.read(buffer, 0, buffer.length)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.close();
                    assetInputStream.close();

                    Uri contentUri = FileProviderWrapper.getUriForFile(
                            this.getApplicationContext(),
                            this.getPackageName() + ".provider",
                            file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return shareIntent;
                } catch (Exception e) {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (assetInputStream != null) {
                            assetInputStream.close();
                        }
                    } catch (IOException ignored) {
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; a null share intent gives
     * null here too.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Builds "Gallery87199/gallery_0/" + filename for a position inside the files array. For the
     * array {"a.jpg","b.jpg"}, position 1 gives "Gallery87199/gallery_0/b.jpg", while position 2
     * or -1 returns the initial empty value unchanged.
     */
    private String getPhotoAssetPath(int position) {
        Resources resources = getResources();
        String[] photos = resources.getStringArray(R.array.Gallery87199_photo_files);
        String assetPath = "";
        if (position >= 0) {
            if (position < photos.length) {
                String filename = photos[position];
                if (filename != "") {
                    assetPath = "Gallery87199/gallery_0/" + filename;
                }
            }
        }
        return assetPath;
    }

    /**
     * instantiateItem returns the page's existing fragment or creates one, and the adapter records
     * it in its weak map. The bounds check drops positions past the end; for example, on the last
     * page onPageScrolled passes position+1, which equals getCount and is skipped.
     */
    private void applyCaptionState(int position, boolean visible, boolean animate) {
        if (position >= 0) {
            if (position < pagerAdapter.getCount()) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
                if (fragment != null) {
                    fragment.setCaptionVisible(visible, animate);
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While a swipe is in progress, both the page leaving and the page entering are set to the
        // current caption state, without animation.
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position+1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.currentPageView = null;
        applyCaptionState(position, captionsVisible, false);
    }

    /**
     * ACTION_WALLPAPER_CHANGED fires for any wallpaper change. A toast is shown only while
     * wallpaperPending is true, and the flag is then cleared, so each stream-based set produces at
     * most one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds pages on demand through FragmentStatePagerAdapter. The fragments map holds position →
     * weak reference to the most recently instantiated fragment, so that onOptionsItemSelected can
     * update live pages without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on every call; the page count equals the number of photo
            // files.
            return Gallery87199_Content.this.getResources().getStringArray(R.array.Gallery87199_photo_files).length;
        }

        @Override
        public final android.support.v4.app.Fragment getItem(int index) {
            Fragment result = null;
            Resources resources = Gallery87199_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery87199_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery87199_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery87199_photo_captions);
                // The titles and captions arrays must have at least as many entries as files,
                // because all three are indexed with the same index.
                if ((files != null) && (titles != null) && (captions != null)) {

                    String assetName = "Gallery87199/gallery_0/" + files[index];

                    // Each page receives the caption state at creation time and the activity's
                    // shared imageLoader.
                    result = PhotoViewerFragment.newInstance(assetName, titles[index], captions[index], captionsVisible, imageLoader);
                }
            }
            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the weak reference but keeps the map entry, so a later lookup for this
            // position yields a null fragment.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragment = fragments.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the already attached fragment or creates one through getItem; any
            // earlier reference for the position is cleared and replaced, so the map tracks the
            // latest instance.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> oldWeakRef = fragments.get(position);
                if (oldWeakRef != null) {
                    oldWeakRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // The group id encodes the action: 1 sets the wallpaper and 3 shares. The item id is 0 in
        // both cases, which is why onContextItemSelected switches on getGroupId.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int position = pager.getCurrentItem();
        if (position != -1) {
            // Group 2 is consumed without any action; unknown groups go to super.
            int itemId = item.getGroupId();
            switch (itemId) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(position);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * Set to 2 before every check. The rationale dialog requests with this field, while the direct
     * request uses the literal 2; onRequestPermissionsResult handles only 2.
     */
    private int permissionRequestCode;

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, this sets the current page as wallpaper at
     * once. Otherwise it either shows a rationale dialog, where OK requests the permission and
     * Cancel does nothing, or it requests the permission directly. The outcome arrives in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int answer) {
                        switch (answer) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery87199_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                showPermissionRationale(getString(R.string.file_save_permission_request), listener);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            int position = pager.getCurrentItem();
            setWallpaperFromAsset(position);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults array means the request was cancelled. The page is read
                // when the result arrives, so the wallpaper comes from whichever page is current
                // at that moment.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        int position = pager.getCurrentItem();
                        setWallpaperFromAsset(position);
                    }
                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The same listener serves both buttons and tells them apart by the answer argument.
     */
    private void showPermissionRationale(String message, OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * On API 9 or later, or whenever WallpaperHelper reports a chooser, this goes through
     * setWallpaperFromUri. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setWallpaperFromAsset(int position) {

        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isChooserAvailable()) {
                setWallpaperFromUri(position);
            } else {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast finds it
                        // true; an IOException resets it and shows the failure toast.
                        wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(ins);
                        } finally {
                            // Closes the asset stream whether or not setStream throws.
                            ins.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into public Pictures and finds or creates its MediaStore row. It then opens
     * an ACTION_ATTACH_DATA "set as" chooser with read and write grants on that content URI. A
     * failed copy shows the failure toast; a missing MediaStore URI does nothing.
     */
    private void setWallpaperFromUri(int position) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                Uri uri = copyPhotoToPictures(position, wallpaperEnabled);
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaStoreUri = findMediaStoreUri(this, new File(uri.getPath()));
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String title = getString(R.string.set_as_chooser_title);
                    Intent chooserIntent = Intent.createChooser(intent, title);
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ignored) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream ins = getResources().getAssets().open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks for the external image row whose DATA column equals the file's absolute path. If
     * found, it returns EXTERNAL_CONTENT_URI with the _ID appended, e.g. id 42 gives
     * .../images/media/42. If no row exists but the file does, it inserts a row holding that path
     * and returns the new URI. Otherwise it returns null. The cursor is closed in every branch.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        Uri uri;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            uri = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    private Uri copyPhotoToPictures(int position, boolean wallpaper) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String lastSegment = assetUri.getLastPathSegment();
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                String name;
                if (wallpaper) {
                    if ((lastSegment != null) && (!"".equals(lastSegment))) {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        extension = ".jpg";
                        name = "wallpaper";
                    }
                } else {
                    if ((lastSegment != null) && (!"".equals(lastSegment))) {
                        name = lastSegment;
                    } else {
                        extension = ".jpg";
                        name = "image";
                    }
                }
                File file = null;
                Uri uri = null;
                File path;
                // From API 8 the public Pictures directory comes from Environment; earlier
                // releases build the same folder from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bismillah Wallpapers");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bismillah Wallpapers");
                }
                // mkdirs creates any missing parent folders; its result is not checked, and a
                // failure only shows up when the copy fails.
                if (!path.exists()) {
                    path.mkdirs();
                }
                String fullPath = path.getAbsolutePath();
                if (fullPath != null) {
                    String uniqueFile = buildUniqueFileUri(fullPath, name, extension);
                    if (uniqueFile != null) {
                        uri = Uri.parse(uniqueFile);
                        if (uri != null) {
                            file = new File(uri.getPath());
                        }
                    }
                }

                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is handled below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // The scan request lets gallery apps and MediaStore see the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        uri = null;
                    }
                }
                return uri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String path, String name, String extension) {
        String filename = name + extension;
        File test = new File(path, filename);
        int uniqueNumber = 0;
        while (test.exists()) {
            uniqueNumber++;
            filename = name + uniqueNumber + extension;
            test = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Copies through 8 KB buffers; any IOException is logged and rethrown. The finally block
     * closes the input and then the output, and closing the buffered output flushes its last
     * block, so a failed flush also surfaces as an IOException.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] block = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            int read;
            while ((read = in.read(block)) != -1) {
                out.write(block, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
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
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Writes the key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super so the value is already set when restored state reaches the rest
            // of the activity.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Drops the captions and wallpaper items when those features are off; share is added as an
        // always-visible toolbar action with its own icon.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                int position = pager.getCurrentItem();
                Intent shareChooser = createShareChooser(position);
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // The current page animates its change; the other live pages switch without
                // animation.
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                applyCaptionState(currentIndex, captionsVisible, true);
                for (int index = 0; index < pagerAdapter.getCount(); index++) {
                    // Only pages that are already alive are updated; others pick up the state when created
                    Fragment cached = null;
                    // A reference cleared by destroyItem or by garbage collection yields null, and
                    // that page is skipped.
                    WeakReference<Fragment> reference = pagerAdapter.fragments.get(index);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if ((index != currentIndex) && (fragment != null)) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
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
    public void onBackPressed() {
        super.onBackPressed();
    }

}

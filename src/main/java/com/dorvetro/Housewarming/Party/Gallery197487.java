/*
 * Shows a grid of bundled photo assets and lets the user open one, share it, or set it as the
 * wallpaper. Tapping a thumbnail starts a detail screen with the tapped index. A long press opens
 * a context menu whose item id carries the adapter position. The wallpaper path asks for storage
 * permission, copies the asset into a public Pictures folder, finds or creates its MediaStore row
 * and offers a "set as" chooser; when no chooser activity exists it falls back to
 * WallpaperManager. A broadcast receiver registered in onCreate and removed in onDestroy shows a
 * success toast only while wallpaperPending is set.
 */
package com.dorvetro.Housewarming.Party;

import android.Manifest;
import android.app.AlertDialog;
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

/**
 * Acts as the PhotoSelectListener for its own adapter, so thumbnail clicks come back to
 * onPhotoSelected.
 */
public class Gallery197487 extends AndromoActivity implements PhotoSelectListener {
    private static boolean shareEnabled = true;
    /**
     * Read once when the class loads; the adapter's view holders and the context-menu handler both
     * check it, so the wallpaper action appears and runs only when this is true.
     */
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * -1 means not yet loaded; onCreate fills it from LayoutPreferences only while it still holds
     * this value.
     */
    int themeColor = -1;

    /**
     * Static, so every instance shares one checker for isParentReachable.
     */
    private static AndromoActivity.ParentChecker navHelper = new AndromoActivity.ParentChecker();

    /**
     * Both are computed in onCreate from the display size and handed to the grid layout manager
     * and the adapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1; // 0 = list, 1 = grid

    /**
     * Written just before the rationale dialog is shown, so the dialog's OK button asks for
     * permission with the same code that onRequestPermissionsResult matches.
     */
    int permissionRequestCode;

    private int lastIndex = -1;

    /**
     * Set just before WallpaperManager.setStream and cleared on failure, so the next
     * WALLPAPER_CHANGED broadcast is taken as proof of success.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    private static final int PERMISSIONS_REQUEST_SAVE_PHOTO = 2;
    /**
     * Keeps the chosen photo index across the asynchronous permission request, so
     * onRequestPermissionsResult knows which photo to use.
     */
    private int pendingPosition;

    private Uri exportPhoto(int i, boolean forWallpaper) {
        String assetPath = assetPath(i);

        if(assetPath != "") {
            Uri fileUri = Uri.parse(assetPath);
            if(fileUri != null) {
                String filePath = fileUri.getLastPathSegment();
                String fileTitle;
                // The extension keeps its dot. For example, a last segment of "beach.png" gives
                // ".png".
                String fileExtension = filePath.substring(filePath.lastIndexOf("."));

                // The only caller shown passes wallpaperEnabled, which is true whenever that call
                // runs, so the "wallpaper" title branch is the one taken. That gives names such as
                // wallpaper.png, wallpaper1.png and so on.
                if (forWallpaper) {
                    if(filePath != null && !"".equals(filePath)) {
                        fileTitle = "wallpaper";
                        fileExtension = filePath.substring(filePath.lastIndexOf("."));
                    } else {
                        fileTitle = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (filePath != null && !"".equals(filePath)) {
                        fileTitle = filePath;
                        fileExtension = filePath.substring(filePath.lastIndexOf("."));
                    } else {
                        fileTitle = "image";
                        fileExtension = ".jpg";
                    }
                }

                File dir;
                // Both branches point at the same kind of location, a named folder inside the
                // shared Pictures directory. Before Froyo the public-directory call did not exist,
                // so the path is built by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Housewarming Party");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Housewarming Party");
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String folder = dir.getAbsolutePath();
                String filename = null;
                if (folder != null) {
                    // Picks a name that does not collide with an earlier export, so repeated
                    // wallpaper sets never overwrite a copy that the gallery may already have
                    // indexed.
                    filename = uniqueFileUri(folder, fileTitle, fileExtension);
                }
                Uri copyUri = null;
                File outFile = null;
                if(filename != null) {
                    copyUri = Uri.parse(filename);
                    if(copyUri != null) {
                        outFile = new File(copyUri.getPath());
                    }
                }
                if(outFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), outFile);
                        // The scan broadcast asks the system to add the new file to MediaStore.
                        // setAsWallpaper then looks the file up there by its path.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
                        sendBroadcast(scanFileIntent);
                        return copyUri; // return the Uri we wrote
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A partial copy is removed, so nothing is registered or offered.
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return copyUri; // return the Uri we would have written, even if the file wasn't saved
            }
        }
        return null; // return null, something didn't work
    }


    private static String uniqueFileUri(String folder, String fileTitle, String fileExtension) {
        File dir = new File(folder);
        File file = new File(dir, fileTitle + fileExtension);
        int duplicateCount = 0;
        while(file.exists()) {
            duplicateCount++;
            file = new File(dir, fileTitle + duplicateCount + fileExtension);
        }
        return "file://" + folder + File.separator + file.getName();
    }

    /**
     * Streams the asset to destFile in 8 KB chunks. Errors are logged and rethrown, so exportPhoto
     * can delete the partial file. Both streams are closed in finally, the input before the
     * output.
     */
    private final static void copyAsset(AssetFileDescriptor assetDescriptor, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(assetDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            int c;
            while ((c = is.read(buf)) != -1) {
                os.write(buf, 0, c);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Maps a grid index to its full-size asset by looking up the photo_files array. An empty entry
     * yields "", which every caller treats as "no photo here". The index must be inside the array.
     */
    private String assetPath(int i) {
        String assetPath = "";
        String[] photoFiles =  getResources().getStringArray(R.array.Gallery197487_photo_files);
        if(!"".equals(photoFiles[i])) {
            assetPath = "Gallery197487/gallery_949219_385992_197487" + "/" + photoFiles[i];
        }
        return assetPath;
    }

    /**
     * Two routes are possible. If the system can show a "set as" chooser, the photo is exported,
     * given a content Uri and offered through ACTION_ATTACH_DATA. Otherwise the asset stream goes
     * straight to WallpaperManager. The chooser route also falls back to the direct route when no
     * activity answers.
     */
    private void setAsWallpaper(int i) {
        if(wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsChooser()) {
                if(wallpaperEnabled) {
                    String assetPath = assetPath(i);
                    if(assetPath != "") {
                        Uri uri = exportPhoto(i, wallpaperEnabled);
                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();
                        // Looks for a MediaStore row whose DATA column equals the exported path.
                        // If the scan has not produced one yet, a row is inserted by hand, so a
                        // content Uri exists in either case.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        Uri newUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            newUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            newUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if(newUri != null) {
                            // ACTION_ATTACH_DATA with an image type is what "set as" handlers
                            // answer. The grant flags let the chosen app open the content Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            int myFlags = 0;
                            myFlags |= Intent.FLAG_GRANT_READ_URI_PERMISSION;
                            myFlags |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                            intent.setDataAndType(newUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(myFlags);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Starts the chooser in a new task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            this.getActivityTitleForAnalytics();

                            try {
                                this.startActivity(chooserIntent);

                                return;
                            } catch(ActivityNotFoundException anfe) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                    return;
                                }
                                try {
                                    if (assetPath != "") {

                                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                                            // Set before setStream so that the WALLPAPER_CHANGED
                                            // broadcast that follows finds the flag and shows the
                                            // success toast.
                                            wallpaperPending = true;

                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            wm.setStream(is);

                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // For older systems without chooser support: sets the wallpaper straight from the
                // asset stream, using the same pending-flag handshake as above.
                String assetPath = assetPath(i);
                if (assetPath != "") {

                    try (InputStream is = getResources().getAssets().open(assetPath)) {
                        wallpaperPending = true;

                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(is);

                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onPhotoSelected(int i) {
        try {
            Class<?> detailClass = Class.forName("com.dorvetro.Housewarming.Party.Gallery197487_Content");
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", i);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException cnfe) {

        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Used as the analytics screen name; the same string is the toolbar title set in onCreate.
        return getString(R.string.Gallery197487_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() { return false; }

    /**
     * Delegates to the shared static checker with the "material" style key.
     */
    @Override
    protected boolean isParentReachable() { return navHelper.isReachable(this, "material"); }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position stored by onCreateContextMenu, and the group id picks
     * the action: 1 sets the wallpaper, 3 shares. Other groups, or a missing position, go to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        if(index != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are saved before the permission check, because the grant may
                        // arrive later in onRequestPermissionsResult or through the dialog.
                        permissionRequestCode = PERMISSIONS_REQUEST_SAVE_PHOTO;
                        pendingPosition = index;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the user has refused before, an explanation dialog comes first.
                            // Only OK leads to the permission request; Cancel or dismissing it
                            // leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String requestDetails = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery197487.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                return;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                };
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                                dialogBuilder.setMessage(requestDetails);
                                dialogBuilder.setPositiveButton(android.R.string.ok, requestListener);
                                dialogBuilder.setNegativeButton(android.R.string.cancel, requestListener);
                                dialogBuilder.create().show();
                                return true;
                            } else {
                                // The result arrives in onRequestPermissionsResult, which then
                                // calls setAsWallpaper with pendingPosition.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_SAVE_PHOTO);
                                return true;
                            }
                        }
                        // Permission is already granted, so the wallpaper flow starts at once.
                        setAsWallpaper(pendingPosition);
                    }
                    return true;
                // onCreateContextMenu never adds items to group 2, so this case just consumes the
                // event.
                case 2:
                    return true;
                case 3:
                    if(shareEnabled) {
                        Intent chooserIntent = null;
                        if(shareEnabled) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String path = assetPath(index);
                            if(path != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse( "content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/" + path));

                                chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if(chooserIntent != null) {
                            startActivity(chooserIntent);
                            return true;
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The receiver is registered once per create, which pairs it with the single unregister in
        // onDestroy.
        super.onCreate(savedInstanceState);

        // Register for wallpaper intent updates
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        if (this.themeColor == -1) {
            this.themeColor = LayoutPreferences.getThemeColor(this);
        }


        setToolbarTitle(R.string.Gallery197487_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                    .getDefaultDisplay();

            // compute thumbnail size
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if(columnCount < ((double) display.getWidth() / thumbnailSize) ) columnCount++;
            thumbnailSize = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // pick a list or grid layout manager
            switch (layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(this.layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only for the grid layout.
            if(layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad goes into the layout's contentAdLayout container. onDelayedAdLoad repeats this
        // call.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would leak with the
        // destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_SAVE_PHOTO:
                // Only one permission is ever requested, so checking the first result is enough. A
                // denial leaves the request dropped without a message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pendingPosition);

                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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

    @Override
    protected void setContentView() {
        // Supplies the layout that must contain the recycler and contentAdLayout ids that onCreate
        // looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds thumbnails from the photo_index_files array, while the actions use photo_files through
     * assetPath. The two arrays must therefore line up index for index. The item count is the
     * thumbnail array's length.
     */
    static public final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        int arrayResId = R.array.Gallery197487_photo_index_files;
        private int thumbSize;
        private PhotoSelectListener selectListener;


        public PhotoAdapter(Context context, int thumbSize, PhotoSelectListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.arrayResId);
            this.thumbSize = thumbSize;
            this.selectListener = listener;
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Get element from your dataset at this position and replace the contents of the view
            // with that element
            final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if(viewHolder != null) {
                if(viewHolder.thumbnail != null) {
                    // The tag records which asset this view is waiting for, before the cache is
                    // asked. A cache hit is shown at once and the tag is cleared, since nothing is
                    // still pending.
                    String assetPath = "Gallery197487/gallery_949219_385992_197487" + "/" + photoFiles[position];
                    ImageLoadCallback imageCallback = new ImageLoadCallback(viewHolder.thumbnail, assetPath);
                    viewHolder.thumbnail.setTag(assetPath);

                    BitmapDrawable cachedImage = this.imageCache.loadDrawable(assetPath, imageCallback);
                    if(cachedImage != null) {
                        viewHolder.thumbnail.setImageDrawable(cachedImage);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.index_grid_entry, parent, false);

        // the view holder sets the thumbnail size
        return new PhotoViewHolder(view, this.thumbSize, this.selectListener);
    }

    /**
     * Holds one cell. Clicks are forwarded to the listener, and a long press builds the action
     * menu.
     */
    public final static class PhotoViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnCreateContextMenuListener {

        ImageView thumbnail = null;
        private PhotoSelectListener clickListener;
            public PhotoViewHolder(View view, int thumbSize, PhotoSelectListener listener) {
                super(view);

                this.clickListener = listener;

                view.setOnClickListener(this);

                // Without any enabled action there is nothing to show, so no context menu is
                // attached.
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    // Makes every cell the square size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {

                // Can be RecyclerView.NO_POSITION (-1) while a layout is pending. onPhotoSelected
                // then receives -1.
                int position = getAdapterPosition(); // gets item position
                if (clickListener != null) {
                    clickListener.onPhotoSelected(position);
                }
            }

            /**
             * Each item uses the position as its id and the action as its group.
             * onContextItemSelected decodes both, using 1 for wallpaper and 3 for share.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition(); // gets item position
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Non-static, so it can read and clear the activity's wallpaperPending. Any wallpaper change
     * while the flag is set counts as success, and the toast shows once per set.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

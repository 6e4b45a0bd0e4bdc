/*
 * Shows a grid of photo thumbnails taken from the app's assets and lets the user open a photo,
 * share it, or set it as the wallpaper. PhotoAdapter reads thumbnail file names from a
 * string-array resource and loads each cell through an image cache. Each view holder reports taps
 * to the activity through PhotoSelectListener and builds a long-press menu whose item id is the
 * adapter position and whose group id picks the action. onContextItemSelected handles the menu
 * choice: wallpaper passes through a storage-permission check, with pendingPosition carrying the
 * index across the asynchronous request, before setAsWallpaper copies the asset to public storage
 * and offers it to a "set as" chooser. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast when a wallpaper change arrives while wallpaperSetPending is
 * set.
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
import android.content.res.AssetManager;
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
 * The activity is its own PhotoSelectListener, so a tap on a thumbnail comes back to
 * onPhotoSelected with that cell's adapter position.
 */
public class Gallery197490 extends AndromoActivity implements PhotoSelectListener  {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * -1 means the preference has not been read yet; onCreate loads it from LayoutPreferences only
     * while it still holds -1.
     */
    int layoutPreference = -1;

    /**
     * Set to 2 before a storage-permission request; onRequestPermissionsResult matches the same
     * literal 2.
     */
    int permissionRequestCode;

    /**
     * These static flags are read by the static view holder to decide which context-menu entries
     * exist; wallpaperEnabled is evaluated once, when the class is loaded.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();

    /**
     * A single static checker is shared by every instance of this activity and is consulted by
     * isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Static nested adapter, so it holds no reference to the activity; cell size and listener come
     * in through the constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
            // Inflating with attachToRoot false takes layout params from the parent, while
            // RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(itemView, itemSize, listener);
        }

        /**
         * Edge length in pixels of each square cell, computed in onCreate from the display size.
         */
        private int itemSize;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        /**
         * Names of thumbnail files; the position in this array is also used to index
         * R.array.Gallery197490_photo_files in getPhotoPath, so both arrays are read with the same
         * index.
         */
        int photoFilesArrayId = R.array.Gallery197490_photo_index_files;
        private PhotoSelectListener listener;
        
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context, int itemSize, PhotoSelectListener listener) {
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Read once in the constructor, so getItemCount stays fixed for the life of this
            // adapter.
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = ((PhotoViewHolder)holder);

            // A layout without an R.id.thumbnail view leaves imageView null; such cells are left
            // empty rather than failing.
            if(viewHolder == null || viewHolder.imageView == null) {
                return;
            }

            // Asset-relative path under the same folder prefix that getPhotoPath uses for
            // full-size files.
            final String imageFilename = "Gallery197490/gallery_949219_385992_197490/"+photoFiles[position];

            final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(viewHolder.imageView, imageFilename);

            // The tag is set to the filename before loading and cleared once a cached drawable has
            // been applied, so a non-null tag marks a cell still waiting for its image.
            viewHolder.imageView.setTag(imageFilename);
            BitmapDrawable drawable;

            // a cached thumbnail is shown right away, otherwise the callback fills it in later
            if ((drawable = imageCache.loadDrawable(imageFilename, imageLoadCallback)) != null) {
                viewHolder.imageView.setImageDrawable(drawable);
                viewHolder.imageView.setTag(null);
            }
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Static class inside a static adapter, so it reads only the outer class's static flags,
         * never instance state.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView imageView = null;

            private PhotoSelectListener listener;

            public PhotoViewHolder(View itemView, int itemSize, PhotoSelectListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);

                // The menu listener is registered only when at least one action is enabled, so a
                // long press never opens a menu with no entries.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                imageView = ((ImageView)itemView.findViewById(R.id.thumbnail));

                if (imageView != null) {
                    // Forces a square itemSize by itemSize thumbnail so every grid cell matches
                    // the computed column width.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout
                    // is pending; that value is passed on unchanged.
                    int index = getAdapterPosition();
                    listener.onPhotoSelected(index);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and the group id encodes the
                // action: Menu.FIRST for wallpaper and Menu.FIRST + 2 for share, which
                // onContextItemSelected decodes.
                final int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(Menu.FIRST, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(Menu.FIRST + 2, index, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Keeps the chosen index across the asynchronous permission request so
     * onRequestPermissionsResult knows which photo to use.
     */
    private int pendingPosition;
    private int lastPosition = -1;

    /**
     * Maps a grid position to the asset path of the full-size photo, re-reading the string array
     * on each call; an empty array entry yields "".
     */
    private String getPhotoPath(int index)
    {
        final String filename;

        if (!"".equals(filename = getResources().getStringArray(R.array.Gallery197490_photo_files)[index]))
        {
            return "Gallery197490/gallery_949219_385992_197490/"+filename;
        }

        return "";
    }

    private Uri exportPhoto(int index, boolean asWallpaper)
    {
        final String path;
        final Uri uri;
        File file = null;

        if ((path = getPhotoPath(index)) != "" && (uri = Uri.parse(path)) != null)
        {
            final String sourceFilename = uri.getLastPathSegment();
            // Takes the extension with its dot from the last '.', e.g. "photo.png" gives ".png".
            String extension = sourceFilename.substring(sourceFilename.lastIndexOf("."));
            String filename;

            if (asWallpaper)
            {
                if (sourceFilename != null && !"".equals(sourceFilename))
                {
                    extension = sourceFilename.substring(sourceFilename.lastIndexOf("."));
                }
                else
                {
                    extension = ".jpg";
                }

                filename = "wallpaper";
            }
            else
            {
                if (sourceFilename != null && !"".equals(sourceFilename))
                {
                    filename = sourceFilename;
                }
                else
                {
                    filename = "image";
                    extension = ".jpg";
                }
            }

            String directoryPath;
            File directory;

            // getExternalStoragePublicDirectory exists from API 8 (Froyo); older devices get the
            // Pictures path built by hand under external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                final String galleryDirectoryName = "Housewarming Party";
                directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+ galleryDirectoryName);
            }
            else
            {
                final String galleryDirectoryName = "Housewarming Party";
                directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + galleryDirectoryName);
            }

            // The target folder is created on demand so the later copy has a parent directory.
            if (!directory.exists()) {
                directory.mkdirs();
            }

            if ((directoryPath = directory.getAbsolutePath()) != null) {
                filename = uniqueFilePath(directoryPath, filename, extension);
            }

            final Uri fileUri;

            if (directoryPath != null) {
                // The URI string is parsed back so its path can build the File that receives the
                // copy.
                fileUri = Uri.parse(filename);

                if (fileUri != null) {
                    file = new File(fileUri.getPath());
                }
            } else {
                fileUri = null;
            }

            if (file != null) {
                final AssetManager assets = getResources().getAssets();

                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the APK; a
                    // compressed asset throws an IOException here and takes the catch path.
                    final AssetFileDescriptor inputDescriptor = assets.openFd(path);

                    copyFile(inputDescriptor, file);

                    // The media-scanner broadcast asks the system to index the new file so it
                    // shows up in gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    sendBroadcast(intent);

                    return fileUri;
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is removed and the failure shown. The URI is still returned,
                    // and setAsWallpaper checks file.exists() before using it.
                    file.delete();
                    Toast.makeText(Gallery197490.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                    return fileUri;
                }
            }

            return fileUri;
        }

        return null;
    }

    private static String uniqueFilePath(String directory, String name, String extension)
    {
        int i = 0;
        String filename = name+extension;
        File file = new File(directory, filename);

        while(file.exists()) {
            i++;
            filename = name + i + extension;

            file = new File(directory, filename);
        }

        return "file://" + directory + File.separator + filename;
    }

    /**
     * Streams the asset into output in 8 KB chunks and closes both streams in finally. The
     * exception last recorded is rethrown only after that cleanup, so a close failure replaces an
     * earlier copy failure.
     */
    private static void copyFile(AssetFileDescriptor input, File output) throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        IOException thrown = null;

        try {
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(input.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(output));

            int read;

            while((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            thrown = e;
            e.printStackTrace();
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                thrown = e;
                e.printStackTrace();
            }
        }

        if(thrown != null) {
            throw thrown;
        }
    }

    /**
     * Raised just before WallpaperManager.setStream and lowered on failure or by
     * WallpaperReceiver, so only a wallpaper change started here produces the success toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Tries up to three ways in order: direct setStream on old platforms, otherwise export plus an
     * ACTION_ATTACH_DATA chooser, then WallpaperHelper's fallback, and finally direct setStream.
     */
    private void setAsWallpaper(int index)
    {
        if (!wallpaperEnabled) {
            return;
        }

        // Below API 9, and when WallpaperHelper reports no chooser support, the asset stream goes
        // straight to WallpaperManager without being exported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
            // before API 9, set the wallpaper directly through WallpaperManager
            final String path = getPhotoPath(index);

            if (path != "") {
                try (InputStream photo = getResources().getAssets().open(path)) {
                    // The flag is raised before the call so it is already set when the
                    // wallpaper-changed broadcast reaches the receiver.
                    wallpaperSetPending = true;
                    WallpaperManager.getInstance(this)
                            .setStream(photo);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;

                    Toast.makeText(Gallery197490.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }
            return;
        }

        if (!wallpaperEnabled) {
            return;
        }

        final String path = getPhotoPath(index);

        if (path != "") {
            // wallpaperEnabled is true at this point, so the export uses the "wallpaper" base
            // name.
            final Uri uri = exportPhoto(index, wallpaperEnabled);
            final File file = new File(uri.getPath());
            final Uri wallpaperUri;

            final String filePath = file.getAbsolutePath();
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA +"=? ", new String[]{filePath}, null);

            if(cursor != null && cursor.moveToFirst()) {
                // File already exists in MediaStore - use existing URI
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if(file.exists()) {
                // File exists, add to Media Store
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // File doesn't exist at all!
                wallpaperUri = null;
            }

            if (cursor != null) {
                cursor.close();
            }

            if(wallpaperUri != null) {
                // ACTION_ATTACH_DATA is the platform "Set as" action; the extra "mimeType" repeats
                // the type for receivers that read it from the extras.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(wallpaperUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // FLAG_ACTIVITY_NEW_TASK starts the chooser in a task of its own.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();

                try {
                    startActivity(chooser);
                    return;
                } catch (ActivityNotFoundException ignored) {
                    // When no app handles the chooser, WallpaperHelper's fallback is preferred
                    // over setting the wallpaper directly.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                        return;
                    }

                    // fall back to setting the wallpaper directly through WallpaperManager
                    try {
                        if (path != "") {
                            try (InputStream photo = getResources().getAssets().open(path)) {
                                wallpaperSetPending = true;
                                WallpaperManager.getInstance(this)
                                        .setStream(photo);
                                getActivityTitleForAnalytics();
                            } catch (IOException e) {
                                wallpaperSetPending = false;

                                Toast.makeText(Gallery197490.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    } catch (NullPointerException npe) {
                        // the wallpaper could not be set; nothing else to try
                    }
                }
            }
        }
    }

    /**
     * Non-static inner class so it can read and clear the activity's wallpaperSetPending. It fires
     * for any wallpaper change, but shows the toast only while that flag is set.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if(wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * One receiver instance per activity: registered in onCreate and unregistered in onDestroy,
     * which needs the same object.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int itemSize = 0;
    private int columnCount = 0;
    
    /**
     * 1 selects the grid layout; 0 or any other value falls back to a single-column linear list.
     */
    private int layoutType = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered before the views are built, so every wallpaper change during this activity's
        // life reaches the receiver.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if(layoutPreference == -1) {
            layoutPreference = LayoutPreferences.getLayout(this);
        }

        setToolbarTitle(R.string.Gallery197490_activity_title);

        if ((recyclerView = ((RecyclerView) findViewById(R.id.recycler))) != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // at least three thumbnails across the shorter side, stretched to fill the width
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // On a 1000x1920 display: itemSize = min(333, 640) = 333, and 1000/333 = 3 columns.
            // Because 3 < 3.003 the count rounds up to 4, and itemSize becomes 1000/4 = 250. A
            // 1080-wide display divides evenly: 3 columns of 360.
            columnCount = display.getWidth() / itemSize;
            if (columnCount < (double) display.getWidth() / itemSize) {
                columnCount++;
            }
            itemSize = display.getWidth() / columnCount;

            // The RecyclerView's own size does not depend on its contents, so adapter updates need
            // not re-measure it.
            recyclerView.setHasFixedSize(true);

            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(
                            this
                    );

                    break;
                case 1:
                    layoutManager = new GridLayoutManager(
                            this,
                            columnCount
                    );

                    break;
                default:
                    layoutManager = new LinearLayoutManager(
                            this
                    );

                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity passes itself as listener, linking thumbnail taps to onPhotoSelected.
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode; the linear list has none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(Gallery197490.this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void setContentView() {
        // This layout supplies the recycler and contentAdLayout views that onCreate and
        // onDelayedAdLoad look up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery197490_activity_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    /**
     * The item id carries the adapter position and the group id the action, both set in
     * onCreateContextMenu; an item with no valid position goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        int group = item.getGroupId();

        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch(group) {
            case Menu.FIRST: { // wallpaper
                if (!wallpaperEnabled)
                    break;

                // 2 is the code onRequestPermissionsResult checks for the wallpaper flow.
                permissionRequestCode = 2;
                pendingPosition = index;

                // Check and request WRITE_EXTERNAL_STORAGE permission if necessary...

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // The dialog's positive and negative buttons share one listener; only the
                        // positive button requests the permission, so cancelling leaves the
                        // wallpaper unchanged.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.

                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery197490.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        }
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();

                        } else {
                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }

                        // Leaves the switch while the request is outstanding; the wallpaper is set
                        // later, from onRequestPermissionsResult.
                        break;
                    } else {
                        // Permission is already granted, so the wallpaper is set at once for the
                        // saved position.
                        setAsWallpaper(pendingPosition);
                    }

                break;
            }

            // No menu entry is created with this group, so this case only reports the item as
            // handled.
            case Menu.FIRST + 1: {
                break;
            }

            case Menu.FIRST + 2: { // share
                if (!shareEnabled)
                    break;

                Intent shareIntent = null;

                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is fixed to image/jpeg whatever the asset's extension is.
                    shareIntent.setType("image/jpeg");

                    final String assetPath;
                    if ((assetPath = getPhotoPath(index)) != "")
                    {
                        // The stream URI is the provider authority followed by the asset-relative
                        // path, so sharing copies nothing to storage and needs no storage
                        // permission.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/" + assetPath));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    else
                    {
                        shareIntent = null;
                    }
                }

                if (shareIntent != null) {
                    startActivity(shareIntent);

                    break;
                }

                break;
            }

            default:
                return super.onContextItemSelected(item);
        }

        // Returning true marks the item as consumed for each handled group, even when nothing was
        // started.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 2 is handled here. An empty result array, which a cancelled request produces,
        // or a denial does nothing.
        if (requestCode == 2) { // wallpapers
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission Granted
                setAsWallpaper(pendingPosition);
            }

            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onPhotoSelected(int index) {
        try {
            // The detail activity is looked up by name at runtime and receives the grid position
            // as the "index_position" extra.
            final Class activityClass = Class.forName("com.dorvetro.Housewarming.Party.Gallery197490_Content");
            final Intent intent = new Intent(this, activityClass);
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the
            // detail activity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(Gallery197490.this, intent);
        } catch (ClassNotFoundException e) {
            // without the detail activity the selection is ignored
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The names of the parent activities come from a string-array resource instead of being
        // fixed in code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

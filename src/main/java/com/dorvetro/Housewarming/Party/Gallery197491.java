/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open, share or set each
 * photo as wallpaper. onCreate sizes the grid from the screen, builds PhotoAdapter, and registers
 * a receiver for wallpaper-change broadcasts that onDestroy unregisters. Tapping a thumbnail calls
 * onPhotoSelected, which starts a detail activity with the position. A long press builds a context
 * menu whose item id is the photo position; onContextItemSelected shares through a provider URI
 * or, after the storage permission is granted (possibly through onRequestPermissionsResult), calls
 * setAsWallpaper. The wallpaperPending flag links setAsWallpaper to WallpaperReceiver, which shows
 * a success toast.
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

public class Gallery197491 extends AndromoActivity implements PhotoSelectListener {
    /**
     * Set once in the static block; ThumbnailHolder reads it to decide whether to attach a context
     * menu and add the share entry, and onContextItemSelected reads it in group 3.
     */
    private static boolean shareEnabled;
    /**
     * Gates the wallpaper menu entry in onCreateContextMenu, the group 1 handling, and the whole
     * body of setAsWallpaper.
     */
    private static boolean wallpaperEnabled;
    /**
     * Shared by all instances; isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentChecker parentChecker;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before any permission request so the rationale dialog's OK button asks with the
     * code that onRequestPermissionsResult handles.
     */
    int pendingRequestCode;
    /**
     * Holds the chosen photo across the asynchronous permission request so
     * onRequestPermissionsResult can resume setAsWallpaper for the same position.
     */
    private int pendingPosition;
    /**
     * -1 means not loaded yet; onCreate fills it from LayoutPreferences.
     */
    int themeColor = -1;
    private int lastIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream and back to false on failure;
     * WallpaperReceiver toasts only while it is true and then clears it, so wallpaper changes made
     * while it is false show no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both computed in onCreate from the display size; thumbnailSize is then handed to
     * PhotoAdapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a list and 1 a grid with spacing; any other value falls back to a list.
     */
    private int layoutType = 1; // LAYOUT_GRID

    static {
        // The wallpaper context menu entry is offered only when wallpaper support is not disabled.
        wallpaperEnabled = !WallpaperSupport.isDisabled();
        // Sharing has no platform check, so its menu entry is always offered.
        shareEnabled = true;
        parentChecker = new AndromoActivity.ParentChecker();
    }

    /**
     * Copy the asset file at {@code position} into the device Pictures folder.
     * For wallpaper sets, the copy is named "wallpaper" with the original extension.
     */
    private Uri copyToPictures(int position, boolean forWallpaper) {
        // getPhotoPath returns "" for an empty array entry, in which case nothing is copied.
        String photoPath = getPhotoPath(position);
        if ("" == photoPath) return null;

        Uri srcUri = Uri.parse(photoPath);
        if (srcUri == null) return null;

        String srcFileName = srcUri.getLastPathSegment();
        // The extension keeps its leading dot, so "beach.jpg" yields ".jpg".
        String extension = srcFileName.substring(srcFileName.lastIndexOf("."));
        String fileName = srcFileName;

        // A wallpaper copy swaps the base name for "wallpaper" but keeps the extension, so
        // "beach.jpg" becomes "wallpaper.jpg" before uniqueFileName numbers it.
        if (forWallpaper) {
            if (srcFileName != null && !"".equals(srcFileName)) {
                extension = srcFileName.substring(srcFileName.lastIndexOf("."));
                fileName = "wallpaper";
            } else {
                extension = ".jpg";
                fileName = "wallpaper";
            }
        } else {
            if (srcFileName == null || "".equals(srcFileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        File directory;
        // API 8 and later ask the platform for the public Pictures folder; older versions build
        // the same path by hand under the external storage root. Both end in a "Housewarming
        // Party" subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Housewarming Party");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Housewarming Party");
        }

        // Created on first use, together with any missing parent folders.
        if (!directory.exists()) directory.mkdirs();

        String fileUrl = directory.getAbsolutePath();
        if (fileUrl != null) fileUrl = uniqueFileName(fileUrl, fileName, extension);

        Uri fileUri;
        File outputFile;
        if (fileUrl != null) {
            // Parsing the file URI and taking its path turns it back into the absolute file system
            // path for the File.
            fileUri = Uri.parse(fileUrl);
            if (fileUri != null)
                outputFile = new File(fileUri.getPath());
            else
                outputFile = null;
        } else {
            fileUri = null;
            outputFile = null;
        }

        if (outputFile == null) return fileUri;

        AssetManager assets = getResources().getAssets();
        try {
            // On IOException the partial file is removed and the failure shown; the URI is still
            // returned, and names no file.
            copyAsset(assets.openFd(photoPath), outputFile);
            // Asks the media scanner to index the new file. Scanning runs asynchronously, so
            // setAsWallpaper also inserts a MediaStore row itself when its query finds none.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
        } catch (IOException e) {
            e.printStackTrace();
            outputFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }

        return fileUri;
    }

    /**
     * Find a unique file name in the given directory
     */
    private static String uniqueFileName(String dir, String name, String extension) {
        String fileName = name + extension;
        File file = new File(dir, fileName);
        // The first free name wins: if "wallpaper.jpg" exists the loop tries "wallpaper1.jpg",
        // then "wallpaper2.jpg", and so on.
        int index = 0;

        while (file.exists()) {
            index++;
            fileName = name + index + extension;
            file = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Copy the full contents of the input file to the target file.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File target) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(target));

            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) break;
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its remaining bytes to the file. A close
            // failure is rethrown so copyToPictures deletes the partial file.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under the gallery folder using the photo_files array.
     * An empty entry gives "", and a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery197491_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery197491/gallery_949219_385992_197491/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Takes one of two paths. Below Gingerbread without chooser support, the asset is streamed
     * straight into WallpaperManager. Otherwise the asset is copied to Pictures, a MediaStore URI
     * is found or created for the copy, and an ATTACH_DATA chooser lets another app set it. If no
     * app answers, the fallback is WallpaperHelper's own fallback when available, else the direct
     * stream.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
                String photoPath = getPhotoPath(position);
                if ("" != photoPath) {
                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // caused by this call finds it set.
                        wallpaperPending = true;
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(stream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if ("" != photoPath) {
                        // wallpaperEnabled is true in this branch, so the copy is named
                        // "wallpaper" plus the original extension.
                        Uri copyUri = copyToPictures(position, wallpaperEnabled);
                        File imageFile = new File(copyUri.getPath());
                        String imagePath = imageFile.getAbsolutePath();
                        // Looks up the copy's _ID by its file path in the DATA column; a row with
                        // id 42 gives the content URI EXTERNAL_CONTENT_URI followed by "/42".
                        String[] projection = { MediaStore.Images.Media._ID };
                        String[] selectionArgs = { imagePath };
                        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                            MediaStore.Images.Media.DATA + "=? ", selectionArgs, null);
                        Uri mediaUri = null;
                        if ((cursor != null) && cursor.moveToFirst()) {
                            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(idColumn)));
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);
                            mediaUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) cursor.close();
                        // Without a media URI there is nothing to attach, and the method ends
                        // without any message.
                        if (mediaUri != null) {
                            // Attach the picture to a client app
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grants let the chosen app open the MediaStore row.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // This fallback is reached only when no installed app handles
                                // ATTACH_DATA for images.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if ("" != photoPath) {
                                            try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                                wallpaperPending = true;
                                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                                manager.setStream(stream);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoSelected(int position) {
        try {
            Class<?> detailClass = Class.forName("com.dorvetro.Housewarming.Party.Gallery197491_Content");
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Also supplies the toolbar title string used in onCreate.
     */
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery197491_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Passes the "material" key to the shared checker.
     */
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item id carries the adapter position set in onCreateContextMenu, and the group id
     * picks the action: 1 is wallpaper, 3 is share, and 2 is consumed with no action. An id of
     * NO_POSITION (-1) comes from a holder with no position and goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean handled;
        int itemId = menuItem.getItemId();
        if (itemId == RecyclerView.NO_POSITION) {
            handled = super.onContextItemSelected(menuItem);
        } else {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        this.pendingRequestCode = 2;
                        this.pendingPosition = itemId;
                        // With the permission already granted the wallpaper is set at once.
                        // Otherwise a rationale dialog or a direct request follows, and the result
                        // comes back through onRequestPermissionsResult with code 2.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Any other button dismisses the dialog without
                                            // requesting the permission.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery197491.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery197491.this.pendingRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                            } else {
                                // The literal 2 matches pendingRequestCode and the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setAsWallpaper(this.pendingPosition);
                        }
                    }
                    // The wallpaper item counts as handled even when wallpaperEnabled is false.
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        // The share URI is the provider authority followed by the asset path, for
                        // example
                        // ".../FileAssetProvider/Gallery197491/gallery_949219_385992_197491/beach.jpg",
                        // and the MIME type is fixed at image/jpeg.
                        String photoPath = getPhotoPath(itemId);
                        if ("" != photoPath) {
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                        // A chooser exists only when the position mapped to a non-empty asset
                        // path.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(menuItem);
                    break;
            }
        }
        return handled;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before the layout work so a wallpaper change during this activity's life is
        // always caught.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.themeColor == -1) {
            this.themeColor = LayoutPreferences.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery197491_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Starts at a third of the shorter screen side, rounds the column count up, then
            // widens thumbnails to fill the width. On 1080x1920: min(360, 640) = 360, 1080/360 = 3
            // exactly, and the size stays 360. On 1920x1080: 360, 1920/360 = 5 (really 5.33) so 6
            // columns, and the size becomes 1920/6 = 320.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Comparing the int count with the real quotient detects a remainder and adds one
            // column.
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) this.columnCount++;
            this.thumbnailSize = display.getWidth() / this.columnCount;

            // Every cell has the same fixed size, so item changes never resize the RecyclerView.
            recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            recyclerView.setLayoutManager(this.layoutManager);
            adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            // The 4.0f spacing decoration is added only to the grid layout.
            if (this.layoutType == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            recyclerView.setAdapter(this.adapter);
        }

        // The ad goes into contentAdLayout; onDelayedAdLoad repeats the same load.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; skipping it would leak the receiver.
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Handle pending "Set wallpaper" request
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Builds grid cells from the photo_index_files array, which holds the thumbnail names, while
     * getPhotoPath reads photo_files. Both arrays are indexed by the same position.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoFilesRes = R.array.Gallery197491_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private int thumbSize;
        private PhotoSelectListener listener;
        /**
         * A shared ImageCache obtained through getInstance; it serves thumbnails either at once or
         * through the callback.
         */
        private ImageCache imageLoader = null;

        public PhotoAdapter(Context context, int size, PhotoSelectListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(photoFilesRes);
            this.thumbSize = size;
            this.listener = listener;
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * The ImageView is tagged with the asset path it is waiting for before the load starts.
         * When the cache returns a drawable at once, it is shown and the tag is cleared.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailHolder photoHolder = (ThumbnailHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                final String assetPath = "Gallery197491/gallery_949219_385992_197491/" + this.photoFiles[position];
                ImageLoadCallback imageCallback = new ImageLoadCallback(photoHolder.thumbnail, assetPath);
                photoHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = this.imageLoader.loadDrawable(assetPath, imageCallback);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same thumbSize, so each cell is a square of that many pixels.
            return new ThumbnailHolder(view, this.thumbSize, this.listener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoSelectListener listener;

            public ThumbnailHolder(View view, int size, PhotoSelectListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // Long-press menus are attached only when at least one of the two actions is
                // enabled.
                if (Gallery197491.wallpaperEnabled || Gallery197491.shareEnabled) view.setOnCreateContextMenuListener(this);
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while a layout is pending, and it
                    // is passed on unchanged.
                    int position = getAdapterPosition();
                    this.listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id so onContextItemSelected can tell which
                // photo was pressed; the group ids 1 and 3 select wallpaper and share.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery197491.wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (Gallery197491.shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            // Only a change started by setAsWallpaper, which raises the flag, produces the success
            // toast.
            if (Gallery197491.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery197491.this.wallpaperPending = false;
            }
        }
    }
}

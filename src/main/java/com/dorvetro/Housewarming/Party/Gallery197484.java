/*
 * Shows a grid of bundled photo thumbnails and lets the user open, share or set each one as
 * wallpaper. PhotoAdapter reads the thumbnail list from resources and forwards taps to
 * onPhotoSelected, which starts the detail screen with the tapped index. A long press builds a
 * context menu whose group id selects the action and whose item id carries the position. Wallpaper
 * requests pass through the storage permission check, then setAsWallpaper copies the asset with
 * exportPhoto, registers it in MediaStore and offers it through a chooser, falling back to
 * setNativeBackground. A receiver registered in onCreate and released in onDestroy shows a success
 * toast when wallpaperPending is set.
 */
package com.dorvetro.Housewarming.Party;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery197484 extends AndromoActivity implements PhotoSelectListener {

    /**
     * Used both for the direct permission request and, through pendingRequestCode, for the one
     * sent from the rationale dialog, so onRequestPermissionsResult handles both in one case.
     */
    private static final int PERMISSIONS_REQUEST_WALLPAPER = 2;
    /**
     * Set to true once in the static block; it controls both the share menu entry and its handling
     * in onContextItemSelected.
     */
    private static boolean canShare;
    /**
     * If this is set to false, the wallpaper features are not available.
     */
    private static boolean canSetWallpaper;
    /**
     * Shared by every instance; isParentReachable queries it with the "material" key.
     */
    private static AndromoActivity.ParentChecker navigationHelper;
    PhotoAdapter adapter;
    /**
     * A value of -1 means not loaded yet; onCreate then reads it from LayoutPreferences.
     */
    int layoutStyle;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set just before a permission request so the rationale dialog's OK button reuses the same
     * request code.
     */
    int pendingRequestCode;

    /**
     * Keeps the chosen photo index across the asynchronous permission result, which carries no
     * position.
     */
    private int pendingPosition;
    private int selectedIndex;
    /**
     * True from the direct wallpaper set until the system's wallpaper-changed broadcast arrives;
     * the receiver reads and clears it.
     */
    private boolean wallpaperPending;
    /**
     * Created once per activity, registered in onCreate and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver;

    /**
     * Side length in pixels of a square thumbnail, computed in onCreate from the display size.
     */
    private int thumbnailSize;

    private int columnCount;

    /**
     * 0 gives a vertical list, 1 (the default) a grid with spacing, and any other value a list.
     */
    private int layoutType;

    static {
        // Runs once at class load, so all instances share these flags, and the static nested
        // holder reads them directly.
        canShare = true;
        canSetWallpaper = !WallpaperSupport.isDisabled();
        navigationHelper = new AndromoActivity.ParentChecker();
    }

    /**
     * Starts with no stored layout style (-1), no wallpaper in flight and the grid layout (1); the
     * sizes stay 0 until onCreate measures the display.
     */
    public Gallery197484() {
        layoutStyle = -1;
        selectedIndex = -1;
        wallpaperPending = false;
        wallpaperReceiver = new WallpaperChangeReceiver();
        thumbnailSize = 0;
        columnCount = 0;
        layoutType = 1;
    }

    /**
     * Copies the photo asset into the public pictures folder and returns the
     * file uri of the copy.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        Uri uri = null;
        if (photoPath != "") {
            uri = Uri.parse(photoPath);
            if (uri != null) {
                String lastPath = uri.getLastPathSegment();
                String fileName = lastPath;
                // The extension keeps its dot, so "beach.png" gives ".png".
                String fileExtension = lastPath.substring(lastPath.lastIndexOf("."));
                // A wallpaper copy is renamed but keeps its extension; for example "beach.png"
                // becomes "wallpaper.png", or "wallpaper1.png" if uniqueFileUri finds that name
                // taken.
                if (isWallpaper) {
                    if (lastPath == null || "".equals(lastPath)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = lastPath.substring(lastPath.lastIndexOf("."));
                    }
                } else if (lastPath == null || "".equals(lastPath)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }
                File picsFolder = null;
                // From FROYO on, the public pictures directory comes from the platform API; older
                // devices build the same path by hand. Both end in the same app subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picsFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Housewarming Party");
                } else {
                    picsFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Housewarming Party");
                }
                // The folder is created together with any missing parents, because the copy below
                // needs it to exist.
                if (!picsFolder.exists()) {
                    picsFolder.mkdirs();
                }
                String strPicFolder = picsFolder.getAbsolutePath();
                if (strPicFolder != null) {
                    strPicFolder = uniqueFileUri(strPicFolder, fileName, fileExtension);
                }
                File destFile = null;
                if (strPicFolder != null) {
                    uri = Uri.parse(strPicFolder);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (destFile != null) {
                    try {
                        AssetFileDescriptor aFileDesc = getResources().getAssets().openFd(photoPath);
                        copyAsset(aFileDesc, destFile);
                        // The media scanner is told about the new file so it appears in galleries
                        // and in MediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so nothing is registered or offered.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    private static String uniqueFileUri(String targetFolderPath, String fileName, String fileExtension) {
        String strFilePath = targetFolderPath + File.separator + fileName + fileExtension;
        File destinationFile = new File(targetFolderPath, fileName + fileExtension);
        int checkIndex = 0;
        while (destinationFile.exists()) {
            checkIndex++;
            strFilePath = targetFolderPath + File.separator + fileName + checkIndex + fileExtension;
            destinationFile = new File(targetFolderPath, fileName + checkIndex + fileExtension);
        }
        strFilePath = "file://" + strFilePath;
        return strFilePath;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks. Both streams are closed in finally,
     * and an IOException is printed and rethrown so exportPhoto can delete the partial copy.
     */
    private static void copyAsset(AssetFileDescriptor assetDescriptor, File targetFile) throws IOException {
        final int BUFFER = 8192;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(assetDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] buffer = new byte[BUFFER];
            int bytesRead = 0;
            // read returns -1 at the end of the stream, and the last chunk may be short, so only
            // bytesRead bytes are written each time.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Retrieves the photo path for the given index.
     *
     * @param item the index of the photo.
     * @return the path or an empty string.
     */
    private String getPhotoPath(int item) {
        // Looks the index up in the full-size file list and prefixes the asset folder; an empty
        // entry gives "". Grid positions index this array, so it must match the thumbnail list the
        // adapter uses, in order and length.
        String photoName = "";
        String[] fileNames = getResources().getStringArray(R.array.Gallery197484_photo_files);
        if (!"".equals(fileNames[item])) {
            photoName = "Gallery197484/gallery_949219_385992_197484/" + fileNames[item];
        }
        return photoName;
    }

    /**
     * Sets the specified photo as wallpaper.<br/>
     * On old devices the wallpaper is set directly; otherwise the photo is
     * copied to a file and offered to the system through an "attach data"
     * chooser.
     *
     * @param position the photo index.
     */
    private void setAsWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }
        // Before GINGERBREAD, and without chooser support, the asset stream goes straight to the
        // system wallpaper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
            setNativeBackground(position);
        } else {
            if (canSetWallpaper) {
                String photoPath = getPhotoPath(position);
                Uri exportUri = null;
                if (photoPath != "") {
                    // canSetWallpaper is true at this point, so the copy is named "wallpaper" plus
                    // the original extension.
                    exportUri = exportPhoto(position, canSetWallpaper);
                    File targetFile = new File(exportUri.getPath());
                    String filePath = targetFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path. If one is found its id is reused; otherwise a row is inserted
                    // for the file.
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filePath }, null);
                    Uri newUri = null;
                    if (cur != null && cur.moveToFirst()) {
                        int imageIndex = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                        // The content Uri is the images collection plus the row id; id 42, for
                        // example, gives EXTERNAL_CONTENT_URI/42.
                        newUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageIndex));
                    } else {
                        if (targetFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            newUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    // The cursor is closed on both branches before any activity is launched.
                    if (cur != null) {
                        cur.close();
                    }
                    if (newUri != null) {
                        // ACTION_ATTACH_DATA with an image type lists apps that can use the
                        // picture, such as wallpaper pickers. The grant flags let the chosen app
                        // open the content Uri.
                        Intent rawIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        rawIntent.setDataAndType(newUri, "image/*");
                        rawIntent.putExtra("mimeType", "image/*");
                        rawIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(rawIntent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    setNativeBackground(position);
                                } catch (NullPointerException ignored) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the photo asset at the given index directly as system wallpaper.
     *
     * @param position the photo index.
     */
    private void setNativeBackground(int position) {
        // Returns without action when the index has no file name. The asset stream is closed by
        // try-with-resources.
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                // The flag is raised before setStream so the wallpaper-changed broadcast that
                // follows finds it set and shows the success toast. On IOException it is cleared
                // and a failure toast is shown instead.
                wallpaperPending = true;
                WallpaperManager.getInstance(this).setStream(inputStream);
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onPhotoSelected(int gridPosition) {
        try {
            Class targetClass = Class.forName("com.dorvetro.Housewarming.Party.Gallery197484_Content");
            Intent launchIntent = new Intent(this, targetClass);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra("index_position", gridPosition);
            ActivityLauncher.start(this, launchIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery197484_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The possible parent activities are listed in an array resource, not in code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" key.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The holder stores the adapter position as the menu item id. The group id picks the
        // action: 1 sets the wallpaper, 2 does nothing, and 3 shares.
        int position = item.getItemId();
        // NO_POSITION (-1) appears when the holder had no bound position when the menu was built.
        if (position == RecyclerView.NO_POSITION) {
            // no selection; bail out now
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // A request sent from the rationale dialog lands in the same case of
                    // onRequestPermissionsResult. The position is kept because that result arrives
                    // asynchronously.
                    pendingRequestCode = PERMISSIONS_REQUEST_WALLPAPER;
                    pendingPosition = position;
                    // There are three paths: if permission is already granted the wallpaper is set
                    // at once; if a rationale is due, a dialog explains it first; otherwise the
                    // permission is requested straight away.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(pendingPosition);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String warningText = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Any other button closes the dialog without asking for
                                    // the permission.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery197484.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        new AlertDialog.Builder(this).setMessage(warningText).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                    } else {
                        // The outcome arrives in onRequestPermissionsResult, which uses
                        // pendingPosition stored above.
                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSIONS_REQUEST_WALLPAPER);
                    }
                }
                break;
            // Group 2 is consumed without any action and still returns true.
            case 2:
                break;
            case 3:
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        // Every photo is shared with the fixed MIME type "image/jpeg".
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(position);
                        if (photoPath != "") {
                            // The stream Uri is the app's file asset provider authority followed
                            // by the asset path, so the receiving app reads the photo through that
                            // provider, not from a copied file.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // With no file name no chooser is built, so nothing is started.
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                // Unknown groups are passed to the superclass, whose result is returned.
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the toast can appear whenever this
        // activity exists, not only while it is visible.
        registerReceiver(wallpaperReceiver, filter);
        if (layoutStyle == -1) {
            layoutStyle = LayoutPreferences.getLayout(this);
        }
        setToolbarTitle(R.string.Gallery197484_activity_title);
        {
            float thumbnailSpacing = 4.0F;
            recyclerView = (RecyclerView) findViewById(R.id.recycler);
            if (recyclerView != null) {
                // size the thumbnails from the screen dimensions, then widen them so the columns fill the screen width
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                // The starting size is a third of the shorter screen side.
                thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
                columnCount = display.getWidth() / thumbnailSize;
                // Rounds the column count up when the width is not an exact multiple. For
                // 1000x1700: min(333, 566) = 333, and 1000 / 333 = 3 < 3.003, so there are 4
                // columns and 1000 / 4 = 250-pixel thumbnails. For 1080x1920 it stays at 3 columns
                // of 360.
                columnCount += columnCount < ((double) display.getWidth() / thumbnailSize) ? 1 : 0;
                // Integer division may leave a few pixels unused at the right edge.
                thumbnailSize = display.getWidth() / columnCount;
                recyclerView.setHasFixedSize(true); // set to false if items can have different sizes
                switch (layoutType) {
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
                // The activity is passed as the listener, so taps on a thumbnail call
                // onPhotoSelected.
                adapter = new PhotoAdapter(this, thumbnailSize, this);
                if (layoutType == 1) {
                	// spacing between the grid cells
                	recyclerView.addItemDecoration(new GridSpacingDecoration(this, thumbnailSpacing));
                }
                recyclerView.setAdapter(adapter);
            }
        }
        // The ad goes into contentAdLayout; onDelayedAdLoad loads it again into the same
        // container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate; without this the activity would keep
        // receiving broadcasts after destruction.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper request code is handled here; a denial does nothing, and other codes
        // go to the superclass.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WALLPAPER:
                // An empty result array, which occurs when the request is interrupted, counts as a
                // denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // The layout must supply the recycler and contentAdLayout ids that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Reads the thumbnail file list from resources once, in the constructor. Each bind builds an
     * asset path and asks the shared ImageCache for a drawable, setting it at once when the cache
     * returns one.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Holds the thumbnail view of one grid entry and forwards clicks and
         * context menu requests.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail;
            private PhotoSelectListener clickListener;

            /**
             * The whole item view takes clicks. A context menu listener is attached only when at
             * least one menu action is enabled, and the thumbnail is forced to a size-by-size
             * square.
             */
            public ThumbnailHolder(View itemView, int size, PhotoSelectListener listener) {
                super(itemView);
                thumbnail = null;
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View clickSource) {
                if (clickListener != null) {
                    // The position is passed on as is, including NO_POSITION when the holder is
                    // not bound.
                    int position = getAdapterPosition();
                    if (clickListener != null) {
                        clickListener.onPhotoSelected(position);
                    }
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View clickSource, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id and the group id names the action;
                // onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        /**
         * Obtained through ImageCache.getInstance with the adapter's context.
         */
        private ImageCache imageLoader;
        /**
         * Holds the resource id of the thumbnail list; its entries use the same asset folder as
         * the activity's full-size list.
         */
        int fileListRes;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoSelectListener listener;

        /**
         * Creates a new photo adapter for use by the RecyclerView.
         *
         * @param context the context used to load resources and thumbnails.
         * @param size the size of a thumbnail.
         * @param clickListener the listener to notify when the user clicks on a
         *            thumbnail item.
         */
        public PhotoAdapter(Context context, int size, PhotoSelectListener clickListener) {
            imageLoader = null;
            fileListRes = R.array.Gallery197484_photo_index_files;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileListRes);
            thumbnailSize = size;
            listener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // The count comes from the thumbnail list, so the grid shows exactly those entries.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // The path is stored in the view tag before loading. If the cache returns a
                // drawable at once, it is set and the tag cleared; otherwise the callback receives
                // the view and path.
                String path = "Gallery197484/gallery_949219_385992_197484/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, path);
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable thumbnail = imageLoader.loadDrawable(path, callback);
                if (thumbnail != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(thumbnail);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            // Inflated with attachToRoot false, since the RecyclerView attaches item views itself.
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.index_grid_entry, group, false);
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }
    }

    /**
     * Kept as an inner class so it can read and clear the activity's wallpaperPending flag. Only
     * setNativeBackground raises that flag, so the chooser path shows no toast from here.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

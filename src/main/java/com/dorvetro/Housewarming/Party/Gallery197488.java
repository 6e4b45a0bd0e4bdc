/*
 * Shows a photo gallery as a grid of thumbnails drawn from bundled assets, opens a detail screen
 * when a photo is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * onCreate sizes the columns from the display and hands PhotoAdapter the column width, and the
 * adapter binds each entry of a string-array resource to a thumbnail through ImageCache. The
 * wallpaper action first makes sure write-external-storage permission is granted, parking the
 * position in pendingPosition so onRequestPermissionsResult can resume it. A receiver registered
 * in onCreate and removed in onDestroy shows a success toast when the wallpaper changes while
 * wallpaperPending is set.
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

public class Gallery197488 extends AndromoActivity implements PhotoSelectListener
{
    /**
     * Both flags are static because the static PhotoViewHolder reads them to decide which
     * context-menu items to add.
     */
    private static boolean canShare = true;
    /**
     * Read once when the class loads; when false, the wallpaper menu item is never added and
     * applyWallpaper returns at once.
     */
    private static boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    /**
     * One checker shared by every instance; isParentReachable asks it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before a permission prompt; the rationale dialog passes it to requestPermissions,
     * and onRequestPermissionsResult acts only on code 2.
     */
    int pendingRequestCode;
    /**
     * -1 means not yet resolved; onCreate fills it from LayoutPreferences only while it is still
     * -1.
     */
    int themeId = -1;

    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid and 0 a list; any other value falls back to a list in onCreate.
     */
    private int layoutType = 1;
    private int selectedIndex = -1;
    /**
     * Adapter position saved before asking for permission, so the wallpaper can be applied once
     * the grant arrives.
     */
    private int pendingPosition;

    /**
     * Set just before WallpaperManager.setStream and cleared on failure or after the toast, so
     * wallpaper changes made through the chooser or elsewhere show no toast here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Gallery197488.this.wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery197488.this.wallpaperPending = false;
            }
        }
    }

    private Uri exportPhoto(int photoIndex, boolean preferWallpaper)
    {
        String assetPath = getPhotoAssetPath(photoIndex);

        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri !=null)
            {
                String assetSegment = assetUri.getLastPathSegment();
                String baseName = assetSegment;
                // The extension keeps its dot, e.g. ".jpg"; the asset name must contain a dot for
                // this substring call.
                String extension = assetSegment.substring(assetSegment.lastIndexOf("."));

                if (preferWallpaper)
                {
                    if (assetSegment != null && !"".equals(assetSegment))
                    {
                        extension = assetSegment.substring(assetSegment.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                    else
                    {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (assetSegment == null || "".equals(assetSegment))
                {
                    baseName = "image";
                    extension = ".jpg";
                }

                File dir;
                // The public-pictures getter only exists from API 8, so older devices build the
                // Pictures path by hand from the external storage root.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
                {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Housewarming Party");
                }
                else
                {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Housewarming Party");
                }

                // Created on the first export, together with any missing parent folders.
                if (!dir.exists())
                {
                    dir.mkdirs();
                }

                String filePath = dir.getAbsolutePath();

                if (filePath != null)
                {
                    filePath = uniqueFilePath(filePath, baseName, extension);
                }

                Uri imageUri = null;
                File file = null;

                if (filePath != null)
                {
                    imageUri = Uri.parse(filePath);

                    if (imageUri != null)
                    {
                        // getPath strips the scheme again, giving the plain filesystem path for
                        // the copy.
                        file = new File(imageUri.getPath());
                    }
                }

                if (file != null)
                {
                    try
                    {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // The scan makes the copy visible to MediaStore, where applyWallpaper then
                        // looks it up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A partial copy is removed, so nothing is registered or offered.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // The Uri is returned even after a failed copy; the file is gone by then, so
                // applyWallpaper finds no MediaStore row and no file and skips the chooser.
                return imageUri;
            }
        }

        return null;
    }

    private static String uniqueFilePath(String dir, String baseFilename, String ext)
    {
        String filename = baseFilename + ext;
        File file = new File(dir, filename);
        int attempt = 0;

        while (file.exists())
        {
            attempt++;
            filename = baseFilename + attempt + ext;
            file = new File(dir, filename);
        }

        return "file://" + dir + File.separator + filename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; any IOException is logged and rethrown so
     * exportPhoto can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor aAsset, File aFile) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;

        try
        {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(aAsset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(aFile));

            // read returns -1 at end of stream, and only bytesRead bytes are written, so the last
            // short chunk is not padded.
            for (int bytesRead = input.read(buffer); bytesRead != -1; bytesRead = input.read(buffer))
            {
                output.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Both streams are closed here whether the copy succeeded or threw.
            try
            {
                if (input != null) input.close();
                if (output != null) output.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }

        return;
    }

    /**
     * Maps a gallery index to the asset path of the full-size photo from the photo_files array, or
     * "" when that entry is empty. The index must lie inside the array, and it is the adapter
     * position, so this array must list photos in the same order as the thumbnail array the
     * adapter shows.
     */
    private String getPhotoAssetPath(int photoIndex)
    {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery197488_photo_files);

        if (!"".equals(photoFiles[photoIndex]))
        {
            assetPath = "Gallery197488/gallery_949219_385992_197488/" + photoFiles[photoIndex];
        }
        else
        {
            assetPath = "";
        }

        return assetPath;
    }

    /**
     * Sets the photo as wallpaper in one of two ways: on old devices without chooser support it
     * streams the asset straight into WallpaperManager; otherwise it exports a copy, finds or
     * creates its MediaStore entry and offers an "attach data" chooser.
     */
    private void applyWallpaper(int index)
    {
        if (!canSetWallpaper) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser())
        {
            String assetPath = getPhotoAssetPath(index);

            if (assetPath != "")
            {
                try (InputStream image = getResources().getAssets().open(assetPath))
                {
                    // Set before setStream because the wallpaper-changed broadcast may arrive
                    // while the call is still in progress, and the receiver must already see it
                    // true.
                    wallpaperPending = true;
                    WallpaperManager.getInstance(this).setStream(image);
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
            if (!canSetWallpaper) return;

            String assetPath = getPhotoAssetPath(index);

            if (assetPath != "")
            {
                // canSetWallpaper is true at this point, so the copy is named after "wallpaper".
                final Uri photoUri = exportPhoto(index, canSetWallpaper);
                final File photoFile = new File(photoUri.getPath());
                final String photoFilePath = photoFile.getAbsolutePath();
                // Looks up the MediaStore row whose DATA column equals the exported path, to hand
                // other apps a content Uri rather than a file path.
                final Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { photoFilePath }, null);
                final Uri sharedPhotoUri;

                if (cursor != null && cursor.moveToFirst())
                {
                    final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    sharedPhotoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }
                else if (photoFile.exists())
                {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, photoFilePath);
                    sharedPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                else
                {
                    sharedPhotoUri = null;
                }

                // Closed on every branch once the id has been read.
                if (cursor != null)
                {
                    cursor.close();
                }

                if (sharedPhotoUri != null)
                {
                    // ATTACH_DATA lets the user choose which app takes the image, such as a
                    // wallpaper or contact-photo picker; the grant flags let that app open the
                    // MediaStore item.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(sharedPhotoUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    try
                    {
                        startActivity(chooserIntent);
                    }
                    catch (final ActivityNotFoundException e)
                    {
                        // When no app accepts the chooser, a helper fallback is shown if one
                        // exists, else the asset is streamed into WallpaperManager directly, as on
                        // older devices.
                        if (WallpaperHelper.hasFallback())
                        {
                            WallpaperHelper.showFallback(this);
                        }
                        else
                        {
                            try
                            {
                                if (assetPath != "")
                                {
                                    try (InputStream image = getResources().getAssets().open(assetPath))
                                    {
                                        wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(image);
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException e1)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (final NullPointerException npe)
                            {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen, looked up by class name, at the tapped position passed as
     * "index_position"; CLEAR_TOP reuses an existing instance in the back stack, and if the class
     * is absent the tap does nothing.
     */
    @Override
    public final void onPhotoSelected(final int position)
    {
        try
        {
            Class contentClass = Class.forName("com.dorvetro.Housewarming.Party.Gallery197488_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e1)
        {
            // do nothing
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery197488_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    /**
     * Class names this screen may return to, read from a shared string array.
     */
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    /**
     * Delegates to the shared static checker with the "material" style.
     */
    @Override
    protected boolean isParentReachable()
    {
        return Gallery197488.parentChecker.isReachable(this, "material");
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

    /**
     * Decodes the long-press menu built in PhotoViewHolder: the group id picks the action (1
     * wallpaper, 3 share) and the item id is the adapter position.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        final int position = item.getItemId();

        // NO_POSITION appears when the holder had lost its position while the menu was being
        // built; such items go to the superclass.
        if (position == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);

        switch (item.getGroupId())
        {
            case 1: // wallpaper
                if (canSetWallpaper)
                {
                    pendingRequestCode = 2;
                    pendingPosition = position;

                    // The wallpaper path writes a copy to public storage, so the write permission
                    // is needed first; with it already granted the wallpaper is applied at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // When Android suggests a rationale, a dialog explains it first and only
                        // its OK button triggers the request; Cancel leaves the wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            final String message = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    switch (which)
                                    {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery197488.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    }
                                }
                            };

                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        }
                        else
                        {
                            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }

                        // The menu event is consumed now; the work resumes in
                        // onRequestPermissionsResult with the saved pendingPosition.
                        return true;
                    }
                    else
                    {
                        applyWallpaper(position);

                        return true;
                    }
                }

                break;
            case 2:
                break;
            case 3: // share
                if (canShare)
                {
                    Intent intent = null;

                    if (canShare)
                    {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        String assetPath = getPhotoAssetPath(position);

                        if (assetPath != "")
                        {
                            // Shares through a content Uri whose path is the asset path itself, so
                            // no copy or storage permission is needed for this action.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/" + assetPath));

                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                        else
                        {
                            intent = null;
                        }
                    }

                    if (intent != null)
                    {
                        startActivity(intent);

                        return true;
                    }
                }

                break;
            default:
                // Groups other than 1, 2 and 3 belong to the superclass.
                return super.onContextItemSelected(item);
        }

        // Cases that break out, including an unavailable action, still count as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) themeId = LayoutPreferences.getThemeId(this);

        setToolbarTitle(R.string.Gallery197488_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null)
        {
            final Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Columns aim at a third of the shorter screen side. Example 1080x1920: min(360, 640)
            // = 360 and 1080 / 360 = 3 columns of 360. Landscape 1920x1080: min(640, 360) = 360
            // and 1920 / 360 = 5.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;

            // Rounds the span up when integer division dropped a fraction; in the landscape
            // example 5 < 5.33, so spanCount becomes 6.
            if (spanCount < (double)display.getWidth() / columnWidth)
            {
                spanCount += 1;
            }

            // Recomputed so the columns fill the width; landscape gives 1920 / 6 = 320 pixels,
            // which the adapter uses as the square thumbnail size.
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType)
            {
                case 0: // list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // grid
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1)
            {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // An ad is requested at creation and again from onDelayedAdLoad.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unregistering here matches the registration in onCreate, so the receiver does not
        // outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Request code 2 resumes the wallpaper action at the saved position once the permission is
     * granted; a denial or empty result does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    applyWallpaper(pendingPosition);
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds one grid cell per entry of the thumbnail array, loading each image through the shared
     * ImageCache at the given square size.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private PhotoSelectListener listener;

        Resources resources;
        private ImageCache imageLoader = null;

        String[] photoFiles;
        private int thumbnailSize;
        /**
         * The thumbnail list; full-size photos for wallpaper and sharing come from a separate
         * array read by the activity.
         */
        int photoFilesArrayId = R.array.Gallery197488_photo_index_files;
        private final LayoutInflater inflater;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoSelectListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoSelectListener listener)
            {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (canSetWallpaper || canShare)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null)
                {
                    // Thumbnails are square, sized to the column width computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view)
            {
                if (listener != null)
                {
                    // The current adapter position is read at click time rather than stored, so it
                    // stays right after items move.
                    final int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper)
                {
                    // The action goes in the group id and the position in the item id;
                    // onContextItemSelected decodes both.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailSize, PhotoSelectListener listener)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
        {
            final PhotoViewHolder holder = (PhotoViewHolder)viewHolder;

            if ((holder != null) && (holder.thumbnail != null)) {
                // Same folder prefix as getPhotoAssetPath, but the name comes from the thumbnail
                // array.
                String assetName = "Gallery197488/gallery_949219_385992_197488/" + photoFiles[position];
                final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, assetName);
                // The tag records which asset the view now expects; it is cleared once the
                // drawable is set directly.
                holder.thumbnail.setTag(assetName);
                // When the cache returns a drawable at once it is shown here; otherwise the view
                // keeps its tag and the callback built for this view and asset name is what
                // loadDrawable was given.
                final BitmapDrawable thumb = imageLoader.loadDrawable(assetName, callback);

                if (thumb != null)
                {
                    holder.thumbnail.setImageDrawable(thumb);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
        {
            // Each cell is inflated from the index_grid_entry layout without attaching it;
            // RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }
    }
}

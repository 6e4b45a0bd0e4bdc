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

public class Gallery197483 extends AndromoActivity implements PhotoSelectListener {

    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads and shared by all instances, including the static nested
     * adapter classes.
     */
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    PhotoAdapter adapter;
    // Saved layout preference, or -1
    int savedLayout = -1;
    int permissionRequestCode;
    private int selectedPhotoIndex;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    private int selectedIndex = -1;
    // Set while a wallpaper change started here awaits the system's confirmation
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int itemSize = 0;
    private int spanCount = 0;
    // Current layout mode (0 = list, 1 = grid)
    private int layoutMode = 1;

    /**
     * Returns a file:// format string with a directory path and file name
     * file://directory/filename.ext
     *
     * @param location - directory path for file saving
     * @param baseFileName - basename (filename without extension) of original file name
     * @param fileExt - extension of original filename (with leading period .ext)
     * @return formatted string with valid filepath, as follows:
     *         file://directory/imagefile.ext
     *         where directory is the destination directory, and imagefile is
     *         baseFileName concatenated with the fileExt. If this imagefile.ext
     *         already exists in the directory, an integer value is added to
     *         the basename such that the resulting filename is unique within
     *         the destination directory. $fileExt will be unchanged.
     */
    private static String uniqueFileName(String location, String baseFileName, String fileExt)
    {
        // Only checks for a free name and never creates the file. If "wallpaper.jpg" exists, the
        // result is "wallpaper1.jpg", then "wallpaper2.jpg", and so on. The extension always stays
        // last.
        String candidateName = baseFileName + fileExt;
        File imageFile = new File(location, candidateName);
        int nameSuffix = 0;
        while (imageFile.exists())
        {
            candidateName = baseFileName + String.valueOf(++nameSuffix) + fileExt;
            imageFile = new File(location, candidateName);
        }
        return("file://" + location + File.separator + candidateName);
    }

    /**
     * Copy an asset to the specified file. The asset is passed in as an
     * AssetFileDescriptor rather than as an asset name string.
     *
     * @param aFD AssetFileDescriptor for asset
     * @param targetFile a File object for file to write
     * @throws IOException
     */
    private static void copyAsset(AssetFileDescriptor aFD, final File targetFile) throws IOException
    {
        InputStream inStream = null;
        OutputStream outStream = null;
        try
        {
            try
            {
                final byte[] buffer = new byte[8192];
                inStream = new BufferedInputStream(aFD.createInputStream());
                outStream = new BufferedOutputStream(new FileOutputStream(targetFile));
                int readCount;
                while ((readCount = inStream.read(buffer)) != -1)
                {
                    outStream.write(buffer, 0, readCount);
                }
            }
            finally
            {
                // Both streams are closed in finally, whether the copy loop ends normally or
                // throws.
                if (inStream != null) inStream.close();
                if (outStream != null) outStream.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The exception is rethrown after logging so the caller still sees the failed copy.
            throw e;
        }
    }

    /**
     * Get the asset path of an item as a string
     *
     * @param position index position of item in list
     * @return a string with the asset path of the item, or the empty string "" if invalid
     */
    private String getAssetPath(int position)
    {
        final String[] album = getResources().getStringArray(R.array.Gallery197483_photo_files);
        if (!"".equals(album[position]))
        {
            return("Gallery197483/gallery_949219_385992_197483/" + album[position]);
        }
        else
        {
            return("");
        }
    }

    /**
     * Get a local filesystem Uri for an index position in the album
     *
     * @param position index position of item in list
     * @param forWallpaper - true if Uri is for wallpaper manager, false if for sharing
     * @return a Uri for the requested item
     */
    private Uri getWallpaperUri(int position, boolean forWallpaper)
    {
        Uri assetItemUri = null;
        Uri wallpaperItemUri = null;
        File destinationFile = null;
        String assetItemPath = getAssetPath(position);
        if (assetItemPath != "")
        {
            assetItemUri = Uri.parse(assetItemPath);
        }
        else
        {
            return(null);
        }
        if (assetItemUri != null)
        {
            String imageFile = assetItemUri.getLastPathSegment();
            // The asset file name must contain a period; with none, lastIndexOf returns -1 and
            // substring throws.
            String imageExt = imageFile.substring(imageFile.lastIndexOf("."));
            String baseFileName;
            if (forWallpaper)
            {
                if (imageFile != null && !"".equals(imageFile))
                {
                    baseFileName = "wallpaper";
                    imageExt = imageFile.substring(imageFile.lastIndexOf("."));
                }
                else
                {
                    baseFileName = "wallpaper";
                    imageExt = ".jpg";
                }
            }
            else
            {
                // Image Share
                if (imageFile != null && !"".equals(imageFile))
                {
                    baseFileName = imageFile;
                    imageExt = imageFile.substring(imageFile.lastIndexOf("."));
                }
                else
                {
                    baseFileName = "image";
                    imageExt = ".jpg";
                }
            }
            File dir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                // Public Pictures directory, available from API 8. Older versions build the same
                // path by hand under the external storage root.
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Housewarming Party");
            }
            else
            {
                dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Housewarming Party");
            }
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            String srcPath = dir.getAbsolutePath();
            if (srcPath != null) srcPath = uniqueFileName(srcPath, baseFileName, imageExt);
            if (srcPath != null)
            {
                wallpaperItemUri = Uri.parse(srcPath);
                if (wallpaperItemUri != null)
                {
                    destinationFile = new File(wallpaperItemUri.getPath());
                }
            }
            if (destinationFile != null)
            {
                try
                {
                    // openFd works only for assets stored uncompressed in the package. For a
                    // compressed asset it throws FileNotFoundException, which the catch below
                    // handles as an IOException.
                    copyAsset(getResources().getAssets().openFd(assetItemPath), destinationFile);
                    // Ask the media scanner to index the copied file
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperItemUri);
                    // Broadcast scan message and return
                    sendBroadcast(scanFileIntent);
                    return(wallpaperItemUri);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // A failed copy is removed and reported, and the Uri is still returned.
                    // setAsWallpaper then finds no file and no MediaStore row, and does nothing.
                    destinationFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return(wallpaperItemUri);
                }
            }
        }
        return(null);
    }

    /**
     * Set the display wallpaper from the item with the specified position in the album
     *
     * @param position the index of the item in the album
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            // On Gingerbread and later, or when the helper reports a chooser is available, the
            // image goes through the "Set as" chooser. Otherwise the else branch writes the asset
            // straight to the WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsChooser())
            {
                if (wallpaperEnabled)
                {
                    String assetItemPath = getAssetPath(position);
                    if (assetItemPath != "")
                    {
                        // wallpaperEnabled is always true inside this branch, so the copy is named
                        // "wallpaper" with the asset's extension.
                        Uri wallpaperItemUri = getWallpaperUri(position, wallpaperEnabled);
                        File file = new File(wallpaperItemUri.getPath());
                        String path = file.getAbsolutePath();
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // content:// style URI for the "primary" external storage volume
                                new String[]{MediaStore.Images.Media._ID} // the id column to retrieve
                                , MediaStore.Images.Media.DATA + "=? "
                                , new String[]{path} // args
                                , null); // order
                        // Did we find a matching database row?
                        if (cur != null && cur.moveToFirst())
                        {
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                            wallpaperItemUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (file.exists())
                        {
                            // Not in the media store yet, so add it
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            // Registers the path as a new MediaStore row; the scan started during
                            // the copy may not have finished yet. A null result leaves nothing to
                            // hand over, and no chooser is shown.
                            wallpaperItemUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        else
                            wallpaperItemUri = null;
                        if (cur != null) cur.close();
                        if (wallpaperItemUri != null)
                        {
                            // ACTION_ATTACH_DATA with an image type is the system "Set as" action.
                            // The chooser lets the user pick a wallpaper or contact app.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(wallpaperItemUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try
                            {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException anf)
                            {
                                if (WallpaperHelper.hasFallback())
                                {
                                    WallpaperHelper.showFallback(this);
                                }
                                else
                                {
                                    try
                                    {
                                        if (assetItemPath != "")
                                        {
                                            try (InputStream istr = getResources().getAssets().open(assetItemPath))
                                            {
                                                // The flag is set before setStream so the
                                                // ACTION_WALLPAPER_CHANGED broadcast caused by this
                                                // call shows the success toast. It is cleared on
                                                // IOException so a later change from elsewhere shows
                                                // nothing.
                                                wallpaperPending = true;
                                                // setStream reads the bundled asset directly, so
                                                // this path needs neither the copied file nor a
                                                // MediaStore entry.
                                                WallpaperManager.getInstance(this).setStream(istr);
                                                getActivityTitleForAnalytics();
                                            }
                                            catch (IOException e2)
                                            {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException npe)
                                    {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                String assetItemPath = getAssetPath(position);
                if (assetItemPath != "")
                {
                    try (InputStream istr = getResources().getAssets().open(assetItemPath))
                    {
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(istr);
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e2)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoSelected(int position)
    {
        try
        {
            // The detail activity is looked up by name. If that class is absent, the click does
            // nothing.
            Class<?> activityClass = Class.forName("com.dorvetro.Housewarming.Party.Gallery197483_Content");
            Intent intent = new Intent(this, activityClass);
            // CLEAR_TOP brings an existing detail activity in this task to the front and finishes
            // the activities above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity reads the selected item from the "index_position" extra.
            intent.putExtra("index_position", position);
            // Load a new Activity
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException cnfe)
        {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return(getString(R.string.Gallery197483_activity_title));
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return("Photo Index");
    }

    /**
     * @return true if toolbar color handled by this activity.
     */
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return(false);
    }

    /**
     * @return an array of class names of this activity's parents
     */
    @Override
    public String[] getParentClassNamesArray()
    {
        return(getResources().getStringArray(R.array.activity_000_classes));
    }

    @Override
    protected boolean isDetailActivity()
    {
        return(false);
    }

    @Override
    protected boolean isParentReachable()
    {
        return(parentChecker.isReachable(this, "material"));
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return(true);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Hande context menu selection event
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // If we've got a non-default menu ID, be sure to process it
        int itemPosition = item.getItemId();
        // The menu item id carries the adapter position set in onCreateContextMenu, and the group
        // id selects the action. A value of -1 (RecyclerView.NO_POSITION) means the row had no
        // position when the menu opened, so the default handling runs.
        if (itemPosition != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
                case 1:
                    // Set wallpaper
                    if (wallpaperEnabled)
                    {
                        // The permission result arrives asynchronously, so the request code and
                        // the chosen position are kept in fields. Code 2 must match the case in
                        // onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        selectedPhotoIndex = itemPosition;
                        // The wallpaper path copies the asset into the public Pictures directory
                        // before handing it to other apps, which needs write access to external
                        // storage.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // Request permission
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                // Show an explanation to the user *asynchronously* -- do not block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                final String message = getString(R.string.file_save_permission_request);
                                // Show Yes/No dialog box for the user to enter permission granted confirmation
                                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
                                {
                                    public final void onClick(DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery197483.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // Do nothing
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message);
                                builder.setPositiveButton(android.R.string.ok, positiveListener);
                                builder.setNegativeButton(android.R.string.cancel, positiveListener);
                                builder.create().show();
                            }
                            else
                            {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                                // The callback method, onRequestPermissionsResult(), will be called
                                // with the user's answer.
                            }
                        }
                        else
                        {
                            setAsWallpaper(itemPosition);
                        }
                    }
                    // The event counts as consumed even when wallpaper is disabled or the
                    // permission is still pending.
                    return(true);
                case 2:
                    // Save photo
                    return(true);
                case 3:
                    // Share photo
                    if (shareEnabled)
                    {
                        Intent i = null;
                        if (shareEnabled)
                        {
                            i = new Intent(Intent.ACTION_SEND);
                            i.setType("image/jpeg");
                            String assetItemPath = getAssetPath(itemPosition);
                            if (assetItemPath != "")
                            {
                                i.putExtra(Intent.EXTRA_STREAM,
                                        // Use FileAssetProvider to provide an asset URI for the shared image
                                        Uri.parse("content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/" + assetItemPath));
                                i = Intent.createChooser(i, getString(R.string.share_using));
                            }
                            else
                            {
                                i = null;
                            }
                        }
                        // A blank asset entry leaves no intent, and the event is still reported as
                        // handled below.
                        if (i != null)
                        {
                            startActivity(i);
                            return(true);
                        }
                    }
                    return(true);
                default:
                    return(super.onContextItemSelected(item));
            }
        }
        return(super.onContextItemSelected(item));
    }

    /**
     * BEGIN LIFECYCLE
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole lifetime and paired with unregisterReceiver in
        // onDestroy. Moving either call alone breaks the pairing.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // Restore preferences
        if (savedLayout == -1) savedLayout = LayoutPreferences.getLayout(this);
        setToolbarTitle(R.string.Gallery197483_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            // Get the size of the screen and determine a thumbnail size for the grid item view that
            // allows three items per row and achieves a reasonable thumbnail size. Pass the final
            // size to the layoutManager instance.
            WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Fit as many cells as possible of at most a third of the shorter screen side, then
            // stretch them to fill the width. Portrait 1080x1920 gives min(360, 640) = 360, three
            // columns and itemSize 360. Landscape 1920x1080 gives itemSize 360 at first, which
            // leads to six columns and itemSize 320.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            // Integer division rounds down, so one column is added whenever the width is not an
            // exact multiple of itemSize. The cells then shrink rather than leaving a gap at the
            // right edge. For 1920 / 360, the value 5 is below 5.33, so spanCount becomes 6.
            if (spanCount < (double) display.getWidth() / itemSize)
                spanCount++;
            itemSize = display.getWidth() / spanCount;
            // Optimize recyclerView construction by setting setHasFixedSize=true. This tells the
            // RecyclerView that its size is constant, and prevents re-layouts triggered by adapter
            // content changes, since the grid layout size will not change.
            recyclerView.setHasFixedSize(true);
            // Create the correct layout manager according to layout mode setting
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            // Spacing is added only in grid mode; a list has no columns to separate.
            if (layoutMode == 1)
            {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this,
                        4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return(super.onCreateOptionsMenu(menu));
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Must stay paired with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handle the option menu selection event
     * @param item - MenuItem selected by user
     * @return true if handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return(super.onOptionsItemSelected(item));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Permission is granted. Continue setting the wallpaper.
                    setAsWallpaper(selectedPhotoIndex);
                }
                break;
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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
     * END LIFECYCLE
     */
    // Custom Adapter class to provide display bindings for the contentListView
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        // Save a reference to the resources here so that we don't need to retrieve them
        // on every binding operation
        Resources resources;
        String[] photoFiles;
        private int itemSize; // The size of the item in pixels
        private PhotoSelectListener listener;
        private ImageCache imageCache = null;
        int photoFilesArrayId = R.array.Gallery197483_photo_index_files;

        /**
         * Constructor for Adapter
         *
         * @param context Parent Context
         */
        public PhotoAdapter(Context context, int itemSize, PhotoSelectListener listener)
        {
            inflater = LayoutInflater.from(context);
            // Get the ImageCache instance
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        /**
         * Return the numer of items in the data set
         *
         * @return length of photo list array
         */
        @Override
        public final int getItemCount()
        {
            return(photoFiles.length);
        }

        /**
         * Bind the contents of a view for the item at given position
         *
         * @param viewHolderObj View to bind image to
         * @param position the position in the list of the item
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderObj, int position)
        {
            PhotoViewHolder viewHolder = (PhotoViewHolder)viewHolderObj;
            if (viewHolder != null && viewHolder.thumbnail != null)
            {
                // Positions here must line up with Gallery197483_photo_files. The context menu
                // passes this adapter position to getAssetPath, which indexes that other array
                // with the same asset prefix.
                String imageAssetFullName = "Gallery197483/gallery_949219_385992_197483/" + photoFiles[position];
                ImageLoadCallback callBack = new ImageLoadCallback(viewHolder.thumbnail, imageAssetFullName);
                // Save the cache key of the desired image in the parent's Tag field so that the callback
                // can verify that the target of the resource load is still the desired target.
                viewHolder.thumbnail.setTag(imageAssetFullName);
                // Look the image up in the cache; the callback is handed over in case it
                // has to be loaded first.
                BitmapDrawable thumbnail = imageCache.loadDrawable(imageAssetFullName, callBack);
                // If thumbnail != null then it is the current image and we can just display it.
                if (thumbnail != null)
                {
                    viewHolder.thumbnail.setImageDrawable(thumbnail);
                    // Clearing the tag marks that no pending load is meant for this view any more.
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Return a ViewHolder with the views and size of the thumbnail for this item view.
         *
         * @param parentViewGroup parent View Group
         * @param viewType view type
         * @return View
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType)
        {
            View newItemView = LayoutInflater.from(parentViewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, parentViewGroup, false);
            return(new PhotoViewHolder(newItemView, itemSize, listener));
        }

        /**
         * The item's view.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoSelectListener listener;

            /**
             *
             * @param itemView a View containing the item view for which
             *                 to display a context menu
             * @param thumbnailSize an int indicating the size in pixels of the item
             *                      thumbnail. The default implementation uses square
             *                      pixel dimensions.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoSelectListener listener)
            {
                super(itemView);
                // Store the listener
                this.listener = listener;
                // attach listener to the itemView to handle item click events
                itemView.setOnClickListener(this);
                // Add a context menu if necessary
                if (wallpaperEnabled || shareEnabled)
                {
                    // Long-press opens a menu only when at least one menu action is enabled.
                    itemView.setOnCreateContextMenuListener(this);
                }
                // Save references to the thumbnail
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                // Set the thumbnail view bounds using thumbnailSize
                if (thumbnail != null)
                {
                    // The thumbnail is a square of the computed cell size.
                    // LinearLayout.LayoutParams is used for the thumbnail's parent in
                    // index_grid_entry.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Handle item click event
             *
             * @param view the view object representing the item.
             */
            @Override
            public final void onClick(View view)
            {
                if (listener != null)
                {
                    // getAdapterPosition can be -1 while the item is being removed or the adapter
                    // is updating; the value is passed on unchanged.
                    int pos = getAdapterPosition();
                    // Note that each call here will get the position dynamically since
                    // the list may be changing as the user is creating the request
                    listener.onPhotoSelected(pos);
                }
            }

            /**
             * Listener for context menu creation event
             *
             * @param contextMenu the menu object for which to create items
             * @param viewParent the view to which contextMenu is attached
             * @param menuInfo metadata of the view for which the menu is being constructed
             */
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View viewParent, ContextMenu.ContextMenuInfo menuInfo)
            {
                // This position becomes the menu item id, so -1 reaches onContextItemSelected as
                // the id it skips.
                int pos = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    // Group ids 1 and 3 must match the cases in onContextItemSelected.
                    contextMenu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    contextMenu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private final class WallpaperReceiver extends BroadcastReceiver
    {
        private WallpaperReceiver()
        {
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Only a change started in this activity produces a toast. Clearing the flag keeps
            // later system or third-party wallpaper changes silent.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

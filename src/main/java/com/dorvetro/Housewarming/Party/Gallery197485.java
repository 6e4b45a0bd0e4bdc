/*
 * Shows the app's bundled gallery photos as a grid of square thumbnails read from assets, and lets
 * the user open a photo, set it as wallpaper or share it. A tap sends the adapter position to the
 * detail activity, while a long press builds a context menu whose item id carries that position
 * and whose group id picks the action. Setting a wallpaper may first ask for storage permission,
 * keeping the position in pendingPosition until the result arrives. It then copies the asset into
 * the public Pictures folder, registers it with MediaStore and offers a "set as" chooser, or
 * streams the asset straight into WallpaperManager. wallpaperPending is shared with the
 * wallpaper-changed receiver so that a success toast appears only for changes this activity
 * started.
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

public class Gallery197485 extends AndromoActivity
		implements PhotoSelectListener {

	/**
	 * Static, so the view holders can read it when they decide whether to attach a context menu
	 * and which items to add.
	 */
	private static boolean shareOptionEnabled = true;
	/**
	 * Evaluated once when the class loads; it gates both the context-menu entry and
	 * setPhotoAsWallpaper itself.
	 */
	private static boolean wallpaperOptionEnabled = (!WallpaperSupport.isDisabled());

	/**
	 * One checker shared by every instance; isParentReachable asks it about the "material" parent.
	 */
	private static ParentChecker parentChecker = new ParentChecker();

	PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Request code used by the rationale dialog's OK button; it is set to the wallpaper code
	 * before any request is made.
	 */
	int permissionRequest;
	/**
	 * Position saved while the permission request is outstanding, so onRequestPermissionsResult
	 * knows which photo to use.
	 */
	private int pendingPosition;
	/**
	 * -1 means not loaded yet; onCreate fills it from LayoutPreferences only in that case.
	 */
	int preferredLayout = -1;
	private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write, and cleared either on failure or by
     * the receiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Computed in onCreate from the display size and handed to the adapter, which makes every
     * thumbnail this many pixels square.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid with spacing, 0 or any other value a plain vertical list.
     */
    private int layoutType = 1;

	/**
	 * Copies a photo from assets to Pictures, and returns a URI pointing at the copied file.
     */
	private Uri copyToPictures(int selectedIndex, boolean wallpaper) {
		// An empty path means the resource entry for this position is blank, so there is nothing
		// to copy.
		String path = getPhotoPath(selectedIndex);
		if (path == "") {
			return null;
		}
		Uri uri = Uri.parse(path);
		if (uri == null) {
			return null;
		}
		String filename = uri.getLastPathSegment();
		// The extension keeps its dot, so "beach.png" gives ".png".
		String extension = filename.substring(filename.lastIndexOf("."));
		// For a wallpaper only the extension of the asset is kept, so "beach.png" is saved as
		// "wallpaper.png", or with a counter if that name is taken.
		if (wallpaper) {
			if (filename == null || "".equals(filename)) {
				filename = "wallpaper";
				extension = ".jpg";
			} else {
				extension = filename.substring(filename.lastIndexOf("."));
				filename = "wallpaper";
			}
		} else if (filename == null || "".equals(filename)) {
			filename = "image";
			extension = ".jpg";
		}

		File pictureDirectory;
		// From FROYO on, the system's public Pictures directory is used; older builds build the
		// same path by hand. Both use the "Housewarming Party" subfolder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), File.separator + "Housewarming Party");
		} else {
			pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Housewarming Party");
		}
		if (!pictureDirectory.exists()) {
			// Creates the subfolder and any missing parents before a unique name is looked up
			// inside it.
			pictureDirectory.mkdirs();
		}
		String fileUrl = pictureDirectory.getAbsolutePath();
		if (fileUrl != null) {
			fileUrl = uniqueFileUrl(fileUrl, filename, extension);
		}

		Uri fileUri = null;
		File dstFile = null;
		if (fileUrl != null) {
			fileUri = Uri.parse(fileUrl);
			if (fileUri != null) {
				dstFile = new File(fileUri.getPath());
			}
		}

		if (dstFile != null) {
			try {
				// AssetManager.openFd throws for assets stored compressed in the package; that
				// lands in the catch below like any other copy failure.
				AssetFileDescriptor fd = getResources().getAssets().openFd(path);
				copyAsset(fd, dstFile);
				// Asks the media scanner to index the new file so gallery apps and MediaStore can
				// see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy is removed, so nothing is registered or offered.
				dstFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return fileUri;
	}

	private static String uniqueFileUrl(String fileUrl, String filename, String extension) {
		String newUrl = filename + extension;
		int counter = 0;
		File newFile = new File(fileUrl, newUrl);
		while (newFile.exists()) {
			counter++;
			newUrl = filename + counter + extension;
			newFile = new File(fileUrl, newUrl);
		}

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("file://")
				.append(fileUrl)
				.append(File.separator)
				.append(newUrl);
		return urlBuilder.toString();
	}

	/**
	 * Streams the asset to the file through an 8 KB buffer until read returns -1. Any IOException
	 * is logged and rethrown so the caller can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor fromAsset, File toFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(fromAsset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(toFile));
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closing in finally releases both streams on success and on failure alike.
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
	 * Reads the photo_files array, not the index array the adapter uses. Both are looked up by the
	 * same adapter position, so the two arrays must list the same photos in the same order, and
	 * position must be in range.
	 */
	private String getPhotoPath(int position) {
		String path = "";
		String[] assetList =
				getResources().getStringArray(R.array.Gallery197485_photo_files);
		if (!"".equals(assetList[position])) {
			path = "Gallery197485/gallery_949219_385992_197485/" + assetList[position];
		}
		return path;
	}

	/**
	 * Uses one of two routes: on old platforms without a "set as" chooser it writes the asset
	 * bytes directly; otherwise it hands a MediaStore URI to whatever app the user picks.
	 */
	private void setPhotoAsWallpaper(int position) {
		if (!wallpaperOptionEnabled) {
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
				&& !WallpaperHelper.supportsSetAsChooser()) {
			String path = getPhotoPath(position);
			if (path != "") {
				try (InputStream i = getResources().getAssets().open(path)) {
                    // The flag is raised before setStream so that the wallpaper-changed broadcast
                    // it causes finds it set and shows the toast.
                    wallpaperPending = true;
					WallpaperManager wpm = WallpaperManager.getInstance(this);
					wpm.setStream(i);
					getActivityTitleForAnalytics();
				} catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
            if (!wallpaperOptionEnabled) {
                return;
            }
			String path = getPhotoPath(position);
			if (path == "") {
				return;
			}
			// A chooser target needs a real file with a MediaStore entry, so the asset is first
			// copied out under the wallpaper name.
			Uri sourceUri = copyToPictures(position, wallpaperOptionEnabled);
			File sourceFile = new File(sourceUri.getPath());
			String sourceFilePath = sourceFile.getAbsolutePath();

			ContentResolver cr = getContentResolver();
			// Looks for an existing MediaStore row whose DATA column equals the copied file's
			// absolute path.
			Cursor cursor = cr.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media._ID},
					MediaStore.Images.Media.DATA + "=? ",
					new String[]{sourceFilePath}, null);

			Uri fileUri = null;
			// Reuses the row's id, so id 42 gives EXTERNAL_CONTENT_URI/42. Otherwise a new row is
			// inserted pointing at the file, but only if the copy exists.
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				fileUri = Uri.withAppendedPath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			} else if (sourceFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, sourceFilePath);
				fileUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			if (cursor != null) {
				cursor.close();
			}

			if (fileUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(fileUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent intentToLaunch = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				try {
					startActivity(intentToLaunch);
				} catch (ActivityNotFoundException e) {
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.showFallback(this);
					} else {
						try {
							if (path != "") {
								try (InputStream i = getResources().getAssets().open(path)) {
                                    wallpaperPending = true;
									WallpaperManager wpm = WallpaperManager.getInstance(this);
									wpm.setStream(i);
									getActivityTitleForAnalytics();
								} catch (IOException ex) {
                                    wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npe) {
						}
					}
				}
			}
		}
	}

	  @Override
    public final void onPhotoSelected(int position) {
      try {
        Class cl =
            Class.forName("com.dorvetro.Housewarming.Party.Gallery197485_Content");
        Intent intent = new Intent(this, cl);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);
        ActivityLauncher.start(this, intent);
      } catch (ClassNotFoundException cnfe) {
        // No target
      }
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery197485_activity_title);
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
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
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
	protected void setContentView() {
      setContentView(R.layout.photo_index_main);
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id holds the adapter position put there by onCreateContextMenu. Group 1 is
		// wallpaper, 3 is share and 2 is consumed without action; anything else goes to the
		// superclass.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperOptionEnabled) {
				// Both the request code and the position are stored before asking, because the
				// answer arrives later in a separate callback.
				permissionRequest = MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER;
				pendingPosition = position;
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					// True after an earlier denial; a dialog then explains the need, and the
					// request is sent only if the user presses OK.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Explain why storage access is needed before requesting the permission
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int id) {
                                switch (id) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery197485.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        };
                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .create()
                                .show();
                    } else {
						ActivityCompat.requestPermissions(Gallery197485.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER);
					}
				} else {
					// Permission is already held, so the wallpaper is set right away using the
					// position just stored.
					setPhotoAsWallpaper(pendingPosition);
				}
				}
				// The item counts as handled even when the wallpaper option is off.
				return true;
			case 2:
				return true;
			case 3:
				if (shareOptionEnabled) {
					Intent theIntent = null;
					if (shareOptionEnabled) {
						// Shares the image with ACTION_SEND. The stream URI is the app's
						// asset-provider authority followed by the asset path, so nothing is
						// copied to storage for sharing.
						theIntent = new Intent(Intent.ACTION_SEND);
						theIntent.setType("image/jpeg");
						String path = getPhotoPath(position);
						if (path != "") {
							theIntent.putExtra(Intent.EXTRA_STREAM,
									 Uri.parse("content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/" + path));
							theIntent = Intent.createChooser(theIntent, 
								getString(R.string.share_using));
						} else {
							// A blank entry launches nothing, yet the item still counts as
							// handled.
							theIntent = null;
						}
					}
					if (theIntent != null) {
						startActivity(theIntent);
						return true;
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before anything else so that a wallpaper write started from this screen is
        // always observed.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

		if (preferredLayout == -1) {
			preferredLayout = LayoutPreferences.getLayout(this);
		}

        setToolbarTitle(R.string.Gallery197485_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display =
                    ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay();

            // Starts from a third of the smaller screen side, rounds the column count up, then
            // widens cells to fill the width. For 1920x1080: min(640,360)=360, 1920/360=5 but
            // 5.33>5, so 6 columns of 1920/6=320 px.
            thumbnailSize = Math.min(
                    display.getWidth() / 3,
                    display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < display.getWidth() / (double) thumbnailSize) {
                // adjust for rounding errors
                spanCount++;
            }
            // stretch cells to fill entire screen
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutType starts at 1 and is not changed here, so the grid branch is the one
            // normally taken.
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is added only for the grid, using a value of 4.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same container.
        AdLoader.loadAd(this, parentLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, parentLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	

	/**
	 * Request code that ties the permission answer back to the wallpaper action.
	 */
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER = 2;

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Only the wallpaper request is handled here; a denial or a cancelled request with
			// empty results does nothing.
			case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_WALLPAPER: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setPhotoAsWallpaper(pendingPosition);
				}
				return;
			}

			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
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

	/**
	 * The adapter (and view holder) for the photo gallery grid
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		
		/**
		 * Thumbnail list read in the constructor; its length is the item count.
		 */
		int photoFilesResId = R.array.Gallery197485_photo_index_files;

		/**
		 * A view holder for image thumbnails.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private PhotoSelectListener listener;

			/**
			 * The context menu is attached only if at least one option is enabled, and the
			 * thumbnail is forced to the square size computed by the activity.
			 */
			public PhotoViewHolder(View itemView, int thumbnailSize, PhotoSelectListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperOptionEnabled || shareOptionEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				
				if (thumbnail != null) {
					thumbnail.setLayoutParams(
							new LinearLayout.LayoutParams(
									thumbnailSize,
									thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION if the holder is no
					// longer bound.
					int position = getAdapterPosition();
					listener.onPhotoSelected(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
												  ContextMenu.ContextMenuInfo menuInfo) {
				// The position goes into the item id, and the group ids 1 and 3 match the cases in
				// onContextItemSelected.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery197485.wallpaperOptionEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery197485.shareOptionEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private ImageCache imageCache = null;
		private final LayoutInflater inflater;
        Resources resources;
		private int thumbSize;
        private PhotoSelectListener listener;
        String[] photoFiles;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoSelectListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            thumbSize = thumbnailSize;
            this.listener = listener;
		}

	  @Override
	  public final int getItemCount() {
		return photoFiles.length;
	  }

	  @Override
	  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		  final PhotoViewHolder picViewHolder = (PhotoViewHolder) holder;
		  if (picViewHolder != null && picViewHolder.thumbnail != null) {
              String photoFileName = photoFiles[position];
              final String thumbFileName =
                      "Gallery197485/gallery_949219_385992_197485/" + photoFileName;
			  final ImageLoadCallback cb = new ImageLoadCallback(picViewHolder.thumbnail, thumbFileName);
			  // The tag marks which asset path the view is waiting for; if the cache returns a
			  // drawable at once, it is shown immediately and the tag is cleared.
			  picViewHolder.thumbnail.setTag(thumbFileName);
			  final BitmapDrawable drawable = imageCache.loadDrawable(
					  thumbFileName,
					  cb);

			  if (drawable != null) {
				  picViewHolder.thumbnail.setImageDrawable(drawable);
				  picViewHolder.thumbnail.setTag(null);
			  }
		  }
	  }

	  @Override
	  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		  LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		  // Inflated with the parent for layout params but not attached, because RecyclerView
		  // attaches holder views itself.
		  View v = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
		  return new PhotoViewHolder(v, thumbSize, listener);
	  }
	}

  /**
   * Inner, not static, so it can read and clear the activity's wallpaperPending flag. Changes made
   * by other apps therefore show no toast.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {
      @Override
      public final void onReceive(Context context, Intent intent) {
          if (wallpaperPending) {
              Toast.makeText(context, R.string.wallpaper_set_successfully,
                      Toast.LENGTH_LONG).show();
              wallpaperPending = false;
          }
      }
  }

}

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
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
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

public class Gallery197486 extends AndromoActivity implements PhotoSelectListener {
	/**
	 * Notification for when wallpaper has been set.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The system sends this broadcast for any wallpaper change. The flag limits the toast
			// to changes this activity started, and clearing it gives one toast per request.
			if (wallpaperPending) {
				Toast
						.makeText(context,
								R.string.wallpaper_set_successfully,
								Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Adapter for populating grid items.
	 */
	public static final class PhotoAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * View holder for grid items.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, OnCreateContextMenuListener {
			private PhotoSelectListener clickListener;

			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView, int thumbnailSize,
					PhotoSelectListener listener) {
				super(itemView);
				this.clickListener = listener;

				itemView.setOnClickListener(this);

				// The long-press menu is attached only when at least one of its options is
				// enabled. Otherwise the long press does nothing.
				if (allowWallpaper || allowShare) {
					itemView.setOnCreateContextMenuListener(this);
				}

				this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				int photoIndex;
				if (this.clickListener != null) {
					photoIndex = this.getAdapterPosition();
					this.clickListener.onPhotoSelected(photoIndex);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				int photoIndex;

				// Gets the photo index for the click item.
				photoIndex = this.getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (allowWallpaper) {
					// The item id carries the adapter position and the group id picks the action.
					// onContextItemSelected reads both back, and it skips id -1, which
					// getAdapterPosition returns for a holder with no position.
					menu.add(CONTEXT_MENU_GROUP_WALLPAPER_IMAGE, photoIndex, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (allowShare) {
					menu.add(CONTEXT_MENU_GROUP_SHARE_IMAGE, photoIndex, 0,
							R.string.photo_context_menu_share);
				}
			}
		}

		private final LayoutInflater inflater;

		int photoFilesArrayId;
		// An array for storing photo index information.
		String[] photoFiles;

		Resources resources;

		private int thumbnailSize;

		private PhotoSelectListener clickListener;

		// The image loader for the thumbnails
		private ImageCache imageLoader = null;

		public PhotoAdapter(Context context, int thumbnailSize,
				PhotoSelectListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);

			photoFilesArrayId = R.array.Gallery197486_photo_index_files;

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);

			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			PhotoViewHolder photoView;
			String fileName;
			ImageLoadCallback callback;
			BitmapDrawable drawable;

			photoView = (PhotoViewHolder) holder;

			if (photoView != null && photoView.thumbnail != null) {
				// This asset path must match the folder built in getPhotoPath. Thumbnails read
				// Gallery197486_photo_index_files, while the other actions read
				// Gallery197486_photo_files, both by the same position, so the two arrays must
				// have the same length and order.
				fileName = "Gallery197486" + "/"
						+ "gallery_949219_385992_197486" + "/"
						+ photoFiles[position];

				callback = new ImageLoadCallback(photoView.thumbnail, fileName);
				// The tag is set before loadDrawable() so it already names the requested file if
				// the callback runs. A non-null drawable means the image was served at once, so the
				// tag is cleared.
				photoView.thumbnail.setTag(fileName);
				drawable = imageLoader.loadDrawable(fileName, callback);

				if (drawable != null) {
					photoView.thumbnail.setImageDrawable(drawable);
					photoView.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View itemView;

			itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
		}
	}

	/**
	 * Group ids tell the two actions apart and must differ from each other. The request code must
	 * match the case in onRequestPermissionsResult.
	 */
	private static final int CONTEXT_MENU_GROUP_SHARE_IMAGE = 3;
	private static final int CONTEXT_MENU_GROUP_WALLPAPER_IMAGE = 1;
	private static final int REQUEST_PERMISSION_WRITE_FILE = 2;
	/**
	 * Set to true to enable the Share option on the photo's context menu,
	 * false to disable it.
	 */
	private static boolean allowShare = true;
	/**
	 * Set to true to enable the Set as Wallpaper option on the photo's
	 * context menu; false to disable it.
	 */
	private static boolean allowWallpaper = !WallpaperSupport.isDisabled();

	// Checks whether the parent activity is reachable
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();

	// The activity's RecyclerView adapter
	PhotoAdapter adapter;

	// The recycler view layout manager.
	protected RecyclerView.LayoutManager layoutManager;

	// The view that displays the list of photos
	protected RecyclerView recyclerView;

	// The display mode; -1 indicates that the mode has not been initialized.
	int displayMode = -1;
	/**
	 * Set before the permission request so the result callback knows which photo to apply.
	 */
	private int pendingPosition;
	int permissionRequestCode;

	private int columnCount = 0;

	// The layout type for the items: 1 for a grid, 0 for a list
	private int layoutType = 1;

	private int lastPosition = -1;

	// Flag for tracking whether wallpaper has been set.
	private boolean wallpaperPending = false;

	// The broadcast receiver to listen for wallpaper updates
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	// The size of a grid item's thumbnail
	private int thumbnailSize = 0;

	/**
	 * Copies the file from the assets folder to a shared Pictures folder.
	 * 
	 * @param position
	 *            The position of the photo in the index.
	 */
	private Uri copyToPictures(int position, boolean forWallpaper) {
		Uri uri = null;
		String fileName = "";
		String assetUriStr = "";
		File outputFile = null;
		File pictureDir = null;
		String extension = null;
		String name = null;

		assetUriStr = getPhotoPath(position);

		if (assetUriStr != "") {
			uri = Uri.parse(assetUriStr);

			if (uri != null) {
				fileName = uri.getLastPathSegment();
				// Asset file names must contain a dot, since lastIndexOf returns -1 otherwise and
				// substring(-1) throws. For example, "beach.jpg" gives ".jpg".
				extension = fileName.substring(fileName.lastIndexOf("."));

				// If the image is being saved for use as wallpaper, use
				// "wallpaper" for the name of the temp file instead of the
				// image's name.
				if (forWallpaper) {
					name = "wallpaper";

					if (fileName == null || "".equals(fileName)) {
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
					}
				} else {
					name = fileName;

					if (fileName == null || "".equals(fileName)) {
						name = "image";
						extension = ".jpg";
					}
				}

				// Save the file in the Pictures directory.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureDir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Housewarming Party");
				} else {
					pictureDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "Housewarming Party");
				}

				// Create the directory if it doesn't exist
				if (!pictureDir.exists()) {
					pictureDir.mkdirs();
				}

				// Take the file path and convert it to file URI
				fileName = pictureDir.getAbsolutePath();
				if (fileName != null) {
					fileName = uniqueFileUri(fileName, name, extension);
				}

				if (fileName != null) {
					uri = Uri.parse(fileName);

					if (uri != null) {
						outputFile = new File(uri.getPath());
					}
				} else {
					uri = null;
				}

				// Copy the asset and notify the media scanner about the
				// new image
				if (outputFile != null) {
					try {
						copyAsset(getResources().getAssets()
								.openFd(assetUriStr), outputFile);

						// Add the file to the media store
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so nothing is registered or offered.
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return uri;
	}

	/**
	 * Copies the file from the input file descriptor to the specified
	 * output file.
	 * 
	 * @param src
	 *            The asset to copy.
	 * @param dst
	 *            The destination file.
	 * @throws IOException
	 *             If reading, writing or closing fails.
	 */
	private static void copyAsset(AssetFileDescriptor src, File dst)
			throws IOException {
		InputStream input = null;
		OutputStream output = null;

		try {
			input = new BufferedInputStream(src.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(dst));

			byte[] buffer = new byte[8192];
			int length;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is rethrown after logging so copyToPictures skips the media scan for a
			// failed copy.
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				// Closing the buffered output flushes its last bytes into the file. Without the
				// close, the copy could be short.
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Returns the path to the requested file in the assets directory.
	 * 
	 * @param position
	 *            The photo's position in the array.
	 * 
	 * @return The path to the requested file. If the photo is not found,
	 *         returns an empty string.
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles;
		String photoFile;
		String photoFolder;
		String photoPath;

		photoFolder = "Gallery197486" + "/"
				+ "gallery_949219_385992_197486";
		photoFiles = getResources().getStringArray(R.array.Gallery197486_photo_files);

		// The position must lie within the array. An empty entry yields "", which every caller
		// treats as "no photo".
		if (!"".equals(photoFiles[position])) {
			photoFile = photoFiles[position];
			photoPath = photoFolder + "/" + photoFile;
		} else {
			photoPath = "";
		}

		return photoPath;
	}

	/**
	 * Generate a unique file name that doesn't conflict with an existing
	 * file and return its URI. Pattern is
	 * [name][number][extension].
	 * 
	 * @param filePath
	 *            The file path of the destination directory
	 * @param fileName
	 *            The desired file name without the extension.
	 * @param fileExt
	 *            The desired file extension.
	 * @return The URI to the unique file.
	 */
	private static String uniqueFileUri(String filePath, String fileName,
			String fileExt) {
		int i = 0;
		File file = new File(filePath, fileName + fileExt);

		// The loop only checks for existing names and does not create the file. The counter starts
		// at 1 after the unnumbered name: name, name1, name2, and so on.
		while (file.exists()) {
			i += 1;
			file = new File(filePath, fileName + i + fileExt);
		}

		return "file://" + filePath + File.separator + file.getName();
	}

	/**
	 * Sets the selected photo as the wallpaper.
	 * 
	 * @param position
	 *            The photo's position in the array.
	 */
	private void setAsWallpaper(int position) {
		String assetUriStr;
		Uri uri = null;

		String imagePath;
		File imageFile;

		Cursor existingImagesCursor;
		Uri existingImagesUri;
		ContentValues values;

		Intent wallpaperIntent;
		Intent chooser;

		if (allowWallpaper) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
				// Use the legacy API 
				
				assetUriStr = getPhotoPath(position);

				if (assetUriStr != "") {
					try (InputStream wallpaper = getResources().getAssets()
							.open(assetUriStr)) {
						// The flag is set before setStream so the resulting wallpaper broadcast
						// shows the success toast. It is reset on failure so a later unrelated
						// change shows none.
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(wallpaper);

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;

						Toast.makeText(
								this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			} else {
				// Use the new API

				if (allowWallpaper) {
					assetUriStr = getPhotoPath(position);

					if (assetUriStr != "") {
						// allowWallpaper is true inside this branch, so the copy is named
						// wallpaper[n] with the asset's extension.
						uri = copyToPictures(position, allowWallpaper);
						imageFile = new File(uri.getPath());

						// "Attach" the data to the wallpaper service, using
						// the media store entry of the copied image.
						imagePath = imageFile.getAbsolutePath();

						// The copied file's path is looked up in MediaStore so an existing row is
						// reused instead of inserting a duplicate.
						existingImagesCursor = getContentResolver().query(
								Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { Images.Media._ID },
								Images.Media.DATA + "=? ",
								new String[] { imagePath }, null);

						if (existingImagesCursor != null
								&& existingImagesCursor.moveToFirst()) {
							int id = existingImagesCursor
									.getInt(existingImagesCursor
											.getColumnIndex(Images.Media._ID));
							existingImagesUri = Uri.withAppendedPath(
									Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (imageFile.exists()) {
							values = new ContentValues();
							values.put(Images.Media.DATA, imagePath);

							existingImagesUri = getContentResolver()
									.insert(Images.Media.EXTERNAL_CONTENT_URI,
											values);
						} else {
							existingImagesUri = null;
						}
						if (existingImagesCursor != null) {
							existingImagesCursor.close();
						}

						if (existingImagesUri != null) {
							wallpaperIntent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(
									existingImagesUri, "image/*");
							wallpaperIntent.putExtra("mimeType",
									"image/*");
							// The receiving app needs these grants to open the content URI.
							// NEW_TASK lets the chooser run in its own task.
							wallpaperIntent
									.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
											| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							chooser = Intent
									.createChooser(
											wallpaperIntent,
											getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

							// Try to launch the chooser
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								if (WallpaperHelper
										.hasFallback()) {
									WallpaperHelper
											.showFallback(this);
								} else {
									// Fall back to the legacy API
									try {
										if (assetUriStr != "") {
											try (InputStream wallpaper = getResources()
													.getAssets()
													.open(assetUriStr)) {
												wallpaperPending = true;
												WallpaperManager
														.getInstance(this)
														.setStream(
																wallpaper);

												getActivityTitleForAnalytics();
											} catch (IOException f) {
												wallpaperPending = false;

												Toast.makeText(
														this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG)
														.show();
											}
										}
									} catch (NullPointerException npe) {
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
		Intent intent;
		Class<?> detailClass;

		try {
			// The detail activity is loaded by name. If the class is absent, the tap does nothing.
			detailClass = Class.forName("com.dorvetro.Housewarming.Party.Gallery197486_Content");
			intent = new Intent(this, detailClass);

			// If the detail activity is already in the task, the activities above it are closed
			// instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("index_position", position);

			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery197486_activity_title);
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
		return helper.isReachable(this,
				"material");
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
	public boolean onContextItemSelected(MenuItem item) {
		int clickedImage = item.getItemId();
		String assetUriStr;
		Intent shareIntent = null;
		Intent chooser = null;

		// -1 means the holder had no adapter position when the menu was built.
		if (clickedImage != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case CONTEXT_MENU_GROUP_WALLPAPER_IMAGE:
				if (allowWallpaper) {
					// Make sure the app has permission to write to external
                    // storage before copying the file to external storage
					permissionRequestCode = REQUEST_PERMISSION_WRITE_FILE;
					pendingPosition = clickedImage;

					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// If the user has denied the permission previously,
						// display message to explain why the permission is
						// needed.
						if (ActivityCompat
								.shouldShowRequestPermissionRationale(
										this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat
												.requestPermissions(
														Gallery197486.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
														permissionRequestCode);
										break;
									default:
										break;
									}
								}
							};

							// Show the explanation; the permission is
							// requested when the user confirms it.
							new AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create().show();
							return true;
						}

						// Permission has not been granted yet. Request
						// it directly.
						ActivityCompat
								.requestPermissions(this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										REQUEST_PERMISSION_WRITE_FILE);
						return true;
					}

					setAsWallpaper(pendingPosition);
				}
				break;
			case 2:
				break;
			// Sharing passes the asset through the FileAssetProvider content URI, so it needs no
			// copy and no storage permission.
			case CONTEXT_MENU_GROUP_SHARE_IMAGE:
				if (allowShare) {
					if (allowShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						assetUriStr = getPhotoPath(clickedImage);

						if (assetUriStr != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
									"content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/"
									+ assetUriStr));

							chooser = Intent.createChooser(shareIntent,
									getString(R.string.share_using));
						}
					}

					if (chooser != null) {
						startActivity(chooser);
						return true;
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register for wallpaper updates
		IntentFilter wallpaperFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver is registered for the whole lifetime, not just while resumed, because the
		// change can arrive while the chooser covers this activity. onDestroy unregisters it.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// The preference is read only while the mode is still uninitialized.
		if (displayMode == -1) {
			displayMode = LayoutPreferences.getLayout(this);
		}

		// Set the toolbar title
		setToolbarTitle(R.string.Gallery197486_activity_title);

		// Get the recycler view which displays the photo index
		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			// Set the size of the thumbnails
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int width = display.getWidth();
			int height = display.getHeight();

			// Thumbnails start at a third of the shorter screen side. Both display sizes must be
			// at least 3 pixels so this is not 0 before the divisions below.
			thumbnailSize = Math.min(width / 3, height / 3);

			// Compute the number of columns to display for the grid
			columnCount = width / thumbnailSize;

			// Integer division drops the remainder, so any leftover width adds one more column.
			// For example, width 1000 and height 1800 give a size of 333 and 1000 / 333 = 3
			// columns, with 1000 / 333.0 > 3, so there are 4 columns.
			if (columnCount < (double) width / thumbnailSize) {
				columnCount += 1;
			}

			// The size shrinks so the columns fill the width. In the example above, 1000 / 4 =
			// 250. For 1080 x 1920 it stays 360 with 3 columns. For a 1920 x 1080 landscape screen
			// it is 360, then 6 columns of 320.
			thumbnailSize = width / columnCount;

			// Use this setting to improve performance if you know that
			// changes in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			// Choose the layout manager for the layout type.
			switch (layoutType) {
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// Connects the index items to the recycler view.
			adapter = new PhotoAdapter(this, thumbnailSize, this);

			// Add item decoration
			if (layoutType == 1) {
				// Spacing is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,
						4.0F));
			}

			// Assign adapter to RecyclerView
			recyclerView.setAdapter(adapter);
		}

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
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION_WRITE_FILE:
			// If the permission request was cancelled, the result arrays are
			// empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				setAsWallpaper(pendingPosition);
			}

			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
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
		this.setContentView(R.layout.photo_index_main);
	}
}

/*
 * Runs per gallery and checks set as wallpaper from a thumbnail's long-press menu, which goes
 * through the storage permission. The app must ask for it, explaining first when a rationale is
 * due. Once granted, it copies the photo into the public Pictures folder, registers the copy with
 * the media scanner and MediaStore, and starts a set as chooser on its row. Further tests cover a
 * photo already in MediaStore, direct setting when no chooser resolves, a blank album entry, and a
 * denied or cancelled request.
 */
package com.dorvetro.Housewarming.Party;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** "Set as wallpaper" from a photo's long-press menu. */
public class WallpaperTest extends Galleries {
    /**
     * The only permission requested, as the request assertions check.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private void chooseSetAsWallpaper(Activity screen, int position) {
        // Opens the cell's context menu and selects its wallpaper item, as a user would.
        screen.onContextItemSelected(menuItem(longPress(screen, position), R.string.photo_context_menu_wallpaper));
    }

    private static File wallpaperFolder() {
        // Where granted requests leave their copies; the tests treat a nonempty folder as a
        // written copy.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Housewarming Party");
    }

    private static void assertNoChooser(Activity screen) {
        // Drains every started activity, and any one other than a permission request fails the
        // test.
        for (Intent started = shadowOf(screen).getNextStartedActivity(); started != null;
                started = shadowOf(screen).getNextStartedActivity()) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
    }

    @Test
    public void withoutThePermissionItIsRequested() {
        Activity screen = open();
        chooseSetAsWallpaper(screen, 0);

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Without the permission no chooser may start. The app asks once, with request code 2, for
        // storage only.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
        assertNoChooser(screen);
    }

    @Test
    public void theRationaleDialogRequestsThePermissionFromItsPositiveButton() {
        // With a rationale due, the menu choice shows an explanation dialog before asking.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Activity screen = open();

        chooseSetAsWallpaper(screen, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button must dismiss without asking.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // A second choice shows a new dialog whose positive button sends the request.
        chooseSetAsWallpaper(screen, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
    }

    @Test
    public void grantedTheCopiedPhotoGoesToTheSetAsChooser() throws Exception {
        Activity screen = open();
        // The first choice without the permission only requests it and starts nothing.
        chooseSetAsWallpaper(screen, 1);
        assertNoChooser(screen);
        byte[] photo = read(context.getAssets().open(assetPath(1)));
        // Granting here lets the later checks see the permission held.
        shadowOf(context).grantPermissions(STORAGE);

        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                // Round 0 completes the pending request; round 1 chooses again while the
                // permission is held.
                screen.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
            } else {
                chooseSetAsWallpaper(screen, 1);
            }
            // The first copy is wallpaper.jpg; with that name taken, the second becomes
            // wallpaper1.jpg.
            File copy = new File(wallpaperFolder(), i == 0 ? "wallpaper.jpg" : "wallpaper1.jpg");
            assertArrayEquals(photo, read(new FileInputStream(copy)));
            // Each copy sends one scan broadcast and makes one MediaStore insert, in order, each
            // holding the copy's absolute path.
            Intent scan = shadowOf(context).getBroadcastIntents().get(i);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
            ShadowContentResolver.InsertStatement insert = shadowOf(context.getContentResolver()).getInsertStatements().get(i);
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
            assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));

            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(context.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The attach URI ends in the row id the shadow resolver gave each insert: 1, then 2.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1), attach.getData().toString());
        }
    }

    @Test
    public void aPhotoAlreadyInTheMediaStoreIsHandedOnByItsRow() {
        shadowOf(context).grantPermissions(STORAGE);
        // The cursor reports an existing image row whose _ID, at column 0, is 42.
        shadowOf(context.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String columnName) {
                // Other columns read as absent.
                return MediaStore.Images.Media._ID.equals(columnName) ? 0 : -1;
            }

            @Override
            public int getInt(int columnIndex) {
                return 42;
            }

            // A no-op close lets the app release the cursor.
            @Override
            public void close() {
            }
        });
        Activity screen = open();
        chooseSetAsWallpaper(screen, 0);

        Intent attach = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The found row is used as it is, so no insert happens.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42", attach.getData().toString());
        assertTrue(shadowOf(context.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void withNoChooserTheWallpaperIsSetFromThePhotoAndToastedOnce() throws Exception {
        shadowOf(context).grantPermissions(STORAGE);
        // Makes starting an unresolved activity fail, so the chooser cannot start.
        shadowOf(context).checkActivities(true);
        Activity screen = open();
        chooseSetAsWallpaper(screen, 2);

        // The app then sets the wallpaper from the asset's bitmap itself.
        assertTrue(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(decodeAsset(assetPath(2))));
        // No toast appears until the system reports the change.
        assertEquals(0, ShadowToast.shownToastCount());
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second change broadcast must not toast again.
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aBlankAlbumEntryIsNeitherCopiedNorShared() {
        shadowOf(context).grantPermissions(STORAGE);
        Activity screen = open();
        Resources real = screen.getResources();
        int photoFiles = resource("_photo_files", "array");
        // Swaps the activity's own Resources through its field. Only this screen then sees a blank
        // first entry in the gallery's photo file array.
        ReflectionHelpers.setField(screen, "mResources", new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] entries = super.getStringArray(id);
                if (id == photoFiles) {
                    // Blank as the resources hand it over: equal to "", but not the same object
                    entries[0] = new String();
                }
                return entries;
            }
        });
        // Both the wallpaper choice and the share choice target the blank entry.
        chooseSetAsWallpaper(screen, 0);
        screen.onContextItemSelected(menuItem(longPress(screen, 0), R.string.photo_context_menu_share));

        assertNull(shadowOf(screen).getNextStartedActivity());
        // Neither a chooser nor a share intent starts, and no copy is written.
        assertFalse(wallpaperFolder().exists() && wallpaperFolder().list().length > 0);
    }

    @Test
    public void deniedOrCancelledNothingHappens() {
        Activity screen = open();
        chooseSetAsWallpaper(screen, 0);
        // A denial must do nothing, and so must a result with empty arrays, as a cancelled request
        // returns.
        screen.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        screen.onRequestPermissionsResult(2, new String[0], new int[0]);

        assertNoChooser(screen);
        assertFalse(wallpaperFolder().exists() && wallpaperFolder().list().length > 0);
    }
}

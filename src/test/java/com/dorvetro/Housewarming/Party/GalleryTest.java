/*
 * Runs once per gallery and checks three things. The launcher must list the gallery under its
 * title and open it, and Up from the gallery must return to the launcher. The grid must show one
 * decoded thumbnail per photo. A load that finishes after its cell was rebound must not overwrite
 * that cell.
 */
package com.dorvetro.Housewarming.Party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start lists the galleries; a gallery opens with its title and thumbnails. */
public class GalleryTest extends Galleries {

    @Test
    public void startOpensThePickedGalleryAndUpReturnsToIt() throws Exception {
        // The launcher is found from the manifest's launch intent rather than a named class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        ListView list = (ListView) start.findViewById(android.R.id.list);
        assertEquals(8, list.getCount());
        int position = 0;
        // The gallery's index in all() is its row, since both lists share one order.
        while (all().get(position)[0] != gallery) {
            position++;
        }
        assertEquals(title(), list.getItemAtPosition(position));

        shadowOf(list).performItemClick(position);
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(gallery.getName(), opened.getComponent().getClassName());

        // Built from the started intent, as the system would build it.
        Activity galleryScreen = Robolectric.buildActivity(gallery, opened).setup().get();
        assertTrue((galleryScreen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(galleryScreen).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(galleryScreen).getNextStartedActivity();
        // The gallery's Up goes to the launcher with CLEAR_TOP and finishes the gallery.
        assertEquals(launcher.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(galleryScreen.isFinishing());
    }

    @Test
    public void opensWithItsTitleAndOneThumbnailPerPhoto() throws Exception {
        Activity screen = open();
        assertEquals(title(), screen.getActionBar().getTitle());
        RecyclerView recycler = (RecyclerView) screen.findViewById(R.id.recycler);
        // photo_index_files holds three entries in every gallery. The grid must make one cell per
        // entry, all laid out at once.
        int photos = context.getResources().getStringArray(resource("_photo_index_files", "array")).length;
        assertEquals(3, photos);
        assertEquals(photos, recycler.getAdapter().getItemCount());
        assertEquals(photos, recycler.getChildCount());

        for (int i = 0; i < photos; i++) {
            ImageView thumbnail = (ImageView) item(screen, i).findViewById(R.id.thumbnail);
            waitFor(() -> thumbnail.getDrawable() != null);
            // A null tag shows the image was accepted and the wait mark cleared, as
            // ImageLoadCallback does once it shows an image.
            assertNull(thumbnail.getTag());
            assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()
                    .sameAs(decodeAsset(assetPath(i))));
        }
    }

    @Test
    public void aLoadThatEndsAfterItsViewWasReboundLeavesTheViewAlone() throws Exception {
        // Only create runs, with no layout, so holders are made and bound by hand.
        Activity screen = Robolectric.buildActivity(gallery).create().get();
        RecyclerView recycler = (RecyclerView) screen.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        // Loads and caches the image of position 1.
        adapter.bindViewHolder(holder, 1);
        waitFor(() -> thumbnail.getDrawable() != null);
        Drawable second = thumbnail.getDrawable();

        // Binding 0 starts a background load for position 0. Binding 1 again takes the cached
        // image at once, so the pending load for 0 arrives stale.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertSame(second, thumbnail.getDrawable());
        // ImageCache stores an image and calls its callback in one main-thread post. So once
        // position 0 shows in this second holder, the stale callback for the first holder has
        // already run.
        RecyclerView.ViewHolder witness = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(witness, 0);
        ImageView first = (ImageView) witness.itemView.findViewById(R.id.thumbnail);
        waitFor(() -> first.getDrawable() != null);

        assertNotNull(first.getDrawable());
        // The stale result did not replace the image of position 1.
        assertSame(second, thumbnail.getDrawable());
    }
}

/*
 * Runs per gallery. Tapping the second thumbnail must open that gallery's detail screen on photo
 * 1, and Up from it must return to the gallery.
 */
package com.dorvetro.Housewarming.Party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Tapping a thumbnail opens that photo in the gallery's detail screen. */
public class PhotoDetailTest extends Galleries {

    @Test
    public void tapOpensThePhotoAndUpReturnsToTheGallery() throws Exception {
        Activity screen = open();
        item(screen, 1).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The detail class is the gallery's name plus _Content, and it carries the tapped position
        // as index_position.
        assertEquals(gallery.getName() + "_Content", opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Class<? extends Activity> detailClass = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        // Built from the started intent so onCreate reads the same extra.
        Activity detail = Robolectric.buildActivity(detailClass, opened).setup().get();
        assertEquals(title(), detail.getActionBar().getTitle());
        ImageView photo = (ImageView) detail.findViewById(R.id.photo);
        waitFor(() -> photo.getDrawable() != null);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap()
                .sameAs(decodeAsset(assetPath(1))));

        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Up names the gallery, the single parent the detail screen lists.
        assertEquals(gallery.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}

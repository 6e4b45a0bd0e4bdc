/*
 * Runs per gallery. Long-pressing the third thumbnail must show a titled two-item menu. Share must
 * start a chooser around a send intent whose stream URI reads back the asset's exact bytes.
 */
package com.dorvetro.Housewarming.Party;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;

/** Long-press opens the photo's menu; "share" hands the photo over through the app's provider. */
public class ShareTest extends Galleries {

    @Test
    public void longPressMenuSharesTheBytesOfThePhoto() throws Exception {
        Activity screen = open();
        ContextMenuBuilder menu = longPress(screen, 2);
        assertEquals(context.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        // Wallpaper and share are the only items, and menuItem fails if the wallpaper one is
        // missing.
        assertEquals(2, menu.size());
        menuItem(menu, R.string.photo_context_menu_wallpaper);

        screen.onContextItemSelected(menuItem(menu, R.string.photo_context_menu_share));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        String assetPath = assetPath(2);
        // The stream URI is the provider authority followed by the asset path, which
        // FileAssetProvider opens after dropping the leading slash.
        assertEquals("content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/" + assetPath, stream.toString());
        // Bytes read through the resolver and the provider must equal the raw asset.
        assertArrayEquals(read(context.getAssets().open(assetPath)),
                read(context.getContentResolver().openInputStream(stream)));
    }
}

/*
 * Shared base of the gallery tests: the parameterized runner builds each subclass once per gallery
 * class from all(). Helpers derive that gallery's title, resources and asset paths from its simple
 * name. Others reach a grid cell, its long-press menu and menu items. The rest pump the main
 * looper while ImageCache decodes in the background, and read bitmaps or bytes to compare against.
 */
package com.dorvetro.Housewarming.Party;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The tests of the eight galleries: each runs once per gallery. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public abstract class Galleries {
    /**
     * Set by the runner from one row of all() before each test.
     */
    @ParameterizedRobolectricTestRunner.Parameter
    public Class<? extends Activity> gallery;

    final Application context = RuntimeEnvironment.getApplication();

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> all() {
        // GalleryTest counts on this order matching the launcher's rows.
        return Arrays.asList(new Object[][] { { Gallery197483.class }, { Gallery197484.class }, { Gallery197485.class },
                { Gallery197486.class }, { Gallery197487.class }, { Gallery197488.class }, { Gallery197490.class },
                { Gallery197491.class } });
    }

    Activity open() {
        // setup takes the activity through creation, start, resume and display, so grid cells are
        // laid out.
        return Robolectric.buildActivity(gallery).setup().get();
    }

    String title() {
        // Resource names follow the class: Gallery197483 uses Gallery197483_activity_title.
        return context.getString(resource("_activity_title", "string"));
    }

    /** The asset that the gallery shows at the position, as its photo_files array names it. */
    String assetPath(int position) {
        // For example, Gallery197483 gives id 197483 and folder
        // Gallery197483/gallery_949219_385992_197483, the same folder the detail screen uses.
        String id = gallery.getSimpleName().substring("Gallery".length());
        String[] files = context.getResources().getStringArray(resource("_photo_files", "array"));
        return "Gallery" + id + "/gallery_949219_385992_" + id + "/" + files[position];
    }

    int resource(String suffix, String type) {
        // Returns 0 when no resource has that name.
        return context.getResources().getIdentifier(gallery.getSimpleName() + suffix, type, context.getPackageName());
    }

    static View item(Activity gallery, int position) {
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // The position must be laid out, or the holder lookup yields null.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the item: the context menu that its gallery builds for it. */
    static ContextMenuBuilder longPress(Activity gallery, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu asks the view's context-menu listener to fill the builder.
        item(gallery, position).createContextMenu(menu);
        return menu;
    }

    MenuItem menuItem(ContextMenuBuilder menu, int titleId) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(context.getString(titleId))) {
                return menu.getItem(i);
            }
        }
        // Titles are matched by text; a missing item fails the test.
        throw new AssertionError("no menu item " + context.getString(titleId));
    }

    /** Runs the main thread until the condition holds, while images load in the background. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. Idling runs the posts that hand decoded
        // images to their callbacks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    Bitmap decodeAsset(String assetPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // transferTo copies until the end of the stream, and the try closes the stream passed
            // in.
            input.transferTo(out);
            return out.toByteArray();
        }
    }
}

/*
 * Checks that the asset provider reports an absent asset as not found.
 */
package com.dorvetro.Housewarming.Party;

import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    @Test(expected = FileNotFoundException.class)
    public void anAssetThatDoesNotExistIsNotFound() throws Exception {
        // The URI names an unknown file in a gallery's folder, so openAssetFile throws
        // FileNotFoundException through the resolver.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(
                "content://com.dorvetro.Housewarming.Party.provider.FileAssetProvider/Gallery197483/gallery_949219_385992_197483/none.jpg"));
    }
}

/*
 * Shows one photo of a gallery full size and leads Up back to that gallery. Subclasses pass four
 * things: the gallery class, the id of its photo file-name array, the asset folder and the title.
 * onCreate joins the folder and a file name into an asset path and asks ImageCache for it. A
 * cached image is shown at once; otherwise the callback fills the view later on the main thread.
 */
package com.dorvetro.Housewarming.Party;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's photo shown full size: the photo at the "index_position" extra of the gallery's
 * album. Up leads back to the gallery.
 */
public abstract class PhotoDetailActivity extends AndromoActivity {
    private static final ParentChecker parentChecker = new ParentChecker();

    private final Class<?> galleryClass;
    private final int photoFilesId;
    private final String photoFolder;
    private final int titleId;

    protected PhotoDetailActivity(Class<?> galleryClass, int photoFilesId, String photoFolder, int titleId) {
        this.galleryClass = galleryClass;
        this.photoFilesId = photoFilesId;
        this.photoFolder = photoFolder;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls setContentView(), so the photo view exists before findViewById
        // below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        ImageView photo = (ImageView) findViewById(R.id.photo);
        String[] photoFiles = getResources().getStringArray(photoFilesId);
        // A missing extra picks the first photo. A value outside the array throws.
        String assetPath = photoFolder + "/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // The tag is set before loading because ImageLoadCallback only fills the view while its
        // tag still names this path. If a decode fails, the callback never runs and the tag stays.
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(this).loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        // A cached image arrives synchronously. The tag is then cleared, just as the callback does
        // after showing a late image.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // A single name, which always resolves since it comes from a loaded class. So Up is
        // enabled and leads to the gallery with CLEAR_TOP.
        return new String[] { galleryClass.getName() };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}

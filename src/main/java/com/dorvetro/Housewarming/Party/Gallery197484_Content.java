/*
 * Photo detail screen of one gallery: Up leads to Gallery197484, and photos come from its array
 * and asset folder.
 */
package com.dorvetro.Housewarming.Party;

public class Gallery197484_Content extends PhotoDetailActivity {
    public Gallery197484_Content() {
        super(Gallery197484.class, R.array.Gallery197484_photo_files, "Gallery197484/gallery_949219_385992_197484",
                R.string.Gallery197484_activity_title);
    }
}

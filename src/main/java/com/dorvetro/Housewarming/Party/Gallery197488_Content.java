/*
 * Photo detail screen of one gallery: Up leads to Gallery197488, and photos come from its array
 * and asset folder.
 */
package com.dorvetro.Housewarming.Party;

public class Gallery197488_Content extends PhotoDetailActivity {
    public Gallery197488_Content() {
        super(Gallery197488.class, R.array.Gallery197488_photo_files, "Gallery197488/gallery_949219_385992_197488",
                R.string.Gallery197488_activity_title);
    }
}

/*
 * Photo detail screen of one gallery: Up leads to Gallery197490, and photos come from its array
 * and asset folder.
 */
package com.dorvetro.Housewarming.Party;

public class Gallery197490_Content extends PhotoDetailActivity {
    public Gallery197490_Content() {
        super(Gallery197490.class, R.array.Gallery197490_photo_files, "Gallery197490/gallery_949219_385992_197490",
                R.string.Gallery197490_activity_title);
    }
}

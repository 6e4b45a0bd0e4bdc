/*
 * Photo detail screen of one gallery: Up leads to Gallery197486, and photos come from its array
 * and asset folder.
 */
package com.dorvetro.Housewarming.Party;

public class Gallery197486_Content extends PhotoDetailActivity {
    public Gallery197486_Content() {
        super(Gallery197486.class, R.array.Gallery197486_photo_files, "Gallery197486/gallery_949219_385992_197486",
                R.string.Gallery197486_activity_title);
    }
}

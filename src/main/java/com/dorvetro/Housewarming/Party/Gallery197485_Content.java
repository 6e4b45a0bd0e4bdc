/*
 * Photo detail screen of one gallery: Up leads to Gallery197485, and photos come from its array
 * and asset folder.
 */
package com.dorvetro.Housewarming.Party;

public class Gallery197485_Content extends PhotoDetailActivity {
    public Gallery197485_Content() {
        super(Gallery197485.class, R.array.Gallery197485_photo_files, "Gallery197485/gallery_949219_385992_197485",
                R.string.Gallery197485_activity_title);
    }
}

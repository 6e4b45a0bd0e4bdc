/*
 * Photo detail screen of one gallery: Up leads to Gallery197487, and photos come from its array
 * and asset folder.
 */
package com.dorvetro.Housewarming.Party;

public class Gallery197487_Content extends PhotoDetailActivity {
    public Gallery197487_Content() {
        super(Gallery197487.class, R.array.Gallery197487_photo_files, "Gallery197487/gallery_949219_385992_197487",
                R.string.Gallery197487_activity_title);
    }
}

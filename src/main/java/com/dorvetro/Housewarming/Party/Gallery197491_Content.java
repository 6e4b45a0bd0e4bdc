/*
 * Photo detail screen of one gallery: Up leads to Gallery197491, and photos come from its array
 * and asset folder.
 */
package com.dorvetro.Housewarming.Party;

public class Gallery197491_Content extends PhotoDetailActivity {
    public Gallery197491_Content() {
        super(Gallery197491.class, R.array.Gallery197491_photo_files, "Gallery197491/gallery_949219_385992_197491",
                R.string.Gallery197491_activity_title);
    }
}

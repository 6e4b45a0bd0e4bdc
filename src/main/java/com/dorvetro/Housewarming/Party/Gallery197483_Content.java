/*
 * Photo detail screen of one gallery: Up leads to Gallery197483, and photos come from its array
 * and asset folder.
 */
package com.dorvetro.Housewarming.Party;

public class Gallery197483_Content extends PhotoDetailActivity {
    public Gallery197483_Content() {
        super(Gallery197483.class, R.array.Gallery197483_photo_files, "Gallery197483/gallery_949219_385992_197483",
                R.string.Gallery197483_activity_title);
    }
}

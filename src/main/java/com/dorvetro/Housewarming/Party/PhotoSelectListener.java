package com.dorvetro.Housewarming.Party;

/**
 * Told which photo of a gallery the user tapped.
 */
public interface PhotoSelectListener {
    void onPhotoSelected(int position);
}

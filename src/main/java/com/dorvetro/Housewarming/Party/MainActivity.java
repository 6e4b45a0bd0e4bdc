/*
 * Lists the galleries on the launcher screen. Their titles become strings for a simple list, and
 * tapping a row starts the gallery class at the same index.
 */
package com.dorvetro.Housewarming.Party;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: it lists the galleries by title and opens the one picked.
 */
public class MainActivity extends ListActivity {
    /**
     * Must keep the same order and length as TITLES, because a row's position indexes both arrays.
     */
    private static final Class<?>[] GALLERIES = { Gallery197483.class, Gallery197484.class, Gallery197485.class,
            Gallery197486.class, Gallery197487.class, Gallery197488.class, Gallery197490.class, Gallery197491.class };
    private static final int[] TITLES = { R.string.Gallery197483_activity_title, R.string.Gallery197484_activity_title,
            R.string.Gallery197485_activity_title, R.string.Gallery197486_activity_title,
            R.string.Gallery197487_activity_title, R.string.Gallery197488_activity_title,
            R.string.Gallery197490_activity_title, R.string.Gallery197491_activity_title };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        // Each title string becomes one row of the built-in single-line layout, so row i shows
        // TITLES[i].
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The position comes from the adapter built from TITLES. That array has as many entries as
        // GALLERIES, eight each.
        startActivity(new Intent(this, GALLERIES[position]));
    }
}

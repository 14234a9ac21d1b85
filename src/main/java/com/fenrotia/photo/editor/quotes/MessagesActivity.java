/*
 * Shows message images grouped by category, with a drawer listing the category names and a list
 * showing the chosen category's images. onCreate sets up the views and starts a FetchOnlineData
 * download. Its callback, onDataAvailable, stores the categories, fills the drawer and loads the
 * category named by the intent. Later drawer taps load by position from the same stored list.
 */
package com.fenrotia.photo.editor.quotes;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.adapter.GifAdapter;
import com.fenrotia.photo.editor.birthdays.model.images.BirthdayImages;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.util.AvailableBirthdayList;
import com.fenrotia.photo.editor.util.FetchOnlineData;

import java.util.ArrayList;

/**
 * Message images by category, as GifActivity lists GIFs: "category" extra, "" or none = first.
 */
public class MessagesActivity extends AppCompatActivity implements AvailableBirthdayList, AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ListView leftDrawerList;
    private RecyclerView rvGif;
    /**
     * Set by onDataAvailable; loadList and onItemClick index into it, which can only happen once
     * the drawer adapter built from it exists.
     */
    private ArrayList<BirthdayImages> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Messages");
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        leftDrawerList = (ListView) findViewById(R.id.left_drawer);
        leftDrawerList.setOnItemClickListener(this);
        rvGif = (RecyclerView) findViewById(R.id.rvGif);
        rvGif.setLayoutManager(new LinearLayoutManager(this));
        // The constructor itself shows a progress dialog and queues the request; the views above
        // must exist before its callback can fill them.
        new FetchOnlineData(this, "messages...", getString(R.string.url_messages), "messages.json", this);
        Utils.trackEvent("MessagesActivity", "Open");
    }

    @Override
    public void onDataAvailable(ArrayList<BirthdayImages> list) {
        categories = list;
        String category = getIntent().getStringExtra("category");
        // No category means the first one; any other value stays -1 unless a name matches ignoring
        // case, and a later match replaces an earlier one. With names Love and Friends and the
        // extra "friends", position becomes 1.
        int position = category == null || category.equals("") ? 0 : -1;
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
            if (names[i].equalsIgnoreCase(category)) {
                position = i;
            }
        }
        leftDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.gif_navigation_drawer_item, names));
        // Guards both the unmatched -1 and an empty list, where the default 0 has no entry; in
        // either case the drawer is filled but no images are shown.
        if (position >= 0 && position < names.length) {
            loadList(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawers();
        loadList(position);
    }

    private void loadList(int position) {
        BirthdayImages messages = categories.get(position);
        rvGif.setAdapter(new GifAdapter(this, messages.getName(), messages.getImages().toArray(new String[0])));
        toolbar.setTitle(messages.getName());
    }
}

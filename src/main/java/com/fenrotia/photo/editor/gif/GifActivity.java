/*
 * Shows GIF categories loaded from a remote JSON endpoint in a drawer and a vertical list.
 * onCreate builds the views, and initView starts fetchGifs through getDataFromActvity, which reads
 * an optional "category" extra. The Volley response rebuilds gifsArrayList from the "Gifs" object,
 * fills the drawer with the category names in the same order, and passes one category to loadList.
 * Drawer taps call loadList with the row position, which works only because drawer row i and
 * gifsArrayList index i are the same category. onDestroy stops the request queue and then shows
 * the interstitial ad.
 */
package com.fenrotia.photo.editor.gif;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.adapter.GifAdapter;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.gif.model.Gifs;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GifActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ListView leftDrawerList;
    private ArrayAdapter<String> navigationDrawerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    RecyclerView rvGif;
    /**
     * Rebuilt by each successful response and read by loadList, so a drawer position is always an
     * index into this list.
     */
    private ArrayList<Gifs> gifsArrayList = new ArrayList<Gifs>();
    InterstitialAd mInterstatialAd;
    /**
     * Created by fetchGifs, which onCreate always reaches through initView; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        // Must run before the toolbar check and initDrawer, since both read fields that initView
        // assigns. It also starts the network fetch.
        initView();
        if (toolbar != null) {
            toolbar.setTitle("Gif");
            setSupportActionBar(toolbar);
        }
        // Needs drawerLayout and toolbar from initView, and must finish before onPostCreate, which
        // calls syncState on the toggle.
        initDrawer();
        mInterstatialAd = new InterstitialAd(this);
        Utils.initAds(this, mInterstatialAd);
        Utils.trackEvent("GIFActivity", "Open");
    }

    private void initView() {
        leftDrawerList = (ListView) findViewById(R.id.left_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        rvGif = (RecyclerView) findViewById(R.id.rvGif);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvGif.setLayoutManager(llm);
        leftDrawerList.setOnItemClickListener(this);
        // The fetch starts before the drawer toggle exists, but its result arrives asynchronously,
        // after onCreate has returned.
        getDataFromActvity();

    }

    private void getDataFromActvity() {
        String categoryName = getIntent().getStringExtra("category");
        // A missing extra becomes "", which makes the response handler open the first category.
        if (categoryName == null) {
            categoryName = "";
        }
        fetchGifs(categoryName);
    }

    private void initDrawer() {
        // Links the toolbar's drawer icon to the drawer. Both overrides only call super.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the icon with the drawer's state once any saved state has been restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu gets no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        // Lets the toggle handle taps on the drawer icon before the default handling runs.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as the gifsArrayList index.
        drawerLayout.closeDrawers();
        loadList(position);

    }

    private void fetchGifs(final String categoryName) {
        // The dialog is cancelable and is dismissed in both the success path and the error path.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Getting list of gifs...");
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Each call creates a new queue, and this field keeps only the latest one.
        requestQueue = Volley.newRequestQueue(this);
        String url = getResources().getString(R.string.url_gif);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            // The expected shape is {"Gifs": {"Birthday": ["a", "b"], ...}}: each
                            // key becomes a category name and its array becomes that category's
                            // image entries.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject != null) {
                                // Clearing first means a repeated fetch replaces the categories
                                // instead of appending duplicates.
                                gifsArrayList.clear();

                                JSONObject result = jsonObject.getJSONObject("Gifs");
                                Iterator<?> keys = result.keys();
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    JSONArray array = result.getJSONArray(key);
                                    String[] imageArray = new String[array.length()];
                                    for (int i = 0; i < array.length(); i++) {
                                        imageArray[i] = array.getString(i);

                                    }
                                    // The category's key is used as its name, and its default URL
                                    // is left empty.
                                    Gifs gifs = new Gifs("", key, imageArray);
                                    gifsArrayList.add(gifs);
                                }
                                // Names are copied in list order, so drawer row i matches
                                // gifsArrayList index i, which onItemClick relies on.
                                String[] categoryNameArray = new String[gifsArrayList.size()];
                                for (int i = 0; i < categoryNameArray.length; i++) {
                                    categoryNameArray[i] = gifsArrayList.get(i).getName();
                                }
                                navigationDrawerAdapter = new ArrayAdapter<>(GifActivity.this, R.layout.gif_navigation_drawer_item,
                                        categoryNameArray);
                                leftDrawerList.setAdapter(navigationDrawerAdapter);
                                // If the response has no categories, loadList(0) throws and the
                                // catch below asks the user to try again.
                                if (categoryName.equals("")) {

                                    loadList(0);
                                } else {
                                    // The match ignores case, so an extra of "birthday" opens
                                    // "Birthday". If several names match, loadList runs for each
                                    // and the last one stays on screen. If none match, no adapter
                                    // is set and the title stays "Gif".
                                    for (int i = 0; i < gifsArrayList.size(); i++) {
                                        if (gifsArrayList.get(i).getName().equalsIgnoreCase(categoryName)) {
                                            loadList(i);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Any JSON or index error is printed and the user is asked to try
                            // again; the screen keeps its previous state.
                            e.printStackTrace();
                            Toast.makeText(GifActivity.this, "Please try again...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the dialog is closed and the error is logged and
                        // tracked, but no message is shown to the user.
                        progressDialog.dismiss();
                        Utils.printLogException(error);
                        Utils.trackEvent("GIFActivity", "ERROR_ONLINE");
                    }
                });
        // A 5000 ms timeout with 0 retries means a single attempt, which reaches the error
        // listener after about 5 seconds if nothing comes back.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    private void loadList(int position) {

        String categoryName;
        // Throws if position is outside gifsArrayList, for example 0 on an empty list. The
        // response handler catches this.
        categoryName = gifsArrayList.get(position).getName();
        // A new adapter replaces the whole list each time a category is chosen.
        GifAdapter gifAdapter = new GifAdapter(this, categoryName, gifsArrayList.get(position).getImageArray());
        rvGif.setAdapter(gifAdapter);
        toolbar.setTitle(categoryName);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers before showing the full-screen ad.
        requestQueue.stop();
        Utils.displayFullScreenAds(mInterstatialAd);
    }
}

/*
 * Downloads a GIF catalog with Volley and shows the images of the "Birthday" category in a
 * vertical list. onCreate sets up the list and ads, then fetchBirthdayGifList creates the request
 * queue kept in queue. It issues one GET for the url from R.string.url_gif, with a progress dialog
 * shown until a response or error arrives. The "Gifs" object in the response maps each category
 * name to an array of image urls. Every entry becomes a Gifs model in gifsArrayList, and the first
 * whose name matches the category, ignoring case, goes to loadList, which binds a GifAdapter.
 * onDestroy stops the queue.
 */
package com.fenrotia.photo.editor.birthdays.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BirthdayGifListActivity extends Activity {


    private static final String TAG = "BirthdayFrameActivity";
    RecyclerView rvBirthdayGifList;
    private ArrayList<Gifs> gifsArrayList = new ArrayList<>();
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to apply to the inflated views.
        setTheme(R.style.BlueTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_gif_list_activity);
        rvBirthdayGifList = (RecyclerView) findViewById(R.id.rvBirthdyGif);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvBirthdayGifList.setLayoutManager(manager);

        Utils.trackEvent("BirthdayActivity", "GIF_OPEN");
        initAds();
        fetchBirthdayGifList("Birthday");
    }

    private void initAds() {
        // Passes null where BirthdayCardsActivity passes an InterstitialAd.
        Utils.initAds(BirthdayGifListActivity.this, null);
    }

    private void fetchBirthdayGifList(final String category) {
        final ProgressDialog progress = new ProgressDialog(this, R.style.MyProgressDialogTheme);
        progress.setTitle("Please wait...");
        progress.setMessage("Getting list of gifs...");
        // The dialog is cancelable, so the user can dismiss it; the request still runs and its
        // callback still fires.
        progress.setCancelable(true);
        progress.show();
        queue = Volley.newRequestQueue(this);
        String strUrl = this.getResources().getString(R.string.url_gif);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The dialog is dismissed before parsing so that a parse failure cannot leave
                    // it on screen.
                    progress.dismiss();
                    JSONObject jsonParentObject = new JSONObject(s);

                    if (jsonParentObject != null) {
                        // The list is cleared first so a repeated response does not add duplicate
                        // entries.
                        gifsArrayList.clear();
                        // getJSONObject throws if "Gifs" is missing or not an object; the catch
                        // below then shows a toast.
                        JSONObject jsonObject = jsonParentObject.getJSONObject("Gifs");
                        Iterator<String> keys = jsonObject.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONArray mJsonArray = jsonObject.getJSONArray(key);
                            String[] images = new String[mJsonArray.length()];

                            for (int i = 0; i < mJsonArray.length(); i++) {
                                images[i] = mJsonArray.getString(i);
                            }
                            // For example, {"Gifs":{"Birthday":["a.gif","b.gif"]}} yields a Gifs
                            // with name "Birthday" and images ["a.gif","b.gif"].
                            Gifs model = new Gifs("", key, images);
                            gifsArrayList.add(model);
                        }

                        // If no name matches the category, nothing is bound and no message is
                        // shown, so the list stays empty.
                        for (int i = 0; i < gifsArrayList.size(); i++) {

                            if (gifsArrayList.get(i).getName().equalsIgnoreCase(category)) {
                                loadList(i);
                                // Returns at the first match, so only one category is ever shown.
                                return;
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BirthdayGifListActivity.this, "Please try again...", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.dismiss();
                com.fenrotia.photo.editor.effect.utils.Utils.printLogException(volleyError);
                Utils.trackEvent("BirthdayActivity", "ERROR_ONLINE");
            }
        });
        // 5000 ms timeout with 0 retries, so a slow server fails after a single attempt and
        // reaches the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    private void loadList(int i) {
        String categoryName = gifsArrayList.get(i).getName();
        GifAdapter mGifAdapter = new GifAdapter(this, categoryName, gifsArrayList.get(i).getImageArray());
        rvBirthdayGifList.setAdapter(mGifAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queue is assigned in fetchBirthdayGifList, which onCreate always calls, so it is set
        // here. stop() halts the queue's dispatch threads, so no further requests are processed.
        queue.stop();
    }

}

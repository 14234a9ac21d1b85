/*
 * Downloads a category list once per construction: the constructor shows a progress dialog, queues
 * a single Volley GET and returns at once. On success the JSON is parsed into BirthdayImages, the
 * raw text is saved in private storage under fileName, and only then is the listener called. On
 * any network, parse or write failure the code only closes the dialog and logs, so the listener is
 * not called at all.
 */
package com.fenrotia.photo.editor.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.model.images.BirthdayImages;
import com.fenrotia.photo.editor.effect.utils.Utils;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads {"category":[{"name":…,"default":…,"images":[…]}]}, keeps it as fileName and hands
 * the categories to the listener on the main thread.
 */
public class FetchOnlineData {

    public FetchOnlineData(final Activity activity, String label, String url, final String fileName, final AvailableBirthdayList listener) {
        final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyProgressDialogTheme);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Getting list of " + label);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so the dialog closes whichever way the parsing ends.
                progressDialog.dismiss();
                ArrayList<BirthdayImages> list = new ArrayList<BirthdayImages>();
                try {
                    JSONArray categories = new JSONObject(response).getJSONArray("category");
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject category = categories.getJSONObject(i);
                        JSONArray array = category.getJSONArray("images");
                        ArrayList<String> images = new ArrayList<String>();
                        for (int j = 0; j < array.length(); j++) {
                            images.add(array.getString(j));
                        }
                        list.add(new BirthdayImages(category.getString("name"), category.getString("default"), images));
                    }
                    // Written only after the whole response has parsed, so this code never stores
                    // JSON that failed here; MODE_PRIVATE replaces any earlier copy.
                    FileOutputStream out = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
                    out.write(response.getBytes("UTF-8"));
                    out.close();
                } catch (Exception e) {
                    Utils.printLogException(e);
                    return;
                }
                listener.onDataAvailable(list);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Utils.printLogException(error);
            }
        });
        // A 5000 ms timeout with zero retries: one attempt, then onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is built from the activity for each call.
        Volley.newRequestQueue(activity).add(stringRequest);
    }
}

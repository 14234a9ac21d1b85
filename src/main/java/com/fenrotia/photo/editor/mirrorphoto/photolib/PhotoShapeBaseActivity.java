/*
 * Fills the inherited shapeStickers list with sticker categories built from JSON. initAdv starts
 * ads and then fetchStickers, which shows a cancelable progress dialog and sends one Volley GET
 * carrying the last stored "datetimeCollage" value. A "Changed" reply with a datetime is saved
 * along with the whole response. Any other non-empty status reuses the saved response. Errors,
 * parse failures and a user cancel go to fetchStickerOffline, which uses the saved response or
 * else the bundled stickers.json. displayImages turns the chosen JSON into categories.
 */
package com.fenrotia.photo.editor.mirrorphoto.photolib;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.sticker.Sticker;
import com.fenrotia.photo.editor.mirrorphoto.model.ShapeSticker;
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.PhotoShapeBaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoShapeBaseActivity extends com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoShapeBaseActivity {
	ArrayList<String> fullImages = new ArrayList<>();
	private static final String TAG = "PhotoShapeBaseActivity";
	/**
	 * Created in fetchStickers and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;

	protected void initAdv() {
		Utils.initAds(this, null);
		// Sticker loading starts from the ad hook, right after initAds.
		fetchStickers();
	}

	@Override
	protected void createHelper() {
		helper = new PhotoShapeBaseHelper(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	private void fetchStickers() {
		final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
		progressDialog.setTitle("Please wait...");
		progressDialog.setMessage("Getting list of stickers...");
		progressDialog.setCancelable(true);
		// Only a user cancel falls back to the offline list; the request callbacks handle their own dismiss
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				fetchStickerOffline();
			}
		});
		progressDialog.show();

		// A new queue is made on each fetch, and its dispatcher threads keep running until
		// onDestroy calls stop.
		requestQueue = Volley.newRequestQueue(this);
		// The stored datetime is appended so the reply can report, through its status, whether the
		// list has changed since then.
		final String url = getString(R.string.url_collage) + Utils.getDateTime(this, "datetimeCollage");

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Dismissing does not fire the cancel listener, so each failure path below
					// calls the offline fallback itself.
					progressDialog.dismiss();
					JSONObject jsonObject = new JSONObject(response);

					String status = jsonObject.optString("status");
					// optString returns an empty string for a missing key, so a reply without
					// status shows nothing and leaves the list as it was.
					if (status == null || status.equals("")) {
					} else {
						if (status.equals("Changed")) {
							String datetime = jsonObject.optString("datetime");
							// A "Changed" reply without a datetime is neither saved nor shown.
							if (datetime != null && !datetime.equals("")) {
								// The datetime goes into the next request URL, and the raw
								// response is kept for unchanged replies and for the offline
								// fallback.
								Utils.saveValue(PhotoShapeBaseActivity.this, "datetimeCollage", datetime);
								Utils.saveValue(PhotoShapeBaseActivity.this, "StickerJsonResponce", response);
								displayImages(response);
							}
						} else {
							String previousRes = Utils.getValue(PhotoShapeBaseActivity.this, "StickerJsonResponce");
							displayImages(previousRes);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A reply that is not valid JSON ends up here and is treated like a network
					// error.
					fetchStickerOffline();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Utils.printLogException(error);
				fetchStickerOffline();
			}
		});
		// A 5000 ms timeout with 0 retries means one attempt, with the error listener called after
		// about five seconds without a reply.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(stringRequest);

	}

	private void fetchStickerOffline() {
		// Fallback order is the saved server response first, then the bundled asset. If reading
		// the asset throws, the value stays empty and the toast is shown.
		String previous_response = Utils.getValue(PhotoShapeBaseActivity.this, "StickerJsonResponce");
		if (previous_response.equals("")) {
			try {
				previous_response = Utils.readFromAssets(this, "stickers.json");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (previous_response != null && !previous_response.equals("")) {
			displayImages(previous_response);
		} else {
			Toast.makeText(this, "Something goes wrong, Please try again", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Replaces shapeStickers, so a response that still arrives after the dialog was cancelled does
	 * not list the categories twice.
	 */
	private void displayImages(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.optJSONArray("category");

			// The list is cleared only when a "category" array is present, so bad JSON or a
			// missing array keeps the categories already shown.
			if (jsonArray != null) {
				shapeStickers.clear();
				// categoryIndex counts null entries too. For categories [A, null, B], B's stickers
				// carry 2 while B sits at position 1 in shapeStickers.
				for (int categoryIndex = 0; categoryIndex < jsonArray.length(); categoryIndex++) {
					JSONObject jsonCategoryObject = jsonArray.optJSONObject(categoryIndex);
					if (jsonCategoryObject != null) {
						ShapeSticker shapeSticker = new ShapeSticker();
						String name = jsonCategoryObject.optString("name");
						shapeSticker.setCategoryName(name);
						String preview = jsonCategoryObject.optString("preview");
						shapeSticker.setCategoryImage(preview);
						String back_color = "#" + jsonCategoryObject.optString("color_code");
						JSONArray subCategoryArray = jsonCategoryObject.optJSONArray("sub_category");

						ArrayList<IOperation> arrayList = new ArrayList<>();
						// name and preview come from optString and are never null, so only a
						// missing sub_category array matters; the category is then added with an
						// empty sticker list.
						if (name != null && preview != null && back_color != null && subCategoryArray != null) {
							for (int i = 0; i < subCategoryArray.length(); i++) {
								// getString throws when preview or full_image is missing, which
								// skips just that sticker and keeps the rest of the category.
								try {
									JSONObject subCategory = subCategoryArray.optJSONObject(i);
									if (subCategory != null) {
										arrayList.add(
												new Sticker(jsonCategoryObject.optString("name"), jsonCategoryObject.optString("preview"),
														subCategory.getString("preview"), subCategory.getString("full_image"), categoryIndex));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						shapeSticker.setArrayListThumbURLs(arrayList);
						shapeStickers.add(shapeSticker);
					} else {
						Log.i(TAG, "displayImages: jsonCategoryObject is "+jsonCategoryObject);
					}
				}
			} else {
				Log.i(TAG, "displayImages: JSONArray is "+jsonArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

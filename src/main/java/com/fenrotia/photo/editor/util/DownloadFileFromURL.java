/*
 * Runs as an AsyncTask. The progress dialog built in the constructor is shown first, and the
 * download runs off the main thread. onPostExecute then closes the dialog and reports the outcome
 * from the returned path, where null marks any failure.
 */
package com.fenrotia.photo.editor.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * Downloads the GIF at url into the app's picture folder, then shares it or says where it was saved.
 */
public class DownloadFileFromURL extends AsyncTask<Void, Void, String> {
    private Activity activity;
    private String url;
    private boolean share;
    private ProgressDialog progressDialog;

    public DownloadFileFromURL(Activity activity, String url, String title, String message, boolean share) {
        this.activity = activity;
        this.url = url;
        this.share = share;
        progressDialog = new ProgressDialog(activity, R.style.MyProgressDialogTheme);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            AppUtils.init(activity);
            // Each download is named by the current timestamp, so earlier saves keep their own
            // files.
            File file = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".gif");
            Utils.copy(new URL(url).openStream(), new FileOutputStream(file));
            return file.getAbsolutePath();
        } catch (Exception e) {
            Utils.printLogException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        progressDialog.dismiss();
        if (path == null) {
            Toast.makeText(activity, "Please try again...", Toast.LENGTH_SHORT).show();
        } else if (share) {
            // Shared without a media scan, passing Uri.parse of the bare path, which gives a URI
            // with no scheme.
            Utils.shareImage(activity, Uri.parse(path));
        } else {
            // Scanning adds the new file to the media store so gallery apps can list it; no
            // completion callback is needed.
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
            Toast.makeText(activity, "Gif is saved at " + path, Toast.LENGTH_LONG).show();
        }
    }
}

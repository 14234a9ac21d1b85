/*
 * The file travels in the fragment arguments, so it survives recreation. onCreateView builds a
 * bare ImageView and fills it through updateImage, which decodes the file sized against the
 * display.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;

import java.io.File;

/**
 * One pager page showing a photo file; updateImage reads the file again after an in-place edit.
 */
public class PhotoFragment extends Fragment {
    private ImageView imageView;

    public static PhotoFragment newInstance(File file) {
        return withFile(new PhotoFragment(), file);
    }

    /**
     * Generic so subclasses can reuse it and get their own type back; it writes the key that
     * updateImage reads.
     */
    protected static <T extends PhotoFragment> T withFile(T fragment, File file) {
        Bundle args = new Bundle();
        args.putSerializable("INTENT_FILE", file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        updateImage();
        return imageView;
    }

    public void updateImage() {
        // Before onCreateView has run there is no view, so the call does nothing.
        if (imageView != null) {
            File file = (File) getArguments().getSerializable("INTENT_FILE");
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The display's pixel width and height are passed with the path.
            imageView.setImageBitmap(AppUtils.readFileBitmap(file.getAbsolutePath(), dm.widthPixels, dm.heightPixels));
        }
    }
}

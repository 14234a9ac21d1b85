/*
 * Editor screen for the mirror app: it builds on the base photo editor and installs a
 * MirrorEditorHelper as its helper. After the base setup it makes the action_random and
 * action_change rows visible.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.helper.MirrorEditorHelper;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;

public class MirrorEditorActivity extends PhotoEditorBaseActivity {

    @Override
    protected void createHelper() {
        helper = new MirrorEditorHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both rows are looked up only after super.onCreate; a missing id gives null, and the
        // setVisibility call below would then throw NullPointerException.
        LinearLayout actionRandom = (LinearLayout) findViewById(R.id.action_random);
        LinearLayout actionChange = (LinearLayout) findViewById(R.id.action_change);
        actionRandom.setVisibility(View.VISIBLE);
        actionChange.setVisibility(View.VISIBLE);
    }
}

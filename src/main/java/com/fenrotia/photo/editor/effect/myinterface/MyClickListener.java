/*
 * Callback that receives the clicked view and its position in a horizontal list.
 */
package com.fenrotia.photo.editor.effect.myinterface;

import android.view.View;

public interface MyClickListener
{
    void onHorizontalListItemClick(View view, int position);
}

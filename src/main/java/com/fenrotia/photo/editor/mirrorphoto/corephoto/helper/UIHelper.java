/*
 * Builds every panel inside operationsLl, so showing one replaces whatever was there, and builds
 * the menu row inside menusLl. Taps on items, sliders, swatches, config rows and dialog buttons
 * are forwarded to empty protected hooks that subclasses override. Shared fields carry state
 * between calls: curOpType records which panel is open, and curOps holds the items a list, grid or
 * menu row draws. curOpIndex marks the highlighted item through updateSelectedOp, which acts on
 * whichever row or grid was built last.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the menus, panels, dialogs and busy layer of the camera and editor screens and turns
 * taps on them into the protected hooks. Panels live in operationsLl, so they are shared by all
 * helpers of one screen.
 */
public class UIHelper {
    /**
     * Swatch colours, in the order the colour picker shows them.
     */
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFF808080, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00,
            0xFF00C000, 0xFF00FFFF, 0xFF0000FF, 0xFF8000FF, 0xFFFF00FF, 0xFF804000};

    /**
     * The screen's activity holder, used as the Context for every view built here and for
     * resources.
     */
    protected EditorBaseActivityHolder activity;
    /**
     * Items drawn by showOperations and showMenuList; callers set it before calling either.
     */
    protected List curOps;
    /**
     * Set by each panel builder, so the hooks can tell which panel raised them.
     */
    protected int curOpType;
    /**
     * Index of the highlighted child in operationsView; it also picks the preselected row in
     * showConfigMenu.
     */
    protected int curOpIndex;
    protected ViewGroup menusLl;
    protected ViewGroup operationsLl;
    protected ViewGroup centerRl;
    /**
     * The last items container built, either a panel's grid or row or the menu row;
     * updateSelectedOp acts on it.
     */
    protected ViewGroup operationsView;
    protected View operationsScrollView;
    protected String[] cameraMenuNames;
    protected ArrayAdapter cfgArrayAdapter;
    /**
     * enableHalfEffect adds the half-effect checkbox to op type 1 panels; halfEffect is read here
     * only for the checkbox's start state.
     */
    protected boolean enableHalfEffect;
    protected boolean halfEffect;
    /**
     * textSize is in scaled pixels and paddingSize in raw pixels, as TextView takes them in
     * showText.
     */
    protected int textSize = 16;
    protected int paddingSize = 10;

    public UIHelper(EditorBaseActivityHolder activity) {
        this.activity = activity;
    }

    /**
     * Removes any panel at once, with no listener.
     */
    public boolean dismissViewModal() {
        return dismissViewModal(null, 0);
    }

    /**
     * Fades the panel out over 200 ms before the listener runs.
     */
    public boolean dismissViewModal(Animator.AnimatorListener listener) {
        return dismissViewModal(listener, 200);
    }

    /**
     * Closes the open panel, fading it out over duration ms, then calls the listener, also when
     * nothing was open. Returns whether a panel was open.
     */
    public boolean dismissViewModal(final Animator.AnimatorListener listener, int duration) {
        final View old = operationsLl.getChildAt(0);
        // With nothing open or a zero duration, the panel is removed synchronously and the
        // listener gets a null animation, so listeners must not use that argument.
        if (old == null || duration == 0) {
            operationsLl.removeAllViews();
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return old != null;
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(old, "alpha", 1f, 0f).setDuration(duration);
        // Only the captured view is removed, not all children, so a panel shown during the fade
        // stays in place.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                operationsLl.removeView(old);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        anim.start();
        return true;
    }

    /**
     * Truncates: 40 dp at density 1.5 gives 60 px, and at 1.33 gives 53 px.
     */
    private int dp(int v) {
        return (int) (v * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Each panel builder here ends in this call, so a new panel replaces the previous one.
     */
    private void showModal(View view, int height) {
        operationsLl.removeAllViews();
        view.setBackgroundColor(0xC0000000);
        operationsLl.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    private View buildItem(IOperation op, final int index, final boolean menu) {
        View item = View.inflate(activity, R.layout.uihelper_item, null);
        ImageView thumbIv = (ImageView) item.findViewById(R.id.uih_thumb);
        Bitmap thumb = op.getThumb();
        String path = op.getThumbPath();
        // A ready bitmap wins over a path; with neither, the thumbnail view stays empty.
        if (thumb != null) {
            thumbIv.setImageBitmap(thumb);
        } else if (path != null) {
            // Bare paths are loaded as assets; a path that already has a scheme is passed on as
            // is.
            ImageLoader.getInstance().displayImage(path.contains("://") ? path : "assets://" + path, thumbIv);
        }
        ((TextView) item.findViewById(R.id.uih_name)).setText(op.getName());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same item view serves menus and panel entries; the flag chooses which hook
                // gets the index.
                if (menu) {
                    onMenuClick(index);
                } else {
                    onOperationClick(index);
                }
            }
        });
        return item;
    }

    private void showOperations(int opType, boolean grid) {
        // Stored first so that taps on the new items report the right panel.
        curOpType = opType;
        // Grids wrap to five columns and scroll vertically in a 240 dp panel; lists scroll
        // sideways at their own height.
        ViewGroup items = grid ? new GridLayout(activity) : new LinearLayout(activity);
        if (grid) {
            ((GridLayout) items).setColumnCount(5);
        }
        for (int i = 0; i < curOps.size(); i++) {
            items.addView(buildItem((IOperation) curOps.get(i), i, false));
        }
        ViewGroup scroll = grid ? new ScrollView(activity) : new HorizontalScrollView(activity);
        scroll.addView(items);
        operationsView = items;
        operationsScrollView = scroll;
        View panel = scroll;
        // Only op type 1 gets the checkbox above the items, and only when enableHalfEffect is on.
        if (enableHalfEffect && opType == 1) {
            CheckBox halfCb = new CheckBox(activity);
            halfCb.setText(R.string.uih_half_effect);
            halfCb.setTextColor(0xFFFFFFFF);
            halfCb.setChecked(halfEffect);
            halfCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    onHalfEffectChange(checked);
                }
            });
            LinearLayout ll = new LinearLayout(activity);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(halfCb);
            ll.addView(scroll);
            panel = ll;
        }
        showModal(panel, grid ? dp(240) : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Highlights curOpIndex without scrolling.
        updateSelectedOp(false);
    }

    protected void showOperationGrid(int opType) {
        showOperations(opType, true);
    }

    protected void showOperationList(int opType) {
        showOperations(opType, false);
    }

    /**
     * One slider per value, labelled from the string array; progress 0..100 reaches
     * onProgressChanged as 0..1.
     */
    protected void showOperationSb(int opType, int arrayResId, float[] values) {
        // names must hold at least values.length entries, or the label lookup throws.
        curOpType = opType;
        String[] names = activity.getResources().getStringArray(arrayResId);
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < values.length; i++) {
            TextView tv = new TextView(activity);
            tv.setTextColor(0xFFFFFFFF);
            tv.setText(names[i]);
            SeekBar sb = new SeekBar(activity);
            sb.setMax(100);
            // Example: 0.555 becomes progress 55. The listener is attached after this, so the
            // start value is not sent back to onProgressChanged.
            sb.setProgress((int) (values[i] * 100));
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    UIHelper.this.onProgressChanged(progress / 100f);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            ll.addView(tv);
            ll.addView(sb);
        }
        showModal(ll, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void showColorPickDialog(int color) {
        showColorPickDialog(color, false);
    }

    /**
     * A row of colour swatches; withAlpha adds a transparent one first. Only the RGB part of the
     * start colour is compared, since callers pass colours with alpha 0 or pattern tags.
     */
    protected void showColorPickDialog(int color, boolean withAlpha) {
        LinearLayout ll = new LinearLayout(activity);
        // With withAlpha, i starts at -1, which adds a colour 0 swatch before the table.
        for (int i = withAlpha ? -1 : 0; i < COLORS.length; i++) {
            final int c = i < 0 ? 0 : COLORS[i];
            TextView swatch = new TextView(activity);
            swatch.setBackgroundColor(c);
            swatch.setText((c & 0xFFFFFF) == (color & 0xFFFFFF) ? "\u2713" : "");
            swatch.setTextColor(0xFF808080);
            swatch.setGravity(Gravity.CENTER);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each swatch keeps its own colour; the panel stays open after a pick.
                    onColorChanged(c);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(40), dp(40));
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            ll.addView(swatch, lp);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(ll);
        showModal(scroll, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Uses curOps as the menu entries and takes over operationsView, so updateSelectedOp
     * afterwards marks menus.
     */
    protected void showMenuList() {
        LinearLayout ll = new LinearLayout(activity);
        for (int i = 0; i < curOps.size(); i++) {
            ll.addView(buildItem((IOperation) curOps.get(i), i, true));
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(ll);
        operationsView = ll;
        operationsScrollView = scroll;
        menusLl.removeAllViews();
        // getMenuBgColor is a hook that returns a colour resource id.
        menusLl.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
        menusLl.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void showConfigMenu(int opType) {
        curOpType = opType;
        // When curOpIndex is outside cameraMenuNames, no name is passed as selected.
        showConfigList(Arrays.asList(cameraMenuNames),
                curOpIndex >= 0 && curOpIndex < cameraMenuNames.length ? cameraMenuNames[curOpIndex] : null, null);
    }

    protected void showConfigList(List items, String selected, String title) {
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView tv = new TextView(activity);
            tv.setTextColor(0xFFFFFFFF);
            tv.setText(title);
            ll.addView(tv);
        }
        // Rows are built with a Holo-themed context, so the stock single-choice layout takes that
        // theme's styles.
        Context dark = new ContextThemeWrapper(activity, android.R.style.Theme_Holo);
        // The adapter is kept in cfgArrayAdapter and replaced on every call.
        cfgArrayAdapter = new ArrayAdapter(dark, android.R.layout.simple_list_item_single_choice, items);
        ListView lv = new ListView(dark);
        lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(cfgArrayAdapter);
        // Preselects the row whose item equals selected.
        lv.setItemChecked(items.indexOf(selected), true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onConfigClick(position);
            }
        });
        ll.addView(lv);
        showModal(ll, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void showTextDialog(String initial) {
        final EditText et = new EditText(activity);
        et.setText(initial);
        // Cancel only closes the dialog; OK passes the edited text to onTextAdded.
        new AlertDialog.Builder(activity).setView(et)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onTextAdded(et.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    protected void showText(String text) {
        TextView tv = new TextView(activity);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(textSize);
        tv.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        tv.setText(text);
        showModal(tv, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Safe from any thread: the layer is switched on the UI thread.
     */
    protected void showBusyLayer() {
        setBusy(View.VISIBLE);
    }

    protected void hideBusyLayer() {
        setBusy(View.GONE);
    }

    private void setBusy(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layer is looked up on the activity each time, so the current layout must
                // contain busy_layer.
                activity.findViewById(R.id.busy_layer).setVisibility(visibility);
            }
        });
    }

    /**
     * Marks child curOpIndex of operationsView and optionally scrolls it to the centre.
     */
    protected void updateSelectedOp(boolean needScroll) {
        if (operationsView == null) {
            return;
        }
        // Every other child loses its background, so at most one stays marked; an out-of-range
        // index leaves none marked.
        for (int i = 0; i < operationsView.getChildCount(); i++) {
            operationsView.getChildAt(i).setBackgroundColor(i == curOpIndex ? activity.getResources().getColor(R.color.gallery_color) : 0);
        }
        View view = operationsView.getChildAt(curOpIndex);
        if (needScroll && view != null) {
            // Centres horizontally: a left of 300 and a width of 100 in a 500 px scroll view
            // scrolls to 100; y goes to the item's top, for grids.
            operationsScrollView.scrollTo(view.getLeft() - (operationsScrollView.getWidth() - view.getWidth()) / 2, view.getTop());
        }
    }

    /**
     * Subclasses return another colour resource to recolour the menu row.
     */
    protected int getMenuBgColor() {
        return R.color.default_main_editor_actionbar;
    }

    /**
     * The hooks below are empty; subclasses override the ones their panels raise.
     */
    protected void onMenuClick(int index) {
    }

    protected void onOperationClick(int index) {
    }

    protected void onConfigClick(int row) {
    }

    protected void onColorChanged(int color) {
    }

    protected void onProgressChanged(float value) {
    }

    protected void onTextAdded(String text) {
    }

    protected void onHalfEffectChange(boolean half) {
    }
}

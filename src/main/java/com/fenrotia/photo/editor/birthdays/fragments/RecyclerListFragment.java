/*
 * Lists BirthdayListActivity.birthdaysList vertically with an empty-state view, using the same
 * layout as the main-screen list. The view, adapter and empty view live in static fields that each
 * onCreateView overwrites, so the static empty-state check can be called from elsewhere once a
 * view exists. A null list is tolerated: no adapter is built and the empty-state check does
 * nothing.
 */
package com.fenrotia.photo.editor.birthdays.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayListActivity;
import com.fenrotia.photo.editor.birthdays.adapter.BirthdayViewAdapter;

public class RecyclerListFragment extends Fragment {

    public static RecyclerView recyclerView;
    public static BirthdayViewAdapter mAdapter;
    static View emptyView;

    public static RecyclerListFragment newInstance() {
        return new RecyclerListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.birthday_fragment_main, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_view);
        showEmptyMessageIfRequired();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.drop_shadow).setVisibility(View.GONE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // When the list is null, mAdapter keeps its earlier static value. The view then gets the
        // adapter from a previous creation, or none if none was ever built.
        if (BirthdayListActivity.birthdaysList != null) {
            mAdapter = new BirthdayViewAdapter(BirthdayListActivity.birthdaysList);
        }
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    public static void showEmptyMessageIfRequired(){
        // With a null list, the empty view keeps the visibility set in the layout.
        if(BirthdayListActivity.birthdaysList != null) {
            if (BirthdayListActivity.birthdaysList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }
}

/*
 * Shows BirthdayMainActivity.birthdaysList as a vertical list with an empty-state view. The list
 * view, adapter and empty view are kept in static fields so other code can reach the adapter and
 * call showEmptyMessageIfRequired without a fragment reference. Those fields always point at the
 * most recently created view.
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
import com.fenrotia.photo.editor.birthdays.activities.BirthdayMainActivity;
import com.fenrotia.photo.editor.birthdays.adapter.MainScreenBirthdayViewAdapter;

public class MainScreenRecyclerListFragment extends Fragment {

    public static RecyclerView recyclerView;
    public static MainScreenBirthdayViewAdapter mAdapter;
    static View emptyView;

    public static MainScreenRecyclerListFragment newInstance() {
        return new MainScreenRecyclerListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.birthday_fragment_main, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_view);
        // This must run after emptyView is assigned. Calling the static check before any view has
        // been created dereferences a null emptyView.
        showEmptyMessageIfRequired();

        // The drop shadow view stays visible only below API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.drop_shadow).setVisibility(View.GONE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The host must be a BirthdayMainActivity, since it is passed as the adapter's second
        // argument; any other host throws ClassCastException.
        mAdapter = new MainScreenBirthdayViewAdapter(BirthdayMainActivity.birthdaysList, (BirthdayMainActivity) getActivity());
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    public static void showEmptyMessageIfRequired(){
        if (BirthdayMainActivity.birthdaysList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the empty view's layout space, unlike GONE.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}

package com.fenrotia.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appThemeAndSupportLibraryInflateTheGifLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        View root = activity.getLayoutInflater().inflate(R.layout.activity_gif, null);
        assertTrue(root.findViewById(R.id.drawerLayout) instanceof DrawerLayout);
        assertTrue(root.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(root.findViewById(R.id.rvGif) instanceof RecyclerView);
        assertTrue(root.findViewById(R.id.left_drawer) instanceof ListView);
        assertEquals(5, activity.getResources().getStringArray(R.array.shapeTypesMenuList).length);
    }
}

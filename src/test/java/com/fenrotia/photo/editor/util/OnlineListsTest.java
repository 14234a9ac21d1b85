/*
 * Runs the GIF, message and birthday-card screens against a local content server held by
 * ContentServerRule, and checks what they list, save and share. Each test starts an activity and
 * passes ContentServerRule.await a condition, so loading off the main thread can finish before any
 * view is read. Expected counts, titles and bytes come from the files under stubs/content that the
 * server sends. The last test stops the server before the screen starts, to cover the failure
 * path.
 */
package com.fenrotia.photo.editor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.fenrotia.photo.editor.ContentServerRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.fenrotia.photo.editor.ContentServerRule;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayCardsActivity;
import com.fenrotia.photo.editor.gif.GifActivity;
import com.fenrotia.photo.editor.quotes.MessagesActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest {
    /**
     * A JUnit rule wraps every test, so each test gets its own server. content.server is the HTTP
     * server that the last test stops.
     */
    @Rule
    public final ContentServerRule content = new ContentServerRule();

    @Test
    public void gifScreenListsCategoriesOpensOneAndSavesAndSharesAGif() throws Exception {
        GifActivity activity = Robolectric.setupActivity(GifActivity.class);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        RecyclerView rvGif = activity.findViewById(R.id.rvGif);
        // The category list arrives asynchronously, and the drawer has no adapter until it has
        // loaded.
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return drawer.getAdapter() != null;
            }
        });
        // The served list holds two categories. The first, Birthday, is selected on start and
        // titles the toolbar.
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals("Birthday", toolbar.getTitle());
        // Clicking position 1 selects the second category, Love: it retitles the toolbar at once
        // and then loads that category's GIFs.
        drawer.performItemClick(null, 1, 1);
        assertEquals("Love", toolbar.getTitle());
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // A holder for row 0 exists only once the RecyclerView has an adapter and has laid
                // out its first row.
                return rvGif.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View row = rvGif.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.ivGifSave).performClick();
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The saved path is read from the toast text by stripping its fixed prefix, so changing
        // that message breaks this line.
        String saved = ShadowToast.getTextOfLatestToast().replace("Gif is saved at ", "");
        // A byte-for-byte comparison with the served love.gif shows the save wrote exactly what
        // the server sent for the first Love item.
        assertArrayEquals(Files.readAllBytes(new File("stubs/content/gif/love.gif").toPath()), Files.readAllBytes(new File(saved).toPath()));
        row.findViewById(R.id.ivGifShare).performClick();
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // peekNextStartedActivity leaves the Intent in place, so getNextStartedActivity
                // below can still take it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The started Intent holds the share Intent in EXTRA_INTENT, which is how
        // Intent.createChooser wraps its target.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared Uri is a file Uri, so its path is read directly and compared by length with
        // the saved GIF.
        assertEquals(new File(saved).length(), new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length());
    }

    @Test
    public void messagesScreenListsTheAskedCategoryAndSharesAnImage() throws Exception {
        // The category extra is given in lower case. The toolbar is expected to show it
        // title-cased, as Good Night.
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, new Intent().putExtra("category", "good night")).setup().get();
        RecyclerView rvGif = activity.findViewById(R.id.rvGif);
        String url = "http://localhost:8765/messages/night.png";
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Also waits until the image URL is in Universal Image Loader's disk cache, so the
                // share click below comes after the download.
                return rvGif.findViewHolderForAdapterPosition(0) != null
                        && DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
            }
        });
        assertEquals("Good Night", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        rvGif.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivGifShare).performClick();
        // Nothing is awaited here, so the click must start the share chooser synchronously.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void fetchOnlineDataDeliversTheBirthdayCardCategories() throws Exception {
        BirthdayCardsActivity activity = Robolectric.setupActivity(BirthdayCardsActivity.class);
        // Taken right after setup, this is the dialog shown while the list loads.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        RecyclerView cards = activity.findViewById(R.id.rvCards);
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return cards.getAdapter() != null;
            }
        });
        assertEquals("Getting list of birthday cards...", shadowOf(dialog).getMessage());
        // By the time the adapter exists, the loading dialog must already be dismissed.
        assertFalse(dialog.isShowing());
        assertEquals(2, cards.getAdapter().getItemCount());
        // The main card's tag holds the full-size URL of the first card in the served list.
        assertEquals("http://localhost:8765/full/cakes/1.png", activity.findViewById(R.id.ivMainCard).getTag());
        // The fetched list is also written to birthday.json in the app's files folder. Equal
        // length with the served file shows it was stored whole.
        assertEquals(new File("stubs/content/birthday.json").length(), new File(activity.getFilesDir(), "birthday.json").length());
    }

    @Test
    public void aServerThatIsDownClosesTheDialogAndListsNothing() throws Exception {
        // HttpServer.stop(0) closes the port without waiting, so every request the screen makes
        // fails.
        content.server.stop(0);
        GifActivity activity = Robolectric.setupActivity(GifActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The wait ends only once the screen dismisses its dialog after the failed
                // request.
                return !dialog.isShowing();
            }
        });
        assertFalse(dialog.isShowing());
        // The drawer gets no adapter when the categories fail to load, so it lists nothing.
        assertNull(((ListView) activity.findViewById(R.id.left_drawer)).getAdapter());
    }
}

/*
 * Robolectric tests that walk the photo screens through the intents they pass to each other:
 * gallery and viewer, the multi-photo picker, the home collage flows, templates, collage cameras,
 * the blender container, camera settings, Home2 and the shape editor's sticker list. Each test
 * starts a screen, clicks, reads the next started intent from the activity's shadow and either
 * starts that intent itself or feeds a result back with receiveResult. The picker reads its list
 * from MediaStoreImages, whose static photos array pick fills before registering it. The shape
 * editor tests fetch from the content server rule and keep stored values between visits.
 */
package com.fenrotia.photo.editor.mirrorphoto;

import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.click;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.draw;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.find;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.idle;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.oneLine;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.photo;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.save;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.start;
import static com.fenrotia.photo.editor.mirrorphoto.PhotoTestHelper.surface;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.fenrotia.photo.editor.ContentServerRule;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraCollageActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CmGLSV;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraCollageSActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraSettingsActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.FiltersEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.Home2BaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.Photo2ContainerActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoBlenderBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoCollageBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoCollageFBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoCollageSBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoFiltersBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoShapeBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.TemplateActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The photo part's own screens: viewer, picker, container, templates, collage flows, Home2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoTestHelper.Gpu.class)
public class PhotoScreensTest {
    /**
     * Serves the shape editor's sticker list over HTTP; the last test adds its own /collage.json
     * handler to this rule's server, and ContentServerRule.await polls while the replies are
     * handled.
     */
    @Rule
    public final ContentServerRule content = new ContentServerRule();

    /** The device's photo list as the picker reads it. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Static, so pick can set it before Robolectric builds the provider instance; query reads
         * it on each call, and a null array makes the loop throw NullPointerException.
         */
        static File[] photos;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row holds one value, the file path, so the caller's projection must name
            // exactly one column, or MatrixCursor.addRow throws IllegalArgumentException.
            // Selection, arguments and sort order are ignored, so rows, and the picker's grid
            // positions, follow the array order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : photos) {
                cursor.addRow(new Object[]{f.getPath()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reporting true marks the provider as loaded; the other operations below return null
            // or zero, so query is the only source of data.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * AppUtils is initialised with the application before its instance is asked for the root
     * folder, so the test photos land in the folder the app itself reads.
     */
    private File root() {
        AppUtils.init(app);
        return AppUtils.getInstantce().getRootFolder();
    }

    /**
     * A detached view that carries only an id, so a click handler can be called directly without
     * inflating a layout.
     */
    private static View button(Activity a, int id) {
        View v = new View(a);
        v.setId(id);
        return v;
    }

    /** The picker lists these photos; the first n are marked, then the button is pressed. */
    private Intent pick(Intent pickIntent, int n, int buttonId, File... photos) throws Exception {
        MediaStoreImages.photos = photos;
        // Registered under MediaStore.AUTHORITY so the picker's MediaStore query reaches
        // MediaStoreImages and sees exactly the given photos.
        Robolectric.buildContentProvider(MediaStoreImages.class).create(MediaStore.AUTHORITY);
        Activity picker = start(pickIntent, true);
        click(picker, buttonId);
        assertFalse(picker.isFinishing());
        GridView grid = (GridView) picker.findViewById(R.id.picker_gv);
        for (int i = 0; i < n; i++) {
            // The clicked view is null; position and id are both i.
            grid.performItemClick(null, i, i);
        }
        click(picker, buttonId);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    /** The photo part's home, from its launcher entry: the second, after ChooserActivity's. */
    private Activity home() throws Exception {
        // Index 1 of the launcher entries is used; the label check makes sure that entry really is
        // this part's home before it is started by explicit class name.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityInfo entry = app.getPackageManager().queryIntentActivities(main, 0).get(1).activityInfo;
        assertEquals(app.getString(R.string.editor_mirror_name), entry.loadLabel(app.getPackageManager()).toString());
        return start(main.setClassName(entry.packageName, entry.name), false);
    }

    /**
     * The home button must start a request for result with action ACTION_MULTIPLE_PICK; the picker
     * then marks every given photo, its result goes back to home, and the editor intent home
     * starts must carry the same files in the same order under INTENT_FILES.
     */
    private Intent homeCollage(int homeButton, int pickerButton, File... photos) throws Exception {
        Activity home = home();
        click(home, homeButton);
        IntentForResult picking = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("ACTION_MULTIPLE_PICK", picking.intent.getAction());
        shadowOf(home).receiveResult(picking.intent, Activity.RESULT_OK, pick(picking.intent, photos.length, pickerButton, photos));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertArrayEquals(photos, (File[]) editor.getSerializableExtra("INTENT_FILES"));
        return editor;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void galleryOpensViewerThatSharesEditsAndDeletes() throws Exception {
        // Native graphics and a fixed screen size give real layout sizes and pixel colours for the
        // title contrast check below.
        File older = photo(root(), "1.jpg", 64), newer = photo(root(), "2.jpg", 64);
        GalleryActivity gallery = start(new Intent(app, GalleryActivity.class).putExtra("INTENT_FILE", older), false);
        // The gallery only forwards: it finishes at once after starting the viewer for the passed
        // file.
        assertTrue(gallery.isFinishing());
        Activity viewer = start(shadowOf(gallery).getNextStartedActivity(), false);
        oneLine((View) viewer.findViewById(R.id.btn_share).getParent());
        // The title stands out from the bar drawn behind it.
        Toolbar bar = find(viewer.getWindow().getDecorView(), Toolbar.class);
        // The bitmap is the bar's size and the bar's parent is drawn into it, so pixel (1, 1)
        // samples the background near the bar's top-left corner. Luminance runs from 0 to 1; a
        // white title (1.0) passes only if that pixel is below 0.5.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        ((View) bar.getParent()).draw(new Canvas(drawn));
        float title = Color.luminance(find(bar, TextView.class).getCurrentTextColor());
        assertTrue(Math.abs(title - Color.luminance(drawn.getPixel(1, 1))) > 0.5f);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.photos_pager);
        // The viewer opens on the passed photo's page, index 1 of the two, not on the first page.
        assertEquals(1, pager.getCurrentItem());
        click(viewer, R.id.btn_share);
        // Share starts a wrapping intent whose EXTRA_INTENT is the send intent; its stream must be
        // the file URI of the photo shown.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(older), send.getParcelableExtra(Intent.EXTRA_STREAM));
        String[] editors = {"MirrorEditorActivity", "PhotoShapeBaseActivity", "PhotoAdjustBaseActivity"};
        int[] buttons = {R.id.btn_edit, R.id.btn_shape_edit, R.id.btn_adjust};
        IntentForResult edit = null;
        // Each of the three buttons must start, for result, the editor whose class name ends with
        // the matching entry, always with just the shown photo; edit keeps the last request, the
        // adjust editor's, for the result below.
        for (int i = 0; i < 3; i++) {
            click(viewer, buttons[i]);
            edit = shadowOf(viewer).getNextStartedActivityForResult();
            assertTrue(edit.intent.getComponent().getClassName().endsWith(editors[i]));
            assertArrayEquals(new File[]{older}, (File[]) edit.intent.getSerializableExtra("INTENT_FILES"));
        }
        // The edit overwrote the photo; its page reads it again.
        photo(root(), "1.jpg", 32);
        // An empty result intent with RESULT_OK is delivered to that last request; idle lets the
        // viewer reload the page before it is checked.
        shadowOf(viewer).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        idle();
        boolean reloaded = false;
        // The pager keeps more than one page as children, so every child is checked and any one
        // holding a 32-pixel-wide bitmap, rather than the original 64, counts as reloaded.
        for (int i = 0; i < pager.getChildCount(); i++) {
            reloaded |= ((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().getWidth() == 32;
        }
        assertTrue(reloaded);
        // Deleting needs the dialog's positive button; afterwards only the shown photo is gone,
        // the other is untouched and the viewer is finishing.
        click(viewer, R.id.btn_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(older.exists());
        assertTrue(newer.exists() && viewer.isFinishing());
    }

    @Test
    public void pickedPhotosMakeAGridCollageThatIsSaved() throws Exception {
        File dir = app.getCacheDir();
        // Photos go in the cache directory, as no app folder is needed; save then checks the
        // collage editor stores its result.
        Intent editor = homeCollage(R.id.btn_grid_collage, R.id.btn_pick_ok, photo(dir, "a.jpg", 64), photo(dir, "b.jpg", 64));
        assertEquals(PhotoCollageBaseActivity.class.getName(), editor.getComponent().getClassName());
        save(start(editor, false));
    }

    @Test
    public void pickedPhotosMakeAFreeCollageThatIsSaved() throws Exception {
        File dir = app.getCacheDir();
        // The free collage uses its own home button and its own picker confirm button, unlike the
        // grid flow.
        Intent editor = homeCollage(R.id.btn_free_collage_ok, R.id.btn_pick_free, photo(dir, "a.jpg", 64), photo(dir, "b.jpg", 64));
        assertEquals(PhotoCollageFBaseActivity.class.getName(), editor.getComponent().getClassName());
        save(start(editor, false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateOpensTheCurveCollageOnThatManyPhotos() throws Exception {
        Activity home = home();
        click(home, R.id.btn_template);
        TemplateActivity templates = start(shadowOf(home).getNextStartedActivity(), false);
        GridView grid = find(templates.getWindow().getDecorView(), GridView.class);
        // With 31 templates, clicking position 2 must ask for exactly 2 photos and open the curve
        // collage with template index 1, one less than the clicked position.
        assertEquals(31, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        IntentForResult picking = shadowOf(templates).getNextStartedActivityForResult();
        assertEquals(2, picking.intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        File dir = app.getCacheDir();
        shadowOf(templates).receiveResult(picking.intent, Activity.RESULT_OK,
                pick(picking.intent, 2, R.id.btn_pick_ok, photo(dir, "a.jpg", 64), photo(dir, "b.jpg", 64)));
        Intent editor = shadowOf(templates).getNextStartedActivity();
        assertEquals(PhotoCollageSBaseActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        save(start(editor, false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collageCamerasShootEveryPart() throws Exception {
        // onBtnClick is called directly with a detached view bearing the collage camera id, then
        // the started camera is driven and its result fed back to home.
        com.fenrotia.photo.editor.mirrorphoto.corephoto.HomeBaseActivity home = Robolectric.buildActivity(
                com.fenrotia.photo.editor.mirrorphoto.corephoto.HomeBaseActivity.class).setup().get();
        home.onBtnClick(button(home, R.id.btn_collage_camera));
        IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        Activity grid = start(camera.intent, true);
        // Five parts are shot; the result file must hold data, the camera must finish, and home
        // must open the editor on that one file.
        shoot(grid, 5);
        File shot = (File) shadowOf(grid).getResultIntent().getSerializableExtra("INTENT_FILE");
        assertTrue(shot.length() > 0 && grid.isFinishing());
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoEditorBaseActivity.class.getName(), editor.getComponent().getClassName());
        assertArrayEquals(new File[]{shot}, (File[]) editor.getSerializableExtra("INTENT_FILES"));

        // The curve collage camera shows a gallery button that opens GalleryActivity, and its
        // frame button lists 3 operations. After five parts it starts the next screen directly,
        // not as a result, with the saved file under INTENT_FILE.
        Activity curve = start(new Intent(app, CameraCollageSActivity.class), false);
        assertEquals(View.VISIBLE, curve.findViewById(R.id.btn_gallery).getVisibility());
        click(curve, R.id.btn_gallery);
        assertEquals(GalleryActivity.class.getName(), shadowOf(curve).getNextStartedActivity().getComponent().getClassName());
        click(curve, R.id.camera_frame_btn);
        assertEquals(3, find(curve.findViewById(R.id.operations_ll), ListView.class).getCount());
        shoot(curve, 5);
        File saved = (File) shadowOf(curve).getNextStartedActivity().getSerializableExtra("INTENT_FILE");
        assertTrue(saved.length() > 0);
    }

    /**
     * Capture is pressed once, then the camera's surface is drawn once per part, so a multi-part
     * camera gets every frame it waits for within this call.
     */
    private static void shoot(Activity camera, int parts) throws Exception {
        click(camera, R.id.camera_capture_ib);
        CmGLSV s = surface(camera);
        for (int i = 0; i < parts; i++) {
            draw(s);
        }
    }

    @Test
    public void blenderFlowPicksTwoFiltersEachAndOpensTheBlender() throws Exception {
        // The container asks for photos as soon as it starts. Three are marked but only the first
        // two paths come back, so the picker caps the choice at two.
        Photo2ContainerActivity box = start(new Intent(app, Photo2ContainerActivity.class), false);
        IntentForResult picking = shadowOf(box).getNextStartedActivityForResult();
        File dir = app.getCacheDir();
        File[] photos = {photo(dir, "a.jpg", 64), photo(dir, "b.jpg", 64), photo(dir, "c.jpg", 64)};
        Intent picked = pick(picking.intent, 3, R.id.btn_pick_ok, photos);
        assertArrayEquals(new String[]{photos[0].getPath(), photos[1].getPath()}, picked.getStringArrayExtra("INTENT_PATHS"));
        shadowOf(box).receiveResult(picking.intent, Activity.RESULT_OK, picked);
        File[] processed = new File[2];
        // The filters editor must be requested once per photo, in order, each with that photo
        // alone. The test returns the same output file the request named, and after the second the
        // container opens the blender with both outputs and finishes.
        for (int i = 0; i < 2; i++) {
            IntentForResult proc = shadowOf(box).getNextStartedActivityForResult();
            assertEquals(FiltersEditorBaseActivity.class.getName(), proc.intent.getComponent().getClassName());
            assertArrayEquals(new File[]{photos[i]}, (File[]) proc.intent.getSerializableExtra("INTENT_FILES"));
            processed[i] = (File) proc.intent.getSerializableExtra("INTENT_FILE");
            shadowOf(box).receiveResult(proc.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_FILE", processed[i]));
        }
        Intent blender = shadowOf(box).getNextStartedActivity();
        assertEquals(PhotoBlenderBaseActivity.class.getName(), blender.getComponent().getClassName());
        assertArrayEquals(processed, (File[]) blender.getSerializableExtra("INTENT_FILES"));
        assertTrue(box.isFinishing());
    }

    @Test
    public void cameraSettingsShowNShotOptionsOnlyForCollages() throws Exception {
        Activity camera = start(new Intent(app, CameraCollageActivity.class), false);
        click(camera, R.id.camera_settings_btn);
        PreferenceActivity collage = start(shadowOf(camera).getNextStartedActivity(), false);
        Preference random = collage.findPreference("PREF_RANDOM_EFFECT");
        SharedPreferences prefs = collage.getPreferenceScreen().getSharedPreferences();
        // Flipping the value to its opposite and back checks both states and leaves the stored
        // setting as it was; commit writes synchronously before each check.
        boolean now = prefs.getBoolean("PREF_CAPTURE_N", false);
        for (boolean nShots : new boolean[]{!now, now}) {
            prefs.edit().putBoolean("PREF_CAPTURE_N", nShots).commit();
            assertEquals(nShots, random.isEnabled());
        }
        // Started with INTENT_CAMERA_SETTINGS set to 1, the plain settings screen lacks both
        // collage options but keeps PREF_SETTINGS.
        PreferenceActivity plain = start(new Intent(app, CameraSettingsActivity.class).putExtra("INTENT_CAMERA_SETTINGS", 1), false);
        assertNull(plain.findPreference("PREF_RANDOM_EFFECT"));
        assertNull(plain.findPreference("PREF_CAPTURE_N"));
        assertNotNull(plain.findPreference("PREF_SETTINGS"));
    }

    @Test
    public void home2TakesASharedPhotoAndOffersCameraGalleryPagerAndLinks() throws Exception {
        // A photo in the public camera folder is shared to Home2 with ACTION_SEND; Home2 must open
        // the filters screen on it at once and show it as the pager's single page.
        File shot = photo(Environment.getExternalStoragePublicDirectory("/DCIM/Camera/"), "cam.jpg", 64);
        Home2BaseActivity home = start(new Intent(Intent.ACTION_SEND).setDataAndType(Uri.fromFile(shot), "image/jpeg")
                .setClass(app, Home2BaseActivity.class), false);
        Intent filters = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoFiltersBaseActivity.class.getName(), filters.getComponent().getClassName());
        assertArrayEquals(new File[]{shot}, (File[]) filters.getSerializableExtra("INTENT_FILES"));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.photos_pager)).getAdapter().getCount());
        click(home, R.id.bt_home_camera);
        assertEquals(CameraCollageSActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.bt_home_gallery);
        IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        // A gallery result carrying only a data URI must open the same filters screen as the
        // shared photo did.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        assertEquals(filters.getComponent(), shadowOf(home).getNextStartedActivity().getComponent());
        click(home, R.id.bt_home_gift);
        // The gift button's popup menu is driven through its rate item, which must open a view
        // intent ending in the app's own package id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.btn_rate, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void shapeEditorLoadsItsStickerListFromTheContentServer() throws Exception {
        // Two visits in turn: the first must show the server's first category, Hearts. The stored
        // reply is then renamed so the second visit, which sends the list's datetime, must show
        // Saved, the stored list. A progress dialog is up while each list loads.
        for (String name : new String[]{"Hearts", "Saved"}) {
            final PhotoShapeBaseActivity shape = shapeEditor();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            ContentServerRule.await(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return !shape.shapeStickers.isEmpty();
                }
            });
            assertEquals(name, shape.shapeStickers.get(0).getCategoryName());
            // The second visit sends the list's datetime, so the list saved here (renamed) is shown.
            Utils.saveValue(app, "StickerJsonResponce", Utils.getValue(app, "StickerJsonResponce").replace("Hearts", "Saved"));
        }
    }

    /**
     * A 64-pixel photo is passed both as the one-entry INTENT_FILES array and as INTENT_FILE;
     * setup runs the lifecycle so loading starts before the editor is returned.
     */
    private PhotoShapeBaseActivity shapeEditor() throws Exception {
        File in = photo(app.getCacheDir(), "in.jpg", 64);
        return Robolectric.buildActivity(PhotoShapeBaseActivity.class,
                new Intent().putExtra("INTENT_FILES", new File[]{in}).putExtra("INTENT_FILE", in)).setup().get();
    }

    @Test
    public void shapeEditorCancelledBeforeTheListArrivesListsEachCategoryOnce() throws Exception {
        final PhotoShapeBaseActivity shape = shapeEditor();
        // The progress dialog is cancelled before the list arrives, and idle runs what the cancel
        // posts.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        // A stored datetimeCollage means the reply was handled; a list of one then shows the
        // category was added only once.
        ContentServerRule.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !Utils.getValue(app, "datetimeCollage").isEmpty();
            }
        });
        assertEquals(1, shape.shapeStickers.size());
    }

    @Test
    public void shapeEditorShowsItsBundledStickersWhenTheReplyIsNotJson() throws Exception {
        // This handler answers /collage.json with an HTML page and status 200, its length set
        // before the body is written, so the reply is not JSON.
        content.server.createContext("/collage.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] page = "<html><body>Maintenance</body></html>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        final PhotoShapeBaseActivity shape = shapeEditor();
        ContentServerRule.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !shape.shapeStickers.isEmpty();
            }
        });
        // With no usable reply, the editor must fall back to exactly one bundled category, Basic.
        assertEquals(1, shape.shapeStickers.size());
        assertEquals("Basic", shape.shapeStickers.get(0).getCategoryName());
    }
}

/*
 * Robolectric tests that start ChooserActivity and follow each home job through the screens it
 * opens. The helpers chain taps, picker or camera results, opening the started activity and
 * returning its result to the home, so a test reads as the path a user takes. Each helper returns
 * the next intent the home started, which the following helper or expect consumes. setUp resets
 * the FileProvider cache, grants permissions, registers a gallery app and creates a fresh home.
 */
package com.fenrotia.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;
import com.fenrotia.photo.editor.birthdays.activities.BirthdayMainActivity;
import com.fenrotia.photo.editor.blendereffect.BlenderMainActivity;
import com.fenrotia.photo.editor.blendereffect.OverlayMainActivity;
import com.fenrotia.photo.editor.effect.pip.PIPActivity;
import com.fenrotia.photo.editor.gif.GifActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraSelfieActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorCameraActivity;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.MirrorEditorActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraBlenderActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraShapeActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.Photo2ContainerActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.PhotoShapeBaseActivity;
import com.fenrotia.photo.editor.notification.ShowInformationActivity;
import com.fenrotia.photo.editor.quotes.MessagesActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

/** The jobs started from the home screen, each from its tap to the screen or result it ends in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by home, so tests that recreate the home work on the newest one.
     */
    private ActivityController<ChooserActivity> ctl;
    private ChooserActivity a;

    @Before
    public void setUp() {
        // FileProvider keeps path settings per authority in this static map; clearing it stops an
        // earlier test's application directories from being reused.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Pick";
        // An app for exactly EasyImage's gallery intent, so EasyImage.canDeviceHandleGallery
        // reports true.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        home(new Intent());
    }

    private void home(Intent intent) {
        ctl = Robolectric.buildActivity(ChooserActivity.class, intent).setup();
        a = ctl.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File photo(File f, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private File photo() throws IOException {
        return photo(File.createTempFile("photo", ".png", app.getCacheDir()), Color.RED);
    }

    /** Taps the views in turn; returns the screen asked for last. */
    private Intent tap(int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private Intent expect(Class<?> cls, Intent started) {
        // The intent must name its component, since the class name is read from it.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The camera app writes its shot into the file it was given. */
    private Intent shoot(Intent camera) throws IOException {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Reads the path that EasyImage.openCamera stored under "photo" and writes a red PNG
        // there, as a camera app would.
        photo(new File(app.getSharedPreferences("easyimage", 0).getString("photo", null)), Color.RED);
        // No data intent: handleActivityResult takes a camera shot from the stored path.
        return result(camera, Activity.RESULT_OK, null);
    }

    private Intent pick(Intent picker) throws IOException {
        // A file URI works because EasyImage opens the returned data through the content resolver,
        // which also reads file URIs.
        return result(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
    }

    private Intent result(Intent started, int code, Intent data) {
        // Delivers the result to the home's onActivityResult, then runs what it posted.
        shadowOf(a).receiveResult(started, code, data);
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> cls, Intent started) {
        // setup runs create, start and resume with the intent the home started.
        T t = Robolectric.buildActivity(cls, expect(cls, started)).setup().get();
        idle();
        return t;
    }

    private Intent returnFrom(Activity child, Intent started) {
        // Forwards whatever code and data the child set with setResult, as if it had finished.
        return result(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Confirms the cropper; gives the screen the home opens next. */
    private Intent crop(Intent crop) {
        CropImageActivity cropper = open(CropImageActivity.class, crop);
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The cropper's answer goes back to the home, and the home's next intent is returned.
        return returnFrom(cropper, crop);
    }

    /** Save in the home's share/save dialog; gives the saved path. */
    private String saveInDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        String text = ShadowToast.getTextOfLatestToast();
        // The toast carries the absolute path after this prefix; checking for the slash makes sure
        // a path follows.
        assertTrue(text, text.startsWith("Image is saved at /"));
        return text.substring("Image is saved at ".length());
    }

    private static int centre(Activity editor) {
        // The effect preview's drawable is expected to be a BitmapDrawable; its middle pixel shows
        // the mixed result.
        Bitmap b = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivEffectPreview)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Red after the cropper's JPEG round trip. */
    private static boolean red(int c) {
        // Allows a little drift from pure red but no noticeable green or blue.
        return Color.red(c) > 240 && Color.green(c) + Color.blue(c) < 20;
    }

    @Test
    public void firstRunShowsOverlayBadgeThatClearsWhenOpened() {
        ImageView overlay = (ImageView) a.findViewById(R.id.ivOverlay);
        // On a first run the overlay entry shows a badge while PIP has none.
        assertNotNull(overlay.getDrawable());
        assertNull(((ImageView) a.findViewById(R.id.ivPIP)).getDrawable());
        tap(R.id.tvOverlay);
        // The home is paused and resumed, as if returning from the overlay screen, before the
        // badge is checked.
        ctl.pause().resume();
        assertNull(overlay.getDrawable());
    }

    @Test
    public void pipFromCameraFramesSavesAndShares() throws IOException {
        // Tapping PIP and then the camera button gives the camera intent; shoot answers it, and
        // the home's next intent opens PIP on the red shot.
        PIPActivity pip = open(PIPActivity.class, shoot(tap(R.id.tvPIP, R.id.cameraCDButton)));
        ((ViewGroup) pip.findViewById(R.id.llEffectChoices)).getChildAt(2).performClick();
        Bitmap b = ((BitmapDrawable) ((ImageView) pip.findViewById(R.id.ivEffectPreview)).getDrawable()).getBitmap();
        // With the third effect choice, a point just right of a fifth of the width is expected to
        // hold this exact frame colour, while the corner still shows the red photo.
        assertEquals(0xffffc107, b.getPixel(b.getWidth() / 5 + 1, b.getHeight() / 2));
        assertEquals(Color.RED, b.getPixel(1, 1));
        pip.findViewById(R.id.btnEffectSave).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image is saved at "));
        pip.findViewById(R.id.btnEffectShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pip).getNextStartedActivity().getAction());
    }

    @Test
    public void beautyFromGalleryEditsAndSaves() throws IOException {
        Intent editor = pick(tap(R.id.tvBeauty, R.id.galleryCDButton));
        // The editor screen's result is forwarded unchanged, and the home then shows its
        // share/save dialog.
        returnFrom(open(AdobeImageEditorActivity.class, editor), editor);
        File saved = new File(saveInDialog());
        // Saved into AppUtils' root folder, the same folder that DownloadFileFromURL uses.
        assertEquals(AppUtils.getInstantce().getRootFolder(), saved.getParentFile());
        assertTrue(saved.isFile());
    }

    @Test
    public void mirrorCameraAndGallery() throws IOException {
        // Runs a shape gallery tap first; the intent it started is taken off the queue and not
        // used.
        tap(R.id.tvShape, R.id.galleryCDButton);
        Intent camera = expect(MirrorCameraActivity.class, tap(R.id.tvMirror, R.id.cameraCDButton));
        File shot = photo();
        // The mirror camera replies with the shot in INTENT_FILE, and the home passes it on as the
        // first of INTENT_FILES.
        Intent edit = expect(PhotoEditorBaseActivity.class, result(camera, Activity.RESULT_OK, new Intent().putExtra("INTENT_FILE", shot)));
        assertEquals(shot, ((File[]) edit.getSerializableExtra("INTENT_FILES"))[0]);
        edit = expect(MirrorEditorActivity.class, pick(tap(R.id.tvMirror, R.id.galleryCDButton)));
        // From the gallery, the home hands over a file that exists rather than the picked URI.
        assertTrue(((File[]) edit.getSerializableExtra("INTENT_FILES"))[0].isFile());
    }

    @Test
    public void mixerCameraAndGallery() {
        expect(CameraBlenderActivity.class, tap(R.id.tvBlender, R.id.cameraCDButton));
        expect(Photo2ContainerActivity.class, tap(R.id.tvBlender, R.id.galleryCDButton));
    }

    @Test
    public void shapeCameraAndGallery() throws IOException {
        expect(CameraShapeActivity.class, tap(R.id.tvShape, R.id.cameraCDButton));
        Intent chooser = tap(R.id.tvShape, R.id.galleryCDButton);
        // Shape's gallery goes through a chooser wrapping a GET_CONTENT intent, not the gallery
        // app registered in setUp; pick answers the chooser intent itself.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent edit = expect(PhotoShapeBaseActivity.class, pick(chooser));
        assertTrue(((File[]) edit.getSerializableExtra("INTENT_FILES"))[0].isFile());
    }

    @Test
    public void blenderWithBackgroundThroughCropperToSaveDialog() throws IOException {
        // Camera shot, then the cropper, then the blender screen.
        Intent blend = crop(shoot(tap(R.id.tvBlenderWithBG, R.id.cameraCDButton)));
        BlenderMainActivity b = open(BlenderMainActivity.class, blend);
        // The blender registers itself in a static WorkSpace field when created.
        assertSame(b, WorkSpace.blenderMainActivity);
        SeekBar opacity = (SeekBar) b.findViewById(R.id.sbEffectOpacity);
        opacity.setProgress(0);
        // At opacity 0 only the background is seen, and at 255 the red photo covers the centre;
        // 128 must differ from both.
        int background = centre(b);
        opacity.setProgress(255);
        assertTrue(red(centre(b)));
        opacity.setProgress(128);
        assertTrue(centre(b) != background && !red(centre(b)));
        b.findViewById(R.id.btnEffectSave).performClick();
        // The blender's result brings up the home's save dialog.
        returnFrom(b, blend);
        assertNotNull(BitmapFactory.decodeFile(saveInDialog()));
    }

    @Test
    public void overlayFromGalleryThroughCropperToSaveDialog() throws IOException {
        Intent overlay = crop(pick(tap(R.id.tvOverlay, R.id.galleryCDButton)));
        OverlayMainActivity o = open(OverlayMainActivity.class, overlay);
        assertSame(o, WorkSpace.overlayMainActivity);
        ((SeekBar) o.findViewById(R.id.sbEffectOpacity)).setProgress(0);
        // At opacity 0 the effect is invisible, and the centre shows the red photo.
        assertTrue(red(centre(o)));
        ((ViewGroup) o.findViewById(R.id.llEffectChoices)).getChildAt(1).performClick();
        ((SeekBar) o.findViewById(R.id.sbEffectOpacity)).setProgress(255);
        // The second effect choice at full opacity is expected to give exactly this centre pixel.
        assertEquals(0xffe5745b, centre(o));
        o.findViewById(R.id.btnEffectSave).performClick();
        returnFrom(o, overlay);
        assertTrue(new File(saveInDialog()).isFile());
    }

    @Test
    public void selfieCollageNotificationsBirthdayAndFeedbackOpenTheirScreens() {
        expect(CameraSelfieActivity.class, tap(R.id.tvSelfieCamera));
        expect(MainActivity.class, tap(R.id.tvCollage));
        // The notification screen receives the page it shows in its url extra.
        assertEquals("http://www.google.com", expect(ShowInformationActivity.class, tap(R.id.tvNotification)).getStringExtra("url"));
        expect(BirthdayMainActivity.class, tap(R.id.tvBirthday));
        expect(FeaturesRatingDialogActivity.class, tap(R.id.tvFeedback));
    }

    @Test
    public void gifsAndMessagesOpenOnlyOnline() {
        expect(GifActivity.class, tap(R.id.tvGif));
        expect(MessagesActivity.class, tap(R.id.tvMessages));
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network neither tap starts anything; null shows that the started-intent
        // queue is empty after both taps.
        assertNull(tap(R.id.tvGif, R.id.tvMessages));
    }

    @Test
    public void privacyAndFacebookLinksOpenTheBrowser() {
        // Each link is sent as an intent whose data is the page address.
        assertEquals("https://sites.google.com/view/sampleprivacypage/home", tap(R.id.tvPrivacyPolicy).getDataString());
        assertEquals("http://m.facebook.com/SamplePhotoAppPage", tap(R.id.tvFacebook).getDataString());
    }

    @Test
    public void ratingPromptOnTheEighthStart() {
        // setUp made start 1. Each round checks that the latest home started nothing, then creates
        // the next home, ending with start 8, whose rating screen is checked below. The start
        // count must therefore outlast each activity.
        for (int start = 2; start <= 8; start++) {
            assertNull(shadowOf(a).getNextStartedActivity());
            home(new Intent());
        }
        expect(FeaturesRatingDialogActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void ratingScreenLeadsToTheStoreOrFeedback() {
        FeaturesRatingDialogActivity r = open(FeaturesRatingDialogActivity.class, tap(R.id.tvFeedback));
        r.findViewById(R.id.btnRateNow).performClick();
        // Rate now opens the store page for this package and closes the rating screen.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(r).getNextStartedActivity().getDataString());
        assertTrue(r.isFinishing());
        r = open(FeaturesRatingDialogActivity.class, tap(R.id.tvFeedback));
        r.findViewById(R.id.btnRateFeedback).performClick();
        // Feedback goes through a chooser wrapping a SENDTO mail intent.
        Intent mail = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }

    @Test
    public void activityExtraOpensItsFeature() {
        home(new Intent().putExtra("activity", "mirror"));
        View buttons = (View) a.findViewById(R.id.cameraCDButton).getParent();
        // With the activity extra, the camera/gallery button row starts hidden and appears after
        // 500 ms of looper time.
        assertEquals(View.GONE, buttons.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // The camera button then opens the mirror camera without a tap on the mirror entry.
        expect(MirrorCameraActivity.class, tap(R.id.cameraCDButton));
    }

    @Test
    public void storageRefusedShowsToastAndOpensNothing() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage refused, the tap starts only the system permission request, and a toast
        // asks for the permission.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(R.id.tvCollage).getAction());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Please provide storage permission.", ShadowToast.getTextOfLatestToast());
    }
}

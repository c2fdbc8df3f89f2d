/*
 * Runs MainActivity under Robolectric and checks its screen, preferences, camera handling,
 * buttons, share and rate dialogs, and Back key through the views it finds by id. A shadow camera
 * records each opened Camera and can make preview start fail. setUp resets that static state and
 * installs a back camera 0 and a front camera 1 before each test. Helpers click views or send
 * Back, then idle the main looper so posted work such as dialog display has run before the
 * asserts. Started intents and toasts are read back from the application shadow.
 */
package net.dorbetix.mirroring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = MainActivityTest.DeviceCamera.class)
public class MainActivityTest {

    // MainActivity's view ids
    private static final int ID_FREEZE = 63748321;
    private static final int ID_APPS = 63748322;
    private static final int ID_MENU = 63748323;
    private static final int ID_MARKER = 63748324;
    private static final int ID_SOCIAL = 63748325;
    private static final int ID_SHARE = 63748326;
    private static final int ID_RATE = 63748327;
    private static final int ID_SPONSORED = 63748328;
    private static final int ID_PREVIEW = 63748329;

    /**
     * The device's part: like a real device, opening a camera id it does not have throws, and so
     * does starting a preview that the device refuses.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * These are static and outlive a test, so setUp must clear them or a later test would see
         * an earlier test's cameras or failure flag.
         */
        static List<Camera> sOpened = new ArrayList<>();
        static boolean sPreviewFails;

        @Implementation
        protected static Camera open(int cameraId) {
            // getNumberOfCameras counts the infos added through addCamera, so with only camera 0
            // installed, opening id 1 throws here.
            if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            Camera camera = ShadowCamera.open(cameraId);
            sOpened.add(camera);
            return camera;
        }

        @Implementation
        protected void startPreview() {
            // When set, every preview start throws, which sends MainActivity down its no-camera
            // path with a camera already opened.
            if (sPreviewFails) {
                throw new RuntimeException("startPreview failed");
            }
            super.startPreview();
        }
    }

    private Application mApp;
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        DeviceCamera.sOpened.clear();
        DeviceCamera.sPreviewFails = false;
        // Clears the camera infos left by the previous test so each test starts with exactly the
        // two cameras added below.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private void launch() {
        // setup drives create, start and resume, so the camera is already open and previewing when
        // launch returns.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // The click may post work such as showing a dialog fragment, and idling runs it before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressBack() {
        // Both the down and the up event are sent, since the activity may act on either.
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Camera lastCamera() {
        // Throws if no camera was opened, so it is only called in tests that expect one.
        return DeviceCamera.sOpened.get(DeviceCamera.sOpened.size() - 1);
    }

    private Intent nextStartedActivity() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    private static void assertMarketIntent(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        // The mask lets the intent carry other flags as long as both of these are set.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        assertEquals(flags, intent.getFlags() & flags);
    }

    // Launch

    @Test
    public void launchShowsTheWholeScreenInPortraitWithTheScreenKeptOn() {
        launch();

        // A null from findViewById means that id is missing from the layout.
        for (int id : new int[]{ID_FREEZE, ID_APPS, ID_MENU, ID_MARKER, ID_SOCIAL, ID_SHARE,
                ID_RATE, ID_SPONSORED, ID_PREVIEW}) {
            assertNotNull("view " + id, view(id));
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
        assertTrue(((View) view(ID_PREVIEW).getParent()).getKeepScreenOn());
        assertEquals(View.GONE, view(ID_SOCIAL).getVisibility());
    }

    @Test
    public void eachLaunchIsCountedInThePreferences() {
        launch();
        // Two launches on the same preferences should raise the stored launch count from 0 to 2.
        launch();

        Settings settings = new Settings(mApp);
        assertEquals(2, settings.getLaunchCount());
        assertFalse(settings.getRated());
        // Also reads the raw preference file and key, so the stored format is checked directly as
        // well as through Settings.
        assertEquals(2, mApp.getSharedPreferences("mirror_preferences", 0).getInt("launch_count", 0));
    }

    @Test
    public void analyticsLogsTheActivityAndEachButtonPress() {
        launch();
        click(ID_APPS);
        // Stopping the activity is what produces the activityStop hit checked below.
        mController.pause().stop();

        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
            hits.add(item.msg);
        }
        assertTrue(hits.toString(), hits.contains("activityStart: net.dorbetix.mirroring.MainActivity"));
        assertTrue(hits.toString(), hits.contains("event: ui_action / button_press / apps / null"));
        assertTrue(hits.toString(), hits.contains("activityStop: net.dorbetix.mirroring.MainActivity"));
    }

    // Mirror and no camera

    @Test
    public void mirrorShowsTheFrontCameraAndReleasesItOnPause() {
        launch();

        Camera camera = lastCamera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, view(ID_PREVIEW).getVisibility());
        assertEquals(View.VISIBLE, view(ID_FREEZE).getVisibility());
        assertEquals(View.GONE, noCameraImage().getVisibility());
        assertTrue(shadowOf(camera).isPreviewing());
        // Front camera 1 has orientation 270 and the display rotation is 0, so (360 - (270 + 0) %
        // 360) % 360 gives 90.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        mController.pause();
        assertTrue(shadowOf(camera).isReleased());
        // Detached: a surface created now is not handed to the released camera
        CameraPreview preview = (CameraPreview) view(ID_PREVIEW);
        preview.surfaceCreated(preview.getHolder());
        // A null display means the surface was not handed to the released camera.
        assertNull(shadowOf(camera).getPreviewDisplay());

        // The surface outlived the pause, so the new camera gets it at once
        mController.resume();
        Camera again = lastCamera();
        assertFalse(shadowOf(again).isReleased());
        assertTrue(shadowOf(again).isPreviewing());
        assertSame(preview.getHolder(), shadowOf(again).getPreviewDisplay());
    }

    @Test
    public void frontCameraOrientationFollowsTheDisplayRotation() {
        WindowManager windowManager = mApp.getSystemService(WindowManager.class);
        shadowOf(windowManager.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        launch();

        // With rotation 270, (360 - (270 + 270) % 360) % 360 = (360 - 180) % 360 = 180.
        assertEquals(180, shadowOf(lastCamera()).getDisplayOrientation());
    }

    @Test
    public void aCameraThatFailsToStartItsPreviewIsReleased() {
        DeviceCamera.sPreviewFails = true;
        launch();

        // The camera did open, so it must be released after its preview start throws, rather than
        // left held.
        assertTrue(shadowOf(lastCamera()).isReleased());
        assertEquals(View.VISIBLE, noCameraImage().getVisibility());
        assertEquals(View.GONE, view(ID_FREEZE).getVisibility());
    }

    private View noCameraImage() {
        // The only ImageView added straight to the container
        android.view.ViewGroup container = (android.view.ViewGroup) view(ID_PREVIEW).getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof android.widget.ImageView) {
                return container.getChildAt(i);
            }
        }
        // Failing here gives a clear message instead of a null later in the test.
        throw new AssertionError("no-camera image missing");
    }

    @Test
    public void withoutFrontCameraTheNoCameraImageShowsAndTheAppsPanelStillWorks() {
        // Leaves only the back camera, so no front camera exists to open.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        launch();

        // An empty list means no camera was opened, neither the back one nor a failed front one.
        assertTrue(DeviceCamera.sOpened.isEmpty());
        assertEquals(View.VISIBLE, noCameraImage().getVisibility());
        assertEquals(View.GONE, view(ID_PREVIEW).getVisibility());
        assertEquals(View.GONE, view(ID_FREEZE).getVisibility());

        click(ID_APPS);
        assertEquals(View.VISIBLE, view(ID_SOCIAL).getVisibility());
    }

    // Freeze

    @Test
    public void freezeStopsThePreviewAndUnfreezeStartsIt() {
        launch();
        Camera camera = lastCamera();

        click(ID_FREEZE);
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(view(ID_FREEZE).isSelected());

        click(ID_FREEZE);
        assertTrue(shadowOf(camera).isPreviewing());
        assertFalse(view(ID_FREEZE).isSelected());
    }

    // Apps panel, share, rate, sponsored app

    @Test
    public void appsButtonTogglesThePanelAndAPreviewTapClosesIt() {
        launch();

        click(ID_APPS);
        assertEquals(View.VISIBLE, view(ID_SOCIAL).getVisibility());
        assertTrue(view(ID_APPS).isSelected());
        click(ID_APPS);
        assertFalse(view(ID_APPS).isSelected());

        click(ID_APPS);
        // A tap on the preview with the panel open only closes the panel.
        click(ID_PREVIEW);
        assertFalse(view(ID_APPS).isSelected());
        // The tap never freezes
        assertFalse(view(ID_FREEZE).isSelected());
    }

    @Test
    public void panelButtonsDoNothingWhileThePanelIsHidden() {
        launch();
        click(ID_APPS);
        // Opening and closing the panel first checks that the hidden state, not just the initial
        // one, ignores these buttons.
        click(ID_APPS);

        click(ID_SHARE);
        click(ID_RATE);
        click(ID_SPONSORED);

        assertNull(nextStartedActivity());
        // No dialog means the hidden share button did nothing, and the rated flag below shows the
        // same for rate.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new Settings(mApp).getRated());
    }

    @Test
    public void shareOffersThreeWaysAndSendsTheShareText() {
        launch();
        click(ID_APPS);
        click(ID_SHARE);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mApp.getString(R.string.share_title), shadowOf(dialog).getTitle().toString());
        // The three items are email, SMS and the chooser, matching ShareDialogFragment's positions
        // 0, 1 and other.
        assertEquals(3, shadowOf(dialog).getItems().length);

        shadowOf(dialog).clickOnItem(0);
        Intent email = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals(mApp.getString(R.string.share_caption), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(mApp.getString(R.string.share_message), email.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(dialog).clickOnItem(1);
        Intent sms = nextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(mApp.getString(R.string.share_message), sms.getStringExtra("sms_body"));

        shadowOf(dialog).clickOnItem(2);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT, so the text is checked on that
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(mApp.getString(R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithNothingToHandleItShowsAToast() {
        launch();
        // With activity checking on, startActivity throws ActivityNotFoundException because
        // nothing resolves the intent.
        shadowOf(mApp).checkActivities(true);
        click(ID_APPS);
        click(ID_SHARE);

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Cannot find an application to share with", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheMarketAndMarksTheAppRated() {
        launch();
        click(ID_APPS);
        click(ID_RATE);

        assertMarketIntent(Config.MARKET_URL, nextStartedActivity());
        assertTrue(new Settings(mApp).getRated());
    }

    @Test
    public void rateWithoutAMarketShowsAToastAndStillMarksTheAppRated() {
        launch();
        shadowOf(mApp).checkActivities(true);
        click(ID_APPS);
        click(ID_RATE);

        // The app is marked rated even though the market could not be opened.
        assertEquals("Cannot open Market application", ShadowToast.getTextOfLatestToast());
        assertTrue(new Settings(mApp).getRated());
    }

    @Test
    public void sponsoredStripOpensTheSponsoredApp() {
        launch();
        click(ID_APPS);
        click(ID_SPONSORED);

        assertMarketIntent(Config.SPONSORED_URL, nextStartedActivity());
    }

    // Back key and the rate prompt

    @Test
    public void backClosesThePanelThenUnfreezesThenExitsOnAnOddLaunch() {
        launch();
        click(ID_APPS);
        click(ID_FREEZE);

        // The first Back only closes the panel and leaves the freeze in place.
        pressBack();
        assertFalse(view(ID_APPS).isSelected());
        assertTrue(view(ID_FREEZE).isSelected());
        assertFalse(mActivity.isFinishing());

        // The second Back unfreezes and restarts the preview.
        pressBack();
        assertFalse(view(ID_FREEZE).isSelected());
        assertTrue(shadowOf(lastCamera()).isPreviewing());
        assertFalse(mActivity.isFinishing());

        // The third Back on the first launch, with count 1, finishes at once without a rate
        // prompt.
        pressBack();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void backExitsOnAnEvenLaunchOnceRated() {
        // Raising the count to 1 first makes launch produce count 2, and the rated flag stops the
        // prompt on this even launch.
        new Settings(mApp).incrementLaunchCount();
        new Settings(mApp).setRated(true);
        launch();

        pressBack();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(mActivity.isFinishing());
    }

    /**
     * Second launch, not rated: Back shows the prompt and the activity stays.
     */
    private AlertDialog promptForRating() {
        // Count 1 plus this launch gives 2, an even launch on which an unrated app shows the
        // prompt on Back.
        new Settings(mApp).incrementLaunchCount();
        launch();
        pressBack();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mApp.getString(R.string.rate_text), shadowOf(dialog).getMessage().toString());
        assertFalse(mActivity.isFinishing());
        return dialog;
    }

    private void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratePromptYesOpensTheMarketMarksRatedAndExits() {
        answer(promptForRating(), DialogInterface.BUTTON_POSITIVE);

        assertMarketIntent(Config.MARKET_URL, nextStartedActivity());
        assertTrue(new Settings(mApp).getRated());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void ratePromptNeverMarksRatedAndExits() {
        answer(promptForRating(), DialogInterface.BUTTON_NEUTRAL);

        assertNull(nextStartedActivity());
        assertTrue(new Settings(mApp).getRated());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void ratePromptNoExitsUnrated() {
        answer(promptForRating(), DialogInterface.BUTTON_NEGATIVE);

        assertNull(nextStartedActivity());
        assertFalse(new Settings(mApp).getRated());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void cancellingThePromptKeepsTheActivityAndBackPromptsAgain() {
        AlertDialog first = promptForRating();
        // Cancelling does not go through the button listener, so the activity is not finished.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mActivity.isFinishing());

        pressBack();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog must be shown, not the cancelled one shown again.
        assertTrue(second != first && second.isShowing());
        assertFalse(mActivity.isFinishing());
    }
}

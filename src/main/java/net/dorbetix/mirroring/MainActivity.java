/*
 * Runs a front-camera mirror screen whose whole view tree is built in code. onCreate counts the
 * launch in Settings, finds the first front-facing camera, builds the views and prepares the slide
 * animations for the apps panel. The camera is opened and its preview started in onResume, and it
 * is released in onPause, so createLayout must have run before the first resume. One shared click
 * listener dispatches on view ids. The two flags mIsFrozen and mIsApps drive both the click
 * toggles and the back key, which closes the panel, then unfreezes, then may show a rate dialog
 * before the default back action.
 */
package net.dorbetix.mirroring;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Locale;

/**
 * Extends FragmentActivity so the rate and share DialogFragments can be shown through
 * getSupportFragmentManager.
 */
public class MainActivity extends FragmentActivity {

    private final static String TAG = "Mirror";

    // Unique identifiers for the views
    private final static int ID_FREEZE = 63748321;
    private final static int ID_APPS = 63748322;
    /**
     * Target of the ABOVE rules that place the preview and the shadow; no listener checks it.
     */
    private final static int ID_MENU = 63748323;
    /**
     * Target of the BELOW rule that places the no-camera image.
     */
    private final static int ID_MARKER = 63748324;
    private final static int ID_SOCIAL = 63748325;
    private final static int ID_SHARE = 63748326;
    private final static int ID_RATE = 63748327;
    private final static int ID_SPONSORED = 63748328;
    /**
     * Lets a tap on the preview close the apps panel.
     */
    private final static int ID_PREVIEW = 63748329;

    /**
     * Kept in mFrontCameraId when findFrontCamera sees no front-facing camera; acquireCamera still
     * passes it to Camera.open and handles any exception there.
     */
    private final static int NO_CAMERA = -1;

    /**
     * Non-null only between a successful open in acquireCamera and releaseCamera; the start and
     * stop helpers test it for null before touching the camera.
     */
    private Camera mCamera;
    private int mFrontCameraId = NO_CAMERA;

    // Layout components
    private RelativeLayout mContainer;
    private Button mFreeze;
    private Button mApps;
    private RelativeLayout mSocial;
    /**
     * Shown in place of the preview and freeze button whenever the camera cannot be opened.
     */
    private ImageView mNoCamera;
    private View mShadow;
    private CameraPreview mPreview;

    // Animations when the social section appears or disappears
    private Animation mInAnim;
    private Animation mOutAnim;

    /**
     * True while the preview is stopped by the freeze button. Each successful acquireCamera resets
     * it to false, so a freeze does not survive onPause and onResume.
     */
    private boolean mIsFrozen = false;
    /**
     * True while the apps panel is shown. hideApps leaves the panel VISIBLE, so clicks and the
     * back key test this flag, not the panel's visibility.
     */
    private boolean mIsApps = false;

    /**
     * Created in onCreate before any click or key event, which both read it.
     */
    private Settings mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use a 32-bit window format
        getWindow().setFormat(PixelFormat.RGBA_8888);

        Resources res = getResources();

        // Apply the portrait_only flag
        if (res.getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mSettings = new Settings(this);
        // Counted on every onCreate; the parity of this count decides whether the back key shows
        // the rate prompt.
        mSettings.incrementLaunchCount();

        // Query for available cameras
        mFrontCameraId = findFrontCamera();

        // Must run before onResume, since acquireCamera and the click handler use mPreview,
        // mFreeze, mNoCamera and mSocial.
        createLayout();

        // Set up the social button in/out animations
        // Slide up
        mInAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);

        // Y goes from 1.0 to 0.0 of the panel's own height, so it starts one height below its
        // place and ends at its layout position. For a 300 px tall panel it moves from +300 px to
        // 0 over 400 ms, slowing at the end.
        mInAnim.setDuration(400);
        mInAnim.setInterpolator(this, android.R.anim.decelerate_interpolator);

        // Slide down
        mOutAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F);

        // The reverse move, from 0 to one panel height down, speeding up towards the end.
        mOutAnim.setDuration(400);
        mOutAnim.setInterpolator(this, android.R.anim.accelerate_interpolator);
        // hideApps never sets the panel to GONE, so keeping the end state is what leaves the panel
        // drawn below the screen after it slides out.
        mOutAnim.setFillAfter(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Opened on every resume and released in onPause, so the camera is held only while the
        // activity is in the foreground.
        acquireCamera();
        // Keep the screen on while the mirror is shown
        mContainer.setKeepScreenOn(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releases the camera before the activity leaves the foreground; releaseCamera does
        // nothing if the open had failed.
        releaseCamera();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reports this activity's visible span to analytics; onStop closes it.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker.getInstance().activityStop(this);
    }

    /**
     * Shared by the freeze, apps, preview, share, rate and sponsored views. It dispatches on
     * getId, so every view that sets this listener needs one of the ID_ constants.
     */
    private View.OnClickListener mClickHandler = new View.OnClickListener() {
        public void onClick(View v) {
            final int id = v.getId();

            if (id == ID_FREEZE) {
                if (mIsFrozen == false) {
                    freezeCameraPreview();
                    // Only freezing and opening the apps panel are tracked; unfreezing and closing
                    // are not.
                    trackEvent("freeze");
                } else {
                    unfreezeCameraPreview();
                }

            } else if (id == ID_APPS) {
                if (mIsApps == false) {
                    showApps();
                    trackEvent("apps");
                } else {
                    hideApps();
                }

            } else if (id == ID_SHARE) {
                // hideApps leaves the panel VISIBLE after it slides away, so its buttons can still
                // get taps; this check and the two below ignore them while the panel is closed.
                if (mIsApps) {
                    startSharing();
                    trackEvent("share");
                }

            } else if (id == ID_RATE) {
                if (mIsApps) {
                    startMarket(MainActivity.this, Config.MARKET_URL);
                    // Stored right after the store is launched, so later back presses skip the
                    // rate prompt.
                    mSettings.setRated(true);
                    trackEvent("rate");
                }

            } else if (id == ID_SPONSORED) {
                if (mIsApps) {
                    startMarket(MainActivity.this, Config.SPONSORED_URL);
                    trackEvent("sponsored");
                }

            } else if (id == ID_PREVIEW) {
                // A tap on the preview only closes an open panel; with the panel closed it does
                // nothing.
                if (mIsApps) hideApps();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each back press undoes one level: first the open panel, then a freeze, and only then the
        // rate prompt or the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If apps section is visible then make it go away
            if (mIsApps) {
                hideApps();
                return true;
            }

            // If the camera preview is frozen then unfreeze it
            if (mIsFrozen) {
                unfreezeCameraPreview();
                return true;
            }

            // Check if the number of times the app was launched
            // can be used to trigger a rate request
            final int launchCount = mSettings.getLaunchCount();
            final boolean rated = mSettings.getRated();

            // On the 4th launch, not yet rated, back shows the dialog and consumes the key. On the
            // 5th launch it falls through to the default back handling. An odd count or a stored
            // rated flag never prompts.
            if (rated == false && launchCount % 2 == 0) {
                DialogFragment dialog = new RateDialogFragment();
                dialog.show(getSupportFragmentManager(), "rate");
                return true;
            }
        }

        // Other keys, and a back press that none of the cases above consumed, go to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Create all layouts and adjust their dimensions.
     */
    private void createLayout() {
        // Views added later draw over earlier ones. The order is marker, no-camera image, preview,
        // social panel, menu bar, shadow, freeze button, apps button.
        mContainer = new RelativeLayout(this);
        Resources res = getResources();

        // Center marker
        View marker = new View(this);
        marker.setId(ID_MARKER);

        // A 2x2 px anchor at the screen center, with the no-camera image placed just below it.
        RelativeLayout.LayoutParams paramsMarker =
                new RelativeLayout.LayoutParams(2, 2);
        paramsMarker.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mContainer.addView(marker, paramsMarker);

        // "No camera" image
        mNoCamera = new ImageView(this);
        // Starts hidden; hideCameraControls shows it when opening the camera fails.
        mNoCamera.setVisibility(View.GONE);
        mNoCamera.setImageResource(R.drawable.ic_nocamera);

        RelativeLayout.LayoutParams paramsNoCamera =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsNoCamera.addRule(RelativeLayout.BELOW, ID_MARKER);
        paramsNoCamera.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        paramsNoCamera.topMargin = res.getDimensionPixelSize(R.dimen.nocamera_margin);
        mContainer.addView(mNoCamera, paramsNoCamera);

        // Camera preview, placed straight above the menu bar.
        // Tapping it hides the apps section.
        mPreview = new CameraPreview(this, null);
        mPreview.setId(ID_PREVIEW);
        // Stays hidden until acquireCamera succeeds.
        mPreview.setVisibility(View.GONE);
        mPreview.setOnClickListener(mClickHandler);

        RelativeLayout.LayoutParams paramsPreview =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsPreview.addRule(RelativeLayout.ABOVE, ID_MENU);
        mContainer.addView(mPreview, paramsPreview);

        // Social panel with the share, rate and sponsored items
        createSocial(res);

        // Menu bar with controll buttons.
        // -------------------------------
        // |         |     o      |      |
        // -------------------------------
        final int pad = res.getDimensionPixelSize(R.dimen.pad_size);

        // Added after the social panel, so this bar and then the two buttons draw over the panel's
        // lower part; all of them are aligned to the bottom.
        View menu = new View(this);
        menu.setId(ID_MENU);
        menu.setBackgroundResource(R.drawable.menu);

        // pad is both the bar's height and the side of the square freeze and apps buttons, so the
        // buttons exactly fill the bar's height.
        RelativeLayout.LayoutParams paramsMenu =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pad);
        paramsMenu.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mContainer.addView(menu, paramsMenu);

        // Shadow above the menu bar
        mShadow = new View(this);
        mShadow.setBackgroundResource(R.drawable.tex_shadow);

        RelativeLayout.LayoutParams paramsShadow =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        res.getDimensionPixelSize(R.dimen.shadow_size));
        // Added after the preview, so it is drawn over the preview's bottom edge, right on top of
        // the menu bar.
        paramsShadow.addRule(RelativeLayout.ABOVE, ID_MENU);
        mContainer.addView(mShadow, paramsShadow);

        // Freeze/Unfreeze button
        mFreeze = new Button(this);
        mFreeze.setId(ID_FREEZE);
        // Hidden until a camera opens; freezing makes sense only with a running preview.
        mFreeze.setVisibility(View.GONE);
        mFreeze.setBackgroundResource(R.drawable.selector_freeze);
        mFreeze.setOnClickListener(mClickHandler);

        RelativeLayout.LayoutParams paramsFreeze =
                new RelativeLayout.LayoutParams(pad, pad);
        paramsFreeze.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Freeze sits at the bottom center of the bar and apps at the bottom right.
        paramsFreeze.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mContainer.addView(mFreeze, paramsFreeze);

        // Apps button
        mApps = new Button(this);
        mApps.setId(ID_APPS);
        mApps.setBackgroundResource(R.drawable.selector_apps);
        mApps.setOnClickListener(mClickHandler);

        RelativeLayout.LayoutParams paramsApps =
                new RelativeLayout.LayoutParams(pad, pad);
        paramsApps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        paramsApps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mContainer.addView(mApps, paramsApps);

        // The container built here becomes the whole content view; no layout XML is used.
        setContentView(mContainer);
    }

    /**
     * Create all the contents of the social panel. It includes
     * a top line separator, two buttons, the sponsored app
     * and a clickable area leading to the sponsored app.
     *
     * @param res application resources
     */
    private void createSocial(Resources res) {
        // Needs mContainer to exist already, because the panel is added to it directly.
        mSocial = new RelativeLayout(this);
        mSocial.setId(ID_SOCIAL);
        mSocial.setBackgroundResource(R.drawable.social);
        // Hidden until the first showApps.
        mSocial.setVisibility(View.GONE);

        RelativeLayout.LayoutParams paramsSocial =
                new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.apps_width),
                        res.getDimensionPixelSize(R.dimen.apps_height));
        // Bottom-aligned and centered, with a fixed size from apps_width and apps_height, so it
        // rises from behind the menu bar.
        paramsSocial.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        paramsSocial.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mContainer.addView(mSocial, paramsSocial);

        final int separatorMargin = res.getDimensionPixelSize(R.dimen.separator_margin);

        // Separator line
        View separator = new View(this);
        separator.setBackgroundResource(R.drawable.tex_separator);

        // A 2 px tall line inset 2 px on each side, placed separatorMargin below the panel's top.
        RelativeLayout.LayoutParams paramsSeparator =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        paramsSeparator.topMargin = separatorMargin;
        paramsSeparator.leftMargin = 2;
        paramsSeparator.rightMargin = 2;
        mSocial.addView(separator, paramsSeparator);

        // Share button
        final int buttonsMargin = res.getDimensionPixelSize(R.dimen.buttons_margin);
        final int buttonsWidth = res.getDimensionPixelSize(R.dimen.buttons_width);
        final int buttonsHeight = res.getDimensionPixelSize(R.dimen.buttons_height);

        Button share = createButton(res, ID_SHARE, R.drawable.ic_share, R.string.share);

        // Share and rate use the same size and top margin and differ only in their left margin.
        RelativeLayout.LayoutParams paramsShare =
                new RelativeLayout.LayoutParams(buttonsWidth, buttonsHeight);
        paramsShare.leftMargin = res.getDimensionPixelSize(R.dimen.share_margin);
        paramsShare.topMargin = buttonsMargin;
        mSocial.addView(share, paramsShare);

        // Rate button
        Button rate = createButton(res, ID_RATE, R.drawable.ic_rate, R.string.rate);

        RelativeLayout.LayoutParams paramsRate =
                new RelativeLayout.LayoutParams(buttonsWidth, buttonsHeight);
        paramsRate.leftMargin = res.getDimensionPixelSize(R.dimen.rate_margin);
        paramsRate.topMargin = buttonsMargin;
        mSocial.addView(rate, paramsRate);

        // Sponsored app icon
        ImageView sponsoredIcon = new ImageView(this);
        sponsoredIcon.setImageResource(R.drawable.ic_sponsored);

        // The sponsored icon, title, text and download image use no relative rules; each is placed
        // from the panel's top-left corner by its margins.
        RelativeLayout.LayoutParams paramsSponsoredIcon =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSponsoredIcon.leftMargin = res.getDimensionPixelSize(R.dimen.sponsored_icon_left);
        paramsSponsoredIcon.topMargin = res.getDimensionPixelSize(R.dimen.sponsored_icon_top);
        mSocial.addView(sponsoredIcon, paramsSponsoredIcon);

        // Sponsored app title
        TextView sponsoredTitle = new TextView(this);
        sponsoredTitle.setText(R.string.sponsored_title);
        // COMPLEX_UNIT_PX because getDimensionPixelSize has already turned the dimension into
        // pixels.
        sponsoredTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(R.dimen.sponsored_title_size));
        sponsoredTitle.setTextColor(res.getColor(R.color.dark));
        sponsoredTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

        RelativeLayout.LayoutParams paramsSponsoredTitle =
                new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.
                        sponsored_title_width),
                        res.getDimensionPixelSize(R.dimen.sponsored_title_height));
        paramsSponsoredTitle.leftMargin = res.getDimensionPixelSize(R.dimen.sponsored_title_left);
        paramsSponsoredTitle.topMargin = res.getDimensionPixelSize(R.dimen.sponsored_title_top);
        mSocial.addView(sponsoredTitle, paramsSponsoredTitle);

        // Sponsored app text
        TextView sponsoredText = new TextView(this);
        sponsoredText.setText(R.string.sponsored_text);
        sponsoredText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(R.dimen.sponsored_text_size));
        sponsoredText.setTextColor(res.getColor(R.color.light));
        sponsoredText.setTypeface(Typeface.SANS_SERIF);

        RelativeLayout.LayoutParams paramsSponsoredText =
                new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.sponsored_text_width),
                        res.getDimensionPixelSize(R.dimen.sponsored_text_height));
        paramsSponsoredText.leftMargin = res.getDimensionPixelSize(R.dimen.sponsored_text_left);
        paramsSponsoredText.topMargin = res.getDimensionPixelSize(R.dimen.sponsored_text_top);
        mSocial.addView(sponsoredText, paramsSponsoredText);

        ImageView download = new ImageView(this);
        download.setImageResource(R.drawable.ic_download);

        RelativeLayout.LayoutParams paramsDownload =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsDownload.leftMargin = res.getDimensionPixelSize(R.dimen.sponsored_download_left);
        paramsDownload.topMargin = res.getDimensionPixelSize(R.dimen.sponsored_download_top);
        mSocial.addView(download, paramsDownload);

        // Clickable area above the separator that opens the sponsored app
        View marker = new View(this);
        marker.setId(ID_SPONSORED);
        marker.setOnClickListener(mClickHandler);

        // Full width and separatorMargin tall from the panel top, so it covers exactly the strip
        // above the separator. Added last, it lies on top of anything in that strip and takes its
        // taps.
        RelativeLayout.LayoutParams paramsMarker =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        separatorMargin);
        mSocial.addView(marker, paramsMarker);
    }

    /**
     * Create social button - share or rate
     *
     * @param res    application resources
     * @param id     button identification
     * @param icon   left side image
     * @param textId text string resource id
     * @return button instance
     */
    private Button createButton(Resources res, int id, int icon, int textId) {
        // The button gets the shared click handler, so id must be one that the handler checks.
        Button button = new Button(this);
        button.setId(id);
        button.setOnClickListener(mClickHandler);
        button.setBackgroundResource(R.drawable.selector_button);
        // The icon is drawn left of the text at its own size; the zeros mean no top, right or
        // bottom drawable.
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        button.setGravity(Gravity.CENTER);

        // The same padding on all four sides, from buttons_padding.
        final int pad = res.getDimensionPixelSize(R.dimen.buttons_padding);
        button.setPadding(pad, pad, pad, pad);

        button.setText(textId);
        button.setTextColor(res.getColor(R.color.dark));
        // Pixel units, since the size comes from getDimensionPixelSize.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimensionPixelSize(R.dimen.buttons_text_size));

        button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

        return button;
    }

    /**
     * Show the "Apps" section
     */
    private void showApps() {
        // The animation starts before the panel turns visible. The panel then stays VISIBLE for
        // good, since hideApps never hides it again.
        mSocial.startAnimation(mInAnim);
        mSocial.setVisibility(View.VISIBLE);
        mIsApps = true;
        mApps.setSelected(true);
    }

    /**
     * Hide the "Apps" section
     */
    private void hideApps() {
        // No visibility change here: mOutAnim's fill-after holds the panel below the screen until
        // the next showApps starts mInAnim.
        mSocial.startAnimation(mOutAnim);
        mIsApps = false;
        mApps.setSelected(false);
    }

    /**
     * Open a free camera for video capturing
     */
    private void acquireCamera() {
        // Any exception from opening the camera or starting its preview lands in the catch below
        // and leaves the screen showing the no-camera image.
        try {
            mCamera = Camera.open(mFrontCameraId);
            // Controls are shown before the preview is wired up; if a later step throws,
            // hideCameraControls in the catch undoes this.
            showCameraControls();

            // Start camera preview for the first time
            mPreview.setCamera(mCamera, mFrontCameraId);
            // Starts the preview and clears any freeze left from before the pause.
            unfreezeCameraPreview();

        } catch (Exception e) {
            // Releases a camera that opened before the failure. The null it leaves makes the
            // start/stop preview helpers do nothing.
            releaseCamera();

            // Hides the preview and freeze button and shows the no-camera image instead.
            hideCameraControls();
            Log.w(TAG, "Camera is not available: " + e.getMessage());
        }
    }

    /**
     * Close the open camera
     */
    private void releaseCamera() {
        // Does nothing when no camera is held, as after a failed open or a second call.
        if (mCamera != null) {
            // The preview gets null first, so it no longer refers to the camera that is then
            // released.
            mPreview.setCamera(null, 0);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Start capturing front camera video stream
     */
    private void startCameraPreview() {
        if (mCamera != null) {
            // Ignored when no camera is open, so unfreezing after a failed open only updates the
            // flag and button.
            mCamera.startPreview();
        }
    }

    /**
     * Stop capturing the video stream
     */
    private void stopCameraPreview() {
        if (mCamera != null) {
            // Likewise ignored without a camera, so freezing still updates the flag and button
            // state.
            mCamera.stopPreview();
        }
    }

    /**
     * Freeze the camera preview
     */
    private void freezeCameraPreview() {
        stopCameraPreview();

        // With the flag set, the next freeze click or back press unfreezes instead.
        mIsFrozen = true;
        mFreeze.setSelected(true);
    }

    /**
     * Unfreeze the camera preview
     */
    private void unfreezeCameraPreview() {
        startCameraPreview();

        mIsFrozen = false;
        // The freeze button's selected state follows the flag, so its selector shows whether the
        // preview is frozen.
        mFreeze.setSelected(false);
    }

    /**
     * Show all camera controls
     */
    private void showCameraControls() {
        // Called only after Camera.open succeeds.
        mPreview.setVisibility(View.VISIBLE);
        mFreeze.setVisibility(View.VISIBLE);
        mNoCamera.setVisibility(View.GONE);
    }

    /**
     * Hide all camera controls
     */
    private void hideCameraControls() {
        // Called from the catch in acquireCamera; it is the reverse of showCameraControls.
        mPreview.setVisibility(View.GONE);
        mFreeze.setVisibility(View.GONE);
        mNoCamera.setVisibility(View.VISIBLE);
    }

    /**
     * @return ID of the first found front camera or NO_CAMERA
     */
    private static int findFrontCamera() {
        // Returns the index of the first camera facing the front. With a back camera at 0 and a
        // front camera at 1 it returns 1; with none facing front it returns NO_CAMERA.
        final int cameraCount = Camera.getNumberOfCameras();
        // One CameraInfo is reused; each getCameraInfo call overwrites it.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return camIdx;
            }
        }

        return NO_CAMERA;
    }

    /**
     * Start sharing dialog
     */
    private void startSharing() {
        // Shown only from the share click, which runs only while the apps panel is open.
        DialogFragment dialog = new ShareDialogFragment();
        dialog.show(getSupportFragmentManager(), "share");
    }

    /**
     * Change the application language to test whether the translation
     * would look good on screen. The proper way to show an application
     * in a device-selected language is to use string resources folders.
     *
     * @param lang locale language
     */
    private void testCustomLocale(String lang) {
        Locale locale = new Locale(lang);
        Resources res = getResources();

        Configuration config = res.getConfiguration();
        Locale.setDefault(locale);
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Open the given url in the Market application
     *
     * @param context context where to call startActivity
     * @param url     market url
     */
    public static void startMarket(Context context, String url) {
        try {
            // Public and static, so it needs only a Context to open a store link.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the launched activity out of the back stack once the user leaves
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Cannot open Market application", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Send event to Google Analytics
     *
     * @param action event description
     */
    public static void trackEvent(String action) {
        // Category and action are fixed; only the label varies, and no numeric value is sent.
        EasyTracker.getTracker().sendEvent("ui_action", "button_press", action, null);
    }
}

package net.dorbetix.mirroring;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Shows the frames of the camera it is given. MainActivity opens, starts, stops and releases the
 * camera; this view only turns it to the screen and hands it its surface.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final static String TAG = "Mirror";

    private Camera mCamera;
    private boolean mHasSurface = false;

    public CameraPreview(Context context, Camera camera) {
        super(context);

        mCamera = camera;
        getHolder().addCallback(this);
    }

    /**
     * Attach a camera to the view, or detach it with null
     *
     * @param camera   open camera or null
     * @param cameraId ID of the camera, used to find its orientation
     */
    public void setCamera(Camera camera, int cameraId) {
        mCamera = camera;

        if (mCamera != null) {
            mCamera.setDisplayOrientation(getDisplayOrientation(cameraId));

            // The surface may have outlived a pause, so it gets no new surfaceCreated call
            if (mHasSurface) {
                setPreviewDisplay();
            }
        }
    }

    /**
     * @param cameraId ID of the camera
     * @return clockwise rotation that makes the camera image upright on the screen
     */
    private int getDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        WindowManager windowManager =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera image is mirrored, so its rotation is turned back
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void setPreviewDisplay() {
        try {
            mCamera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            Log.w(TAG, "Cannot show the camera preview: " + e.getMessage());
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;

        if (mCamera != null) {
            setPreviewDisplay();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }
}

/*
 * Shows the live camera image and takes pictures for the host activity. The constructor opens the
 * camera and registers the view for its own surface events, surfaceCreated starts the preview,
 * takePicture routes the JPEG through the callback, and surfaceDestroyed releases the camera.
 */
package com.brarelia.agedetectorfacescanner.joke;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview: a SurfaceView that is its own holder callback. It opens the camera when it
 * is made and hands each picture that takePicture takes to the callback's onJpegPictureTaken.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	Camera cam;
	CameraCallback callback;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
		cam = Camera.open();
	}

	public void setCallback(CameraCallback callback) {
		this.callback = callback;
	}

	// Does nothing once surfaceDestroyed has released the camera.
	public void takePicture() {
		if (cam != null) {
			cam.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera c) {
					// setCallback must have run before a picture arrives, because the callback is
					// used here without a check.
					callback.onJpegPictureTaken(data, c);
				}
			});
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A failure here, such as an IOException from setPreviewDisplay, is swallowed, and the
		// preview simply stays off.
		try {
			cam.setPreviewDisplay(holder);
			cam.startPreview();
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (cam != null) {
			cam.stopPreview();
			cam.release();
			// Clearing the field makes a second surfaceDestroyed skip the camera that is already
			// released.
			cam = null;
		}
	}
}

/*
 * A Robolectric shadow of Camera whose takePicture counts each call and delivers the static photo
 * at once.
 */
package com.brarelia.agedetectorfacescanner.joke;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The host's lens: Robolectric's camera hands the JPEG callback an empty picture, this one hands
 * it the bytes of photo.
 */
@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class Lens extends ShadowCamera {

	static byte[] photo;
	/**
	 * Counts takePicture calls across all cameras; it is static, so AppTest resets it before each
	 * test.
	 */
	static int shots;

	@RealObject
	Camera lensCamera;

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		shots++;
		// The JPEG callback runs synchronously inside takePicture, before it returns; the shutter
		// and raw callbacks are ignored.
		jpeg.onPictureTaken(photo, lensCamera);
	}
}

/*
 * The contract between CameraPreview and the activity it serves; the preview calls
 * onJpegPictureTaken with each JPEG the camera delivers.
 */
package com.brarelia.agedetectorfacescanner.joke;

import android.hardware.Camera;

/**
 * Callbacks implemented by the host activity; camera only acts on onJpegPictureTaken.
 */
public interface CameraCallback {
	void onJpegPictureTaken(byte[] data, Camera cam);

	void agalnupictures(byte[] data, Camera cam);

	void linbylinpicpado(byte[] data, Camera cam);

	void Dukannogarvajo();

	String getVideoFileName();
}

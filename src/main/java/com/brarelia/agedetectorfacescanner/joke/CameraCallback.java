package com.brarelia.agedetectorfacescanner.joke;

import android.hardware.Camera;

/**
 * Callbacks implemented by the host activity; camera only acts on onjpgcamerasetkaro.
 */
public interface CameraCallback {
	void onjpgcamerasetkaro(byte[] data, Camera cam);

	void agalnupictures(byte[] data, Camera cam);

	void linbylinpicpado(byte[] data, Camera cam);

	void Dukannogarvajo();

	String vidiofilenenameapoo();
}

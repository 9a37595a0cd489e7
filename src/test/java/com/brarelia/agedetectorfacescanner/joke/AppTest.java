/*
 * Robolectric tests of the whole flow, with Lens standing in for the camera so every picture is
 * the sample JPEG. host resets the shared static state before each test, and each test then builds
 * its own activities. They check the launcher, the camera screen online and offline, the timed
 * capture that saves one photo and returns to scnr, the pause and restart path, and the sizing,
 * rotation, file-name and random helpers.
 */
package com.brarelia.agedetectorfacescanner.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Lens.class)
public class AppTest {

	/**
	 * These are the flags camera must put on its intent back to scnr, which clear the activities
	 * above the existing scnr and reuse it; together they equal 0x24000000.
	 */
	static final int BACK_TO_SCNR = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

	@Before
	public void host() throws Exception {
		// ShadowMediaPlayer needs media info for each data source it prepares, so every source
		// gets an empty one and the scanning sound can play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// The path is relative to the working directory; the tests expect this picture to come out
		// 300x400 after its quarter turn.
		Lens.photo = Files.readAllBytes(Paths.get("samples/wide.jpg"));
		// shots is static and outlives each test, so it is reset here for the one-shot check.
		Lens.shots = 0;
	}

	@Test
	public void startScreenOpensCamera() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof globs);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(scnr.class.getName(), launch.getComponent().getClassName());
		scnr start = Robolectric.buildActivity(scnr.class, launch).setup().get();
		start.findViewById(R.id.scan).performClick();
		assertEquals(camera.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraScreenComesUp() {
		ActivityController<camera> online = Robolectric.buildActivity(camera.class).create();
		camera cam = online.get();
		// The preview is looked up as the first child of camerajovocho, and it must be there right
		// after create.
		assertTrue(Start.preview(cam) != null);
		assertTrue(cam.mediaPlayer.isPlaying());
		assertTrue(cam.findViewById(R.id.photoeffects).getAnimation() == cam.scanAnimation);
		assertEquals(View.VISIBLE, cam.findViewById(R.id.mainLayout1).getVisibility());
		// Pausing stops the sound and the camera before a second camera activity is built.
		online.pause();

		// With no active network the same activity hides mainLayout1; this shadow setting
		// persists, so it comes after the online check.
		shadowOf((ConnectivityManager) cam.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityController<camera> offline = Robolectric.buildActivity(camera.class).create();
		assertEquals(View.GONE, offline.get().findViewById(R.id.mainLayout1).getVisibility());
		offline.pause();
	}

	@Test
	public void automaticCaptureSavesThePhotoAndGoesBack() throws Exception {
		camera cam = Robolectric.buildActivity(camera.class).setup().get();
		Start.capture(cam);
		// Photos go to DCIM/<app name> on external storage, and exactly one must be there.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/" + cam.getString(R.string.app_name)).listFiles();
		assertEquals(1, saved.length);
		Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
		// The 300x400 size comes from the box getShareAspectRatio gives for a 400x300 photo
		// (500x375), turned a quarter without scaling up.
		assertEquals(300, photo.getWidth());
		assertEquals(400, photo.getHeight());
		assertFalse(cam.savingDialog.isShowing());
		Intent back = shadowOf(cam).getNextStartedActivity();
		assertEquals(scnr.class.getName(), back.getComponent().getClassName());
		assertEquals(BACK_TO_SCNR, back.getFlags());
		assertTrue(cam.isFinishing());
		// The timer takes one picture only.
		Thread.sleep(5500);
		// The sleep passes the 5 s delay again; idling then runs any second shot that is due, so a
		// count of 1 shows there was none.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Lens.shots);
	}

	@Test
	public void leavingCameraStopsAndGoesBack() {
		ActivityController<camera> controller = Robolectric.buildActivity(camera.class).create().start().resume();
		camera cam = controller.get();
		// The lens is taken while the preview's cam is still set, because surfaceDestroyed sets
		// that field to null on release.
		Lens lens = Shadow.extract(Start.preview(cam).cam);
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(cam.mediaPlayer).getState());
		assertTrue(lens.isReleased());
		// Coming back through restart must send the user to scnr and finish camera rather than
		// resume the camera screen.
		controller.stop().restart();
		Intent back = shadowOf(cam).getNextStartedActivity();
		assertEquals(scnr.class.getName(), back.getComponent().getClassName());
		assertEquals(BACK_TO_SCNR, back.getFlags());
		assertTrue(cam.isFinishing());
		controller.destroy();
	}

	@Test
	public void shareAspectRatioFitsA500Box() {
		// Built with new, not through Robolectric, so only helpers that need no context can be
		// called on it.
		camera cam = new camera();
		// The longer side becomes 500 and the other keeps the ratio: 400x300 gives 500 and
		// 300*500/400 = 375; 300x400 gives 375x500; a square gives 500x500.
		cam.getShareAspectRatio(400, 300);
		assertEquals(500, cam.savingWidth);
		assertEquals(375, cam.savingHeight);
		cam.getShareAspectRatio(300, 400);
		assertEquals(375, cam.savingWidth);
		assertEquals(500, cam.savingHeight);
		cam.getShareAspectRatio(300, 300);
		assertEquals(500, cam.savingWidth);
		assertEquals(500, cam.savingHeight);
	}

	@Test
	public void bitmapTurnsAQuarterOnBothCameras() {
		camera cam = new camera();
		// With a 500x375 box, the 400x300 sample is turned a quarter to 300x400 and not enlarged;
		// the front camera gives the same size.
		Bitmap back = cam.decodeRotatedBitmap(Lens.photo, 500, 375);
		assertEquals(300, back.getWidth());
		assertEquals(400, back.getHeight());
		cam.frontCamera = true;
		Bitmap front = cam.decodeRotatedBitmap(Lens.photo, 500, 375);
		assertEquals(300, front.getWidth());
		assertEquals(400, front.getHeight());
		// A high-resolution photo is decoded near the 500 box, not at full size.
		ByteArrayOutputStream large = new ByteArrayOutputStream();
		Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, large);
		Bitmap fitted = cam.decodeRotatedBitmap(large.toByteArray(), 500, 375);
		// 4000x3000 is brought down to the 500x375 box and turned a quarter, which gives 375 wide
		// and 500 high.
		assertEquals(375, fitted.getWidth());
		assertEquals(500, fitted.getHeight());
	}

	@Test
	public void videoFileIsNamedByMilliseconds() {
		// The name must be /sdcard/, then digits only, then .3gp.
		assertTrue(new camera().getVideoFileName().matches("/sdcard/\\d+\\.3gp"));
	}

	@Test
	public void randomNumbersStayInTheirRange() {
		for (int i = 0; i < 100; i++) {
			// Over 100 draws, both bounds are inclusive.
			int n = globs.randomnumbers(1, 4);
			assertTrue(n >= 1 && n <= 4);
		}
		// Bounds given in reverse order must throw instead of giving a number.
		assertThrows(IllegalArgumentException.class, () -> globs.randomnumbers(4, 1));
	}
}

/*
 * Runs the app end to end as a person would: it builds the launch activity, taps scan, builds
 * camera from the intent that was started, captures a picture, then prints the saved files and
 * where control went. AppTest also uses capture and preview to start the preview and wait out the
 * timed picture. show walks the view tree depth first and prints only visible views.
 */
package com.brarelia.agedetectorfacescanner.joke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the app in Robolectric, its host here, with the photo file named by -Dphoto in
 * front of the lens, and prints what a person would see. Robolectric fires no surface callbacks,
 * so this does the window system's part and starts the preview.
 */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Lens.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// Without -Dphoto, System.getProperty gives null and Paths.get throws a
		// NullPointerException before anything runs.
		Lens.photo = Files.readAllBytes(Paths.get(System.getProperty("photo")));
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launch activity is looked up and built by name, so a change of launcher
		// is followed here without edits.
		Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		show(start);

		System.out.println("tap \"Scan\"");
		start.findViewById(R.id.scan).performClick();
		// camera is built from the exact intent scnr started, so anything scnr puts on it reaches
		// camera.
		camera cam = Robolectric.buildActivity(camera.class, shadowOf(start).getNextStartedActivity())
				.setup().get();
		show(cam);
		System.out.println("  scanning sound: " + shadowOf(cam.mediaPlayer).getState());
		System.out.println("preview on; the picture is taken after 5 seconds");
		capture(cam);
		System.out.println("photo box: " + cam.savingWidth + "x" + cam.savingHeight
				+ "; saving dialog showing: " + cam.savingDialog.isShowing());
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/"
				+ cam.getString(R.string.app_name));
		for (File f : dir.listFiles()) {
			// inJustDecodeBounds reads only the image size: decodeFile then returns null and fills
			// outWidth and outHeight without allocating pixels.
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), o);
			System.out.println("saved: " + f + " (" + o.outWidth + "x" + o.outHeight + ", "
					+ f.length() + " bytes)");
		}
		Intent back = shadowOf(cam).getNextStartedActivity();
		System.out.println("camera finished: " + cam.isFinishing() + "; back to "
				+ back.getComponent().getShortClassName() + " with flags 0x"
				+ Integer.toHexString(back.getFlags()));
		show(start);
	}

	static CameraPreview preview(camera cam) {
		// Assumes camera has put the CameraPreview as child 0 of camerajovocho; any other child
		// there makes the cast fail.
		return (CameraPreview) ((ViewGroup) cam.findViewById(R.id.camerajovocho)).getChildAt(0);
	}

	// Starts the preview, then runs the main looper until camera has saved its picture and finished.
	static void capture(camera cam) throws InterruptedException {
		preview(cam).surfaceCreated(preview(cam).getHolder());
		// Real time passes here because the picture is taken only after 5 seconds.
		Thread.sleep(5000);
		// After that, the loop idles the main looper every 20 ms so posted work runs, for at most
		// 500 × 20 ms = 10 s, and stops as soon as camera is finishing.
		for (int i = 0; i < 500 && !cam.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void show(Activity screen) {
		System.out.println("screen " + screen.getLocalClassName() + ":");
		show(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	static void show(View view, String indent) {
		// Views that are INVISIBLE or GONE are skipped along with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id print no name; the others print their resource entry name, for
		// example scan.
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getSimpleName() + id
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
				+ (view.getAnimation() != null ? " (moving)" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level of depth adds two spaces to the indent.
				show(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

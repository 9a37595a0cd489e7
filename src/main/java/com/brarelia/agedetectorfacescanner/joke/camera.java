/*
 * Plays a scan sound, shows a full-screen camera preview with an animated scan bar, and five
 * seconds later takes one picture automatically. The JPEG bytes arrive in onJpegPictureTaken,
 * which works out a target size with the long side at 500 pixels, decodes a subsampled and rotated
 * bitmap into photoBitmap, and starts SavePhotoTask. The task writes that bitmap as a JPEG under
 * DCIM on external storage, asks the media scanner to index it, recycles both bitmap fields, then
 * opens scnr and finishes this activity. Banner and interstitial ads load alongside, and a ready
 * interstitial is shown as the activity closes.
 */
package com.brarelia.agedetectorfacescanner.joke;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class camera extends Activity implements CameraCallback {

	/**
	 * The unrounded target size set by getShareAspectRatio; their truncated values go to
	 * savingWidth and savingHeight.
	 */
	public float heightFloat = 0, widthFloat = 0;

	MediaPlayer mediaPlayer;
	Bitmap photoBitmap, decodedBitmap;
	/**
	 * savingWidth and savingHeight are written by getShareAspectRatio and read right after in
	 * onJpegPictureTaken as the decode target.
	 */
	int savingHeight, savingWidth, fresherintrss;

	/**
	 * frontCamera picks the transform in decodeRotatedBitmap; capturePending keeps the timer
	 * thread looping until a capture has been posted.
	 */
	Boolean frontCamera = false, capturePending = true;

	InterstitialAd mInterstitialAd;
	String photoName;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, so it covers the whole save.
	 */
	Dialog savingDialog;
	private FrameLayout previewFrame = null;
	private CameraPreview cameraPreview = null;

	Animation scanAnimation = null;

	AdView mAdView;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camerasctivity);

		// The interstitial must exist before the listener and requestNewInterstitial use it, since
		// requestNewInterstitial does not check for null.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		// Closing an interstitial calls requestNewInterstitial, which loads the next ad.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		try {
			// The banner loads only when a network is reported; exceptions from the lookup or load
			// are swallowed so the camera still starts.
			if (globs.isNetworkConnected(getApplicationContext())) {

				mAdView = findViewById(R.id.mainLayout1);
				mAdView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				mAdView.loadAd(adRequest);

			}
		} catch (Exception e) {
		}
		
		requestNewInterstitial();
		
		// The sound starts at once; onPause stops it and onDestroy releases it.
		mediaPlayer = MediaPlayer.create(camera.this, R.raw.scnrings);
		mediaPlayer.start();

		try {
			previewFrame = findViewById(R.id.camerajovocho);
			// The preview view must exist before the timer thread below calls takePicture on it.
			setPictureMode();

			
			ImageView scanBar = findViewById(R.id.photoeffects);

			scanAnimation = AnimationUtils.loadAnimation(this,
					R.anim.down);
			scanBar.setAnimation(scanAnimation);
			scanBar.startAnimation(scanAnimation);
			
			
		} catch (Exception e) {
		}
		try {
			// Created on the main thread in onCreate, so runnables posted to it run on the main
			// thread, where the preview view lives.
			final Handler mHandler = new Handler();
			// Takes the picture automatically after a five second delay
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Sleeps five seconds, posts the capture to the UI thread and clears the flag
					// on this thread, so the loop ends after one pass and takePicture runs once,
					// on the main thread.
					while (capturePending) {
						try {
							Thread.sleep(5000);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									capturePending = false;
									cameraPreview.takePicture();
								}
							});
							capturePending = false;
						} catch (Exception e) {
						}
					}
				}
			}).start();

			
		} catch (Exception e) {
		}

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// PICTURE MODE SELECTED
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void setPictureMode() {
		try {

			// The preview fills previewFrame, and setCallback registers this activity as its
			// CameraCallback.
			cameraPreview = new CameraPreview(this);
			previewFrame.addView(cameraPreview,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
			cameraPreview.setCallback(this);

			

		} catch (Exception e) {
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// PICTURE TAKEN
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onJpegPictureTaken(byte[] data, Camera cam) {
		try {
			// Requests a collection before the decode, which needs 4 bytes a pixel in ARGB_8888.
			collectGarbage();
			if (data != null) {

				// This first pass reads only the dimensions, so photoBitmap is null here. For a
				// 4000x3000 photo, getShareAspectRatio sets savingWidth 500 and savingHeight 375.
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inJustDecodeBounds = true;
				photoBitmap = BitmapFactory.decodeStream(
						new ByteArrayInputStream(data), null, boundsOptions);
				int width = boundsOptions.outWidth;
				int height = boundsOptions.outHeight;
				getShareAspectRatio(width, height);
				// The second decode replaces the null with the scaled, rotated bitmap that
				// SavePhotoTask reads on its background thread.
				photoBitmap = decodeRotatedBitmap(data, savingWidth,
						savingHeight);
				new SavePhotoTask().execute();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The remaining CameraCallback events need no handling in this activity.
	 */
	@Override
	public void agalnupictures(byte[] data, Camera cam) {

	}

	@Override
	public void linbylinpicpado(byte[] data, Camera cam) {

	}

	@Override
	public void Dukannogarvajo() {

	}

	@Override
	public String getVideoFileName() {

		return String.format("/sdcard/%d.3gp",
				System.currentTimeMillis());
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// FETCH SHARE ASSPECT RATIO WIDTH AND HEIGHT
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void getShareAspectRatio(int width, int height) {

		// Scales so the longer side is 500. Portrait 3000x4000 gives ratio 0.75, so height is 500
		// and width 375; a square photo takes the else branch and gives 500x500.
		float aspectRatio = (float) width / height;
		if (aspectRatio > 1) {
			widthFloat = 500;
			heightFloat = widthFloat / aspectRatio;
		} else {
			heightFloat = 500;
			widthFloat = heightFloat * aspectRatio;
		}

		// Casting truncates: a 16:9 landscape photo gives 500 / 1.777... = 281.25, so savingHeight
		// is 281.
		savingWidth = (int) widthFloat;
		savingHeight = (int) heightFloat;

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ORIGANL BITMAPS ROTATION MODES AND OPTIONS
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public Bitmap decodeRotatedBitmap(byte[] data, int targetWidth,
			int targetHeight) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(data),
				null, options);

		int photoWidth = options.outWidth;
		int photoHeight = options.outHeight;
		int scaleFactor = 1;
		Bitmap b = null;
		if (scaleFactor == 1) {
			float widthScale = (float) targetWidth / photoWidth;
			float heightScale = (float) targetHeight / photoHeight;
			// Decodes at the largest sample size that keeps the photo at least as large as the
			// target, with no density scaling: a 4000x3000 photo for 500x375 is read at 500x375.
			options.inJustDecodeBounds = false;
			options.inDither = false;
			// Taking the max with scaleFactor keeps the sample size at least 1 when the target
			// exceeds the photo. BitmapFactory rounds the sample size down to a power of two, so a
			// computed 6 decodes at 1/4 size.
			options.inSampleSize = (int) Math.max(scaleFactor, 1 / Math.max(widthScale, heightScale));
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			decodedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
					data), null, options);
			Matrix matrix = new Matrix();
			// For the front camera the matrix is rebuilt as a 270-degree rotation followed by a
			// horizontal mirror (x negated); the back camera gets a plain 90-degree rotation.
			if (frontCamera == true) {
				matrix.preRotate(90);
				matrix = new Matrix();
				Matrix matrixMirrorY = new Matrix();
				float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };
				matrixMirrorY.setValues(mirrorY);
				matrix.postConcat(matrixMirrorY);
				matrix.preRotate(270);
			} else {
				matrix.postRotate(90);
			}

			// filter=true smooths the rotated pixels. The decoded source stays referenced in
			// decodedBitmap until onPostExecute recycles it.
			b = Bitmap.createBitmap(decodedBitmap, 0, 0,
					decodedBitmap.getWidth(), decodedBitmap.getHeight(),
					matrix, true);

		} else {
			int halfWidth = photoWidth / 2;
			int halfHeight = photoHeight / 2;
			scaleFactor = scaleFactor * 2;
			b = decodedBitmap;
		}
		return b;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GC CLEAN
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void collectGarbage() {

		// Runs pending finalizers and then requests a collection; the runtime treats these as
		// requests, not guarantees.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ASYNK TASK SAVE PHOTO
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public class SavePhotoTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Built when the task is constructed, on the main thread in onJpegPictureTaken, as
		 * DCIM/<app_name>/ under external storage.
		 */
		final String photoFolderPath = Environment.getExternalStorageDirectory()
				.toString()
				+ "/DCIM/"
				+ getApplicationContext().getResources().getString(
						R.string.app_name) + "/";

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				// Not cancelable, so the user cannot dismiss it while the file is being written.
				savingDialog = new Dialog(camera.this,
						android.R.style.Theme_Translucent);
				savingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				savingDialog.setContentView(R.layout.circulprogdialog);
				savingDialog.setCancelable(false);
				savingDialog.show();
			} catch (Exception e) {

			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			// The name is the current time in milliseconds, so each save writes a new file under
			// photoFolderPath.
			photoName = String.format("%d.jpg", System.currentTimeMillis());
			File sddir = new File(photoFolderPath);
			if (!sddir.exists()) {
				sddir.mkdirs();
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The scan intent is built before the write but sent only after the file is closed, so
			// the scanner reads the finished file.
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			mediaScanIntent.setData(Uri.fromFile(new File(photoFolderPath + photoName)));

			// Quality 1 on the 0 to 100 scale gives a very small, heavily compressed JPEG, built
			// fully in memory and then written in one call.
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 1, bytes);
			try {
				FileOutputStream photofile = new FileOutputStream(photoFolderPath + photoName);
				bytes.writeTo(photofile);
				photofile.close();
			} catch (Exception e) {
			}
			sendBroadcast(mediaScanIntent);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			collectGarbage();
			// Recycling comes after doInBackground, the last reader of photoBitmap. Both
			// fields are then nulled, so later reads find null instead of recycled bitmaps.
			photoBitmap.recycle();
			decodedBitmap.recycle();
			photoBitmap = null;
			decodedBitmap = null;

			// The check guards the case where the dialog never showed or was already closed.
			if (savingDialog.isShowing()) {
				savingDialog.dismiss();

			}

			// With CLEAR_TOP and SINGLE_TOP, an scnr already in the back stack has the activities
			// above it cleared and receives this intent in onNewIntent instead of being recreated.
			startActivity(new Intent(camera.this, scnr.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
			// Runs after finish; the ad is shown if one is loaded, otherwise another is requested.
			showInterstitial();
		}

	}
	private void showInterstitial() {
		    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
		    	mInterstitialAd.show();
		    } else {
		      requestNewInterstitial();
		    }
		  }
	private void requestNewInterstitial() {
	    // Request a new ad if one isn't already loaded.
	    if (!mInterstitialAd.isLoaded()) {
	      AdRequest adRequest = new AdRequest.Builder().build();
	      mInterstitialAd.loadAd(adRequest);
	    }
	  }
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ON ACTIVITY PAUSE
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onPause() {
		try {
			// Stops the sound, pauses the banner and calls the preview's surfaceDestroyed with a
			// null holder. Exceptions are swallowed so super.onPause always runs, which Activity
			// requires.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			if (mAdView != null) {
				mAdView.pause();
			}
			cameraPreview.surfaceDestroyed(null);
		} catch (Exception e) {
		}
		super.onPause();

	}
	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ON ACTIVITY DESTROY
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onDestroy() {
		
		// The player is stopped only if playing and is always released; the reference is then
		// cleared.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		mediaPlayer = null;
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Coming back after the activity was stopped does not restart the scan: it opens scnr
			// with the same flags used after a save and finishes.
			startActivity(new Intent(camera.this, scnr.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		} catch (Exception e) {
		}
	}
}

/*
 * Launcher screen whose scan button starts the camera activity.
 */
package com.brarelia.agedetectorfacescanner.joke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start screen: its one button opens camera, which sends the user back here after each
 * capture.
 */
public class scnr extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scnr);
		findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No flags are set here; camera comes back with CLEAR_TOP and SINGLE_TOP, which
				// reuse this instance instead of stacking a new one.
				startActivity(new Intent(scnr.this, camera.class));
			}
		});
	}
}

/*
 * Application subclass that holds static values shared across the app (screen size fields, ad
 * endpoint URLs and store URIs) and provides two helpers: a random integer in a range and a
 * network check.
 */
package com.brarelia.agedetectorfacescanner.joke;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

public class globs extends Application {
	public static int width, height, h, w;
	public static int ummer=0; 
	public static String exit = "http://ads.example/adsnetwork/api/getNetWork.php?Account_Id=11&Account_Type=exit";
	public static String slash = "http://ads.example/adsnetwork/api/getNetWork.php?Account_Id=11&Account_Type=ticktostart";
	public static String Banners = "http://ads.example/adsnetwork/api/getNetWork.php?Account_Id=11&Account_Type=horizontal";
	public static String name;
	public static String appicon = "";
	public static String link = "market://details?id=";
	public static String sameurl = "market://details?id=";
	public static String MoreApps = "market://search?q=pub:Example+Publisher";

	 public static String package_name;
	/**
	 * Returns a value in the inclusive range [min, max]; for example, (1, 4)
	 * gives 1 to 4. If max < min, nextInt gets a non-positive bound and throws
	 * IllegalArgumentException.
	 */
	public static int randomnumbers(int min, int max) {
		Random random = new Random();
		return random.nextInt(max - min + 1) + min;
	}

	/**
	 * True only when there is an active network that is connected or connecting;
	 * getActiveNetworkInfo returns null when no network is active, and the null check covers that
	 * case.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
}

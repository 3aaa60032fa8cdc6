// Stand-in for the Google Mobile Ads interstitial; the ad service is not rebuilt. Loading fetches
// nothing and tells the listener the ad has loaded; showing shows nothing and only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public
class InterstitialAd
{
	private
	String adUnitId;

	private
	AdListener adListener;

	public
	InterstitialAd( Context context )
	{
	}

	public
	void setAdUnitId( String adUnitId )
	{
		this.adUnitId = adUnitId;
	}

	public
	void setAdListener( AdListener adListener )
	{
		this.adListener = adListener;
	}

	public
	void loadAd( AdRequest adRequest )
	{
		if ( adListener != null )
		{
			adListener.onAdLoaded();
		}
	}

	/**
	 * Shows the loaded ad.
	 */
	public
	void show()
	{
		Log.i( "InterstitialAd", "Stand-in shows no ad for " + adUnitId );
	}
}

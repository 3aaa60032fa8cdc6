// Stand-in for the Google Mobile Ads listener; the ad service is not rebuilt.
package com.google.android.gms.ads;

public
abstract
class AdListener
{
	/**
	 * Called when the ad has loaded.
	 */
	public
	void onAdLoaded()
	{
	}
}

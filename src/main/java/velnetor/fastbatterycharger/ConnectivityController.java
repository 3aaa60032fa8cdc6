package velnetor.fastbatterycharger;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/*
 * Switches the device services that fast mode turns off and on, and reads their state.
 */

public
class ConnectivityController
{
	/**
	 * The level that lowerBrightness writes, on Settings.System's 0 to 255 scale.
	 */
	private
	static
	final
	int LOW_BRIGHTNESS = 20;

	private
	String logTag = "ConnectivityController";

	private
	Context context;

	public
	ConnectivityController( Context context )
	{
		this.context = context;
	}

	private
	ContentResolver resolver()
	{
		return context.getContentResolver();
	}

	private
	WifiManager wifiManager()
	{
		return ( WifiManager ) context.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
	}

	private
	TelephonyManager telephonyManager()
	{
		return ( TelephonyManager ) context.getSystemService( Context.TELEPHONY_SERVICE );
	}

	public
	void enableBluetooth()
	{
		BluetoothAdapter.getDefaultAdapter().enable();
	}

	public
	void disableBluetooth()
	{
		BluetoothAdapter.getDefaultAdapter().disable();
	}

	public
	boolean isBluetoothEnabled()
	{
		return BluetoothAdapter.getDefaultAdapter().isEnabled();
	}

	public
	void enableWireless()
	{
		wifiManager().setWifiEnabled( true );
	}

	public
	void disableWireless()
	{
		wifiManager().setWifiEnabled( false );
	}

	public
	boolean isWirelessEnabled()
	{
		return wifiManager().isWifiEnabled();
	}

	public
	void enableAutoSync()
	{
		ContentResolver.setMasterSyncAutomatically( true );
	}

	public
	void disableAutoSync()
	{
		ContentResolver.setMasterSyncAutomatically( false );
	}

	public
	boolean isAutoSyncEnabled()
	{
		return ContentResolver.getMasterSyncAutomatically();
	}

	/**
	 * The screen brightness, 0 to 255; 0 when the setting is missing.
	 */
	public
	float getBrightness()
	{
		return Settings.System.getInt( resolver(), Settings.System.SCREEN_BRIGHTNESS, 0 );
	}

	public
	void lowerBrightness( Context context )
	{
		setBrightness( context, LOW_BRIGHTNESS );
	}

	public
	void setBrightness( Context context, float brightness )
	{
		Settings.System.putInt( context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ( int ) brightness );
	}

	/**
	 * The screen timeout in ms; 0 when the setting is missing.
	 */
	public
	long getScreenTimeout()
	{
		return Settings.System.getLong( resolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0 );
	}

	public
	void setScreenTimeout( int ms )
	{
		Settings.System.putInt( resolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms );
	}

	public
	void reduceScreenTimeout( int seconds )
	{
		setScreenTimeout( seconds * 1000 );
	}

	public
	boolean isGpsEnabled()
	{
		LocationManager locationManager = ( LocationManager ) context.getSystemService( Context.LOCATION_SERVICE );
		return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
	}

	public
	void enableGps()
	{
		setGpsEnabled( true );
	}

	public
	void disableGps()
	{
		setGpsEnabled( false );
	}

	/**
	 * Many devices refuse apps this setting; isGpsEnabled then still shows the old state, and the
	 * caller falls back to toggleGps or the location settings.
	 */
	private
	void setGpsEnabled( boolean enabled )
	{
		try
		{
			Settings.Secure.setLocationProviderEnabled( resolver(), LocationManager.GPS_PROVIDER, enabled );
		}
		catch ( SecurityException e )
		{
			Log.d( logTag, "GPS switch refused: " + e.getMessage() );
		}
	}

	/**
	 * Asks the settings app's power widget to flip GPS.
	 */
	public
	void toggleGps()
	{
		Intent poke = new Intent();
		poke.setClassName( "com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider" );
		poke.addCategory( Intent.CATEGORY_ALTERNATIVE );
		poke.setData( Uri.parse( "3" ) );
		context.sendBroadcast( poke );
	}

	public
	void enableMobileData()
	{
		setMobileDataEnabled( true );
	}

	public
	void disableMobileData()
	{
		setMobileDataEnabled( false );
	}

	/**
	 * A refused switch leaves the state as it was; the caller then opens the data settings.
	 */
	private
	void setMobileDataEnabled( boolean enabled )
	{
		try
		{
			telephonyManager().setDataEnabled( enabled );
		}
		catch ( SecurityException e )
		{
			Log.d( logTag, "Mobile data switch refused: " + e.getMessage() );
		}
	}

	public
	boolean isMobileDataEnabled()
	{
		return telephonyManager().isDataEnabled();
	}
}

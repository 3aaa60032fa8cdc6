/*
 * Robolectric tests for the fast-charge screen. They set device services through
 * ConnectivityController on the application context, launch BatteryChargerFast, and feed it
 * battery broadcasts and clicks. They then check views, toasts, dialogs, started intents and the
 * services' resulting state. The broadcast and click helpers idle the main looper six seconds, so
 * delayed work has run before each assertion. Preferences such as the rating prompt's carry over
 * between launches within one test only.
 */
package velnetor.fastbatterycharger;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import compact.apps.fastbatterycharger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public
class BatteryChargerFastTest
{
	private
	final
	Context context = RuntimeEnvironment.getApplication();

	private
	final
	ConnectivityController device = new ConnectivityController( context );

	private
	final
	ContentResolver resolver = context.getContentResolver();

	private
	BatteryChargerFast launch()
	{
		return Robolectric.buildActivity( BatteryChargerFast.class ).setup().get();
	}

	/**
	 * Sent through the given context, so it reaches receivers registered for
	 * ACTION_BATTERY_CHANGED; level and scale yield the percentage as in BatteryReceiver.
	 */
	private
	void battery( Context receiver, int level, int scale, int status )
	{
		Intent intent = new Intent( Intent.ACTION_BATTERY_CHANGED );
		intent.putExtra( BatteryManager.EXTRA_LEVEL, level );
		intent.putExtra( BatteryManager.EXTRA_SCALE, scale );
		intent.putExtra( BatteryManager.EXTRA_STATUS, status );
		receiver.sendBroadcast( intent );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 6 ) );
	}

	/**
	 * performClick runs the listener synchronously; the idle lets dialogs, toasts and started
	 * activities from it settle.
	 */
	private
	void click( View view )
	{
		view.performClick();
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 6 ) );
	}

	/**
	 * The message of the dialog on screen, or null.
	 */
	private
	CharSequence dialogShown()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf( dialog ).getMessage() : null;
	}

	/**
	 * Takes an AlertDialog.BUTTON_* constant; a latest dialog must exist or this throws
	 * NullPointerException.
	 */
	private
	void answer( int button )
	{
		click( ShadowAlertDialog.getLatestAlertDialog().getButton( button ) );
	}

	private
	String text( BatteryChargerFast activity, int id )
	{
		return ( ( TextView ) activity.findViewById( id ) ).getText().toString();
	}

	/**
	 * Sets each service to an on state whose exact values, brightness 200 and a 60000 ms timeout,
	 * the stop path must restore.
	 */
	private
	void servicesOnBeforeLaunch()
	{
		device.enableWireless();
		device.enableBluetooth();
		device.enableAutoSync();
		device.setBrightness( context, 200 );
		device.setScreenTimeout( 60000 );
	}

	/**
	 * Launch reads the services as set: Wi-Fi on checks its toggle, Bluetooth off clears its
	 * toggle, the glow ring starts hidden.
	 */
	@Test
	public
	void startShowsTheDeviceState()
	{
		device.enableWireless();
		device.disableBluetooth();

		BatteryChargerFast activity = launch();

		assertEquals( "START", text( activity, R.id.textView4 ) );
		assertEquals( View.INVISIBLE, activity.findViewById( R.id.custom_animation ).getVisibility() );
		assertTrue( activity.wirelessToggle.isChecked() );
		assertFalse( activity.bluetoothToggle.isChecked() );
	}

	@Test
	public
	void batteryBroadcastUpdatesTheScreen()
	{
		BatteryChargerFast activity = launch();
		ImageView image = activity.findViewById( R.id.imageViewBattery );
		CircleProgressBar ring = activity.findViewById( R.id.donut_progress );

		// Level 40 of scale 100 shows 40%, fills the ring to 40 and, while charging, picks the
		// charging image.
		battery( activity, 40, 100, BatteryManager.BATTERY_STATUS_CHARGING );
		assertEquals( "40%", text( activity, R.id.battery_percentage ) );
		assertEquals( 40f, ring.getProgress(), 0f );
		assertEquals( R.drawable.battery_charging, shadowOf( image.getDrawable() ).getCreatedFromResId() );

		// Discharging brings the plug-in toast and the plain battery image; the button still reads
		// START.
		battery( activity, 39, 100, BatteryManager.BATTERY_STATUS_DISCHARGING );
		assertEquals( "Battery Not Charging! Please Plugin Charger.", ShadowToast.getTextOfLatestToast() );
		assertEquals( R.drawable.battery, shadowOf( image.getDrawable() ).getCreatedFromResId() );
		assertEquals( "START", text( activity, R.id.textView4 ) );

		battery( activity, 100, 100, BatteryManager.BATTERY_STATUS_FULL );
		assertEquals( "Battery Fully Charged! Please Pull Out Charger.", ShadowToast.getTextOfLatestToast() );
	}

	@Test
	public
	void levelIsAPercentOfTheScale()
	{
		// Calls onReceive directly: 50 of scale 200 is 50 * 100 / 200 = 25. No status extra is
		// put, so status falls back to unknown.
		BatteryReceiver receiver = new BatteryReceiver();
		Intent intent = new Intent( Intent.ACTION_BATTERY_CHANGED );
		intent.putExtra( BatteryManager.EXTRA_LEVEL, 50 );
		intent.putExtra( BatteryManager.EXTRA_SCALE, 200 );
		receiver.onReceive( context, intent );
		assertEquals( 25, receiver.latestStatus.level );
	}

	@Test
	public
	void updatesStopOnPauseAndResumeShowsTheDeviceState()
	{
		device.enableWireless();
		device.disableBluetooth();
		ActivityController<BatteryChargerFast> controller = Robolectric.buildActivity( BatteryChargerFast.class ).setup();
		BatteryChargerFast activity = controller.get();
		battery( activity, 40, 100, BatteryManager.BATTERY_STATUS_CHARGING );

		// While paused, the screen keeps 40% after the 70% broadcast, so updates stop.
		controller.pause();
		battery( activity, 70, 100, BatteryManager.BATTERY_STATUS_CHARGING );
		assertEquals( "40%", text( activity, R.id.battery_percentage ) );
		device.disableWireless();
		device.enableBluetooth();
		device.setBrightness( context, 200 );
		device.setScreenTimeout( 60000 );

		// Resume rereads every service: the toggles follow the changes made while paused,
		// brightness 200 and timeout 60000 count as checked, and broadcasts reach the screen
		// again.
		controller.resume();
		assertFalse( activity.wirelessToggle.isChecked() );
		assertTrue( activity.bluetoothToggle.isChecked() );
		assertTrue( activity.brightnessToggle.isChecked() );
		assertTrue( activity.screenTimeoutToggle.isChecked() );
		battery( activity, 70, 100, BatteryManager.BATTERY_STATUS_CHARGING );
		assertEquals( "70%", text( activity, R.id.battery_percentage ) );
	}

	@Test
	public
	void fastModeStartSwitchesCheckedServicesOff()
	{
		servicesOnBeforeLaunch();
		BatteryChargerFast activity = launch();
		battery( activity, 40, 100, BatteryManager.BATTERY_STATUS_CHARGING );

		// With a charger attached, this turns off each checked service: brightness drops to at
		// most 50 and the timeout to 2000 ms. The toggles clear, the glow ring shows full in
		// 0xFF4CFF03, and the label reads STOP.
		click( activity.fastChargeToggle );

		assertFalse( device.isWirelessEnabled() || device.isBluetoothEnabled() || device.isAutoSyncEnabled() );
		assertTrue( device.getBrightness() <= 50 );
		assertEquals( 2000, device.getScreenTimeout() );
		assertFalse( activity.wirelessToggle.isChecked() || activity.bluetoothToggle.isChecked() || activity.autoSyncToggle.isChecked() );
		assertFalse( activity.brightnessToggle.isChecked() || activity.screenTimeoutToggle.isChecked() );
		GlowEffectCircularBar glow = activity.findViewById( R.id.custom_animation );
		assertEquals( View.VISIBLE, glow.getVisibility() );
		assertEquals( 0xFF4CFF03, glow.getColor() );
		assertEquals( glow.getMax(), glow.getProgress(), 0f );
		assertEquals( "STOP", text( activity, R.id.textView4 ) );
		assertEquals( "Fast Charging Mode Started!", ShadowToast.getTextOfLatestToast() );

		// GPS is left to a dialog, whose positive answer must open the location source settings.
		assertEquals( "Do you want to stop GPS services", dialogShown() );
		answer( AlertDialog.BUTTON_POSITIVE );
		assertEquals( Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf( activity ).getNextStartedActivity().getAction() );
	}

	@Test
	public
	void fastModeNeedsACharger()
	{
		BatteryChargerFast activity = launch();
		battery( activity, 40, 100, BatteryManager.BATTERY_STATUS_DISCHARGING );

		// A discharging status refuses the click: the plug-in toast shows and the toggle reverts
		// to unchecked with START.
		click( activity.fastChargeToggle );

		assertEquals( "Battery Not Charging! Please Plugin Charger.", ShadowToast.getTextOfLatestToast() );
		assertFalse( activity.fastChargeToggle.isChecked() );
		assertEquals( "START", text( activity, R.id.textView4 ) );
	}

	@Test
	public
	void fastModeStopTurnsTheSavedServicesBackOn()
	{
		servicesOnBeforeLaunch();
		ActivityController<BatteryChargerFast> controller = Robolectric.buildActivity( BatteryChargerFast.class ).setup();
		BatteryChargerFast activity = controller.get();
		battery( activity, 40, 100, BatteryManager.BATTERY_STATUS_CHARGING );
		click( activity.fastChargeToggle );

		// The second click stops fast mode and restores each saved value exactly, brightness 200
		// and the 60000 ms timeout included.
		click( activity.fastChargeToggle );
		assertTrue( device.isWirelessEnabled() && device.isBluetoothEnabled() && device.isAutoSyncEnabled() );
		assertEquals( 200f, device.getBrightness(), 0f );
		assertEquals( 60000, device.getScreenTimeout() );
		assertEquals( "START", text( activity, R.id.textView4 ) );
		assertEquals( View.INVISIBLE, activity.findViewById( R.id.custom_animation ).getVisibility() );
		assertEquals( "Fast Charging Mode Stopped!", ShadowToast.getTextOfLatestToast() );

		// The charger pulled out while fast mode runs.
		click( activity.fastChargeToggle );
		assertFalse( device.isWirelessEnabled() );
		// The discharging broadcast alone ends fast mode and restores every service, without a
		// click.
		battery( activity, 40, 100, BatteryManager.BATTERY_STATUS_DISCHARGING );
		assertTrue( device.isWirelessEnabled() && device.isBluetoothEnabled() && device.isAutoSyncEnabled() );
		assertEquals( "START", text( activity, R.id.textView4 ) );

		// A later broadcast leaves off a service that the user has switched off since.
		click( activity.wirelessToggle );
		// Wi-Fi must stay as its toggle set it, off, after this further discharging broadcast.
		battery( activity, 39, 100, BatteryManager.BATTERY_STATUS_DISCHARGING );
		assertFalse( device.isWirelessEnabled() );

		// The screen is recreated while fast mode has shortened the timeout.
		battery( activity, 40, 100, BatteryManager.BATTERY_STATUS_CHARGING );
		click( activity.fastChargeToggle );
		controller.recreate();
		// The new activity instance must still bring back the saved 60000 ms timeout, so the saved
		// value outlives the recreated one.
		battery( controller.get(), 40, 100, BatteryManager.BATTERY_STATUS_DISCHARGING );
		assertEquals( 60000, device.getScreenTimeout() );
	}

	@Test
	public
	void brightnessIsRestoredOnlyWhenTheSavedLevelIsOverFifty()
	{
		device.setBrightness( context, 40 );
		BatteryChargerFast activity = launch();
		battery( activity, 40, 100, BatteryManager.BATTERY_STATUS_CHARGING );
		activity.brightnessToggle.setChecked( true );

		// The saved brightness of 40 is not over 50, so stopping leaves it below 40 and the toggle
		// unchecked, unlike the 200 restored above.
		click( activity.fastChargeToggle );
		click( activity.fastChargeToggle );

		assertTrue( device.getBrightness() < 40 );
		assertFalse( activity.brightnessToggle.isChecked() );
	}

	/**
	 * Two clicks try a toggle both ways from either starting state; after each, the service must
	 * match the checked state.
	 */
	private
	void assertSwitches( ToggleButton toggle, BooleanSupplier service )
	{
		for ( int i = 0; i < 2; i++ )
		{
			click( toggle );
			assertEquals( toggle.isChecked(), service.getAsBoolean() );
		}
	}

	@Test
	public
	void eachToggleSwitchesItsService()
	{
		servicesOnBeforeLaunch();
		BatteryChargerFast activity = launch();

		assertSwitches( activity.wirelessToggle, device::isWirelessEnabled );
		assertSwitches( activity.autoSyncToggle, device::isAutoSyncEnabled );
		assertSwitches( activity.bluetoothToggle, device::isBluetoothEnabled );
		assertSwitches( activity.mobileDataToggle, device::isMobileDataEnabled );
		// These have no on/off switch, so on means back at the values servicesOnBeforeLaunch set.
		assertSwitches( activity.brightnessToggle, () -> device.getBrightness() == 200 );
		assertSwitches( activity.screenTimeoutToggle, () -> device.getScreenTimeout() == 60000 );

		// The host keeps GPS on, so switching it off falls back to the settings' toggle broadcast.
		click( activity.gpsToggle );
		// The first broadcast recorded on the application must target the settings widget provider
		// that toggleGps addresses.
		Intent poke = shadowOf( RuntimeEnvironment.getApplication() ).getBroadcastIntents().get( 0 );
		assertEquals( "com.android.settings.widget.SettingsAppWidgetProvider", poke.getComponent().getClassName() );
	}

	/**
	 * Makes every setDataEnabled call throw SecurityException, so setMobileDataEnabled logs it and
	 * data stays off.
	 */
	@Implements( TelephonyManager.class )
	public
	static
	class RefusedDataSwitch extends ShadowTelephonyManager
	{
		@Implementation
		public
		void setDataEnabled( boolean enabled )
		{
			throw new SecurityException( "MODIFY_PHONE_STATE" );
		}
	}

	@Test
	@Config( shadows = RefusedDataSwitch.class )
	public
	void refusedMobileDataSwitchOpensTheDataSettings()
	{
		BatteryChargerFast activity = launch();

		// After the refused switch, the activity must open the data roaming settings action
		// instead.
		click( activity.mobileDataToggle );

		assertFalse( device.isMobileDataEnabled() );
		assertEquals( Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf( activity ).getNextStartedActivity().getAction() );
	}

	@Test
	public
	void goodThenContinueOpensTheStoreAndEndsThePrompts()
	{
		device.enableWireless();
		BatteryChargerFast activity = launch();
		// With Wi-Fi on and no stored preferences, isRatingDue defaults to true and the prompt
		// date to the epoch, so launch asks.
		assertEquals( "How Well Am I Doing ?", dialogShown() );

		answer( AlertDialog.BUTTON_POSITIVE );
		assertEquals( "Thanks, Kindly Rate 5 Stars & Review on Google Play", dialogShown() );
		answer( AlertDialog.BUTTON_POSITIVE );
		// The second launch in the same test must show no dialog after this answer.
		assertEquals( "market://details?id=compact.apps.fastbatterycharger", shadowOf( activity ).getNextStartedActivity().getDataString() );

		launch();
		assertNull( dialogShown() );
	}

	@Test
	public
	void noPromptWithoutNetworkOrAfterBad()
	{
		device.disableWireless();
		// Wi-Fi off means no prompt; a negative first answer also keeps later launches silent.
		launch();
		assertNull( dialogShown() );

		device.enableWireless();
		launch();
		answer( AlertDialog.BUTTON_NEGATIVE );
		launch();
		assertNull( dialogShown() );
	}

	@Test
	public
	void laterPutsThePromptOff()
	{
		device.enableWireless();
		launch();
		// Good first, then the negative button on the follow-up; the immediate relaunch must show
		// no dialog.
		answer( AlertDialog.BUTTON_POSITIVE );
		answer( AlertDialog.BUTTON_NEGATIVE );

		launch();
		assertNull( dialogShown() );
	}

	@Test
	public
	void interstitialIsShownOnceLoaded()
	{
		BatteryChargerFast activity = launch();

		// loadAd calls onAdLoaded at once and show only logs, so one entry under that tag counts
		// one show during launch.
		assertTrue( activity.interstitialAd != null );
		assertEquals( 1, ShadowLog.getLogsForTag( "InterstitialAd" ).size() );
	}
}

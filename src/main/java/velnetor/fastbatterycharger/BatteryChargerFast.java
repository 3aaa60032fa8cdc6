/*
 * Drives the fast-charge screen: a battery broadcast receiver updates a ring, a percentage text
 * and an image, and toggle buttons switch radios, sync, brightness, GPS and screen timeout through
 * a ConnectivityController. Starting fast mode while charging calls disableServices, which turns
 * off each checked service and records it in static flags. restoreServices later turns back on
 * just the recorded ones, either when the user stops fast mode or when a broadcast reports not
 * charging, discharging or full. onCreate wires the views and receiver and may show an ad and a
 * rating prompt; onResume copies device state into the toggles and registers the receiver again,
 * and onPause unregisters it.
 */
package velnetor.fastbatterycharger;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import compact.apps.fastbatterycharger.R;

import java.util.Date;

public class BatteryChargerFast extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Text of the last toast chosen by the battery receiver; being static, it keeps its value
	 * between broadcasts and across activity instances.
	 */
	public
	static
	String statusMessage="";

	//Devices Save State
	private
	static
	int screenTimeoutMs = 60000;

	/**
	 * These flags are static, so they outlive this activity instance. disableServices sets them
	 * and restoreServices reads and clears them.
	 */
	private
	static
	boolean screenTimeoutSaved = false;

	private
	static
	boolean autoSyncSaved = false;

	private
	static
	boolean wirelessSaved = false;

	private
	static
	boolean brightnessSaved = false;

	/**
	 * Brightness read just before fast mode lowered it; restoreServices and the brightness toggle
	 * reapply it only when it is above 50, so a value of 50 or less leaves the lowered brightness
	 * in place.
	 */
	private
	static
	float savedBrightness=0.0f;

	private
	static
	boolean mobileDataSaved = false;

	private
	static
	boolean bluetoothSaved = false;

	ImageView batteryImage;

	/**
	 * Created in onCreate only when ads are enabled in the preferences, so it stays null
	 * otherwise.
	 */
	InterstitialAd interstitialAd;

    //Connectivity Toggle Buttons
	ToggleButton  fastChargeToggle,screenTimeoutToggle,autoSyncToggle,brightnessToggle,gpsToggle,bluetoothToggle,wirelessToggle,mobileDataToggle;
	/**
	 * Performs every device setting change and state query; created in onCreate from the
	 * application context, before onResume reads through it.
	 */
	ConnectivityController powerController;
	/**
	 * Latest battery reading copied from the receiver; null until the first broadcast arrives.
	 */
	BatteryStatus batteryStatus;
	PreferenceStore preferences;
	int pollDelay = 30000;
	TextView statusText, subtitleText;
	private
	CircleProgressBar donutProgress;
	private
	GlowEffectCircularBar glowBar;
	private
	String logTag = "BatteryChargerFast";

	/**
	 * Color of the glow ring while fast mode runs; applied in onCreate and again each time
	 * setButtonState shows the ring.
	 */
	private
	int glowColor = Color.parseColor( "#4cff03" );
	/**
	 * Level from the previous broadcast, starting at 0; the receiver compares against it so the
	 * ring animates only when the level changes.
	 */
	private
	int lastPercent;

	/**
	 * True until the first broadcast, which plays the full sweep on the ring and the text.
	 */
	private
	boolean firstUpdate = true;

	/**
	 * Handles each battery change broadcast: updates ring and text, picks the battery image and
	 * status, and ends fast mode when the battery is not charging, discharging or full.
	 */
	private
	BatteryReceiver batteryReceiver = new BatteryReceiver()
	{
		@Override
		public
		void onReceive( Context context, Intent intent )
		{
			super.onReceive( context, intent );

			// Takes the reading held in latestStatus after the superclass handler has run for this
			// intent.
			batteryStatus = latestStatus;

			//Animating Update of Battery Percentage
			if ( firstUpdate )
			{
				// setProgressWithAnimation and animatePercentage both run over 5000 ms along 0,
				// 100, level with a decelerate curve, so ring and number move together. With
				// lastPercent still 0, the block below also runs unless the level is 0.
				donutProgress.setProgress( batteryStatus.level );
				donutProgress.setProgressWithAnimation( batteryStatus.level );
				animatePercentage( 0, 100, batteryStatus.level, findViewById( R.id.battery_percentage ) );
				firstUpdate = false;
			}

			// Later broadcasts animate the ring from the old level to the new one and set the text
			// at once; e.g. 57 after 56 animates 56 to 57 and shows 57%.
			if ( lastPercent != batteryStatus.level )
			{
				donutProgress.setProgress( batteryStatus.level );
				donutProgress.animateProgress( lastPercent, batteryStatus.level );
				( ( TextView ) findViewById( R.id.battery_percentage ) ).setText( batteryStatus.level + "%" );
			}

			// The charging image is set first and replaced only for not charging or discharging,
			// so a full battery keeps the charging image.
			batteryImage.setImageResource( R.drawable.battery_charging );
			if ( batteryStatus.status == BatteryManager.BATTERY_STATUS_NOT_CHARGING || batteryStatus.status == BatteryManager.BATTERY_STATUS_DISCHARGING )
			{
				statusMessage = "Battery Not Charging! Please Plugin Charger.";
				setButtonState( R.drawable.stop1, "START" );
				batteryImage.setImageResource( R.drawable.battery );
			}

			// Full gets its own message but shares the reset below with the other two states.
			if( batteryStatus.status == BatteryManager.BATTERY_STATUS_FULL )
			{
				statusMessage = "Battery Fully Charged! Please Pull Out Charger.";
				setButtonState( R.drawable.stop1, "START" );
			}

			//If powerGrid is unplugged reset earlier done stuff
			if ( batteryStatus.status == BatteryManager.BATTERY_STATUS_NOT_CHARGING || batteryStatus.status == BatteryManager
					.BATTERY_STATUS_DISCHARGING || batteryStatus.status == BatteryManager.BATTERY_STATUS_FULL )
			{
				// Runs on every broadcast in these states, so the toast repeats while the battery
				// stays unplugged or full; restoreServices clears its flags on the first run, so
				// later runs re-enable nothing.
				Toast.makeText( getApplicationContext(), statusMessage, Toast.LENGTH_LONG ).show();
				setButtonState( R.drawable.stop1, "START" );
				restoreServices();
			}
			//Save the last percentage
			lastPercent = batteryStatus.level;
		}
	};

	/**
	 * setIntValues replaces the values given to ofInt, so start and peak have no effect. The
	 * text runs 0 → 100 → end; with end 40 it counts up to 100 and back down to 40 over 5000 ms.
	 */
	public
	void animatePercentage( final int start, final int peak, final int end, final TextView progressText )
	{

		ValueAnimator progress = ValueAnimator.ofInt( start, peak );
		progress.setIntValues( 0, 100, end );
		progress.setInterpolator( new DecelerateInterpolator() );
		progress.setDuration( 5000 );
		progress.addUpdateListener( new ValueAnimator.AnimatorUpdateListener()
		{
			public
			void onAnimationUpdate( ValueAnimator animation )
			{
				// Called on each frame; the animated value is an Integer because the animator
				// holds int values, and it is shown with a percent sign.
				progressText.setText( animation.getAnimatedValue().toString() + "%" );
			}
		} );
		progress.start();
	}
	/**
	 * status is the label of the action the button now offers: "STOP" means fast mode is running
	 * and brings up the glow ring, and any other label unchecks the toggle and hides the ring. The
	 * match ignores case.
	 */
	private
	void setButtonState( int resID, String status )
	{
		fastChargeToggle.setBackgroundResource( resID );
		statusText.setText( status );
		if( "stop".equalsIgnoreCase( status ) )
		{
			glowBar.setColor( glowColor );
			glowBar.setProgressWithAnimation( 1.0f ); // Set progress
			glowBar.setVisibility( View.VISIBLE );

			statusText.setTextColor( Color.BLACK );
		}
		else
		{
			fastChargeToggle.setChecked( false );
			glowBar.setVisibility( View.INVISIBLE );
		}
	}

	/**
	 * Starts loading into interstitialAd, so it must be called only after onCreate has created it;
	 * the listener set there shows the ad once it loads.
	 */
	private
	void requestAd()
	{
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd( adRequest );
	}

	/**
	 * Turns off each service whose toggle is checked, unchecks the toggle and sets its static flag
	 * so restoreServices can turn it back on. GPS gets no flag; if disableGps leaves it on, the
	 * user is asked to switch it off in the location settings screen.
	 */
	public
	void disableServices()
	{
		if ( bluetoothToggle.isChecked() )
		{
			bluetoothSaved = true;
			bluetoothToggle.setChecked( false );
			powerController.disableBluetooth();
		}
		if ( gpsToggle.isChecked() )
		{
			powerController.disableGps();
			// The state is read back after disableGps; only if GPS is still on does the dialog
			// appear.
			if ( powerController.isGpsEnabled() )
			{
				AlertDialog.Builder builder = new AlertDialog.Builder( this );
				builder.setMessage( "Do you want to stop GPS services" ).setCancelable( false ).setPositiveButton( "Yes",
				                                                                                                  new
				                                                                                                 DialogInterface.OnClickListener()
				{
					public
					void onClick( final DialogInterface dialog, final int id )
					{
						// Yes opens the system location settings, then unchecks the toggle and
						// calls toggleGps.
						final Intent i = new Intent();
						i.setAction( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
						startActivity( i );
						gpsToggle.setChecked( false );
						powerController.toggleGps();
					}
				} ).setNegativeButton( "No", new DialogInterface.OnClickListener()
				{
					public
					void onClick( final DialogInterface dialog, @SuppressWarnings ( "unused" )final int id )
					{
						// No only closes the dialog; the GPS toggle stays checked.
						dialog.cancel();
					}
				} );
				final AlertDialog alert = builder.create();
				alert.show();
			}
		}
		if ( brightnessToggle.isChecked() )
		{
			brightnessSaved = true;
			// Read before lowering so restoreServices has the level to put back.
			savedBrightness = powerController.getBrightness();
			brightnessToggle.setChecked( false );
			powerController.lowerBrightness( this );
		}
		if ( wirelessToggle.isChecked() )
		{
			wirelessSaved = true;
			wirelessToggle.setChecked( false );
			powerController.disableWireless();
		}
		if ( screenTimeoutToggle.isChecked() )
		{
			screenTimeoutSaved = true;
			screenTimeoutToggle.setChecked( false );
			// The earlier timeout is the static screenTimeoutMs captured in onCreate, which
			// restoreServices applies again.
			powerController.reduceScreenTimeout( 2 );
		}
		if ( autoSyncToggle.isChecked() )
		{
			autoSyncSaved = true;
			autoSyncToggle.setChecked( false );
			powerController.disableAutoSync();
		}
	}

	/**
	 * Re-enables only the services whose saved flag is set, then clears the flags, so a later call
	 * leaves alone the services that the user has switched since.
	 */
	public
	void restoreServices()
	{
		Log.d( logTag, "Activating services again" );
		if ( bluetoothSaved )
		{
			Log.d( logTag, "BlueTooth enabled again" );
			bluetoothToggle.setChecked( true );
			powerController.enableBluetooth();
		}
		if ( mobileDataSaved )
		{
			mobileDataToggle.setChecked( true );
			powerController.enableMobileData();
		}
		// A saved brightness of 50 or less is not reapplied and the toggle stays unchecked, though
		// the flag is still cleared below.
		if ( brightnessSaved && savedBrightness > 50 )
		{
			brightnessToggle.setChecked( true );
			powerController.setBrightness( this, savedBrightness );
		}
		if ( wirelessSaved )
		{
			wirelessToggle.setChecked( true );
			powerController.enableWireless();
		}
		if ( screenTimeoutSaved )
		{
			screenTimeoutToggle.setChecked( true );
			// Puts back the timeout captured in onCreate, not a value read when fast mode started.
			powerController.setScreenTimeout( screenTimeoutMs );
		}
		if ( autoSyncSaved )
		{
			autoSyncToggle.setChecked( true );
			powerController.enableAutoSync();
		}
		// Clearing every flag makes a second call, such as one from a later broadcast, restore
		// nothing.
		bluetoothSaved = mobileDataSaved = brightnessSaved = wirelessSaved = screenTimeoutSaved = autoSyncSaved = false;
	}

	/**
	 * Handles clicks from the main button and each service toggle. A ToggleButton flips its
	 * checked state before the listener runs, so isChecked is the state the user just chose. Any
	 * exception, including a null batteryStatus before the first broadcast, is logged and the
	 * click has no further effect.
	 */
	@Override
	public
	void onClick( final View v )
	{
		try
		{
			switch ( v.getId() )
			{
				case R.id.btn_charging_fast:

					// Switched on: fast mode starts only while charging; every other status
					// unchecks the button again and shows why.
					if ( fastChargeToggle.isChecked() )
					{
						switch ( batteryStatus.status )
						{
							//Battery Status Charging
							case BatteryManager.BATTERY_STATUS_CHARGING:
								// Services are turned off first, so their toggles are already
								// unchecked when the button shows STOP.
								disableServices();
								setButtonState( R.drawable.start1, "STOP" );
								Toast.makeText( getApplicationContext(), "Fast Charging Mode Started!", Toast.LENGTH_LONG ).show();
								break;

							case BatteryManager.BATTERY_STATUS_DISCHARGING:
								Toast.makeText( getApplicationContext(), "Battery Not Charging! Please Plugin Charger.", Toast
										.LENGTH_LONG ).show();
								fastChargeToggle.setChecked( false );
								setButtonState( R.drawable.stop1, "START" );
								break;

							case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
								Toast.makeText( getApplicationContext(), "Battery Not Charging! Please Plugin Charger.", Toast
										.LENGTH_LONG ).show();
								fastChargeToggle.setChecked( false );
								setButtonState( R.drawable.stop1, "START" );
								break;

							//Battery Status Full
							case BatteryManager.BATTERY_STATUS_FULL:
								Toast.makeText( getApplicationContext(), "Battery Fully Charged! Please Pull Out Charger.", Toast
										.LENGTH_LONG ).show();
								fastChargeToggle.setChecked( false );
								setButtonState( R.drawable.stop1, "START" );
								break;

							//Battery Status Unknown
							case BatteryManager.BATTERY_STATUS_UNKNOWN:
								setButtonState( R.drawable.stop1, "START" );
								Toast.makeText( getApplicationContext(), "Battery Not Charging! Please Plugin Charger.", Toast
										.LENGTH_LONG ).show();
								fastChargeToggle.setChecked( false );
								setButtonState( R.drawable.stop1, "START" );
								break;

							default:
								Toast.makeText( getApplicationContext(), "Battery Not Charging! Please Plugin Charger.", Toast
										.LENGTH_LONG ).show();
								fastChargeToggle.setChecked( false );
								setButtonState( R.drawable.stop1, "START" );
								break;
						}
					}

					else
					{
						// Switched off by the user: re-enable what disableServices turned off,
						// then show START.
						restoreServices();
						setButtonState( R.drawable.stop1, "START" );
						Toast.makeText( getApplicationContext(), "Fast Charging Mode Stopped!", Toast.LENGTH_LONG ).show();
					}
					break;

				// The service toggles below act on the device at once and do not touch the saved
				// flags.
				case R.id.tbWireless:
					if ( wirelessToggle.isChecked() )
					{
						powerController.enableWireless();
					}
					else
					{
						powerController.disableWireless();
					}
					break;

				case R.id.tbAutoSync:
					if ( autoSyncToggle.isChecked() )
					{
						powerController.enableAutoSync();
					}
					else
					{
						powerController.disableAutoSync();
					}
					break;

				case R.id.tbScreenBrightness:
					if ( brightnessToggle.isChecked() )
					{
						// Turning brightness back on reapplies the saved level only above 50;
						// otherwise the toggle shows checked while brightness stays as it is.
						if ( savedBrightness > 50 )
						{
							powerController.setBrightness( BatteryChargerFast.this, savedBrightness );
						}
					}
					else
					{
						// The current level is kept before lowering so a later check can reapply
						// it.
						savedBrightness = powerController.getBrightness();
						powerController.lowerBrightness( BatteryChargerFast.this );
					}
					break;

				case R.id.tbGPS:
					if ( gpsToggle.isChecked() )
					{
						// If enableGps leaves GPS off, toggleGps is tried as a second step; the
						// off branch mirrors this with disableGps.
						powerController.enableGps();
						if ( !( powerController.isGpsEnabled() ) )
						{
							powerController.toggleGps();
						}
					}
					else
					{
						powerController.disableGps();
						if ( powerController.isGpsEnabled() )
						{
							powerController.toggleGps();
						}
					}
					break;

				case R.id.tbBluetooth:
					if ( bluetoothToggle.isChecked() )
					{
						powerController.enableBluetooth();
					}
					else
					{
						powerController.disableBluetooth();
					}
					break;

				case R.id.tbMobileData:
					if ( mobileDataToggle.isChecked() )
					{
						// If the controller could not change mobile data, the data roaming
						// settings screen is opened for the user; a failure to start it is
						// ignored.
						powerController.enableMobileData();
						if ( !( powerController.isMobileDataEnabled() ) )
						{
							try
							{
								startActivity( new Intent( Settings.ACTION_DATA_ROAMING_SETTINGS ) );
							}
							catch ( Exception e )
							{
							}
						}
					}
					else
					{
						powerController.disableMobileData();
						if ( powerController.isMobileDataEnabled() )
						{
							try
							{
								startActivity( new Intent( Settings.ACTION_DATA_ROAMING_SETTINGS ) );
							}
							catch ( Exception e )
							{
							}
						}
					}
					break;

				case R.id.tbScreenTimeout:
					if ( screenTimeoutToggle.isChecked() )
					{
						// Checked means the normal timeout captured in onCreate; unchecked means
						// the shortened one.
						powerController.setScreenTimeout( screenTimeoutMs );
					}
					else
					{
						powerController.reduceScreenTimeout( 2 );
					}
					break;
			}
		}
		catch ( Exception e )
		{
			Log.e( logTag, "Exception on click " + e.getMessage() );
		}
	}

	/**
	 * Inflates the layout, captures the screen timeout, binds each view and click listener,
	 * registers the battery receiver, then loads an ad and shows the rating prompt when the stored
	 * preferences allow.
	 */
	@Override
	public
	void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.advanced_layout );

		try
		{
			System.gc();
		}
		catch ( Exception e )
		{
		}

		//Set Images
		batteryImage = findViewById( R.id.imageViewBattery );
		// Falls back to 3000 ms when the setting is missing. While fast mode has shortened the
		// timeout, the saved value is kept for the restore.
		if ( !screenTimeoutSaved )
		{
			screenTimeoutMs = Settings.System.getInt( getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 3000 );
		}
		donutProgress = findViewById( R.id.donut_progress );
		glowBar = findViewById( R.id.custom_animation );
		glowBar.setColor( glowColor );

		powerController = new ConnectivityController( getApplicationContext() );

		fastChargeToggle = findViewById( R.id.btn_charging_fast );
		fastChargeToggle.setOnClickListener( this );
		statusText = findViewById( R.id.textView4 );
		subtitleText = findViewById( R.id.textView5 );
		autoSyncToggle = findViewById( R.id.tbAutoSync );
		autoSyncToggle.setOnClickListener( this );
		brightnessToggle = findViewById( R.id.tbScreenBrightness );
		brightnessToggle.setOnClickListener( this );
		gpsToggle = findViewById( R.id.tbGPS );
		gpsToggle.setOnClickListener( this );
		bluetoothToggle = findViewById( R.id.tbBluetooth );
		bluetoothToggle.setOnClickListener( this );
		wirelessToggle = findViewById( R.id.tbWireless );
		wirelessToggle.setOnClickListener( this );
		mobileDataToggle = findViewById( R.id.tbMobileData );
		mobileDataToggle.setOnClickListener( this );
		screenTimeoutToggle = findViewById( R.id.tbScreenTimeout );
		screenTimeoutToggle.setOnClickListener( this );

		//Register a receiver for events
		registerReceiver( batteryReceiver, new IntentFilter( Intent.ACTION_BATTERY_CHANGED ) );
		// Holds ad and rating prompt settings; the prompt date read here is compared with the
		// current time below.
		preferences = new PreferenceStore( getApplicationContext() );
		Date now = new Date();
		Date then = preferences.getPromptDate();

		if ( preferences.isAdsEnabled() )
		{
			// Create the interstitial.
			interstitialAd = new InterstitialAd( this );
			interstitialAd.setAdUnitId( "ca-app-pub-0000000000000000/0000000000" );

			interstitialAd.setAdListener( new AdListener()
			{
				@Override
				public
				void onAdLoaded()
				{
					// Shows the interstitial as soon as loading finishes.
					interstitialAd.show();
				}
			} );

			// Begin loading your interstitial.
			requestAd();
		}

		// The prompt appears only after the stored date, when a rating is due, and while wireless
		// or mobile data is on.
		if ( now.after( then ) && preferences.isRatingDue() && ( powerController.isWirelessEnabled() || powerController.isMobileDataEnabled() ) )
		{
			final String packageName = getPackageName();
			Log.d( logTag, "PackageName " + packageName );
			AlertDialog.Builder builder = new AlertDialog.Builder( this );
			builder.setMessage( "How Well Am I Doing ?" ).setCancelable( false ).setNegativeButton( "Bad", new DialogInterface
					.OnClickListener()
			{
				public
				void onClick( final DialogInterface dialog, @SuppressWarnings ( "unused" )final int id )
				{
					// Bad moves the prompt date and calls disableRatingPrompt.
					preferences.resetPromptDate();
					preferences.disableRatingPrompt();
				}
			} ).setPositiveButton( "Good", new DialogInterface.OnClickListener()
			{
				public
				void onClick( final DialogInterface dialog, final int id )
				{
					// Good opens a second dialog asking for a store rating.
					AlertDialog.Builder builder = new AlertDialog.Builder( BatteryChargerFast.this );
					builder.setMessage( "Thanks, Kindly Rate 5 Stars & Review on Google Play" ).setCancelable( false )
					       .setPositiveButton( "Continue", new DialogInterface.OnClickListener()
					       {
						       public
						       void onClick( final DialogInterface dialog, @SuppressWarnings ( "unused" )final int id )
						       {
							       // complete records whether either store page opened; only then
							       // is disableRatingPrompt called, otherwise only resetPromptDate
							       // runs.
							       boolean complete = false;
							       Intent intent = new Intent( Intent.ACTION_VIEW );
							       intent.setData( Uri.parse( "market://details?id=" + packageName ) );
							       try
							       {
								       startActivity( intent );
								       complete = true;
							       }
							       catch ( ActivityNotFoundException e )
							       {
								       preferences.resetPromptDate();
							       }
							       // Fall back to the web store page when no market app is installed
							       if ( !complete )
							       {
								       intent.setData( Uri.parse( "https://play.google.com/store/apps/details?id=" + packageName ) );
								       try
								       {
									       startActivity( intent );
									       complete = true;
								       }
								       catch ( ActivityNotFoundException e )
								       {
									       preferences.resetPromptDate();
									       complete = false;
								       }
							       }
							       if ( complete )
							       {
								       preferences.disableRatingPrompt();
								       preferences.resetPromptDate();
							       }
						       }
					       } ).setNegativeButton( "Later", new DialogInterface.OnClickListener()
					{
						public
						void onClick( final DialogInterface dialog, @SuppressWarnings ( "unused" )final int id )
						{
							// Later moves the prompt date and calls remindLater without
							// disableRatingPrompt.
							preferences.resetPromptDate();
							preferences.remindLater();
						}
					} );
					final AlertDialog ratings = builder.create();
					ratings.show();
				}
			} );
			final AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public
	void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Unregisters the battery receiver while the activity is paused; the catch covers a receiver
	 * that is not registered.
	 */
	@Override
	public
	void onPause()
	{
		super.onPause();
		try
		{
			System.gc();
		}
		catch ( Exception e )
		{
		}

		try
		{
			unregisterReceiver( batteryReceiver );
		}
		catch ( Exception e )
		{
			Log.d( logTag, "Receiver was already unregistered" );
		}
	}

	/**
	 * Registers the receiver again and syncs each toggle with the device's current state.
	 * Brightness and timeout can only check their toggles here: a lower value leaves the toggle as
	 * it was.
	 */
	@Override
	public
	void onResume()
	{
		super.onResume();
		try
		{
			System.gc();
		}
		catch ( Exception e )
		{
		}
		try
		{
			registerReceiver( batteryReceiver, new IntentFilter( Intent.ACTION_BATTERY_CHANGED ) );
		}
		catch ( Exception e )
		{
			Log.d( logTag, "battery info already registered" );
		}
		boolean wireless = powerController.isWirelessEnabled();
		if ( wireless )
		{
			Log.d( logTag, "You can save battery by switching off Wireless" );
		}
		wirelessToggle.setChecked( wireless );

		boolean autosync = powerController.isAutoSyncEnabled();
		if ( autosync )
		{
			Log.d( logTag, "Master Auto sync is enabled " );
		}
		autoSyncToggle.setChecked( autosync );

		float brightness = powerController.getBrightness();
		if ( brightness > 100 )
		{
			brightnessToggle.setChecked( true );
			Log.d( logTag, "You can save battery by reducing brightness " + brightness );
		}
		boolean mobiledata = powerController.isMobileDataEnabled();
		if ( mobiledata )
		{
			Log.d( logTag, "You can save battery by switching off Mobile Data" );
		}
		mobileDataToggle.setChecked( mobiledata );

		boolean bluetooth = powerController.isBluetoothEnabled();
		if ( bluetooth )
		{
			Log.d( logTag, "You can save battery by switching off Bluetooth" );

		}
		bluetoothToggle.setChecked( bluetooth );

		long timeoutMs = powerController.getScreenTimeout();
		Log.d( logTag, "You can save battery by reducing timeout " + timeoutMs );
		// e.g. a 30000 ms timeout checks the toggle; 15000 ms or less leaves it unchanged.
		if ( timeoutMs > 15000 )
		{
			screenTimeoutToggle.setChecked( true );
			Log.d( logTag, "You can save battery by reducing timeout " + timeoutMs );
		}

		boolean gpsStatus = powerController.isGpsEnabled();
		if ( gpsStatus )
		{
			Log.d( logTag, "You can save battery by switching off GPS" );
		}
		else
		{
			Log.d( logTag, "GPS is switched off" );
		}
		gpsToggle.setChecked( gpsStatus );
	}

}

/*
 * Runs the app once under Robolectric as a command-line preview. It starts the activity and sends
 * one battery broadcast built from the level and status system properties. It then lets the main
 * looper run and prints the percentage, the fast-charge label, each toggle's check state and text,
 * the latest toast and any open dialog's message.
 */
package velnetor.fastbatterycharger;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import compact.apps.fastbatterycharger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/*
 * Starts the app in Robolectric, delivers one battery broadcast and prints what the screen shows:
 * mvn -B -q test -Dtest=AppLauncher -Dlevel=40 -Dstatus=2
 * status is a BatteryManager.BATTERY_STATUS_* value (2 charging, 3 discharging, 5 full).
 */

@RunWith( RobolectricTestRunner.class )
public
class AppLauncher
{
	@Test
	public
	void launch()
	{
		BatteryChargerFast activity = Robolectric.buildActivity( BatteryChargerFast.class ).setup().get();
		Intent battery = new Intent( Intent.ACTION_BATTERY_CHANGED );
		// Integer.getInteger falls back to 40 and to charging when -Dlevel or -Dstatus is absent
		// or not a number; the scale is fixed at 100, so the level reads directly as a percent.
		battery.putExtra( BatteryManager.EXTRA_LEVEL, Integer.getInteger( "level", 40 ) );
		battery.putExtra( BatteryManager.EXTRA_SCALE, 100 );
		battery.putExtra( BatteryManager.EXTRA_STATUS, Integer.getInteger( "status", BatteryManager.BATTERY_STATUS_CHARGING ) );
		activity.sendBroadcast( battery );
		// Six seconds of looper time deliver the broadcast and run any posted or delayed UI work
		// before the views are read.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 6 ) );

		System.out.println( "Battery: " + ( ( TextView ) activity.findViewById( R.id.battery_percentage ) ).getText() );
		System.out.println( "Fast charge: " + ( ( TextView ) activity.findViewById( R.id.textView4 ) ).getText() );
		int[] toggles = { R.id.tbWireless, R.id.tbAutoSync, R.id.tbScreenBrightness, R.id.tbGPS, R.id.tbBluetooth, R.id.tbMobileData, R.id.tbScreenTimeout };
		for ( int id : toggles )
		{
			ToggleButton toggle = activity.findViewById( id );
			System.out.println( "  [" + ( toggle.isChecked() ? "x" : " " ) + "] " + toggle.getText() );
		}
		System.out.println( "Toast: " + ShadowToast.getTextOfLatestToast() );
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if ( dialog != null && dialog.isShowing() )
		{
			System.out.println( "Dialog: " + shadowOf( dialog ).getMessage() );
		}
	}
}

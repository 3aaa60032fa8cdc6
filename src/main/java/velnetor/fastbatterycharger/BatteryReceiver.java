/*
 * Turns each battery broadcast into a new BatteryStatus, with the level as a percent of the
 * reported scale, and stores it in latestStatus.
 */
package velnetor.fastbatterycharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/*
 * Reads each ACTION_BATTERY_CHANGED broadcast into latestStatus, which subclasses read after
 * calling onReceive.
 */

public
class BatteryReceiver extends BroadcastReceiver
{
	protected
	BatteryStatus latestStatus;

	@Override
	public
	void onReceive( Context context, Intent intent )
	{
		BatteryStatus status = new BatteryStatus();
		int scale = intent.getIntExtra( BatteryManager.EXTRA_SCALE, 100 );
		// Multiplying before dividing keeps integer precision: level 50 on scale 200 gives 5000 /
		// 200 = 25.
		status.level = intent.getIntExtra( BatteryManager.EXTRA_LEVEL, 0 ) * 100 / scale;
		status.status = intent.getIntExtra( BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN );
		latestStatus = status;
	}
}

package velnetor.fastbatterycharger;

/*
 * The battery's state as one ACTION_BATTERY_CHANGED broadcast gives it.
 */

public
class BatteryStatus
{
	/**
	 * The charge in percent.
	 */
	public
	int level;

	/**
	 * One of BatteryManager's BATTERY_STATUS_* values.
	 */
	public
	int status;
}

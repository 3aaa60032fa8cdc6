// Stand-in for the support library's base activity, which BatteryChargerFast extends under this
// name; no registry serves it. A plain activity.
package android.support.v7.app;

import android.app.Activity;

public
class c extends Activity
{
}

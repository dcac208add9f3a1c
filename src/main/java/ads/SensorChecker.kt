/*
 * Reports whether a default sensor of the given type exists, through the SensorManager system
 * service.
 */
package ads

import android.content.Context
import android.hardware.SensorManager
import strings.StringLookup

class SensorChecker {
    fun hasSensor(context: Context, sensorType: Int): Boolean {
        return (context.getSystemService(StringLookup.get("")) as SensorManager).getDefaultSensor(sensorType) != null
    }
}

/** Stand-in for the keep-alive SDK's `app.bootstrap.ForegroundConfig` (not served): the ongoing notification and its id. */
package app.bootstrap

import android.app.Notification

class ForegroundConfig(val notificationId: Int, val notification: Notification)

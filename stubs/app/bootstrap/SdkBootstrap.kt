/**
 * Stand-in for the keep-alive SDK's entry point `app.bootstrap.SdkBootstrap` (not served): it keeps the
 * application and foreground config it is given and does no work of its own (it starts no service and posts no
 * notification).
 */
package app.bootstrap

import android.app.Application

object SdkBootstrap {
    var application: Application? = null
        private set
    var foregroundConfig: ForegroundConfig? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    fun setup(application: Application, callback: InitCallback, isMainProcess: Boolean, config: ForegroundConfig) {
        this.application = application
        this.foregroundConfig = config
    }
}

/*
 * Sets up the application process at startup. It records which process is running and starts the
 * SDKs and a persistent foreground notification, then opens the splash screen. It loads the
 * training configs and plans from JSON assets into the shared companion maps. If the decrypted GIF
 * folder is not already filled, it rebuilds that folder on an IO coroutine. `hasGif` tells other
 * code when that step has ended.
 */
package com.selvelix.workout.fit.home

import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.SparseArray
import android.webkit.WebView
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.util.set
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.bootstrap.ForegroundConfig
import app.bootstrap.InitCallback
import app.bootstrap.SdkBootstrap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.splash.SplashActivity
import com.selvelix.workout.fit.home.ui.workout.model.TrainingItemConfig
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import app.ads2.AppInitializer
import app.telemetry.AnalyticsLogger
import app.ads.AdSelector
import app.util.AssetFiles
import app.util.AssetsUtils
import app.util.FileDecryptor
import app.util.LogUtils
import app.util.TrainReminderScheduler
import task.TaskUtils
import app.navigation.Navigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class VApp : MultiDexApplication() {
    /**
     * This is compared with `packageName` to decide main-process-only work. It stays "" if the
     * lookup fails, which counts as non-main.
     */
    private var mProcessName: String = ""
    /**
     * This becomes true only after `AppInitializer.start` runs inside the posted task in the main
     * process. `hadInited` exposes it.
     */
    private var mInited = false
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {
        /**
         * Both are `lateinit` and assigned at the top of `onCreate`. Reading them earlier throws
         * `UninitializedPropertyAccessException`.
         */
        lateinit var sIns: VApp
        lateinit var context: Context
        /**
         * Keyed by each config's `filename` and kept in `BaseConfig.json` order. With a duplicate
         * filename, the later entry replaces the earlier one.
         */
        val trainingConfigMap: MutableMap<String, TrainingItemConfig> = LinkedHashMap()
        /**
         * Keyed by `planId`. If two plan files share an id, the one later in the
         * `initTrainingPlan` list wins.
         */
        val planSparseArray = SparseArray<TrainingPlanModel>()
        fun app(): VApp {
            return sIns
        }

        var hasGif = false
    }

    fun hadInited(): Boolean {
        return mInited
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        sIns = this
        // This must run before `baseInit` and `initAd`, because both branch on the process name.
        mProcessName = getCurrentProcessName()
        baseInit()
        initAd()
        Navigator.router.open(this@VApp,SplashActivity::class.java)
        reportOpenAlert()
        TrainReminderScheduler.rescheduleAll()
        val trainingConfigs =  Gson().fromJson<List<TrainingItemConfig>>(
            AssetsUtils.getStringFromAsset("BaseConfig.json"),
            object : TypeToken<List<TrainingItemConfig>>() {}.type
        )
        // Cleared first so that calling `onCreate` again does not leave stale entries.
        trainingConfigMap.clear()
        trainingConfigs.forEach { trainingItemConfig ->
            trainingConfigMap[trainingItemConfig.filename]=trainingItemConfig
        }
        initTrainingPlan()
        LogUtils.log(externalCacheDir?.absolutePath)
        val path = context.externalCacheDir?.absolutePath + "/realGif"
        val pathFile = File(path)
        // The elvis operator binds tighter than `>=`, so an unreadable folder counts as 0 entries.
        // At least 26 files skip the rebuild and set `hasGif` at once.
        if (pathFile.exists() && pathFile.list()?.size ?: 0 >= 26) {
            hasGif = true
            LogUtils.log("GIF file already exists")
            return
        }
        LogUtils.log("GIF file not exists")
        // This runs off the main thread. `onCreate` returns before the GIFs exist.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val decryptor = FileDecryptor()
                // Decrypt the bundled archive, unzip it, then decrypt each extracted file into realGif
                val archivePath =  AssetFiles.assetToFile(context, "bold.ttf")
                // When the asset copy yields null or "", nothing is decrypted. The flag below is
                // still set.
                if (!archivePath.isNullOrEmpty()) {
                    val decryptOutPath = context.externalCacheDir?.absolutePath + "/realZip.zip"
                    decryptor.decrypt(archivePath, decryptOutPath)
                    AssetFiles.unzip(decryptOutPath, context.externalCacheDir?.absolutePath + "/gif")
                    val realGifFile = File(context.externalCacheDir?.absolutePath + "/gif")
                    // `pathFile` comes from the check above, which found it missing or short of
                    // files.
                    if (!pathFile.exists()) {
                        pathFile.mkdirs()
                    }
                    // Each extracted entry is decrypted into `realGif` under the same file name.
                    realGifFile.list()?.forEach {
                        val gif = File(realGifFile, it)
                        val outPath = pathFile.absolutePath + "/${gif.name}"
                        decryptor.decrypt(gif.absolutePath, outPath)
                    }
                }
            } catch (_: Exception) {  }

            // This runs after the try block whether it succeeded or threw, because exceptions are
            // swallowed.
            launch(Dispatchers.Main) {
                hasGif = true
            }

        }
    }


    /**
     * Each asset is parsed as a single `TrainingPlanModel` and stored by its `planId`.
     */
    private fun initTrainingPlan(){
        val planType = object : TypeToken<TrainingPlanModel>(){}.type
        arrayOf("Abs_easy.json","Abs_mid.json","Abs_hard.json","Body_easy.json","Body_mid.json","Body_hard.json","Hip_easy.json","Hip_mid.json","Hip_hard.json","stretching.json").forEach {
            val model  =  Gson().fromJson<TrainingPlanModel>(AssetsUtils.getStringFromAsset(it), planType)
            planSparseArray[model.planId] = model

        }
    }

    fun reportEvent(event: String) {
        AnalyticsLogger.logEvent(event, null)
    }

    private fun baseInit() {
        // The second argument is true only when the process name equals the package name.
        AppInitializer.initSdks(this,  mProcessName == this.packageName)
        SdkBootstrap.init(this)
        // The callback is empty. The setup gets the always-on notification built by
        // `getAlwaysNotification`.
        SdkBootstrap.setup(this, object : InitCallback{
            override fun onDone() {

            }
        }, mProcessName == this.packageName, ForegroundConfig(1, getAlwaysNotification(this)))
        fixWebView(this)
    }

    /**
     * The channel id and the channel name are both `channelName`. Below API 26 nothing happens,
     * and the builder keeps the channel id it was created with.
     */
    private fun createChannel(manager: NotificationManager, builder: NotificationCompat.Builder, channelName: String, lowPriority: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance: Int =
                if (lowPriority) NotificationManager.IMPORTANCE_LOW else NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelName, channelName, importance)
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.vibrationPattern = longArrayOf(0)
            channel.setSound(null, null)
            manager.createNotificationChannel(channel)
            builder.setChannelId(channelName)
        }
    }

    private fun fixWebView(myApp: Application) {
        try {
            // From API 28 each non-main process that uses WebView needs its own data directory
            // suffix. For example, "pkg:remote" becomes "pkg-remote".
            if (mProcessName != myApp.packageName && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(mProcessName.replace(":", "-"))
            }
        } catch (e: Exception) {
        }
    }

    private fun getAlwaysNotification(context: Context): Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The builder starts on the app-name channel id. On API 26 and above, `createChannel`
        // switches it to "Trainning".
        val builder = NotificationCompat.Builder(context, context.getString(R.string.app_name))
            .setVibrate(longArrayOf(0))
            .setSound(null)
        val contentView = RemoteViews(context.packageName, R.layout.view_notification)
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setCustomContentView(contentView)
        builder.setSmallIcon(R.drawable.ic_logo)
        createChannel(manager, builder, "Trainning", true)
        builder.setOngoing(true)
        builder.setAutoCancel(false)
        return builder.build()
    }

    /**
     * From API 28 the platform names the process. Below that it returns "" if no running process
     * matches this pid or the lookup throws; callers then treat the process as non-main.
     */
    private fun getCurrentProcessName(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        var name = ""
        return try {
            val pid = android.os.Process.myPid()
            val mActivityManager = applicationContext
                .getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // If several entries match this pid, the last one wins.
            for (appProcess in mActivityManager.runningAppProcesses) {
                if (appProcess.pid == pid) {
                    name = appProcess.processName
                }
            }
            name
        } catch (e: Exception) {
            ""
        }
    }

    private fun initAd() {
        mInited = false
        // The task runs later on `TaskUtils.runner`. Until then, `hadInited` returns false.
        // Non-main processes leave it false.
        TaskUtils.runner.post(Runnable {
            if (mProcessName != this@VApp.packageName) {
                return@Runnable
            }
            AppInitializer.start(this@VApp)
            mInited = true
        })
    }

    private fun reportOpenAlert() {
        // Only on API 29 and above, this reports "candraw_" followed by `AdSelector`'s current id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            reportEvent("candraw_" + AdSelector.getCurrentId())
        }
    }
}

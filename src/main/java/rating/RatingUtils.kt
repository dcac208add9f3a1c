package rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selvelix.workout.fit.home.VApp
import java.util.Calendar

/**
 * The rating prompt: when it is due, and the two ways out of the rating dialog (the store page, a mail to the app's
 * address). Either way out counts as rated, after which the prompt is never due again.
 */
object RatingUtils {
    object RatingPrompt {
        private const val PREFS = "rating_prompt"
        private const val KEY_RATED = "rated"
        private const val KEY_LAST_SHOWN_DAY = "last_shown_day"

        /** Due at most once a day until the user has rated; a due answer counts as shown. */
        fun shouldShowRating(activity: Activity): Boolean {
            val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val today = Calendar.getInstance().run { get(Calendar.YEAR) * 1000 + get(Calendar.DAY_OF_YEAR) }
            if (prefs.getBoolean(KEY_RATED, false) || prefs.getInt(KEY_LAST_SHOWN_DAY, 0) == today) return false
            prefs.edit().putInt(KEY_LAST_SHOWN_DAY, today).apply()
            return true
        }

        /** Opens the app's store page, in the store app or else in the browser. */
        fun goToMarket(context: Context) {
            val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(market)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            markRated(context)
        }

        fun canSendEmail(address: String, subject: String): Boolean =
            emailIntent(address, subject).resolveActivity(VApp.context.packageManager) != null

        fun sendEmail(address: String, subject: String) {
            VApp.context.startActivity(emailIntent(address, subject))
            markRated(VApp.context)
        }

        private fun emailIntent(address: String, subject: String): Intent =
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        private fun markRated(context: Context) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, true).apply()
        }
    }
}

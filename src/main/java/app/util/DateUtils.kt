/*
 * Computes seven-day report ranges and day lists, and truncates timestamps to local midnight, all
 * through one per-thread yyyy.MM.dd DateFormat. Each public method that parses or formats first
 * installs a fresh formatter for the calling thread and then reads it back through getFormatter,
 * so within a call setFormatter must run before getFormatter. Ranges come back as a pair of
 * ReportDate values, each holding a millisecond timestamp and its yyyy.MM.dd text; the end value
 * is the start of the last day, not its final millisecond.
 */
package app.util

import com.selvelix.workout.fit.home.ui.report.ReportDate
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtils {

    companion object {

        /**
         * Given day D, returns D+1 through D+7; a Saturday input gives the following Sunday to
         * Saturday.
         */
        fun getNextWeekRange(startTimeStr: String): Pair<ReportDate, ReportDate> {
            // Replaces this thread's formatter that the other methods here also read.
            setFormatter(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()))
            val simpleDate: DateFormat =
                SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.time = getFormatter().parse(startTimeStr) ?: Date()

            // Parsing a date-only string yields local midnight, so both ends of the range fall at
            // midnight.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val startTime = calendar.time.time

            calendar.add(Calendar.DAY_OF_MONTH, 6)
            val endTime = calendar.time.time

            LogUtils.e(
                "startTime = ${getFormatter().format(startTime)} endTime =  ${
                    getFormatter().format(
                        endTime
                    )
                }"
            )
            LogUtils.e(
                "startTime = ${simpleDate.format(startTime)} endTime =  ${
                    simpleDate.format(
                        endTime
                    )
                }"
            )
            return Pair(
                ReportDate(startTime, getFormatter().format(startTime)),
                ReportDate(endTime, getFormatter().format(endTime))
            )
        }

        /**
         * Mirror of getNextWeekRange: for day D it returns D-7 through D-1, so a Sunday input
         * gives the Sunday to Saturday before it.
         */
        fun getPreviousWeekRange(startTimeStr: String): Pair<ReportDate, ReportDate> {
            setFormatter(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()))
            val simpleDate: DateFormat =
                SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.time = getFormatter().parse(startTimeStr) ?: Date()

            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val endTime = calendar.time.time

            calendar.add(Calendar.DAY_OF_MONTH, -6)
            val startTime = calendar.time.time

            LogUtils.e(
                "startTime = ${getFormatter().format(startTime)} endTime =  ${
                    getFormatter().format(
                        endTime
                    )
                }"
            )
            LogUtils.e(
                "startTime = ${simpleDate.format(startTime)} endTime =  ${
                    simpleDate.format(
                        endTime
                    )
                }"
            )
            return Pair(
                ReportDate(startTime, getFormatter().format(startTime)),
                ReportDate(endTime, getFormatter().format(endTime))
            )
        }

        /**
         * Returns this week's Sunday through Saturday, both at local midnight, whatever the
         * current day is.
         */
        fun getCurrentWeekRange(): Pair<ReportDate, ReportDate> {
            setFormatter(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()))
            val simpleDate: DateFormat =
                SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault())
            val calendar = Calendar.getInstance()
            // Formatting now with the time and reparsing with the date-only pattern drops the time
            // of day, because the parse stops after the date and ignores the rest of the text.
            var time = simpleDate.format(calendar.time)
            calendar.time = getFormatter().parse(time) ?: Date()
            // Steps back at most six days; on a Wednesday it moves back three days to reach
            // Sunday.
            while (calendar[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, -1)
            }
            val startTime = calendar.time.time
            calendar.add(Calendar.DAY_OF_MONTH, 6)
            val endTime = calendar.time.time

            LogUtils.e(
                "startTime = ${getFormatter().format(startTime)} endTime =  ${
                    getFormatter().format(
                        endTime
                    )
                }"
            )
            LogUtils.e(
                "startTime = ${simpleDate.format(startTime)} endTime =  ${
                    simpleDate.format(
                        endTime
                    )
                }"
            )
            return Pair(
                ReportDate(startTime, getFormatter().format(startTime)),
                ReportDate(endTime, getFormatter().format(endTime))
            )
        }

        /**
         * Returns seven consecutive days that begin at the parsed start date; when parsing
         * succeeds the start is not snapped to a Sunday.
         */
        fun getWeekDates(startTimeStr: String?): List<Date> {
            setFormatter(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()))
            val myDate = Calendar.getInstance()
            // Sets the fallback start to a Sunday of the current week, keeping the current time of
            // day, for use when the string is null or unparsable.
            myDate[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
            try {
                // 解析失败或结果为空时保留当前日历时间
                myDate.time = getFormatter().parse(startTimeStr)
            } catch (e: java.lang.NullPointerException) {
            } catch (e: ParseException) {
            }
            val resultDates = mutableListOf<Date>()
            // Each getTime call yields a new Date, so the seven entries stay independent as the
            // calendar advances.
            for (i in 0..6) {
                resultDates.add(myDate.time)
                myDate.add(Calendar.DATE, 1)
            }
            return resultDates
        }

        /**
         * Null gives an empty string; otherwise the result is a two-digit month, a slash and a
         * two-digit day in the default locale.
         */
        fun formatShortDate(nowDate: Long?): String {
            if (nowDate == null) return ""
            val date = SimpleDateFormat("MM/dd", Locale.getDefault()).format(nowDate)
            LogUtils.logString(date)
            return date
        }

        /**返回指定日期（为空时为今日）零点的时间戳*/
        fun toDayTimestamp(nowDate: Date?): Long {
            setFormatter(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()))
            // Round-tripping through the date-only pattern discards the hours, minutes and
            // seconds.
            val time = getFormatter().parse(getFormatter().format(nowDate ?: Date()))?.time ?: Date().time
            LogUtils.logLong(time)
            return time
        }

        fun getFormatter(): DateFormat {
            // The !! cannot fail here: the ThreadLocal has an initial value and setFormatter
            // accepts only non-null formats.
            return formatter.get()!!
        }

        fun setFormatter(formatter: DateFormat) {
            this.formatter.set(formatter)
        }

        /**Each thread has its own: a DateFormat is not thread-safe, and the report loads on two threads at once.*/
        private val formatter = ThreadLocal.withInitial<DateFormat> { SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()) }
    }


}

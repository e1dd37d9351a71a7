package com.drasario.kotlin.helpers

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.text.DateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    /**
     * A moment in the device's time zone: the time when it is today, else the date.
     */
    fun format(dateTime: DateTime): String {
        val local = dateTime.withZone(DateTimeZone.getDefault())
        val isToday = local.toLocalDate() == DateTime.now(DateTimeZone.getDefault()).toLocalDate()
        val format = if (isToday) DateFormat.getTimeInstance(DateFormat.SHORT) else DateFormat.getDateInstance(DateFormat.SHORT)
        return format.format(local.toDate())
    }

    /** A duration as "mm:ss", e.g. 75000 ms gives "01:15". */
    fun format(milliseconds: Int): String {
        val seconds = milliseconds / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** Whole days from one date to the other. */
    fun daysBetween(from: Date, to: Date): Int = ((to.time - from.time) / (24 * 60 * 60 * 1000L)).toInt()
}

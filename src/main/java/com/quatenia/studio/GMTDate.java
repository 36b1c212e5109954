/*
 * Immutable calendar value in GMT with time-of-day fields, weekday, day of month and of year,
 * month, year and a timestamp. Ordering uses only the timestamp, while equals and hashCode cover
 * every field.
 */
package com.quatenia.studio;

import io.ktor.util.date.Month;
import io.ktor.util.date.WeekDay;

public final class GMTDate implements Comparable {
    public final int seconds;
    public final int minutes;
    public final int hours;
    public final WeekDay dayOfWeek;
    public final int dayOfMonth;
    public final int dayOfYear;
    public final Month month;
    public final int year;
    public final long timestamp;

    static {
        // builds the epoch date when the class is loaded
        Uc.a(0L);
    }

    /**
     * Numeric fields are stored as given with no range checks, so keeping the timestamp consistent
     * with the calendar fields is up to the caller.
     */
    public GMTDate(int seconds, int minutes, int hours, WeekDay dayOfWeek, int dayOfMonth, int dayOfYear, Month month, int year, long timestamp) {
        Fo.p(dayOfWeek, "dayOfWeek");
        Fo.p(month, "month");
        this.seconds = seconds;
        this.minutes = minutes;
        this.hours = hours;
        this.dayOfWeek = dayOfWeek;
        this.dayOfMonth = dayOfMonth;
        this.dayOfYear = dayOfYear;
        this.month = month;
        this.year = year;
        this.timestamp = timestamp;
    }

    @Override
    public final int compareTo(Object o) {
        // Passing anything but a GMTDate throws ClassCastException at this cast.
        GMTDate other = (GMTDate) o;
        Fo.p(other, "other");
        // Two dates with the same timestamp compare as 0 even when equals returns false for them,
        // since only the timestamp is compared.
        return Long.compare(timestamp, other.timestamp);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GMTDate)) {
            return false;
        }
        GMTDate date = (GMTDate) other;
        if (seconds != date.seconds) {
            return false;
        }
        if (minutes != date.minutes) {
            return false;
        }
        if (hours != date.hours) {
            return false;
        }
        // Weekday and month are compared by identity, which suffices for enum constants.
        if (dayOfWeek != date.dayOfWeek) {
            return false;
        }
        if (dayOfMonth != date.dayOfMonth) {
            return false;
        }
        if (dayOfYear != date.dayOfYear) {
            return false;
        }
        if (month != date.month) {
            return false;
        }
        if (year != date.year) {
            return false;
        }
        if (timestamp != date.timestamp) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(seconds) is seconds itself; each later field is folded in as field +
        // result*31. For seconds 5, minutes 2 and hours 3 this gives 5, then 2 + 155 = 157, then 3
        // + 4867 = 4870.
        int result = seconds;
        result = Integer.hashCode(result);
        result = minutes + result * 31;
        result = hours + result * 31;
        result = dayOfWeek.hashCode() + result * 31;
        result = dayOfMonth + result * 31;
        result = dayOfYear + result * 31;
        result = month.hashCode() + result * 31;
        result = year + result * 31;
        result = Long.hashCode(timestamp) + result * 31;
        return result;
    }

    @Override
    public final String toString() {
        int seconds2 = seconds;
        int minutes2 = minutes;
        int hours2 = hours;
        WeekDay day = dayOfWeek;
        // The locals named month and year hold dayOfMonth and dayOfYear; the output labels are
        // right, and only the local names differ.
        int month = dayOfMonth;
        int year = dayOfYear;
        Month month2 = this.month;
        int year2 = this.year;
        long timestamp2 = timestamp;
        StringBuilder sb = new StringBuilder();
        sb.append("GMTDate(seconds=");
        sb.append(seconds2);
        sb.append(", minutes=");
        sb.append(minutes2);
        sb.append(", hours=");
        sb.append(hours2);
        sb.append(", dayOfWeek=");
        sb.append(day);
        sb.append(", dayOfMonth=");
        sb.append(month);
        sb.append(", dayOfYear=");
        sb.append(year);
        sb.append(", month=");
        sb.append(month2);
        sb.append(", year=");
        sb.append(year2);
        sb.append(", timestamp=");
        sb.append(timestamp2);
        sb.append(")");
        return sb.toString();
    }
}

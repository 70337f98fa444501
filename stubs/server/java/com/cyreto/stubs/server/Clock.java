/*
 * Part of the stand-in for the app's web service (tests and the start command only): the
 * server's time stamps, "yyyy-MM-dd HH:mm:ss" in UTC as the app writes its own. Each change gets
 * a stamp later than every earlier one, so a record's ddate tells its versions apart.
 */
package com.cyreto.stubs.server;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

final class Clock {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private LocalDateTime last = LocalDateTime.MIN;

    /** The stamp of a change: now, or a second after the previous change. */
    synchronized String next() {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
        last = now.isAfter(last) ? now : last.plusSeconds(1);
        return FORMAT.format(last);
    }

    /** The current time, never before the last change. */
    synchronized String now() {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
        return FORMAT.format(now.isAfter(last) ? now : last);
    }
}

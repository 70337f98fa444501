/*
 * Part of the stand-in for the app's web service (tests and the start command only): the
 * server's time stamps, "yyyy-MM-dd HH:mm:ss" in UTC as the app writes its own. Each change gets
 * a stamp later than every earlier stamp, so a record's ddate tells its versions apart.
 */
package com.cyreto.stubs.server;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

final class Clock {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private LocalDateTime changed = LocalDateTime.MIN, read = LocalDateTime.MIN;

    /** The stamp of a change: now, or a second after the previous change or answered time. */
    synchronized String next() {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
        LocalDateTime floor = changed.isAfter(read) ? changed : read;
        changed = now.isAfter(floor) ? now : floor.plusSeconds(1);
        return FORMAT.format(changed);
    }

    /**
     * The current time (TransTime), never before the last change; every later change is stamped
     * after it, so "changed after TransTime" misses nothing.
     */
    synchronized String now() {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
        read = now.isAfter(changed) ? now : changed;
        return FORMAT.format(read);
    }
}

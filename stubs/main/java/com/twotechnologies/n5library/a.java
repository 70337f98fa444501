/*
 * Stand-in for the N5 handheld library's internal class `a` (its link to the printer), as the app
 * calls it: a.d().b(bytes) sends one raw print command. Here the command is kept, as a byte[], in
 * the current job of printer.PrtJobs; nothing reaches a device.
 */
package com.twotechnologies.n5library;

import com.twotechnologies.n5library.printer.PrtJobs;

public class a {
    private static final a link = new a();

    public static a d() {
        return link;
    }

    public void b(byte[] command) {
        PrtJobs.add(command.clone());
    }
}

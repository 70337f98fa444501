/*
 * Stand-in for the N5 handheld library's PrtSeekRequest: there is no paper to move, so forwardSeek
 * only reports the seek done through PrtSeekListener's action.
 */
package com.twotechnologies.n5library.printer;

import com.twotechnologies.n5library.N5Library;

public class PrtSeekRequest {
    public static void forwardSeek(int steps) {
        N5Library.send(PrtSeekListener.ACTION_SEEK);
    }
}

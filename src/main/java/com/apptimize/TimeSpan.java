/*
 * Holds a mutable begin and end pair together with the MethodHooker that owns it.
 */
package com.apptimize;

class TimeSpan {
    final MethodHooker owner;
    long begin;
    long end;

    TimeSpan(MethodHooker methodHooker, long begin, long end) {
        owner = methodHooker;
        this.begin = begin;
        this.end = end;
    }
}

package com.syvenex.zlj;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** A plain main(): runs ScreenDump (a Robolectric sandbox needs its JUnit runner) and exits with its status. */
public final class Start {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(ScreenDump.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

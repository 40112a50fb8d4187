package com.jalsalin.okhttploginterceptor;

import android.util.Log;

/**
 * Stand-in for the okhttploginterceptor Priority: the android.util.Log priority LoggingInterceptor
 * writes at.
 */
public enum Priority {
    E(Log.ERROR);

    final int level;

    Priority(int level) {
        this.level = level;
    }
}

/*
 * Appends one timestamped line of text to a log file on a background thread. Start opens the file
 * in append mode, stores the text and runs this shared instance on a new Thread. run writes the
 * line, closes and clears the stream, then resets the flags so Start can be called again. While a
 * write is pending, Start returns without doing anything.
 */
package com.welrano.jiasuhe.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WriteThread extends Thread {
    public static WriteThread INSTANCES;
    public static String FILENAME;
    private volatile FileOutputStream out = null;
    private volatile boolean isWrite = false;
    private String writeTo = "";
    private volatile boolean mIsStart = false;

    private WriteThread() {

    }

    public static WriteThread getInstances() {
        if (INSTANCES == null) {
            INSTANCES = new WriteThread();
        }
        return INSTANCES;
    }

    /**
     * The name is built from the date only while FILENAME is empty; later calls return the cached
     * name.
     */
    public static String setFileName() {
        if (TextUtils.isEmpty(FILENAME)) {
            FILENAME = "speed-report_" + MyDate.getDateEN() + ".log";
        }
        return FILENAME;
    }

    public synchronized void Start(String PATH, String fileName, String writeTo) throws FileNotFoundException {
        if (mIsStart) return;
        this.writeTo = writeTo;
        // Passing true appends to an existing file instead of truncating it.
        out = new FileOutputStream(new File(PATH, fileName), true);
        mIsStart = true;
        // The new Thread uses this object as its Runnable, so run reads the same out and writeTo
        // fields.
        new Thread(this).start();
    }

    public void Stop() {
        FileOutputStream o = out;
        if (o != null) {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean getStatue() {
        return isWrite;
    }

    @Override
    public void run() {
        super.run();
        isWrite = true;
        try {
            out.write((MyDate.getDateEN() + " : " + writeTo + "\n").getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out = null;
            }
        }
        isWrite = false;
        // Clearing mIsStart last lets the next Start open a fresh stream.
        mIsStart = false;
    }
}

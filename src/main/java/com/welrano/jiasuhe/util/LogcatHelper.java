/*
 * Streams this process's own logcat output through a background thread, keeping lines that contain
 * ht_acc_log in the shared REPORT_LOG text. When a file is wanted, those lines are also written
 * with a timestamp to a new log file under the miniLog directory. getInstance builds one helper
 * whose constructor runs init to prepare that directory and records the process id; start clears
 * the logcat buffer and launches a LogDumper bound to that id; stop signals the dumper and drops
 * it. pingLog sets a flag the dumper polls between lines, so it swaps its logcat process for a
 * ping run and then returns to logcat.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;

import com.welrano.jiasuhe.AccelerateApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Log记录
 *
 *
 */

/**
 * 用于收集手机中APP日志logcat
 */
public class LogcatHelper {
    /**
     * 读取日志文件缓存
     */
    public static String REPORT_LOG = "";
    /**
     * debug调试用于保存调试参数
     */
    public static boolean IS_QOS_TEST = false;
    /**
     * 储存lOG
     */
    private static String PATH_LOGCAT;
    /**
     * debug调试用于保存调试参数
     */
    private static FileOutputStream extraDebugOut;
    /**
     * The single shared instance. getInstance creates it on the first call, so a context and
     * isNeedFile passed on later calls are ignored.
     */
    private static LogcatHelper INSTANCE = null;
    private LogDumper mLogDumper = null;
    private int mPId;

    private boolean mIsNeedFile;
    /**
     * Set together with the current dumper's mOut when that dumper opens its log file. The dumper
     * writes through this field, and its finally block sets it back to null only if it still
     * refers to that dumper's stream.
     */
    private FileOutputStream out = null;
    private boolean mIsStart = false;
    private int speedup_int = 0, speed_down_int = 0;

    private LogcatHelper(Context context, boolean isNeedFile) {
        init(context, isNeedFile);
        // The pid is taken once here and becomes the logcat --pid filter of every dumper this
        // helper creates.
        mPId = android.os.Process.myPid();
    }


    public static LogcatHelper getInstance(Context context, boolean isNeedFile) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context, isNeedFile);
        }
        return INSTANCE;
    }

    /**
     * Records whether dumpers should open a log file and resolves the shared directory, creating
     * it only when it does not exist.
     */
    public void init(Context context, boolean isNeedFile) {
        this.mIsNeedFile = isNeedFile;
        PATH_LOGCAT = ConfigUtil.getDir("miniLog");
        File dir = new File(PATH_LOGCAT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Does nothing while already started. A Thread can only be started once, so a new LogDumper,
     * with a new file, is made whenever stop has dropped the previous one; the marker counters
     * restart at zero.
     */
    public void start() {
        if (mIsStart) {
            return;
        }
        //清空之前的logcat缓存
        try {
            // A failure to launch the clear command is only printed, and start carries on.
            Runtime.getRuntime().exec("logcat -c");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
        }
        mLogDumper.start();
        speed_down_int = 0;
        speedup_int = 0;
        mIsStart = true;

    }

    /**
     * Only signals the dumper. It leaves after its current readLine returns, or once a running
     * ping finishes, so its process and file are released later on that thread. Dropping the
     * reference lets the next start build a fresh dumper.
     */
    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mIsStart = false;
            mLogDumper = null;
        }

    }

    /**
     * Has no effect without a running dumper. The dumper notices the flag only after its logcat
     * reader yields another line, and then runs the ping on its next outer pass.
     */
    public void pingLog() {
        if (mLogDumper != null) {
            mLogDumper.mIsping = true;

        }
    }


    /**
     * Background reader that alternates between a logcat process filtered to one pid and a ping
     * process, depending on mIsping, until stopLogs clears mRunning.
     */
    private class LogDumper extends Thread {
        private Process logcatProc;
        private BufferedReader mReader = null;
        /**
         * Written by stopLogs on the caller's thread and polled by run, hence volatile; mIsping
         * below follows the same pattern with pingLog.
         */
        private volatile boolean mRunning = true;
        String[] cmds = null;
        private String mPID;
        private volatile boolean mIsping = false;
        private FileOutputStream mOut = null;


        public LogDumper(String pid, String dir) {
            mPID = pid;
            try {
                String fileName = "bug-report_" + MyDate.getDateEN() + ".log";
                if (mIsNeedFile) {
                    // Both fields get the same stream: run writes through out, while mOut lets the
                    // finally block close exactly the file this dumper opened. With isNeedFile
                    // false no file is opened and out keeps its earlier value.
                    out = mOut = new FileOutputStream(new File(dir, fileName));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // exec runs no shell, so the filter to this process is logcat's own option.
            cmds = new String[]{"logcat", "--pid=" + this.mPID};

        }

        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            try {
                // Each outer pass first ends the previous process and reader, so only one child
                // process is read at a time.
                while (mRunning) {
                    if (logcatProc != null) {
                        logcatProc.destroy();
                    }
                    if (mReader != null) {
                        mReader.close();
                    }

                    // Ping output is read to its end without checking mRunning; with -c 4 the ping
                    // stops after four requests, so this branch ends on its own. Each line goes to
                    // the log, to REPORT_LOG and, with a file, to the file.
                    if (mIsping) {
                        logcatProc = Runtime.getRuntime().exec("ping -c 4 m.baidu.com");
                        mReader = new BufferedReader(new InputStreamReader( logcatProc.getInputStream()), 1024);
                        while (true) {
                            String line = mReader.readLine();
                            if (line != null) {
                                LogUtil.getInstance(AccelerateApplication.mContext);
                                LogUtil.e("Main activity", "######jwh AccLog  out.write == line == " + line);
                                REPORT_LOG += line + "\n";
                                if (mIsNeedFile && out != null)
                                    out.write((MyDate.getDateEN() + "  " + line + "\n").getBytes());
                            } else {//停止返回数据
                                // Clearing the flag here sends the next outer pass back to logcat.
                                mIsping = false;
                                break;
                            }

                        }
                    } else {
                        // Relaunched on every outer pass, which follows a ping or the end of
                        // logcat's previous output.
                        logcatProc = Runtime.getRuntime().exec(cmds);
                        mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                        while (mRunning) {
                            String line = mReader.readLine();
                            if (line == null) break;
                            if (!mRunning) break;
                            // Leaving on a ping request discards the line just read; the outer
                            // loop then destroys this logcat process and runs the ping.
                            if (mIsping) break;
                            if (line.length() == 0) {
                                continue;
                            }
                            // Tagged lines always reach REPORT_LOG. They are written to the file
                            // only when out is open and a file was requested, and the else branch
                            // keeps them in memory when out is null.
                            if (out != null && line.contains("ht_acc_log")) {
                                REPORT_LOG += line + "\n";
                                if (mIsNeedFile) {
                                    if (!PreferencesUtil.getSettingBoolean("is_send_debug", false))
                                    if (line.contains("加速前")) {
                                    }
                                    // Counts lines holding either marker into speed_down_int and
                                    // speedup_int; each tagged line is still written once, with a
                                    // timestamp, whatever it holds.
                                    if (line.contains("加速前")) {
                                        speed_down_int++;
                                        String s = line.substring(line.lastIndexOf(":") + 1);

                                    }
                                    if (line.contains("加速后")) {
                                        speedup_int++;
                                        String s = line.substring(line.lastIndexOf(":") + 1);
                                    }
                                    out.write((MyDate.getDateEN() + " : " + line + "\n").getBytes());
                                }
                            } else if (line.contains("ht_acc_log")) {
                                REPORT_LOG += line + "\n";
                            }
                            if (extraDebugOut != null && line.contains("qosDebugLog") && IS_QOS_TEST) {
                                if (line.contains(",")) {
                                    extraDebugOut.write(line.substring(line.lastIndexOf(":") + 1).getBytes());
                                } else if (line.contains("***") || line.contains("...")) {
                                    extraDebugOut.write(("\n" + line + "\n").getBytes());
                                } else {
                                    extraDebugOut.write((MyDate.getDateEN() + " : " + line + "\n").getBytes());
                                    if (line.contains("qos = 开启")) {
                                    }
                                }

                            }
                            if (PreferencesUtil.getSettingBoolean("is_get_routeInfo", false)) {
                                if (line.contains("Route:")) {
                                    String[] split = line.split("xxx");
                                    if (split.length > 2) {
                                        int distance = Integer.valueOf(split[2]);
                                    }
                                }
                            }
                        }
                    }


                }

            } catch (IOException e) {
                // An IOException from exec, readLine or a write ends the whole dumper, not just
                // the current pass; the finally block still releases its resources.
                e.printStackTrace();
            } finally {
                // Runs however the loop ends. It destroys the current process and closes the
                // reader and the file this dumper opened, then clears out if it still holds it.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (mOut != null) {

                    try {
                        mOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (out == mOut) {
                        out = null;
                    }
                }

            }
        }

    }

}

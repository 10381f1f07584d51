/*
 * Runs a repeating randomized test of remote car commands. start() picks one of thirteen commands,
 * logs it with a timestamp, and posts a delayed message to a main-thread Handler. When that
 * message fires, the handler calls start() to schedule the next round and then sends a command,
 * through HomeUtil while SessionManager reports a connection and otherwise through AutoApi. The
 * fields action, actionFlag and controlCode are shared state: start() writes them and the handler
 * reads them. stop() cancels the pending message and appends the accumulated log to a text file on
 * a background thread.
 */
package com.ixvavia.car.ui;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.utils.TimeZoneUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SendTest {

    private HomeUtil homeUtil;
    private AutoApi autoApi;
    /**
     * Index of the command chosen by the latest start(). It is also the what code of the pending
     * message, which is how stop() finds that message to cancel it.
     */
    private int controlType;

    /**
     * Bound to the main looper, so each round's scheduling and sending run on the UI thread
     * whichever thread first called start().
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            // Clears every pending message first, so at most one round stays scheduled after
            // start() posts the next one.
            myHandler.removeCallbacksAndMessages(null);
            // start() runs before the send, so the command sent below uses the action, actionFlag
            // and controlCode that start() has just chosen, matching the log line it just wrote,
            // while the next message is already queued.
            start();

            if (SessionManager.getInstance().isConnected()) {
                // -1 and -2 are the lock-open and lock-close commands; other codes go to
                // sendBlueRemoteControl.
                if (controlCode == -1) {
                    homeUtil.sendCmdData(1, true);
                } else if (controlCode == -2) {
                    homeUtil.sendCmdData(3, true);
                } else {
                    homeUtil.sendBlueRemoteControl(controlCode);
                }
            } else {
                // Without a connection the command goes to AutoApi by its action name and yes/no
                // flag. An empty string and a null callback are passed, so this code does not see
                // the outcome.
                autoApi.startEngine(action, actionFlag, "", null);
            }

        }
    };

    /**
     * These defaults matter only before the first start(). Every case from 0 to 12 overwrites all
     * three.
     */
    String action = "engine_start_unlock";
    String actionFlag = "yes";
    int controlCode = -1;

    /**
     * Grows for the life of the object: each round appends a timestamp followed by a command
     * label, and stop() writes out the whole contents.
     */
    StringBuilder debugLog = new StringBuilder();

    public SendTest(Activity activity) {
        this.homeUtil = new HomeUtil(activity);
        this.autoApi = new AutoApi();
    }

    public void start() {
        // Math.random() is in [0, 1), so the cast yields 0 to 12, one per case below. For example,
        // 0.55 * 13 = 7.15 becomes 7, the boot/no case with controlCode 7.
        controlType = (int) (Math.random() * 13);

        // Wait before the command is sent. Cases 4, 5, 8 and 10 keep these 3 s; the others set
        // their own, for example 16 s for windows and search.
        long delay = 3000;

        debugLog.append(TimeZoneUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));

        switch (controlType) {
            case 0:
                action = "engine_start_unlock";
                actionFlag = "yes";
                controlCode = 1;
                delay = 10 * 1000;
                debugLog.append("开锁启动\n");
                break;

            case 1:
                action = "engine_off";
                actionFlag = "yes";
                controlCode = 3;
                delay = 10 * 1000;
                debugLog.append("熄火\n");
                break;

            case 2:
                action = "windows";
                actionFlag = "no";
                controlCode = 8;
                delay = 16 * 1000;
                debugLog.append("升窗\n");
                break;

            case 3:
                action = "windows";
                actionFlag = "yes";
                controlCode = 9;
                delay = 16 * 1000;
                debugLog.append("降窗\n");
                break;

            case 4:
                action = "lock";
                actionFlag = "yes";
                controlCode = -1;
                debugLog.append("开锁\n");
                break;

            case 5:
                action = "lock";
                actionFlag = "no";
                controlCode = -2;
                debugLog.append("关锁\n");
                break;

            case 6:
                action = "boot";
                actionFlag = "yes";
                controlCode = 6;
                delay = 6 * 1000;
                debugLog.append("开后备箱\n");
                break;

            case 7:
                action = "boot";
                actionFlag = "no";
                controlCode = 7;
                delay = 6 * 1000;
                debugLog.append("关后备箱\n");
                break;

            case 8:
                action = "rab";
                actionFlag = "yes";
                controlCode = 10;
                debugLog.append("开防盗模式\n");
                break;

            case 9:
                action = "engine_start_lock";
                actionFlag = "yes";
                controlCode = 2;
                delay = 10 * 1000;
                debugLog.append("锁车启动\n");
                break;

            case 10:
                action = "rab";
                actionFlag = "no";
                controlCode = 11;
                debugLog.append("关防盗模式\n");
                break;

            case 11:
                action = "search";
                actionFlag = "yes";
                controlCode = 4;
                delay = 16 * 1000;
                debugLog.append("寻车\n");
                break;

            case 12:
                action = "search";
                actionFlag = "no";
                controlCode = 5;
                delay = 16 * 1000;
                debugLog.append("取消寻车\n");
                break;

            default:
                delay = 5 * 1000;
                break;
        }

        // The message's what is controlType, so stop() can remove exactly this message.
        // handleMessage does not read the message itself.
        myHandler.sendEmptyMessageDelayed(controlType, delay);

    }

    public void stop() {
        // Removes only messages whose what equals the latest controlType, which is the one start()
        // posted last.
        myHandler.removeMessages(controlType);
        saveDebugInfo(debugLog.toString());
    }

    public void saveDebugInfo(String log) {

        String path;

        // Uses the external storage root when it is mounted, otherwise the download cache
        // directory; the file name is the same in both cases.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString() + File.separator + "xiami_send_test_log.txt";
        } else {
            path = Environment.getDownloadCacheDirectory().toString() + File.separator + "xiami_send_test_log.txt";
        }

        // File I/O runs off the calling thread. The path and log text are captured by the
        // anonymous thread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    File file = new File(path);

                    //如果文件不存在，则创建文件夹和文件
                    if (!file.exists()) {
                        // Creates the missing parent directories before the file, because
                        // createNewFile fails without them.
                        File dir = new File(file.getParent());
                        dir.mkdirs();
                        file.createNewFile();
                    }

                    // Opened in append mode, so each save adds to earlier output. getBytes uses
                    // the platform default charset, and any exception is only printed.
                    FileOutputStream outStream = new FileOutputStream(file, true);
                    outStream.write(log.getBytes());
                    outStream.flush();
                    outStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}

/*
 * Turns volume-key presses made while the screen is off into car lock and unlock commands.
 * screenSwitch or registerVolumeReceive starts a looping MediaPlayer and a receiver for
 * volume-change broadcasts, and initVolume first moves the music stream off 0 and off its maximum.
 * A decrease routes to volumeReduce (lock) and an increase to volumeAdd (unlock). Each one checks
 * the per-car switch and a 2 s debounce. It then writes the command over BLE and reports to the
 * server through sendCMD 2 s later, or, when BLE is down but the 10 s canSendCmd window is open,
 * only calls the server. All delayed steps share one main-thread Handler.
 */
package com.ixvavia.car.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.ixvavia.car.R;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.utils.CarStateUtils;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.HintUtils;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.WakeLockUtil;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.widget.FloatView;

import org.greenrobot.eventbus.EventBus;

/**
 * 快速锁车工具
 */

public class QuickLockUtil implements FloatView.OnScreenChangedListener {
    /**
     * Single shared instance. It is created by the first getInstance call and rebound when a
     * different service is passed later.
     */
    private static QuickLockUtil mInstance;
    /**
     * Every delayed step runs through this handler: state queries, command writes, server reports
     * and the reset of canSendCmd. removeCallbacksAndMessages(null) therefore cancels all of them
     * together.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * Bytes written to the device by volumeAdd, through getValues(false).
     */
    private byte[] unlock = new byte[]{0x42, 0x75, 0x74, 0x74, 0x6f, 0x6e, 0x33, 0x44, 0x6f,
            0x77, 0x6e, 0x31};//发送的指令   ----> " Button3Down1 "  车门解锁
    /**
     * Bytes written to the device by volumeReduce, through getValues(true).
     */
    private byte[] lock = new byte[]{0x42, 0x75, 0x74, 0x74, 0x6f, 0x6e, 0x31, 0x44, 0x6f,
            0x77, 0x6e, 0x31};//发送的指令   ----> " Button1Down1 "  车门上锁
    public final static String TAG = QuickLockUtil.class.getCanonicalName();
    private BLEService mBLEService;
    /**
     * Music-stream volume after the last handled change. It stays -1 until initVolume runs.
     */
    public int lastVolume = -1;
    public AudioManager mAudioManager;
    /**
     * Time of the last command the device accepted over BLE. Both volume handlers ignore presses
     * that come within 2000 ms of it.
     */
    private long lastTime = 0;//记录防抖的时间
    private boolean isScreenOff = false;//屏幕灭屏
    /**
     * Set when this class itself moves the volume off 0 or off the maximum. The broadcast caused
     * by that move is then swallowed once instead of being read as a key press.
     */
    private boolean disableVolumeChange;
    private boolean isRegisterReceiver = false;
    /**
     * Read once here in the constructor. It is not refreshed when getInstance rebinds to another
     * service.
     */
    private int maxVolumeMusic;
    /**
     * True for at most 10 s after setCanSendCmd(true). While it is true, a press is still sent to
     * the server when BLE is not connected.
     */
    private boolean canSendCmd = false;

    /**
     * The first getInstance call must pass a non-null service, because the audio manager is
     * fetched from it here.
     */
    private QuickLockUtil(BLEService bleService) {
        mBLEService = bleService;
        mAudioManager = (AudioManager) bleService.getSystemService(bleService.AUDIO_SERVICE);// 获取系统音量
        maxVolumeMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Drops every pending runnable on the shared handler, including queued command writes, server
     * reports and the timer that clears canSendCmd.
     */
    public void clearMsg() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Double-checked creation under the class lock. Later calls with a different non-null service
     * swap the service and audio manager in place; a null or identical service just returns the
     * existing instance.
     */
    public static QuickLockUtil getInstance(BLEService bleService) {
        if (mInstance == null) {
            synchronized (QuickLockUtil.class) {
                if (mInstance == null) {
                    mInstance = new QuickLockUtil(bleService);
                }
            }
        } else if (bleService != null && mInstance.mBLEService != bleService) {
            synchronized (QuickLockUtil.class) {
                mInstance.mBLEService = bleService;
                mInstance.mAudioManager = (AudioManager) bleService.getSystemService(bleService.AUDIO_SERVICE);
            }
        }
        return mInstance;
    }

    /**
     * 减音量  ----> 车门 关锁
     */
    public void volumeReduce() {
        // A missing setting counts as enabled; only a stored switch value of 0 turns the feature
        // off.
        CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
        if (carSetting != null && carSetting.getVolumeSwitch() == 0) {
            return;
        }
        // Debounce: with lastTime set 1500 ms ago the press is dropped, and with 2500 ms ago it
        // proceeds.
        if (System.currentTimeMillis() - lastTime < 2000) {
            return;
        }

        Log.d(TAG, "Close the door...");
        final byte[] values = getValues(true);
        // BLE path, taken only when the service exists and the session reports a connection;
        // getValues never returns null here.
        if (mBLEService != null && SessionManager.getInstance().isConnected() && values != null) {
            // volumeAdd writes 3 to the same shared field.
            HomeUtil.flag = 1;
            // If the device was last woken 120000 ms or more ago, the wake time is stamped and the
            // state query is sent twice, at 0 and 100 ms. The lock bytes follow at 200 ms, so they
            // always go out after both queries. Presses in the next two minutes take the direct
            // branch instead.
            if ((System.currentTimeMillis() - BLEService.getBLEService().getLastWakeTime()) >= 2 * 60 * 1000) {
                BLEService.getBLEService().setLastWakeTime(System.currentTimeMillis());
                mBLEService.sendDataToDevice(HomeUtil.getMachineState, false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBLEService.sendDataToDevice(HomeUtil.getMachineState, false);
                    }
                }, 100);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only a successful write starts the debounce and schedules the server
                        // report with answer "no" 2 s later; a failed write schedules nothing.
                        if (mBLEService.sendDataToDevice(values, true)) {
                            lastTime = System.currentTimeMillis();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendCMD("no", "lock");
                                }
                            }, 2000);
                        }
                    }
                }, 200);
            } else {
                // Device woken recently, so the lock bytes are written at once with the same
                // success rule.
                boolean isSuccess = mBLEService.sendDataToDevice(values, true);
                if (isSuccess) {
                    lastTime = System.currentTimeMillis();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendCMD("no", "lock");
                        }
                    }, 2000);
                }
            }
        } else if (mBLEService != null && canSendCmd && values != null) {
            if ((System.currentTimeMillis() - BLEService.getBLEService().getLastWakeTime()) >= 2 * 60 * 1000) {
                BLEService.getBLEService().setLastWakeTime(System.currentTimeMillis());
                // A stale wake time triggers a wake request through CarStateUtils, and the server
                // call follows 100 ms later.
                CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac(), "wake");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendCMD("no", "lock");
                    }
                }, 100);
            } else {
                sendCMD("no", "lock");
            }
            Log.e(TAG, "Device don't connected");
        }
    }

    /**
     * True while the window opened by setCanSendCmd(true) has not yet expired.
     */
    public boolean isCanSendCmd() {
        return canSendCmd;
    }

    public void setCanSendCmd(boolean canSendCmd) {
        // The screen is woken only on a false-to-true change, not when the window is renewed.
        if (this.canSendCmd != canSendCmd && canSendCmd) {
            //唤醒屏幕
            WakeLockUtil.wakeAndUnlock(true, ApplicationUtils.getApp());
        }
        this.canSendCmd = canSendCmd;
        // Each true call clears all pending handler work, including pending sends, and restarts a
        // fresh 10 s timer. A false call only sets the flag.
        if (canSendCmd) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    QuickLockUtil.this.canSendCmd = false;
                }
            }, 1000 * 10);
        }
    }

    /**
     * 加音量 ---> 车门 开锁
     */
    private void volumeAdd() {
        // Same steps as volumeReduce, but with flag 3, the unlock bytes and server answer "yes".
        CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
        if (carSetting != null && carSetting.getVolumeSwitch() == 0) {
            return;
        }
        if (System.currentTimeMillis() - lastTime < 2000) {
            return;
        }
        Log.d(TAG, "Open the door...");
        final byte[] values = getValues(false);
        if (mBLEService != null && SessionManager.getInstance().isConnected() && values != null) {
            HomeUtil.flag = 3;
            if ((System.currentTimeMillis() - BLEService.getBLEService().getLastWakeTime()) >= 2 * 60 * 1000) {
                BLEService.getBLEService().setLastWakeTime(System.currentTimeMillis());
                mBLEService.sendDataToDevice(HomeUtil.getMachineState, false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBLEService.sendDataToDevice(HomeUtil.getMachineState, false);
                    }
                }, 100);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBLEService.sendDataToDevice(values, true)) {
                            lastTime = System.currentTimeMillis();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendCMD("yes", "lock");
                                }
                            }, 2000);
                        }
                    }
                }, 200);
            } else {
                boolean isSuccess = mBLEService.sendDataToDevice(values, true);
                if (isSuccess) {
                    lastTime = System.currentTimeMillis();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendCMD("yes", "lock");
                        }
                    }, 2000);
                }
            }
            // Ends after the BLE path so the fallback branch is never reached once BLE is
            // connected.
            return;
        } else if (mBLEService != null && canSendCmd && values != null) {
            if ((System.currentTimeMillis() - BLEService.getBLEService().getLastWakeTime()) >= 2 * 60 * 1000) {
                BLEService.getBLEService().setLastWakeTime(System.currentTimeMillis());
                CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac(), "wake");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendCMD("yes", "lock");
                    }
                }, 100);
            } else {
                sendCMD("yes", "lock");
            }
            Log.e(TAG, "Device don't connected");
        }
    }

    /**
     * true gives the lock field and false the unlock field. The field array itself is returned,
     * not a copy.
     */
    private byte[] getValues(boolean isLock) {
        String action = isLock ? "锁车" : "解锁";
        byte[] bt;
        switch (action) {
            case "锁车":
                bt = lock;//锁车
                break;
            case "解锁":
                bt = unlock;//解锁
                break;
            default:
                bt = unlock;
                break;
        }
        return bt;
    }

    /**
     * 注册系统音量广播监听
     */
    public void registerVolumeReceive() {
        // A repeat call starts clean; unregistering also stops and releases the player.
        if (isRegisterReceiver) {
            unregisterVolumeReceive();
        }
        CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
        // With the switch off, this returns after the unregister above, so nothing is left
        // listening.
        if (carSetting != null && carSetting.getVolumeSwitch() == 0) {
            return;
        }
        // The volume is moved off its ends and the player started before the receiver is
        // registered.
        initVolume();
        playMusic();
        mBLEService.registerReceiver(volumeReceive, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        isRegisterReceiver = true;
    }

    public void unregisterVolumeReceive() {
        Logger.e(TAG, "Quick service is destory..");
        stopMusic();
        // The flag is cleared even if unregistering throws, so a later register call does not try
        // to unregister again.
        if (isRegisterReceiver) {
            try {
                mBLEService.unregisterReceiver(volumeReceive);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRegisterReceiver = false;
        }
    }

    /**
     * 屏幕切换
     *
     * @param off
     */
    public void screenSwitch(boolean off) {
        // Repeated reports of the same screen state are ignored.
        if (isScreenOff == off) {
            return;
        }
        isScreenOff = off;
        // Listening starts only when the screen goes off with a logged-in session; any other
        // change stops the player and the receiver.
        if (isScreenOff && SessionManager.getInstance().isLogin()) {
            //播放音乐
            playMusic();
            //注册系统音量广播监听
            registerVolumeReceive();
        } else {
            // 停止音乐播放
            stopMusic();
            //取消监听注册
            unregisterVolumeReceive();
        }
    }

    /**
     * Reads the stream type, new volume and previous volume from the broadcast extras; -1 marks a
     * missing extra.
     */
    private BroadcastReceiver volumeReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            Log.e(TAG, "stream type ==> " + streamType);
            // Only music-stream changes received while the screen is off are handled; other
            // streams are logged and ignored.
            if (isScreenOff && intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")
                    && streamType == AudioManager.STREAM_MUSIC) {
                Log.e(TAG, "volume change");
                int currentVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                int oldVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1);
                // Any drop, or a report of 0, counts as a lock press unless it is the echo of this
                // class's own reset.
                if (oldVolume > currentVolume || currentVolume == 0) {//减音量
                    if (disableVolumeChange) {
                        disableVolumeChange = false;
                    } else {
                        if (isScreenOff) {
                            volumeReduce();
                        }
                    }
                    lastVolume = currentVolume;

                    // At 0 no further decrease could be detected, so the volume is pushed back to
                    // 1. The broadcast for 0→1 is a rise and is swallowed by disableVolumeChange.
                    if (currentVolume == 0) {
                        disableVolumeChange = true;
                        lastVolume = 1;
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                } else if (oldVolume < currentVolume || currentVolume == maxVolumeMusic) {//加音量
                    if (disableVolumeChange) {
                        disableVolumeChange = false;
                    } else {
                        if (isScreenOff) {
                            volumeAdd();
                        }
                    }
                    lastVolume = currentVolume;
                    if (currentVolume == maxVolumeMusic) {
                        disableVolumeChange = true;
                        lastVolume = maxVolumeMusic - 1;
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumeMusic - 1, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                }
            }
        }
    };

    /**
     * 初始化手机音量
     */
    private void initVolume() {
        // Keeps both directions detectable: a volume of 0 becomes 1, and 15 with a maximum of 15
        // becomes 14. Any value in between is left unchanged.
        lastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (lastVolume == 0) {
            lastVolume = 1;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } else if (lastVolume == maxVolumeMusic) {
            lastVolume = maxVolumeMusic - 1;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    /**
     * 循环播放音乐
     */
    public void playMusic() {
        // A new player is created only when none exists. An existing player that is not playing is
        // restarted, and one that is already playing is left alone.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(mBLEService, R.raw.kong);
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        Log.e(TAG, "mediaPlayer start looping");
    }

    /**
     * 停止音乐
     */
    public void stopMusic() {
        // Stops and releases only a player that is currently playing. A player that exists but is
        // idle is kept for playMusic to restart.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            Log.e(TAG, "mediaPlayer stop looping");
        }
    }

    /**
     * Does nothing without a logged-in session. The id is passed to startEngine as its first
     * argument and the answer as its second.
     */
    private void sendCMD(final String answer, String id) {
        if (!SessionManager.getInstance().isLogin()) {
            return;
        }
        new AutoApi().startEngine(id, answer, null, new AHttpCallBack() {
            @Override
            public void onStart() {
                // Control type 4 marks the "yes" (unlock) request and 5 the "no" (lock) request,
                // set as the request starts.
                if ("yes".equals(answer)) {
                    SessionManager.getInstance().setControlType(4);
                } else {
                    SessionManager.getInstance().setControlType(5);
                }
            }

            @Override
            public void onSuccess(String objects, String msg) {
            }

            @Override
            public void onFail(int code, String msg, String msgError) {
                // Code -11 shows the voice hint, notification, red dot and event only while the
                // app is in the foreground; the device name falls back to an empty string when the
                // MAC or stored car is missing.
                if (code == -11) {
                    if (ApplicationUtils.isAppForeground()) {
                        String deviceName = "";
                        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                            UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                            if (userCar != null) {
                                deviceName = userCar.getName();
                            }
                        }
                        HintUtils.getInstance().playVoice(28, true);
                        GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name), deviceName + ApplicationUtils.getApp().getString(R.string.warn_88));
                        SessionManager.getInstance().setShowRed(true);
                        EventBus.getDefault().post(new MessageEvent("", "car_warn_tips"));
                    }
                } else if (code == 10) {
                    // Code 10 returns before the reset below, so the control type set in onStart
                    // stays.
                    return;
                }
                // Every other failure, -11 included, resets the control type to -1.
                SessionManager.getInstance().setControlType(-1);
            }
        });
    }


    @Override
    public void onScreenChanged(boolean off) {
        // Only screen-off events are forwarded; a screen-on report here does not stop listening.
        if (off) {
            screenSwitch(off);
        }
    }
}

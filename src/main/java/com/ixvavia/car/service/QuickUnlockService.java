/*
 * Runs a sticky background service that turns volume changes made while the screen is off into
 * lock and unlock commands for the connected BLE device. onCreate starts a looping media player
 * and registers receivers for screen state, volume changes and GATT connection broadcasts. On
 * screen off the music volume is moved one step away from zero and from its maximum. Each later
 * change is compared with lastVolume: a drop sends the unlock bytes and a rise sends the lock
 * bytes, both through the shared BLEService. A static flag tracks whether an instance exists, so
 * start and stop requests are not repeated.
 */
package com.ixvavia.car.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.ixvavia.car.R;
import com.ixvavia.car.ble.BLEGattAttrs;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.utils.ApplicationUtils;

import java.util.UUID;

public class QuickUnlockService extends Service {
    private static final String TAG = QuickUnlockService.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy; startService and stopService read it to skip a
     * second start or a stop with nothing running.
     */
    public static boolean isQuickUnlockServiceStart = false;

    private static BLEService  mBLEService;
    public  AudioManager mAudioManager;
    private int          maxVolumeMusic;
    /**
     * Last music volume seen while the screen is off; it stays -1 until the first screen-off event
     * sets it.
     */
    public int lastVolume = -1;
    private PowerManager powerManager;
    private KeyguardManager keyguardManager;
    private MediaPlayer mediaPlayer;

    /**
     * The GATT receiver writes this, but volumeReduce and volumeAdd overwrite it from
     * SessionManager before each use.
     */
    private volatile boolean isConnected   = false;
    private boolean          isScreenOff   = false;
    private int              streamType    = AudioManager.STREAM_MUSIC;

    /**
     * Fixed command payloads sent as they are: unlock on a volume drop, lock on a volume rise.
     */
    private static final byte[] unlock  = {'B', 'u', 't', 't', 'o', 'n', '3', 'D', 'o', 'w', 'n', '1'};
    private static final byte[] lock = {'B', 'u', 't', 't', 'o', 'n', '1', 'D', 'o', 'w', 'n', '1'};

    public static void startService() {
        if (isQuickUnlockServiceStart)
            return;
        // The intent's context comes from BLEService.getBLEService(), so the BLE service instance
        // is expected to exist before this is called.
        Intent it = new Intent(BLEService.getBLEService(), QuickUnlockService.class);
        ApplicationUtils.getApp().startService(it);
    }

    public static void stopService() {
        if (isQuickUnlockServiceStart) {
            Intent it = new Intent(BLEService.getBLEService(), QuickUnlockService.class);
            ApplicationUtils.getApp().stopService(it);
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        isQuickUnlockServiceStart = true;
        Log.d(TAG, "Quick service is start......");
        mBLEService = BLEService.getBLEService();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolumeMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取最大音乐音量

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);//电源管理
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);//锁屏

        // Playback loops for the service's whole life and is stopped and released in onDestroy.
        if(mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.kong);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        registerReceiver(mGattUpdateReceiver,initGattUpdateIntentFilter());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction (Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction (Intent.ACTION_SCREEN_ON );
        intentFilter.addAction (Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenStateReceiver, intentFilter);
        // The volume-change action and its extras are not public SDK constants, so they are
        // matched as plain strings.
        registerReceiver(volumeReceive,new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and sets the start flag again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.e(TAG,"Quick service is destory..");
        isQuickUnlockServiceStart = false;
        // Every receiver registered in onCreate is unregistered here; the two lists must stay
        // paired, or unregisterReceiver throws.
        unregisterReceiver(mGattUpdateReceiver);
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(volumeReceive);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private BroadcastReceiver volumeReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local streamType shadows the field. Only STREAM_MUSIC changes are handled, so
            // the setStreamVolume calls below also target the music stream.
            int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            Log.e(TAG,"stream type ==> " + streamType);
            if(isScreenOff){
                if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")){
                    if (streamType == AudioManager.STREAM_MUSIC){
                        Log.e(TAG, "volume change");
                        int currentVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                        // A drop, or reaching zero, sends unlock. With lastVolume 5, a press to 4
                        // unlocks and stores 4. A press from 1 to 0 unlocks and then resets the
                        // stream to 1, so the next press down still registers a change.
                        if (lastVolume > currentVolume || currentVolume == 0){
                            volumeReduce();
                            lastVolume = currentVolume;
                            if(currentVolume==0){
                                lastVolume = 1;
                                mAudioManager.setStreamVolume(streamType , lastVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            }
                        }else if(lastVolume < currentVolume || (currentVolume == maxVolumeMusic)){
                            volumeAdd();
                            lastVolume = currentVolume;
                            if(currentVolume == maxVolumeMusic){
                                lastVolume = maxVolumeMusic-1;
                                mAudioManager.setStreamVolume(streamType , lastVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            }
                        }
                    }
                }
            }
        }
    };

    private void volumeReduce() {
        // Connection state is read from SessionManager at call time. Without BLEService, a
        // connection or a payload, the control type is reset to -1 and nothing is sent.
        isConnected = SessionManager.getInstance().isConnected();
        Log.d(TAG, "Open the door...");
        final byte[] prx = getValues(false);
        if (mBLEService == null || !isConnected || prx == null) {
            SessionManager.getInstance().setControlType(-1);
            Log.e(TAG, "Device don't connected");
            return;
        }
        // HomeUtil.flag is set before sending; control type 5 is recorded only when
        // sendDataToDevice reports success.
        HomeUtil.flag = 3;
        if(mBLEService.sendDataToDevice(prx, true)){
            SessionManager.getInstance().setControlType(5);
        }
    }

    private void volumeAdd() {
        isConnected = SessionManager.getInstance().isConnected();
        Log.d(TAG, "Close the door...");
        final byte[] prx = getValues(true);
        // Unlike volumeReduce, a failed precondition or send leaves the control type untouched.
        if (mBLEService == null || !isConnected || prx == null) {
            Log.e(TAG, "Device don't connected");
            return;
        }
        HomeUtil.flag = 1;
        mBLEService.sendDataToDevice(prx, true);
    }

    private byte[] getValues(boolean is_lock) {
        // The boolean picks a label first: true maps to the lock payload and false to the unlock
        // payload, so the default branch is never reached.
        switch (is_lock?"锁车":"解锁") {
            case "锁车":
                return lock;
            case "解锁":
                return unlock;
            default:
                return unlock;
        }
    }

    BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.d(TAG, "screen off");
                // The volume is read at screen off, so later presses are measured from here. With
                // a maximum of 15, a level of 0 becomes 1, 15 becomes 14, and anything in between
                // is kept as lastVolume.
                int volumeValue = mAudioManager.getStreamVolume(streamType);
                lastVolume = mAudioManager.getStreamVolume(streamType);
                if(volumeValue == 0){
                    lastVolume = 1;
                    mAudioManager.setStreamVolume(streamType , lastVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }else if(volumeValue == maxVolumeMusic){
                    lastVolume = maxVolumeMusic-1;
                    mAudioManager.setStreamVolume(streamType , lastVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                // Set only after lastVolume has been adjusted, so the volume receiver starts
                // comparing from the adjusted level.
                isScreenOff = true;
            }else if(Intent.ACTION_SCREEN_ON.equals(action)){
                Log.d(TAG, "screen on");
                isScreenOff = false;
            }
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // GATT action names are plain strings. ACTION_GATT_CONNECTED leaves the state as it
            // is; only ACTION_GATT_NET_VERSION_OK marks the device connected.
            if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                isConnected = false;
            } else if ("ACTION_GATT_CONNECTED".equals(action)) {

            } else if ("ACTION_GATT_NET_VERSION_OK".equals(action)) {
                isConnected = true;
            }
        }
    };

    private static IntentFilter initGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_NET_VERSION_OK");
        // ACTION_GATT_SERVICES_DISCOVERED is registered, but the receiver has no branch for it.
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        return intentFilter;
    }

    private BluetoothGattCharacteristic getBTGattCharacteristic() {
        // Returns null when BLEService has no supported GATT service; otherwise it looks up the
        // characteristic by the BLE_SHIELD_TX UUID.
        final BluetoothGattService bluetoothGattService = mBLEService.getSupportedGattService();
        return bluetoothGattService != null ? bluetoothGattService.getCharacteristic(UUID.fromString(BLEGattAttrs.BLE_SHIELD_TX)) : null;
    }
}

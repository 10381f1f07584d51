/*
 * Plays short sound prompts for car operations through Android MediaPlayer, using a single lazily
 * created instance. The play methods all follow one path. stopPlay halts and re-prepares whatever
 * currentPlayer points at, a private getter creates and caches the clip's player on first use, and
 * that player becomes currentPlayer and is started. playVoice is a separate path keyed by an
 * IVoiceType constant and an on flag; it discards the previous voicePlayer and builds a new one on
 * a background thread. release frees every cached player and voicePlayer, and the getters then
 * recreate players on demand.
 */
package com.ixvavia.car.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.Log;

import com.ixvavia.car.R;
import com.ixvavia.library.utils.ApplicationUtils;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class HintUtils {

    /**
     * Set once by getInstance, so every caller shares the same cached players and voicePlayer.
     */
    private static HintUtils mInstance;
    /**
     * Read from ApplicationUtils.getApp() when the single instance is built, and passed to every
     * MediaPlayer.create call in the class.
     */
    private Context context = ApplicationUtils.getApp();
    /**
     * Each player field down to lowPowerPlayer, except currentPlayer and voicePlayer, caches one
     * clip's player; it is null until its getter first runs and again after release.
     */
    private MediaPlayer carStartPlayer;
    private MediaPlayer lockPlayer;
    private MediaPlayer unLockPlayer;
    private MediaPlayer openWindowPlayer;
    private MediaPlayer closeWindowPlayer;
    private MediaPlayer openTrunkPlayer;
    private MediaPlayer closeTrunkPlayer;
    private MediaPlayer openAirConditionerPlayer;
    private MediaPlayer closeAirConditionerPlayer;
    private MediaPlayer fenceTipsPlayer;
    /**
     * Points at the cached player most recently started by a play method. stopPlay acts only on
     * this player, so it never stops voicePlayer.
     */
    private MediaPlayer currentPlayer;
    private MediaPlayer operationCustonSuccessPlayer;
    private MediaPlayer operationCustonFailPlayer;
    private MediaPlayer lowPowerPlayer;
    /**
     * Volatile because it is assigned on the thread started by playVoice and read, released and
     * nulled on the calling thread.
     */
    private volatile MediaPlayer voicePlayer;
    /**
     * These hold the on flag and voice type of the latest playVoice call. The retry in a failing
     * thread replays these values, so it plays the most recent request rather than that thread's
     * own arguments.
     */
    private boolean flg = true;
    private int vType = 0;

    /**
     * Private, so instances come only from getInstance.
     */
    private HintUtils() {
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test keeps two
     * threads that both passed the outer test from each constructing an instance.
     */
    public static HintUtils getInstance() {
        if (mInstance == null) {
            synchronized (HintUtils.class) {
                if (mInstance == null) {
                    mInstance = new HintUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stopping first makes a new prompt cut off the one in progress instead of overlapping it. If
     * the start clip itself is playing, it is stopped, re-prepared and started again from the
     * beginning.
     */
    public void playStartCar() {
        stopPlay();
        currentPlayer = getCarStartPlayer();
        currentPlayer.start();
    }

    public void playLockUnLockCar(boolean isLock) {
        stopPlay();
        // For example, isLock true picks lockPlayer, built from R.raw.close, and false picks
        // unLockPlayer, built from R.raw.car_unlock.
        currentPlayer = isLock ? getLockPlayer() : getUnLockPlayer();
        currentPlayer.start();
    }

    public void playWindow(boolean isOpen) {
        stopPlay();
        currentPlayer = isOpen ? getOpenWindowPlayer() : getCloseWindowPlayer();
        currentPlayer.start();
    }

    public void playTrunk(boolean isOpen) {
        stopPlay();
        currentPlayer = isOpen ? getOpenTrunkPlayer() : getCloseTrunkPlayer();
        currentPlayer.start();
    }

    /**
     * Same stop, pick and start order as the other play methods; isOpen chooses between the open
     * and close air conditioner clips.
     */
    public void playAirConditioner(boolean isOpen) {
        stopPlay();
        currentPlayer = isOpen ? getOpenAirConditionerPlayer() : getCloseAirConditionerPlayer();
        currentPlayer.start();
    }

    public void playLowPower() {
        stopPlay();
        currentPlayer = getLowPowerPlayer();
        currentPlayer.start();
    }

    public void playFence() {
        stopPlay();
        currentPlayer = getFenceTipsPlayer();
        currentPlayer.start();
    }

    /**
     * isSuccess picks between the two operation players, each created from its own raw resource on
     * first use.
     */
    public void playOperationStatus(boolean isSuccess) {
        stopPlay();
        currentPlayer = isSuccess ? getOperationCustonSuccessPlayer() : getOperationCustonFailPlayer();
        currentPlayer.start();
    }

    /**
     * A stopped MediaPlayer cannot be started again until it is prepared, so prepare follows stop
     * to leave the cached player ready for its next start. A player that is not playing, including
     * one whose clip has finished, is left alone, because start also works from that state.
     */
    public void stopPlay() {
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            currentPlayer.stop();
            try {
                // Errors from preparing are printed and not rethrown, so the play method that
                // called stopPlay still goes on to start its own player.
                currentPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MediaPlayer.create returns a player that is already prepared, so the cached instance can be
     * started directly. It is kept for reuse until release. Every other getter below follows this
     * pattern with its own raw resource.
     */
    private MediaPlayer getCloseAirConditionerPlayer() {
        if (closeAirConditionerPlayer == null) {
            closeAirConditionerPlayer = MediaPlayer.create(context, R.raw.car_close_air_conditioner);
        }
        return closeAirConditionerPlayer;
    }

    private MediaPlayer getOpenAirConditionerPlayer() {
        if (openAirConditionerPlayer == null) {
            openAirConditionerPlayer = MediaPlayer.create(context, R.raw.car_open_air_conditioner);
        }
        return openAirConditionerPlayer;
    }

    private MediaPlayer getCloseTrunkPlayer() {
        if (closeTrunkPlayer == null) {
            closeTrunkPlayer = MediaPlayer.create(context, R.raw.car_close_trunk);
        }
        return closeTrunkPlayer;
    }

    private MediaPlayer getOpenTrunkPlayer() {
        if (openTrunkPlayer == null) {
            openTrunkPlayer = MediaPlayer.create(context, R.raw.car_open_trunk);
        }
        return openTrunkPlayer;
    }

    private MediaPlayer getCloseWindowPlayer() {
        if (closeWindowPlayer == null) {
            closeWindowPlayer = MediaPlayer.create(context, R.raw.car_close_window);
        }
        return closeWindowPlayer;
    }

    private MediaPlayer getOpenWindowPlayer() {
        if (openWindowPlayer == null) {
            openWindowPlayer = MediaPlayer.create(context, R.raw.car_open_window);
        }
        return openWindowPlayer;
    }

    private MediaPlayer getFenceTipsPlayer() {
        if (fenceTipsPlayer == null) {
            fenceTipsPlayer = MediaPlayer.create(context, R.raw.car_fence);
        }
        return fenceTipsPlayer;
    }

    /**
     * The lock clip is loaded from R.raw.close.
     */
    private MediaPlayer getLockPlayer() {
        if (lockPlayer == null) {
            lockPlayer = MediaPlayer.create(context, R.raw.close);
        }
        return lockPlayer;
    }

    private MediaPlayer getUnLockPlayer() {
        if (unLockPlayer == null) {
            unLockPlayer = MediaPlayer.create(context, R.raw.car_unlock);
        }
        return unLockPlayer;
    }

    private MediaPlayer getCarStartPlayer() {
        if (carStartPlayer == null) {
            carStartPlayer = MediaPlayer.create(context, R.raw.start_cut);
        }
        return carStartPlayer;
    }

    private MediaPlayer getOperationCustonSuccessPlayer() {
        if (operationCustonSuccessPlayer == null) {
            operationCustonSuccessPlayer = MediaPlayer.create(context, R.raw.car_operation__custom_success);
        }
        return operationCustonSuccessPlayer;
    }

    private MediaPlayer getOperationCustonFailPlayer() {
        if (operationCustonFailPlayer == null) {
            operationCustonFailPlayer = MediaPlayer.create(context, R.raw.car_operation_custom_failed);
        }
        return operationCustonFailPlayer;
    }

    private MediaPlayer getLowPowerPlayer() {
        if (lowPowerPlayer == null) {
            lowPowerPlayer = MediaPlayer.create(context, R.raw.car_low_power);
        }
        return lowPowerPlayer;
    }

    /**
     * These are the voice type codes passed to playVoice. Each constant has its own case in
     * playVoice's switch, so the values must stay distinct, and a deprecated type still plays its
     * clip if it is passed.
     */
    public interface IVoiceType {
        @Deprecated
        int RB_DOOR_UNLOCK = 0;

        @Deprecated
        int RT_DOOR_UNLOCK = 1;

        @Deprecated
        int LT_DOOR_UNLOCK = 2;

        @Deprecated
        int LB_DOOR_UNLOCK = 3;
        @Deprecated
        int SKY_LIGHT_UNLOCK = 4;

        @Deprecated
        int RB_WINDOW_UNLOCK = 5;

        @Deprecated
        int RT_WINDOW_UNLOCK = 6;

        @Deprecated
        int LB_WINDOW_UNLOCK = 7;

        @Deprecated
        int LT_WINDOW_UNLOCK = 8;

        /**
         * CAR_WINDOW, CAR_LOCK_OPERATION_SUCCESS, GUARD_OPENED, TRUNK_STATUS,
         * AIR_CONDITIONED_STATUS and AUTO_LOCK use playVoice's on flag to choose between two
         * clips; the other types ignore the flag.
         */
        int CAR_WINDOW = 9;

        int CAR_LOW_POWER = 10;

        int CAR_START_SUCCESS = 11;

        int CAR_OUT_OF_FENCE = 12;

        int CAR_UNLOCK = 13;

        int CAR_LOCK_OPERATION_SUCCESS = 14;

        int CAR_STOP = 15;
        @Deprecated
        int CAR_AUTO_START_SUCCESS = 16;

        int CAR_DOOR_OPENED = 17;

        int CAR_INDSIDE_TEMP = 18;
        @Deprecated
        int FENCE_OPENED = 19;

        int GUARD_OPENED = 20;

        int TRUNK_STATUS = 21;

        int AIR_CONDITIONED_STATUS = 22;
        @Deprecated
        int BLE_CONNECT_SUCCESS = 23;
        @Deprecated
        int PROTECT_OPENED = 24;

        int AUTO_LOCK = 25;

        int CAR_LIGHT_WARN = 26;

        int CAR_WINDOW_WARN = 27;

        int CAR_LOCK_FAILED_DOOR_UNLOCK = 28;
        int WARN_OPERATION = 29;
    }

    /**
     * Source retention means the annotation is dropped at compile time and has no runtime effect.
     * It has no members, and its only use here is on playVoice's voiceType parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})  // 指明该类型可以用于修饰哪些程序元素
    public @interface VoiceType {
    }

    /**
     * Nothing plays while SessionManager reports a call. Otherwise the previous voice is released
     * at once on the caller's thread, and the new one is created, delayed and started on a new
     * thread, so the method returns before playback begins. Two quick calls start two threads, and
     * each of them writes voicePlayer.
     */
    public void playVoice(@VoiceType final int voiceType, final boolean on) {
        if (SessionManager.getInstance() != null && SessionManager.getInstance().isInCall()) {
            return;
        }
        // Stored before the thread starts so that a retry in any thread still running picks up
        // this latest request.
        flg = on;
        vType = voiceType;
        // Stop and release the previous voice before playing a new one
        if (voicePlayer != null) {
            // Any exception from isPlaying, stop or release is swallowed. In that case the
            // assignment to null below is skipped.
            try {
                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                }
                voicePlayer.release();
                voicePlayer = null;
            } catch (Exception ignored) {
            }
        }
        // The thread does the loading and the 300 ms wait, so neither blocks the caller.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Each case builds a new prepared player for one clip, and a type with no case
                    // creates nothing here. For example, playVoice(IVoiceType.TRUNK_STATUS, false)
                    // takes the TRUNK_STATUS case and loads R.raw.car_trunk_closed.
                    switch (voiceType) {
                        case IVoiceType.RB_DOOR_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_lock_failed_rb_door_unlock);
                            break;
                        case IVoiceType.RT_DOOR_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_lock_failed_rt_door_unlock);
                            break;
                        case IVoiceType.LT_DOOR_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_lock_failed_lt_door_unlock);
                            break;
                        case IVoiceType.LB_DOOR_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_lock_failed_lb_door_unlock);
                            break;
                        case IVoiceType.SKY_LIGHT_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_sky_light_un_lock);
                            break;
                        case IVoiceType.RB_WINDOW_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_rb_window_unlock);
                            break;
                        case IVoiceType.RT_WINDOW_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_rt_window_unlock);
                            break;
                        case IVoiceType.LB_WINDOW_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_lb_window_unlock);
                            break;
                        case IVoiceType.LT_WINDOW_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_lt_window_unlock);
                            break;
                        case IVoiceType.CAR_WINDOW:
                            // With on true the window clip is R.raw.car_window_open; with false it
                            // is R.raw.car_window_close.
                            voicePlayer = MediaPlayer.create(context, on ? R.raw.car_window_open : R.raw.car_window_close);
                            break;
                        case IVoiceType.CAR_LOW_POWER:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_low_voltage);
                            break;
                        case IVoiceType.CAR_START_SUCCESS:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_start_sucess);
                            break;
                        case IVoiceType.CAR_OUT_OF_FENCE:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_out_of_fence_range);
                            break;
                        case IVoiceType.CAR_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_unlock_status);
                            break;
                        case IVoiceType.CAR_LOCK_OPERATION_SUCCESS:
                            // Here on true selects R.raw.car_is_unlocked and false selects
                            // R.raw.car_lock_success.
                            voicePlayer = MediaPlayer.create(context, on ? R.raw.car_is_unlocked : R.raw.car_lock_success);
                            break;
                        case IVoiceType.CAR_STOP:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_stopped);
                            break;
                        case IVoiceType.CAR_AUTO_START_SUCCESS:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_auto_start_success);
                            break;
                        case IVoiceType.CAR_DOOR_OPENED:
                            voicePlayer = MediaPlayer.create(context,R.raw.car_door_opened);
                            break;
                        case IVoiceType.CAR_INDSIDE_TEMP:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_indside_temp_goal);
                            break;
                        case IVoiceType.FENCE_OPENED:
                            voicePlayer = MediaPlayer.create(context, R.raw.fence_start);
                            break;
                        case IVoiceType.GUARD_OPENED:
                            voicePlayer = MediaPlayer.create(context, on ? R.raw.guard_opened : R.raw.guard_closed);
                            break;
                        case IVoiceType.TRUNK_STATUS:
                            voicePlayer = MediaPlayer.create(context, on ? R.raw.car_trunk_opened : R.raw.car_trunk_closed);
                            break;
                        case IVoiceType.AIR_CONDITIONED_STATUS:
                            voicePlayer = MediaPlayer.create(context, on ? R.raw.air_condition_opened : R.raw.air_condition_closed);
                            break;
                        case IVoiceType.BLE_CONNECT_SUCCESS:
                            voicePlayer = MediaPlayer.create(context, R.raw.ble_connected_success);
                            break;
                        case IVoiceType.PROTECT_OPENED:
                            voicePlayer = MediaPlayer.create(context, R.raw.protect_opned);
                            break;
                        case IVoiceType.AUTO_LOCK:
                            voicePlayer = MediaPlayer.create(context, on ? R.raw.auto_lock_open : R.raw.auto_lock_close);
                            break;
                        case IVoiceType.CAR_LIGHT_WARN:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_light_unclose);
                            break;
                        case IVoiceType.CAR_WINDOW_WARN:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_window_unlock);
                            break;
                        case IVoiceType.CAR_LOCK_FAILED_DOOR_UNLOCK:
                            voicePlayer = MediaPlayer.create(context, R.raw.car_lock_failed_door_unlock);
                            break;
                        case IVoiceType.WARN_OPERATION:
                            voicePlayer = MediaPlayer.create(context, R.raw.warn_operation);
                            break;
                    }
                    // MediaPlayer.create returns null when it cannot load the clip, and this check
                    // then skips start.
                    if (voicePlayer != null) {
                        // Playback starts 300 ms after the player is created.
                        SystemClock.sleep(300);
                        voicePlayer.start();
                        // Logged at error level with tag HintUtils and the numeric type; for
                        // example, TRUNK_STATUS logs "play hit == > 21".
                        Log.e("HintUtils", "play hit == > " + voiceType);
                    }
                } catch (Exception e) {
                    // Retry with the most recently requested voice
                    playVoice(vType, flg);
                }
            }
        }.start();
    }

    /**
     * Frees every cached player and nulls its field, so the lazy getters build a new one on next
     * use. currentPlayer is cleared because it points at one of the released players.
     */
    public void release() {
        if (closeAirConditionerPlayer != null) {
            closeAirConditionerPlayer.release();
            closeAirConditionerPlayer = null;
        }

        if (openAirConditionerPlayer != null) {
            openAirConditionerPlayer.release();
            openAirConditionerPlayer = null;
        }

        if (closeTrunkPlayer != null) {
            closeTrunkPlayer.release();
            closeTrunkPlayer = null;
        }

        if (openTrunkPlayer != null) {
            openTrunkPlayer.release();
            openTrunkPlayer = null;
        }

        if (closeWindowPlayer != null) {
            closeWindowPlayer.release();
            closeWindowPlayer = null;
        }

        if (openWindowPlayer != null) {
            openWindowPlayer.release();
            openWindowPlayer = null;
        }

        if (fenceTipsPlayer != null) {
            fenceTipsPlayer.release();
            fenceTipsPlayer = null;
        }
        if (lockPlayer != null) {
            lockPlayer.release();
            lockPlayer = null;
        }
        if (unLockPlayer != null) {
            unLockPlayer.release();
            unLockPlayer = null;
        }
        if (carStartPlayer != null) {
            carStartPlayer.release();
            carStartPlayer = null;
        }
        if (operationCustonSuccessPlayer != null) {
            operationCustonSuccessPlayer.release();
            operationCustonSuccessPlayer = null;
        }
        if (operationCustonFailPlayer != null) {
            operationCustonFailPlayer.release();
            operationCustonFailPlayer = null;
        }
        if (lowPowerPlayer != null) {
            lowPowerPlayer.release();
            lowPowerPlayer = null;
        }
        currentPlayer = null;
        // voicePlayer is released as well, but a playVoice thread that is still running can assign
        // a new player after this point.
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }
}

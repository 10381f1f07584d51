/*
 * Decodes car status records into a stored MachineState and turns them into app feedback: EventBus
 * events, voice prompts, notifications and failure dialogs. parseCarStatus splits the raw data
 * with ByteParseFromBle.parseData. For an operation reply it goes through parserFailedTips, which
 * reports the result code and then calls parseStatus; a plain status report goes to
 * parseStatusWithoutOperation. Both parsers expand field 0 from hex into one bit per flag and save
 * the MachineState found by user id and latest device MAC. Shared SessionManager state steers the
 * feedback: the pending control type (-1 means nothing pending), the rag type and the
 * temperature-voice flag. A matching state clears the control type back to -1. parserWarnTips
 * separately maps warning codes to notifications and dialogs.
 */
package com.ixvavia.car.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.OperationEvent;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.ble.ByteParseFromBle;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.CarProtectEvent;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.control.TrunkControlActivity;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;

import org.greenrobot.eventbus.EventBus;

public class ParseNetCarStatusUtils {
    private int type = 0;
    private Context context;
    /**
     * Uppercase digit lookup for HexStringToBinary: the index of a character in this string is its
     * nibble value, so 'A' gives 10.
     */
    private static String hexStr = "0123456789ABCDEF";
    /**
     * 二进制字符数组，index = 十六进制数值
     */
    private static String[] binaryArray = new String[]{"0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011", "1100",
            "1101", "1110", "1111"};

    public ParseNetCarStatusUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns null, not an empty string, for a null or empty array. Each byte is masked to 0..255
     * and written as two lowercase hex digits, so {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        String stringBuilder = "";
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Integer.toHexString drops leading zeros, so values below 16 get a '0' prefix to keep
            // every byte two characters wide.
            if (hv.length() < 2) {
                stringBuilder += 0;
            }
            stringBuilder += hv;
        }
        return stringBuilder;
    }

    /**
     * Inverse of bytesToHexString: each pair of hex digits becomes one byte, so "0aff" gives {10,
     * -1}. Null, empty or blank input gives an empty array, and a pair that is not hex makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static byte[] toBytes(String str) {
        if (str == null || str.trim().equals("")) {
            return new byte[0];
        }
        // Integer division means a trailing odd character is ignored: "0af" yields one byte.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }
        return bytes;
    }

    /**
     * Handles a warning or failure code in two passes. The first switch matches "01".."0a" exactly
     * as given, picks the message and, for some codes, plays a voice. The second switch lowercases
     * the code and matches the failure codes "0b".."13". A code matched by the first pass falls to
     * the default of the second, so it never opens a dialog.
     */
    private void parserWarnTips(String sign) {
        String message = new String();
        String carName = "";
        int hasTip = 0;
        switch (sign) {
            case "01":
                message = "车灯未关";
                // The voice prompt only plays while the app is in the background; in the
                // foreground the notification below is the only alert.
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(26, true);
                }

                hasTip = 1;
                break;
            case "02":
                message = "车辆电压过低，请及时充电";
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(10, true);
                }

                hasTip = 1;
                break;
            case "03":
                message = "车辆未锁，请注意防盗";
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(13, true);
                }

                hasTip = 1;
                break;
            case "04":
                message = "车窗未关";
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(27, true);
                }

                hasTip = 1;
                break;
            case "05":
                message = "车辆未熄火";
                hasTip = 1;
                break;
            case "06":
                message = "低电压自动启动充电中";
                hasTip = 1;
                break;
            case "07":
                message = "定时启动中";
                SessionManager.getInstance().setPlayTempVoice(true);
                hasTip = 1;
                break;
            case "08":
                message = "车辆被非法操作，请注意车辆安全";
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(29, true);
                }

                hasTip = 1;
                break;
            case "09":
                message = "低电压启动失败";
                hasTip = 1;
                break;
            case "0a":
                message = "定时启动失败";
                hasTip = 1;
                break;
        }
        // Without a latest device MAC the method returns here, before any notification or dialog,
        // even for a known code. The car name is prefixed to the notification text, and a missing
        // UserCar row gives an empty prefix.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            UserCar userCar = DaoUtils.getInstance().getUserCarDao().
                    queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
            carName = userCar == null ?
                    "" : userCar.getName();
        } else {
            return;
        }
        // hasTip is still 0 for codes outside "01".."0a" here, so only first-pass warnings set the
        // red badge, post "car_warn_tips" and notify.
        if (hasTip != 0) {
            SessionManager.getInstance().setShowRed(true);
            EventBus.getDefault().post(new MessageEvent("", "car_warn_tips"));
            GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name),
                    carName + message);
        }
        // Lowercasing lets "0B" and "0b" both match. The first switch had no such step, so "0A"
        // matches nothing there.
        String lowerCaseStr = sign.toLowerCase();
        switch (lowerCaseStr) {
            case "0b":
                message = "启动失败";
                hasTip = 1;
                break;
            case "0c":
                message = "开锁失败";
                hasTip = 1;
                // The background notification for unlock and lock failures is only sent while a
                // control command is pending, that is when the control type is not -1.
                if (!ApplicationUtils.isAppForeground()
                        && SessionManager.getInstance().getControlType() != -1) {
                    GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp()
                            .getString(R.string.app_name), carName + "开锁失败");
                }

                break;
            case "0d":
                message = "锁车失败";
                hasTip = 1;
                if (!ApplicationUtils.isAppForeground()
                        && SessionManager.getInstance().getControlType() != -1) {
                    GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp()
                            .getString(R.string.app_name), carName + "锁车失败");
                }

                break;
            case "0e":
                message = "升窗失败";
                hasTip = 1;
                break;
            case "0f":
                message = "降窗失败";
                hasTip = 1;
                break;
            case "10":
                message = "开后备箱失败";
                hasTip = 1;
                break;
            case "11":
                message = "关后备箱失败";
                hasTip = 1;
                break;
            case "12":
                message = "熄火失败";
                hasTip = 1;
                break;
            // Code "13" returns at once, with no dialog and no reset of the control type.
            case "13":
                hasTip = 1;
                return;
            default:
                hasTip = 0;
                break;
        }
        if (hasTip != 0) {
            // A failure dialog is only shown for a command the user started; with no pending
            // control (-1) the failure is dropped silently.
            if (SessionManager.getInstance().getControlType() == -1) {
                return;
            }
            if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                final String tip = message;
                // The dialog is posted to the main looper because this method can run off the UI
                // thread. It only opens if the top context is an Activity, since a dialog needs an
                // Activity window.
                Handler handler = new Handler(ApplicationUtils.getApp().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Context context = ApplicationUtils.getTopActivityOrApp();
                        if (context instanceof Activity) {
                            new DialogHelpUtils(context).showTipDialog("操作失败", tip
                                    , "", "", true, null);}

                    }
                });

                // Clearing the control type right after posting marks the pending command as
                // finished, so a repeated failure code does not open a second dialog.
                SessionManager.getInstance().setControlType(-1);
            } else {
                return;
            }
        }
    }

    /**
     * Reads the operation result code in carStatus[1]. "81".."90" are failures with a message; any
     * other value is treated as success and normalized to "00". parseStatus later reads "00" as
     * success. The event, dialog and control-type reset all happen before the status bits are
     * decoded.
     */
    private void parserFailedTips(String[] carStatus) {
        String message = new String();
        String sign = carStatus[1];
        switch (carStatus[1]) {
            case "81":
                message = "其它指令正在执行中，请稍后";
                sign = carStatus[1];
                break;
            case "82":
                message = "车辆已熄火，不能执行此操作";
                sign = carStatus[1];
                break;
            case "83":
                message = "熄火失败，车辆档位不在P档位置";
                sign = carStatus[1];
                break;
            case "84":
                message = "启动失败，防抢模式已开启，请解除防抢模式再操作";
                sign = carStatus[1];
                break;
            case "85":
                message = "启动失败，门未关";
                sign = carStatus[1];
                break;
            case "86":
                message = "启动失败，车辆不在熄火状态";
                sign = carStatus[1];
                break;
            case "87":
                message = "车辆不在p档，禁止启动";
                sign = carStatus[1];
                break;
            case "88":
                message = ApplicationUtils.getApp().getString(R.string.warn_88);
                sign = carStatus[1];
                // Code 88 gets an extra notification and voice 28 only when the pending control
                // type is 5, the same type that parseStatus treats as unlock.
                if (SessionManager.getInstance().getControlType() == 5) {
                    String carName = "";
                    if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        UserCar userCar = DaoUtils.getInstance().getUserCarDao().
                                queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                        carName = userCar == null ?
                                "" : userCar.getName();
                    }
                    GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name),
                            carName + message);
                    HintUtils.getInstance().playVoice(28, true);
                }
                break;
            case "89":
                message = "寻车失败，车辆档位不在p档位置";
                sign = carStatus[1];
                break;
            case "8a":
                // The trunk open and close failures clear the trunk delay both in
                // TrunkControlActivity and in RemoteDelayUtils, so the next trunk command starts
                // with no delay.
                TrunkControlActivity.lastDelayTime = 0L;
                RemoteDelayUtils.setDelayTime(0L);
                message = "后备箱开启失败，车辆不在熄火状态";
                sign = carStatus[1];
                break;
            case "8b":
                message = "升窗失败，车辆不在熄火状态";
                sign = carStatus[1];
                break;
            case "8c":
                message = "锁车失败，车辆档位不在p档位置";
                sign = carStatus[1];
                break;
            case "8d":
                message = "降窗失败，车辆不在熄火状态";
                sign = carStatus[1];
                break;
            case "8e":
                message = "开锁失败，车辆档位不在p档位置";
                sign = carStatus[1];
                break;
            case "8f":
                TrunkControlActivity.lastDelayTime = 0L;
                RemoteDelayUtils.setDelayTime(0L);
                message = "后备箱关闭失败，车辆不在熄火状态";
                sign = carStatus[1];
                break;
            case "90":
                message = "操作失败，请确认后备箱是否具备远程关闭功能";
                sign = carStatus[1];
                break;
            // Unknown codes map to "00" with an empty message, so they count as success and
            // produce no dialog.
            default:
                message = "";
                sign = "00";
                break;
        }
        // The OperationEvent is posted for every reply, success ("00") included, so subscribers
        // see the result code before the status fields are saved.
        EventBus.getDefault().post(new OperationEvent(sign, message));
        // The dialog needs all three: the app in the foreground, a real failure, and a pending
        // control type. In the background the failure is only reported through the event.
        if (ApplicationUtils.isAppForeground()) {
            if (!"00".equals(sign) && SessionManager.getInstance().getControlType() != -1) {
                final String tip = message;
                Handler handler = new Handler(ApplicationUtils.getApp().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Context context = ApplicationUtils.getTopActivityOrApp();
                        if (context instanceof Activity) {
                            new DialogHelpUtils(context).showTipDialog("操作失败", tip
                                    , "", "", true, null);}

                    }
                });

            }
        }
        if (!"00".equals(sign)) {
            // Resetting the control type on failure means parseStatus will not play a completion
            // voice for the failed command.
            SessionManager.getInstance().setControlType(-1);
            if ("81".equals(carStatus[1]) || "82".equals(carStatus[1])) {

            }

            if ("88".equals(carStatus[1])) {

            }
            if ("89".equals(sign)) {
                EventBus.getDefault().post(new MessageEvent(message, "find_car_error_tips"));
            }

        }
        // The normalized sign is passed on, so parseStatus reads isOk as true only for "00".
        parseStatus(sign, carStatus);
    }

    /**
     * Applies an operation reply to the stored state and plays completion prompts for the pending
     * command. Field 0 must hold at least six hex digits, because bits up to index 22 are read and
     * a shorter string throws ArrayIndexOutOfBoundsException. Field 3 is the temperature and field
     * 5 the signal level.
     */
    private void parseStatus(String sign, String[] carStatus) {
        String statusStr1 = binaryString(carStatus[0]);
        String temp = carStatus[3];
        // The temperature is parsed as a decimal integer, not hex, so "25" gives 25, and a
        // non-numeric value throws NumberFormatException.
        int tmp_temp = Integer.parseInt(temp);
        Log.e("TAG", "获取到的controltype=====" + SessionManager.getInstance().getControlType());
        boolean isOk = "00".equals(sign);
        // One int per bit, most significant bit first: field "800000" gives s[0] = 1 and every
        // other entry 0.
        int[] s = new int[statusStr1.length()];
        for (int i = 0; i < statusStr1.length(); i++) {
            s[i] = Integer.parseInt(statusStr1.substring(i, i + 1));
        }
        // The row is looked up by the current user id and the latest device MAC. If none exists,
        // the default state is used, and if that is null too the whole report is dropped.
        MachineState machineState =
                DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().
                                getUserInfo().getId(),
                        SessionManager.getInstance().
                                getLatestDeviceMac());
        if (machineState == null) {
            MachineState machineState1 = MachineState.getDefaultState();
            if (machineState1 == null) {
                return;
            } else {
                machineState = machineState1;
            }
        }
        // When the session is flagged versionOk, only the signal level is saved and a refresh is
        // posted. Door, window, lock and temperature bits are left untouched.
        if (SessionManager.getInstance().isVersionOk()) {
            //versionOk 信号指示灯
            if (carStatus.length == 6) {
                machineState.setGprs_signal(Integer.parseInt(carStatus[5]));
                DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
            }
            return;
        }

        // Bit positions: 0-3 doors, 4-7 windows, 9 run state, 11 defend, 12 lock, 13 roof, 14
        // hood, 15 trunk, 18 GPS, 19 protect, 21 gear, 22 light. Bits 8, 10, 16, 17, 20 and 23 are
        // not read.
        machineState.setRr_door_open(String.valueOf(s[0]));
        machineState.setLr_door_open(String.valueOf(s[1]));
        machineState.setRf_door_open(String.valueOf(s[2]));
        machineState.setLf_door_open(String.valueOf(s[3]));
        machineState.setRr_win_open(String.valueOf(s[4]));
        machineState.setLr_win_open(String.valueOf(s[5]));
        machineState.setRf_win_open(String.valueOf(s[6]));
        machineState.setLf_win_open(String.valueOf(s[7]));
        machineState.setCar_work(String.valueOf(s[9]));
        machineState.setOn_defend(String.valueOf(s[11]));
        machineState.setCar_lock(String.valueOf(s[12]));
        machineState.setRoof_open(String.valueOf(s[13]));
        machineState.setHood(String.valueOf(s[14]));
        machineState.setCar_trunk(String.valueOf(s[15]));
        // GPS is stored as "2" when bit 18 is set and "0" otherwise.
        machineState.setGps_state(s[18] == 0x01 ? "2" : "0");
        machineState.setCar_protect(s[19]);
        // The protect bit is broadcast on every report, not only when it changes.
        EventBus.getDefault().post(new CarProtectEvent(s[19]));
        machineState.setPark_gear(String.valueOf(s[21]));
        machineState.setCar_light(String.valueOf(s[22]));
        // parseCarStatus already rejects fewer than six fields, so this only matches exactly six.
        // A longer record leaves the old signal value in place.
        if (carStatus.length == 6) {
            machineState.setGprs_signal(Integer.parseInt(carStatus[5]));
        }

        DaoUtils.getInstance().getMachineStateDao().insert(machineState);
        // Counts the four windows plus the roof; the two counts always add up to 5.
        int[] sumStatus = sumWindowSize(machineState);
        int openNum = sumStatus[0];
        int closeNum = sumStatus[1];
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager != null) {

            /**
             * 判断是否执行开窗操作
             */
            if (sessionManager.getControlType() == 3 &&
                    openNum >= 1 && isOk) {
                HintUtils.getInstance().playVoice(9, true);
                SessionManager.getInstance().setControlType(-1);
            }
            /**
             * 判断是否执行关窗操作
             */
            if (sessionManager.getControlType() == 2 &&
                    closeNum == 5 && isOk) {
                HintUtils.getInstance().playVoice(9, false);
                SessionManager.getInstance().setControlType(-1);
            }
            /**
             * 判断后备箱是否打开
             */
            if (sessionManager.getControlType() == 6
                    && isOk) {
                if (s[15] == 0x01) {
                    HintUtils.getInstance().playVoice(21, true);
                    SessionManager.getInstance().setControlType(-1);
                }
            } else if (sessionManager.getControlType() == 7
                    && isOk) {
                if (s[15] == 0x00) {
                    HintUtils.getInstance().playVoice(21, false);
                    SessionManager.getInstance().setControlType(-1);
                }
            }
            /**
             * 已经锁止车辆
             */
            if ("1".equals(machineState.getCar_lock())) {
                sessionManager.setPlayTempVoice(false);
            }
            /**
             * 播放锁车、开锁完成语音
             */
            if (sessionManager.getControlType() == 4
                    && isOk) {
                if ("1".equals(machineState.getCar_lock())) {
                    SessionManager.getInstance().setControlType(-1);
                    HintUtils.getInstance().playVoice(14, true);
                }
            } else if (sessionManager.getControlType() == 5
                    && isOk) {
                if ("0".equals(machineState.getCar_lock())
                        && "0".equals(machineState.getRf_door_open())
                        && "0".equals(machineState.getLf_door_open())
                        && "0".equals(machineState.getLr_door_open())
                        && "0".equals(machineState.getRr_door_open())
                        && "0".equals(machineState.getCar_trunk())) {
                    SessionManager.getInstance().setControlType(-1);
                    HintUtils.getInstance().playVoice(14, false);
                }
            }
            /**
             * 车辆保护状态变化提示
             */
            if (sessionManager.getRagType() == 8 &&
                    machineState.getCar_protect() == 0x01) {
                SessionManager.getInstance().setRagType(-1);
                EventBus.getDefault().post(new CarProtectEvent(0x01));
                HintUtils.getInstance().playVoice(20, true);
            } else if (sessionManager.getRagType() == 10
                    && machineState.getCar_protect() == 0x00) {
                SessionManager.getInstance().setRagType(-1);
                EventBus.getDefault().post(new CarProtectEvent(0x00));
                HintUtils.getInstance().playVoice(20, false);
            }
            /**
             * 根据车辆运行状态提示
             */
            switch (machineState.getCar_work()) {
                case "0":
                    if (sessionManager.getControlType() == 1
                            && isOk) {
                        HintUtils.getInstance().playVoice(15, true);
                        SessionManager.getInstance().setControlType(-1);
                    }
                    sessionManager.setPlayTempVoice(false);
                    break;
                case "1":
                    //启动或定时启动完成
                    if (sessionManager.getControlType() == 0
                            || sessionManager.getControlType() == 9) {
                        if (isOk) {
                            HintUtils.getInstance().playVoice(11, true);
                            SessionManager.getInstance().setControlType(-1);
                        }
                        // Type 9 is read again after the isOk branch may already have cleared it.
                        // The temperature reminder is only armed when this reply was not a
                        // success, so the timed start is still pending.
                        if (sessionManager.getControlType() == 9) {
                            //定时启动后开始温度提醒
                            sessionManager.setPlayTempVoice(true);
                        }
                    }
                    break;
                case "2":
                    sessionManager.setPlayTempVoice(false);
                    break;
            }
            // The previous temperature is read before it is overwritten, because it sets the
            // direction of the target check below. The state is saved a second time so the new
            // temperature is stored too.
            int oldTemp = machineState.getTemp();
            machineState.setTemp(tmp_temp);
            DaoUtils.getInstance().getMachineStateDao().insert(machineState);
            /**
             * 达到目标温度时提醒
             */
            if (sessionManager.isPlayTempVoice()) {
                CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(
                        sessionManager.getLatestDeviceMac());
                if (carSetting != null && carSetting.getRunTempSense() == 1) {
                    int tar_temp = carSetting.getRunTempTarget();
                    // Direction comes from the previous reading. With old 10, target 25 and new
                    // 26, the car is warming and 26 >= 25 fires. With old 30, target 25 and new
                    // 24, it fires because 24 <= 25. Clearing the flag afterwards makes it fire
                    // once.
                    if (tar_temp > oldTemp) {
                        if (tmp_temp >= tar_temp) {
                            GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp()
                                    .getString(R.string.app_name), "车辆已达到指定温度");
                            if (!ApplicationUtils.isAppForeground()) {
                                HintUtils.getInstance().playVoice(18, true);
                            }
                            sessionManager.setPlayTempVoice(false);
                        }
                    } else {
                        if (tmp_temp <= tar_temp) {
                            GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp()
                                    .getString(R.string.app_name), "车辆已达到指定温度");
                            if (!ApplicationUtils.isAppForeground()) {
                                HintUtils.getInstance().playVoice(18, true);
                            }
                            sessionManager.setPlayTempVoice(false);
                        }
                    }
                }
            }
            // A UI refresh is posted only after no command is pending and the app is in the
            // foreground, so a pending command does not trigger a refresh.
            if (sessionManager.getControlType() == -1) {
                if (ApplicationUtils.isAppForeground()) {
                    EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
                }
            }
        } else {
            // Without a session manager, the saved state is still announced to a foreground UI.
            if (ApplicationUtils.isAppForeground()) {
                EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
            }
        }

    }

    /**
     * 解析不带操作结果的车辆状态
     */
    private void parseStatusWithoutOperation(String[] car_status) {
        // Uses the same bit layout and field rules as parseStatus, but never checks or clears a
        // pending command. Unlike parseStatus, it sets the temperature before one single save.
        String statusStr = binaryString(car_status[0]);
        String temp = car_status[3];
        int tmp_temp = Integer.parseInt(temp);
        Log.e("TAG", "获取到的controltype=====" + SessionManager.getInstance().getControlType());
        int[] s = new int[statusStr.length()];
        for (int i = 0; i < statusStr.length(); i++) {
            s[i] = Integer.parseInt(statusStr.substring(i, i + 1));

        }
        MachineState machineState =
                DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().
                                getUserInfo().getId(),
                        SessionManager.getInstance().
                                getLatestDeviceMac());
        if (machineState == null) {
            MachineState machineState1 = MachineState.getDefaultState();
            if (machineState1 == null) {
                return;
            } else {
                machineState = machineState1;
            }
        }
        if (SessionManager.getInstance().isVersionOk()) {
            //versionOk 信号指示灯
            if (car_status.length == 6) {
                machineState.setGprs_signal(Integer.parseInt(car_status[5]));
                DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
            }
            return;
        }
        machineState.setRr_door_open(String.valueOf(s[0]));
        machineState.setLr_door_open(String.valueOf(s[1]));
        machineState.setRf_door_open(String.valueOf(s[2]));
        machineState.setLf_door_open(String.valueOf(s[3]));
        machineState.setRr_win_open(String.valueOf(s[4]));
        machineState.setLr_win_open(String.valueOf(s[5]));
        machineState.setRf_win_open(String.valueOf(s[6]));
        machineState.setLf_win_open(String.valueOf(s[7]));
        machineState.setCar_work(String.valueOf(s[9]));
        machineState.setOn_defend(String.valueOf(s[11]));
        machineState.setCar_lock(String.valueOf(s[12]));
        machineState.setRoof_open(String.valueOf(s[13]));
        machineState.setHood(String.valueOf(s[14]));
        machineState.setCar_trunk(String.valueOf(s[15]));
        machineState.setGps_state(s[18] == 0x01 ? "2" : "0");
        machineState.setCar_protect(s[19]);
        EventBus.getDefault().post(new CarProtectEvent(s[19]));
        machineState.setPark_gear(String.valueOf(s[21]));
        machineState.setCar_light(String.valueOf(s[22]));
        if (car_status.length == 6) {
            machineState.setGprs_signal(Integer.parseInt(car_status[5]));
        }
        machineState.setTemp(tmp_temp);
        DaoUtils.getInstance().getMachineStateDao().insert(machineState);
        // The refresh goes out only in the foreground; a background report is just stored.
        if (ApplicationUtils.isAppForeground()) {
            EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
        }

    }

    /**
     * "1" counts as open and any other value, null included, as closed. For example, the
     * left-front window and roof open give {2, 3}.
     */
    private int[] sumWindowSize(MachineState machineState) {
        int open = 0;
        int close = 0;
        //依次统计左前、左后、右前、右后车窗及天窗
        if ("1".equals(machineState.getLf_win_open())) {
            open += 1;
        } else {
            close += 1;
        }
        if ("1".equals(machineState.getLr_win_open())) {
            open += 1;
        } else {
            close += 1;
        }
        if ("1".equals(machineState.getRf_win_open())) {
            open += 1;
        } else {
            close += 1;
        }

        if ("1".equals(machineState.getRr_win_open())) {
            open += 1;
        } else {
            close += 1;
        }
        if ("1".equals(machineState.getRoof_open())) {
            open += 1;
        } else {
            close += 1;
        }
        return new int[]{open, close};
    }

    /**
     * Converts pairs of uppercase hex digits to bytes through the hexStr index, so "1F" gives
     * 0x1F. A trailing odd character is ignored.
     */
    public byte[] HexStringToBinary(String hexString) {
        int len = hexString.length() / 2;
        byte[] bytes = new byte[len];
        byte high = 0;
        byte low = 0;

        for (int i = 0; i < len; i++) {
            // The high digit's value is shifted into the top four bits and OR-ed with the low
            // digit's value.
            high = (byte) ((hexStr.indexOf(hexString.charAt(2 * i))) << 4);
            low = (byte) hexStr.indexOf(hexString.charAt(2 * i + 1));
            bytes[i] = (byte) (high | low);// 高低位做或运算
        }
        return bytes;
    }

    /**
     * Each byte becomes eight '0'/'1' characters, high nibble first, through binaryArray, so 0xA5
     * gives "10100101". An empty array gives an empty string.
     */
    public String bytes2BinaryStr(byte[] bArray) {

        String outStr = "";
        int pos = 0;
        for (byte b : bArray) {
            //高四位
            pos = (b & 0xF0) >> 4;
            outStr += binaryArray[pos];

            //低四位
            pos = b & 0x0F;
            outStr += binaryArray[pos];
        }
        return outStr;
    }

    /**
     * Entry point. The method is synchronized, so calls on one instance run one at a time and do
     * not interleave their reads and writes of the stored state and the session control type.
     * isOperation picks between the operation-result path and the plain status path.
     */
    public synchronized void parseCarStatus(String data, boolean isOperation) {
        String car_status[] = ByteParseFromBle.parseData(data);
        if (car_status == null) {
            return;
        }

        // Fewer than six fields are rejected, because both parsers read indices 0, 1, 3 and 5.
        // This guarantees those reads cannot go out of range.
        if(car_status != null && car_status.length < 6) {
            return;
        }

        if (isOperation) {
            parserFailedTips(car_status);
        } else {
            parseStatusWithoutOperation(car_status);
        }
    }


    /**
     * 十六进制转换为二进制字符串
     *
     * @param hexString
     * @return String 字符串
     */
    public String binaryString(String hexString) {
        // Null or empty input gives an empty string, which makes the status bit array empty.
        if (TextUtils.isEmpty(hexString)) {
            return "";
        }
        String bString = "";
        String tmp;
        // Each digit maps to four bits through binaryArray. Only '0'-'9' and lowercase 'a'-'f' are
        // matched; any other character adds nothing, so "a5" gives "10100101".
        for (int i = 0; i < hexString.length(); i++) {
            tmp = hexString.substring(i, i + 1);
            switch (tmp) {
                case "0":
                    bString += binaryArray[0];
                    break;
                case "1":
                    bString += binaryArray[1];
                    break;
                case "2":
                    bString += binaryArray[2];
                    break;
                case "3":
                    bString += binaryArray[3];
                    break;
                case "4":
                    bString += binaryArray[4];
                    break;
                case "5":
                    bString += binaryArray[5];
                    break;
                case "6":
                    bString += binaryArray[6];
                    break;
                case "7":
                    bString += binaryArray[7];
                    break;
                case "8":
                    bString += binaryArray[8];
                    break;
                case "9":
                    bString += binaryArray[9];
                    break;
                case "a":
                    bString += binaryArray[10];
                    break;
                case "b":
                    bString += binaryArray[11];
                    break;
                case "c":
                    bString += binaryArray[12];
                    break;
                case "d":
                    bString += binaryArray[13];
                    break;
                case "e":
                    bString += binaryArray[14];
                    break;
                case "f":
                    bString += binaryArray[15];
                    break;
            }
        }
        return bString;
    }
}

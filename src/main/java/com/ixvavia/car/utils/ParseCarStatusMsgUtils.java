/*
 * Turns one car status frame, delivered as hex text fields, into stored vehicle state and user
 * feedback, and also offers hex, byte and bit-string conversion helpers. parseCarStatus splits the
 * frame with ByteParseFromBle. It passes the failure code, the status bits and the temperature
 * through parserFailedTips into parseStatus, then passes the warning code to parserWarnTips. All
 * paths share the SessionManager singleton: the pending control type, the rag type, the
 * temperature-voice flag, the restart type and the latest device MAC. A reported status that
 * matches a pending value confirms the command and resets it to -1. Results leave through EventBus
 * events, GeTuiUtils notifications, dialogs on the main thread and MachineState rows saved through
 * DaoUtils.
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

/**
 * 解析车机状态
 */

public class ParseCarStatusMsgUtils {
    private Context context;
    private int type = 0;

    public ParseCarStatusMsgUtils(Context context) {
        this.context = context;
    }

    /**
     * Converts each byte to two lowercase hex digits and joins them; a null or empty array gives
     * null rather than "". Example: {0x0A, (byte) 0xFF} becomes "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255; without it (byte) 0xFF would
            // widen to -1 and print as "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give a single digit, so a leading 0 keeps every byte at exactly two
            // characters: 10 gives "a" and is written "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses bytesToHexString by reading the string two characters at a time as base-16 values,
     * in either case. Null or blank input gives an empty array. With an odd length the last
     * character is dropped, because the array holds length / 2 bytes, and a non-hex pair throws
     * NumberFormatException. Example: "0aff" gives {10, -1}.
     */
    public static byte[] toBytes(String str) {
        if (str == null || str.trim().equals("")) {
            return new byte[0];
        }
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            // parseInt yields 0..255 here and the cast keeps the low 8 bits, so 255 is stored as
            // -1.
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }
        return bytes;
    }

    /**
     * Needs at least four fields from ByteParseFromBle.parseData: field 0 holds the status bits,
     * field 1 a failure code, field 2 a warning code and field 3 the temperature. A null or
     * shorter result is ignored. The failure path runs first, so any status update it triggers
     * happens before the warning is handled.
     */
    public void parseCarStatus(String code) {
        String[] bytes = ByteParseFromBle.parseData(code);
        if (bytes == null) {
            return;
        }
        if (bytes != null && bytes.length < 4) {
            return;
        }
        parserFailedTips(bytes);
        parserWarnTips(bytes[2]);
    }

    /**
     * 16进制->2进制
     */
    public String binaryString(String bString) {
        // Expands each hex digit into its four-bit group from binaryArray, so "a1" becomes
        // "10100001". Only 0-9 and lowercase a-f are matched, which is the form bytesToHexString
        // produces, and other characters add nothing. Null or empty input gives "".
        if (TextUtils.isEmpty(bString)) {
            return "";
        }

        String tmp = "";
        for (int i = 0; i < bString.length(); i++) {
            switch (bString.substring(i, i + 1)) {
                case "0":
                    tmp += binaryArray[0];
                    break;
                case "1":
                    tmp += binaryArray[1];
                    break;
                case "2":
                    tmp += binaryArray[2];
                    break;
                case "3":
                    tmp += binaryArray[3];
                    break;
                case "4":
                    tmp += binaryArray[4];
                    break;
                case "5":
                    tmp += binaryArray[5];
                    break;
                case "6":
                    tmp += binaryArray[6];
                    break;
                case "7":
                    tmp += binaryArray[7];
                    break;
                case "8":
                    tmp += binaryArray[8];
                    break;
                case "9":
                    tmp += binaryArray[9];
                    break;
                case "a":
                    tmp += binaryArray[10];
                    break;
                case "b":
                    tmp += binaryArray[11];
                    break;
                case "c":
                    tmp += binaryArray[12];
                    break;
                case "d":
                    tmp += binaryArray[13];
                    break;
                case "e":
                    tmp += binaryArray[14];
                    break;
                case "f":
                    tmp += binaryArray[15];
                    break;
                default:
                    break;
            }
        }
        return tmp;
    }

    /**
     * Uppercase digit table used by HexStringToBinary, where the index of a character is its
     * nibble value.
     */
    private static String hexStr = "0123456789ABCDEF";
    /**
     * Four-bit patterns indexed by nibble value 0 to 15, shared by binaryString and
     * bytes2BinaryStr.
     */
    private static String[] binaryArray = {"0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111",
            "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"};

    /**
     * Packs each pair of characters into one byte by looking both up in hexStr and joining them as
     * high and low nibble. For example, "A5" gives 10 << 4 | 5 = 165, which is stored as the byte
     * -91. A trailing odd character is ignored because the array holds length / 2 bytes.
     */
    public byte[] HexStringToBinary(String hexstring) {
        byte[] bytes = new byte[hexstring.length() / 2];
        int iterator = 0;

        while (iterator < bytes.length) {
            bytes[iterator] = (byte) ((byte) hexStr.indexOf(hexstring
                    .charAt(2 * iterator)) << 4 | (byte) hexStr
                    .indexOf(hexstring.charAt(2 * iterator + 1)));
            iterator++;
        }
        return bytes;
    }

    /**
     * 字节数值转成二进制字符串
     *
     * @param b 字节数组
     * @return 二进制字符串
     */
    public String bytes2BinaryStr(byte[] b) {
        // Emits eight characters per byte, high nibble first, so {(byte) 0xA5} becomes "10100101"
        // and an empty array gives "". Masking before the shift keeps a negative byte's index
        // within 0..15.
        String result = "";
        for (byte item : b) {
            result += binaryArray[(item & 0xF0) >> 4]; // 高四位
            result += binaryArray[item & 0x0F]; // 低四位
        }
        return result;
    }


    /**
     * Handles the warning code in two rounds. Codes 01 to 0a are vehicle alerts: each sets a
     * message, several also play a voice only while the app is in the background, and any match
     * sets the red marker, posts car_warn_tips and raises a notification prefixed with the car
     * name. Codes 0b to 13 are command outcomes that lead to a dialog. Without a latest device MAC
     * the method returns straight after the first switch, so no alert is raised.
     */
    private void parserWarnTips(String code) {
        String msg = new String();
        boolean isTips = false;
        switch (code) {
            case "01":
                msg = "车灯未关";
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(26,true);
                }
                isTips = true;
                break;
            case "02":
                msg = "车辆电压过低，请及时充电";
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(10,true);
                }
                isTips = true;
                break;
            case "03":
                msg = "车辆未锁，请注意防盗";
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(13,true);
                }
                isTips = true;
                break;
            case "04":
                msg = "车窗未关";
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(27,true);
                }
                isTips = true;
                break;
            case "05":
                msg = "车辆未熄火";
                isTips = true;
                break;
            case "06":
                msg = "低电压自动启动充电中";
                isTips = true;
                break;
            case "07":
                msg = "定时启动中";
                // Code 07 also sets the session's temperature-voice flag, which parseStatus later
                // compares with the car's target temperature.
                SessionManager.getInstance().setPlayTempVoice(true);
                isTips = true;
                break;
            case "08":
                msg = "车辆被非法操作，请注意车辆安全";
                if (!ApplicationUtils.isAppForeground()) {
                    HintUtils.getInstance().playVoice(29,true);
                }
                isTips = true;
                break;
            case "09":
                msg = "低电压启动失败";
                isTips = true;
                break;
            case "0a":
                msg = "定时启动失败";
                isTips = true;
                break;
        }
        if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            return;
        }
        // The car name comes from the stored UserCar for the latest MAC; with no record the
        // message goes out without a name.
        UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance()
                .getLatestDeviceMac());
        String carName = car == null ? "" : car.getName();
        if (isTips) {
            SessionManager.getInstance().setShowRed(true);
            EventBus.getDefault().post(new MessageEvent("", "car_warn_tips"));
            GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name),
                    carName + msg);
        }
        // Reset so that the second switch decides on its own whether a failure dialog is due.
        isTips = false;
        // Stays -1 and is written back at the end, which clears the pending control after a
        // failure dialog.
        int controlType = -1;
        switch (code.toLowerCase()) {
            case "0b":
                msg = "启动失败";
                isTips = true;
                break;
            case "0c":
                msg = "开锁失败";
                // For 0c and 0d a notification is also raised, but only while the app is in the
                // background and a control is pending, that is, the control type is not -1.
                if (!ApplicationUtils.isAppForeground() && SessionManager.getInstance().getControlType() != -1) {
                    GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name),
                            carName + "开锁失败");
                }
                isTips = true;
                break;
            case "0d":
                msg = "锁车失败";
                if (!ApplicationUtils.isAppForeground() && SessionManager.getInstance().getControlType() != -1) {
                    GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name),
                            carName + "锁车失败");
                }
                isTips = true;
                break;
            case "0e":
                msg = "升窗失败";
                isTips = true;
                break;
            case "0f":
                msg = "降窗失败";
                isTips = true;
                break;
            case "10":
                msg = "开后备箱失败";
                isTips = true;
                break;
            case "11":
                msg = "关后备箱失败";
                isTips = true;
                break;
            case "12":
                msg = "熄火失败";
                isTips = true;
                break;
            case "13":
                // Code 13 acts only when the restart type is 1: it notifies, moves the restart
                // type to 2 so a repeated 13 is not announced again, and shows a success dialog.
                // It returns in every case, which skips the failure dialog below.
                if (SessionManager.getInstance().getRestartType()==1){
                    GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name),
                            "硬件正在重启，请耐心等待");
                    SessionManager.getInstance().setRestartType(2);
                    // The Handler on the main looper builds the dialog on the UI thread.
                    // DialogHelpUtils is given the top Activity, and when only the Application is
                    // on top nothing is shown.
                    new Handler(ApplicationUtils.getApp().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = ApplicationUtils.getTopActivityOrApp();
                            if (context instanceof Activity) {
                                new DialogHelpUtils(context).showTipDialog("操作成功", "硬件正在重启，请耐心等待", "", "", true, null);
                            }
                        }
                    });
                }

                return;
        }
        // msg is reassigned above, so it is copied into an effectively final local that the
        // anonymous Runnable can capture.
        String message = msg;
        // The failure dialog appears only for codes 0b to 12 and only while a control is pending.
        if (isTips && SessionManager.getInstance().getControlType() != -1) {
            if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                return;
            }
            new Handler(ApplicationUtils.getApp().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Context context = ApplicationUtils.getTopActivityOrApp();
                    if (context instanceof Activity) {
                        new DialogHelpUtils(context).showTipDialog("操作失败", message, "", "", true, null);
                    }
                }
            });
            SessionManager.getInstance().setControlType(controlType);
        }
    }

    /**
     * Maps the failure code in field 1 (81 to 90) to a message. Any other value turns code into
     * "0", meaning no failure, and only then can parseStatus confirm a pending control.
     */
    private void parserFailedTips(String[] bytes) {
        String msg = new String();
        String code = bytes[1];
        switch (bytes[1]) {
            case "81":
                msg = "其它指令正在执行中，请稍后";
                break;
            case "82":
                msg = "车辆已熄火，不能执行此操作";
                break;
            case "83":
                msg = "熄火失败，车辆档位不在P档位置";
                break;
            case "84":
                msg = "启动失败，防抢模式已开启，请解除防抢模式再操作";
                break;
            case "85":
                msg = "启动失败，门未关";
                break;
            case "86":
                msg = "启动失败，车辆不在熄火状态";
                break;
            case "87":
                msg = "车辆不在p档，禁止启动";
                break;
            case "88":
                // Code 88 does not depend on a pending control: it always raises a notification
                // and plays its voice, whether or not the app is in the foreground.
                msg = ApplicationUtils.getApp().getString(R.string.warn_88);
                String carName = "";
                if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    UserCar car = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance()
                            .getLatestDeviceMac());
                    carName = car == null ? "" : car.getName();
                }
                GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name),
                        carName + msg);
                HintUtils.getInstance().playVoice(28,true);
                break;
            case "89":
                msg = "寻车失败，车辆档位不在p档位置";
                break;
            case "8a":
                msg = "后备箱开启失败，车辆不在熄火状态";
                // Codes 8a and 8f zero both the trunk screen's last delay time and the remote
                // delay time.
                TrunkControlActivity.lastDelayTime = 0;
                RemoteDelayUtils.setDelayTime(0);
                break;
            case "8b":
                msg = "升窗失败，车辆不在熄火状态";
                break;
            case "8c":
                msg = "锁车失败，车辆档位不在p档位置";
                break;
            case "8d":
                msg = "降窗失败，车辆不在熄火状态";
                break;
            case "8e":
                msg = "开锁失败，车辆档位不在p档位置";
                break;
            case "8f":
                msg = "后备箱关闭失败，车辆不在熄火状态";
                TrunkControlActivity.lastDelayTime = 0;
                RemoteDelayUtils.setDelayTime(0);
                break;
            case "90":
                msg = "操作失败，请确认后备箱是否具备远程关闭功能";
                break;
            default:
                code = "0";
                break;
        }
        // Posted for every frame, with code "0" and an empty message when nothing failed, so
        // subscribers have to check the code.
        EventBus.getDefault().post(new OperationEvent(code, msg));
        String message = msg;
        // The dialog is shown only in the foreground, for a real failure, and while a control is
        // pending.
        if (ApplicationUtils.isAppForeground() && !"0".equals(code) && SessionManager.getInstance().getControlType() != -1) {
            new Handler(ApplicationUtils.getApp().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Context context = ApplicationUtils.getTopActivityOrApp();
                    if (context instanceof Activity) {
                        new DialogHelpUtils(context).showTipDialog("操作失败", message, "", "", true, null);
                    }
                }
            });
        }
        // A real failure ends the pending control. Codes 81, 82 and 88 are kept out of the control
        // log, and 89 additionally posts find_car_error_tips.
        if (!"0".equals(code)) {
            SessionManager.getInstance().setControlType(-1);
            if (!"81".equals(bytes[1]) && !"82".equals(bytes[1]) && !"88".equals(bytes[1])) {
                HomeUtil.addCtrlLog(msg);
            }
            if ("89".equals(code)) {
                EventBus.getDefault().post(new MessageEvent(msg, "find_car_error_tips"));
            }
        }
        // Field 3 is read as a decimal integer. If it does not parse, the method ends here and
        // neither the status bits nor the temperature of this frame are stored.
        int temperature;
        try {
            temperature = Integer.parseInt(bytes[3]);
        } catch (NumberFormatException e) {
            return;
        }
        // Field 0 is expanded to bits before parseStatus reads them by position.
        parseStatus(binaryString(bytes[0]), code, temperature);
    }

    /**
     * Writes the bit string into the stored MachineState for the current user and latest MAC. It
     * then compares that state with the session's pending control type and rag type; on a match it
     * plays a voice, logs the success and resets the pending value to -1. control is true only
     * when parserFailedTips found no failure code. With fewer than 23 bits the method returns
     * without any change.
     */
    private void parseStatus(String s, String code, int temperature) {
        Log.e("TAG","获取到的controltype====="+SessionManager.getInstance().getControlType());
        boolean control = "0".equals(code);
        if (s == null || s.length() < 23) {
            return;
        }
        // One int per bit character, from position 0; for example "1010" gives byteStatus[0]=1 and
        // byteStatus[1]=0.
        int[] byteStatus = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            byteStatus[i] = Integer.parseInt(s.substring(i, i + 1));
        }
        MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance()
                .getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
        // With no stored row for this user and MAC it starts from the default state; if that is
        // null too, nothing is stored.
        if (machineState == null) {
            machineState = MachineState.getDefaultState();
            if (machineState == null) {
                return;
            }
        }
        // Bits 0 to 3 are the four door flags and 4 to 7 the four window flags. Engine, defend,
        // lock, roof, hood and trunk follow at 9 and 11 to 15, each stored as "0" or "1".
        machineState.setRr_door_open(String.valueOf(byteStatus[0]));
        machineState.setLr_door_open(String.valueOf(byteStatus[1]));
        machineState.setRf_door_open(String.valueOf(byteStatus[2]));
        machineState.setLf_door_open(String.valueOf(byteStatus[3]));
        machineState.setRr_win_open(String.valueOf(byteStatus[4]));
        machineState.setLr_win_open(String.valueOf(byteStatus[5]));
        machineState.setRf_win_open(String.valueOf(byteStatus[6]));
        machineState.setLf_win_open(String.valueOf(byteStatus[7]));
        machineState.setCar_work(String.valueOf(byteStatus[9]));
        machineState.setOn_defend(String.valueOf(byteStatus[11]));
        machineState.setCar_lock(String.valueOf(byteStatus[12]));
        machineState.setRoof_open(String.valueOf(byteStatus[13]));
        machineState.setHood(String.valueOf(byteStatus[14]));
        machineState.setCar_trunk(String.valueOf(byteStatus[15]));
        // GPS state is stored as "2" when bit 18 is set and "0" otherwise. Protection bit 19 is
        // both stored and broadcast as a CarProtectEvent on every frame.
        machineState.setGps_state(byteStatus[18] == 1 ? "2" : "0");
        machineState.setCar_protect(byteStatus[19]);
        EventBus.getDefault().post(new CarProtectEvent(byteStatus[19]));
        machineState.setPark_gear(String.valueOf(byteStatus[21]));
        machineState.setCar_light(String.valueOf(byteStatus[22]));
        machineState.setTemp(temperature);
        // Saved before the checks below, so the DAO already holds this frame's state even if a
        // later step returns early.
        DaoUtils.getInstance().getMachineStateDao().insert(machineState);
        // sumArray[0] counts open windows and roof, sumArray[1] the closed ones; the two always
        // add up to 5.
        int[] sumArray = sumWindowSize(machineState);
        int openCount = sumArray[0];
        int closeCount = sumArray[1];

        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager == null) {
            if (ApplicationUtils.isAppForeground()) {
                EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
            }
            return;
        }
        // Control type 3 is confirmed once any of the five is open; type 2 is confirmed only once
        // all five are closed.
        if (sessionManager.getControlType() == 3 && openCount >= 1 && control) {
            HintUtils.getInstance().playVoice(9,true);
            sessionManager.setControlType(-1);
            HomeUtil.addCtrlLog(ApplicationUtils.getApp().getString(R.string.ble_falling_window_success));
        }
        if (sessionManager.getControlType() == 2 && closeCount == 5 && control) {
            HintUtils.getInstance().playVoice(9,false);
            sessionManager.setControlType(-1);
            HomeUtil.addCtrlLog(ApplicationUtils.getApp().getString(R.string.ble_rising_window_success));
        }
        // Types 6 and 7 are confirmed by the trunk bit, 1 for type 6 and 0 for type 7. Until that
        // bit matches, the pending type stays set for a later frame.
        if (sessionManager.getControlType() == 6 && control) {
            if (byteStatus[15] == 1) {
                HintUtils.getInstance().playVoice(21,true);
                HomeUtil.addCtrlLog(ApplicationUtils.getApp().getString(R.string.ble_trunk_success));
                sessionManager.setControlType(-1);
            }
        } else if (sessionManager.getControlType() == 7 && control) {
            if (byteStatus[15] == 0) {
                HintUtils.getInstance().playVoice(21,false);
                HomeUtil.addCtrlLog(ApplicationUtils.getApp().getString(R.string.ble_trunk_close_success));
                sessionManager.setControlType(-1);
            }
        }
        // Type 4 is confirmed when the lock reads "1". Type 5 needs lock "0" with all four doors
        // and the trunk closed. On confirmation the log line is written only if the BLE control
        // flag is off, and the flag is then cleared.
        if (sessionManager.getControlType() == 4 && control) {
            if ("1".equals(machineState.getCar_lock())) {
                sessionManager.setControlType(-1);
                HintUtils.getInstance().playVoice(14,true);
                if (!SessionManager.getInstance().isBLEControl()) {
                    HomeUtil.addCtrlLog(ApplicationUtils.getApp().getString(R.string.ble_unlock_success));
                }
                SessionManager.getInstance().setBLEControl(false);
            }
        } else if (sessionManager.getControlType() == 5 && control) {
            if ("0".equals(machineState.getCar_lock()) && "0".equals(machineState.getRf_door_open()) && "0"
                    .equals(machineState.getLf_door_open()) && "0".equals(machineState.getLr_door_open()) && "0"
                    .equals(machineState.getRr_door_open()) && "0".equals(machineState.getCar_trunk())) {
                sessionManager.setControlType(-1);
                HintUtils.getInstance().playVoice(14,false);
                if (!SessionManager.getInstance().isBLEControl()) {
                    HomeUtil.addCtrlLog(ApplicationUtils.getApp().getString(R.string.ble_lock_success));
                }
                SessionManager.getInstance().setBLEControl(false);
            }
        }

        // Rag type 8 waits for protection on (1) and type 10 for protection off (0); each posts a
        // further CarProtectEvent, plays a voice and logs the change.
        if (sessionManager.getRagType() == 8 && machineState.getCar_protect() == 1) {
            sessionManager.setRagType(-1);
            EventBus.getDefault().post(new CarProtectEvent(1));
            HintUtils.getInstance().playVoice(20,true);
            HomeUtil.addCtrlLog("蓝牙开启防抢防盗模式成功");
        } else if (sessionManager.getRagType() == 10 && machineState.getCar_protect() == 0) {
            sessionManager.setRagType(-1);
            EventBus.getDefault().post(new CarProtectEvent(0));
            HintUtils.getInstance().playVoice(20,false);
            HomeUtil.addCtrlLog("蓝牙关闭防抢防盗模式成功");
        }

        // Engine state "0" selects the stop check and "1" the start check; "2" and any other value
        // select neither.
        int carType = -1;
        switch (machineState.getCar_work()) {
            case "0":
                carType = 0;
                break;
            case "1":
                carType = 1;
                break;
            case "2":
                carType = 2;
                break;
        }
        // When the engine reads stopped, the temperature-voice flag is always cleared, so the
        // target check below cannot fire in that frame.
        switch (carType) {
            case 0:
                if (sessionManager.getControlType() == 1 && control) {
                    HintUtils.getInstance().playVoice(15,true);
                    sessionManager.setControlType(-1);
                    HomeUtil.addCtrlLog(ApplicationUtils.getApp().getString(R.string.ble_stop_success));
                }
                sessionManager.setPlayTempVoice(false);
                break;
            case 1:
                // A start is confirmed for pending type 0 or 9 only when no failure was reported.
                if (sessionManager.getControlType() == 0 || sessionManager.getControlType() == 9) {
                    if (control) {
                        HintUtils.getInstance().playVoice(11,true);
                        sessionManager.setControlType(-1);
                        HomeUtil.addCtrlLog(ApplicationUtils.getApp().getString(R.string.ble_start_success));
                    }
                    //定时启动成功开启读取到温度后检查温度
                    if (sessionManager.getControlType() == 9) {
                        sessionManager.setPlayTempVoice(true);
                    }
                }
                break;
        }

        //当前温度在这里记录
        machineState.setTemp(temperature);
        DaoUtils.getInstance().getMachineStateDao().insert(machineState);
        // With the flag set and temperature sensing on in the car's settings, an exact match with
        // the target temperature notifies once and clears the flag. For example, a target of 22
        // and a reading of 23 do nothing until a frame reports 22. The voice plays only while the
        // app is in the background.
        if (sessionManager.isPlayTempVoice()) {
            CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(sessionManager
                    .getLatestDeviceMac());
            if (carSetting != null && carSetting.getRunTempSense() == 1) {
                if (carSetting.getRunTempTarget() == temperature) {
                    GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name),
                            "车辆已达到指定温度");
                    if (!ApplicationUtils.isAppForeground()) {
                        HintUtils.getInstance().playVoice(18,true);
                    }
                    sessionManager.setPlayTempVoice(false);
                }
            }
        }


        // The general status refresh is posted only when no control is pending and the app is in
        // the foreground, so a control confirmed above also triggers it in the same frame.
        if (sessionManager.getControlType() == -1) {
            if (ApplicationUtils.isAppForeground()) {
                EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
            }
        }
    }

    /**
     * 计算车窗及天窗开关数量
     */
    private int[] sumWindowSize(MachineState machineState) {
        // Each of the four windows and the roof counts once: as open when its flag is exactly "1",
        // and as closed otherwise, including for null or unexpected values.
        int openCount = 0;
        int closeCount = 0;
        if ("1".equals(machineState.getLf_win_open())) {
            openCount += 1;
        } else {
            closeCount += 1;
        }
        if ("1".equals(machineState.getLr_win_open())) {
            openCount += 1;
        } else {
            closeCount += 1;
        }

        if ("1".equals(machineState.getRf_win_open())) {
            openCount += 1;
        } else {
            closeCount += 1;
        }

        if ("1".equals(machineState.getRr_win_open())) {
            openCount += 1;
        } else {
            closeCount += 1;
        }
        if ("1".equals(machineState.getRoof_open())) {
            openCount += 1;
        } else {
            closeCount += 1;
        }

        return new int[]{openCount, closeCount};
    }
}

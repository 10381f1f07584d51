/*
 * Downloads a firmware image and flashes it to the connected BLE device through its OAD service,
 * showing progress in a ProgressDialog. A password prompt leads to a GET probe of the download URL
 * and then a background download. On success, the main-thread handler either writes a switch
 * command and reconnects, or starts programming directly when the device already exposes four
 * services. While isOAD is set, the Gatt broadcast receiver reconnects after disconnects and
 * re-checks services after discovery. Programming writes an identify packet, then a Timer sends
 * one 16-byte block per tick until all blocks are sent or a write fails, and stopProgramming tears
 * everything down.
 */
package com.ixvavia.car.ble;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixvavia.car.R;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.Conversion;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Create on a thread that has a Looper, normally the main thread. myHandler is built with the
 * no-argument Handler constructor during field initialisation, so it binds to the constructing
 * thread. The constructor registers mGattUpdateReceiver; stopProgramming unregisters it while the
 * dialog is still showing.
 */
public class UpgradeBleDevice {

    public final static String TAG = UpgradeBleDevice.class.getSimpleName();

    /**
     * What codes for myHandler. requestGet sends UNKONW_ERROR_CODE or DOWNLOAD_START_FLAG, and the
     * download callbacks send UPGRADE_PROGRESS_FLAG and UPGRADE_START_FLAG.
     */
    public final static int UNKONW_ERROR_CODE = 6;
    public final static int UPGRADE_PROGRESS_FLAG = 1;
    public final static int UPGRADE_FININISH_FLAG = 2;
    public final static int DOWNLOAD_START_FLAG = 7;//开始下载
    public final static int UPGRADE_START_FLAG = 3;//升级开始
    public final static int UPGRADE_ERROR_PROCESS = 4;
    public final static int UPGRADE_FINISH_END = 5;
    public final static int UPGRADE_START = 8;

    private  ProgressDialog upgradeDialog = null;
    private BLEService mBLEService = null;
    private String deviceMac = null;
    // Image header size in bytes
    private static final int OAD_IMG_HDR_SIZE = 8;
    // Image block size of 16 bytes
    private static final int OAD_BLOCK_SIZE = 16;
    // Image buffer size of 256k bytes
    private static final int FILE_BUFFER_SIZE = 256*1024;
    // Packet interval in ms
    private static final int PKT_INTERVAL = 20;
    /**
     * One block packet is 18 bytes: the block index as low byte then high byte, followed by
     * OAD_BLOCK_SIZE data bytes.
     */
    private static final int OAD_BUFFER_SIZE = 2 + OAD_BLOCK_SIZE;
    /**
     * Gates ProgTimerTask: while true each tick sends a block. Once it turns false,
     * stopProgramming is posted and later ticks do nothing.
     */
    private boolean mProgramming = false;
    private int mode = 0x00;// 0x00 :success ; 1:error
    private static final int HAL_FLASH_WORD_SIZE = 4;
    private ImgHdr mFileImgHdr = new ImgHdr();
    private ImgHdr mTargImgHdr = new ImgHdr();
    private ProgInfo mProgInfo = new ProgInfo();
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Holds the whole image in memory; ProgInfo.bytesWritten is the offset of the next block to
     * copy out of it.
     */
    private final byte[] mFileBuffer = new byte[FILE_BUFFER_SIZE];
    private final byte[] mOadBuffer = new byte[OAD_BUFFER_SIZE];
    private int mEstDuration = 0;
    private Activity mContext;
    /**
     * Replaced by the constructor argument; requestGet probes this URL and downLoadBin downloads
     * from it.
     */
    private String downloadUrl = "http://downloads.example/download/firmware.bin";

    /**
     * Broadcasts can arrive as soon as the receiver is registered, but it only acts once isOAD is
     * set by a successful download.
     */
    public UpgradeBleDevice(Activity mContext, String downloadUrl){
        this.mContext = mContext;
        this.downloadUrl = downloadUrl;
        mBLEService = BLEService.getBLEService();
        mContext.registerReceiver(mGattUpdateReceiver, initGattUpdateIntentFilter());
        //设置进度条中
        initDialog();
    }

    /**
     * Chooses between two paths. If the TX characteristic is missing, the device is checked
     * directly for the four-service OAD layout. Otherwise the TX characteristic is used to send
     * the switch command, and the link is dropped and re-established.
     */
    private void stratPrepareUpgrade(){
        Log.e("TAG","stratPrepareUpgrade");
        BluetoothGattCharacteristic btGattCharacteristic = getBTGattCharacteristic();
        if(btGattCharacteristic == null && mBLEService != null){
            // Exactly four services is taken as the OAD-capable layout, so no switch command is
            // needed and programming starts at once.
            if(mBLEService.getSupportedGattServices().size() == 4){//升级时的服务是4个
                checkOad();
                startOADUpdata();
            }
        }else{
            Log.e("TAG","is mBGCharacter null ? =="+btGattCharacteristic.getUuid());
            if(mBLEService != null && btGattCharacteristic != null)
            {
                Log.i(TAG,"goimagea");
                // The command goes out as the characteristic's string value. The reconnect
                // sequence runs only if writeCharacteristic reports true.
                btGattCharacteristic.setValue("goimagea");
                boolean isWrite = mBLEService.writeCharacteristic(btGattCharacteristic);
                Log.e("TAG","write  Characteristic ? ===="+isWrite);
                if(isWrite){
                    Log.e("TAG","if true ? send the upgrade cmd to device ");
                    bleAdapter = mBLEService.getmBLEAdapter();
                    deviceMac = SessionManager.getInstance().getLatestDeviceMac();

                    // Leaves a one-second gap between the write and the disconnect; this blocks
                    // the handler's thread for that time.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mBLEService.disconnectBLEDevice(false);
                    // Marks the service as programming before the link drops, so the reconnect
                    // below happens in upgrade mode.
                    mBLEService.setProgramming(true);
                    if(bleAdapter!=null){
                        bleAdapter.startDiscovery();
                    }
                    // After two seconds, discovery is cancelled, the old GATT closed and the saved
                    // MAC reconnected. The resulting disconnect and service-discovery broadcasts
                    // reach mGattUpdateReceiver, which reacts because onSuccess set isOAD.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(bleAdapter!=null){
                                bleAdapter.cancelDiscovery();
                            }
                            mBLEService.closeBLEGatt();
                            mBLEService.connectBLEDevice(deviceMac);
                        }
                    }, 2000);
                }
            }
        }
    }


    /*
     * Handle oadUpdate
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every branch ends with removeCallbacksAndMessages(null). This drops every message
            // and posted Runnable still queued on this handler, for example older progress updates
            // waiting behind the current one.
            switch (msg.what) {
                case UNKONW_ERROR_CODE://END
                    ToastHelper.showToast(R.string.check_error);
                    myHandler.removeCallbacksAndMessages(null);
                    break;
                case UPGRADE_PROGRESS_FLAG:
                    if (upgradeDialog != null )
                        upgradeDialog.setProgress(msg.arg1);
                    myHandler.removeCallbacksAndMessages(null);
                    break;
                case DOWNLOAD_START_FLAG:
                    // stopProgramming nulls the dialog, so a later upgrade on the same instance
                    // rebuilds it here with the same settings as initDialog.
                    if (upgradeDialog == null){
                        upgradeDialog = new ProgressDialog(mContext);
                        upgradeDialog.setTitle("下载中...");
                        upgradeDialog.setMax(100);
                        upgradeDialog.setProgress(0);
                        upgradeDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        upgradeDialog.setCancelable(false);
                        upgradeDialog.setCanceledOnTouchOutside(false);
                    }

                    upgradeDialog.show();
                    // downLoadBin does its network work on its own thread, so this branch returns
                    // at once.
                    downLoadBin();
                    myHandler.removeCallbacksAndMessages(null);
                    break;
                case UPGRADE_START_FLAG:
                    Log.e("TAG","enter upgrade start main thread ");
                    //启动升级中
                    if(upgradeDialog!=null){
                        Log.e("TAG","change the  dialog message");
                        upgradeDialog.setTitle("升级中...");
                        upgradeDialog.setProgress(0);
                        upgradeDialog.setMax(100);
                    }
                    // The stored flag stays true from download through preparation;
                    // startProgramming and stopProgramming set it back to false.
                    SPUtils.put(mContext,mContext.getResources().getString(R.string.isstartprogrming),true);//   升级开始
                    stratPrepareUpgrade();
                    myHandler.removeCallbacksAndMessages(null);
                    break;
            }
        }
    };
    /**
     * Guard for the polling loop in startTest. It starts true and is only ever set to false, so a
     * given instance runs that loop's OAD start at most once.
     */
    private boolean flag_imageA_service = true;
    private List<BluetoothGattService> mServiceList = null;
    private boolean mServiceOk= false;
    private BluetoothGattCharacteristic mCharBlock= null;
    private BluetoothGattCharacteristic mCharIdentify= null;
    private BluetoothGattCharacteristic mCharConnReq= null;
    /**
     * Set true in the download onSuccess and false at the start of stopProgramming; the receiver
     * ignores all broadcasts while it is false.
     */
    private boolean isOAD = false;


    /*
     * Receiver for Gatt updates
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // While upgrading, every disconnect triggers a reconnect to deviceMac 500 ms later.
            // stopProgramming clears isOAD before its own disconnect, so that one is not answered.
            if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                if(isOAD){
                    Log.e("TAG", "111111111111");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBLEService.connectBLEDevice(deviceMac);

                        }
                    }, 500);
                }
            }else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Discover services
                Log.e("TAG", "22222222222222");
                // The 100 ms delay lets the discovery broadcast finish before check reads the
                // service list.
                if(isOAD){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            check();
                        }
                    }, 100);
                }
            }
        }
    };


    /**
     * Runs on the main thread via the receiver's Handler, after a further 200 ms pause. If the OAD
     * and connection-control services are present with four services in total, the polling in
     * startTest begins and auto-discovery stops. Otherwise auto-discovery is started so the device
     * can be found again.
     */
    private void check(){
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(checkOad()){
            startTest();
            mBLEService.stopAutoDiscover();
        }else{
            mBLEService.startAutoDiscover();
        }
    }

    /**
     * createFile must succeed first, so that the directory exists and no stale image is left
     * behind. The download then writes the fixed file name that loadFile later reads.
     */
    private void downLoadBin(){
        if(createFile()){
            //下载
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpRequestProxy.getInstance().download(downloadUrl,
                            "/sdcard/QCarkey", getFileName(), new AHttpCallBack() {
                                @Override
                                public void onStart() {
                                    Log.i(TAG, "onStart");
                                }
                                @Override
                                public void onSuccess(String showMsg, String params) {
                                    Log.e("TAG","==============download success===========");
                                    Log.e("TAG",showMsg+"");
                                    Log.i(TAG, "success");
                                    // isOAD must be set before UPGRADE_START_FLAG is handled,
                                    // because the reconnect triggered next relies on the receiver
                                    // reacting.
                                    isOAD = true;

                                    Log.e("TAG", "myHandler is null " + (myHandler ==null));
                                    // Clears any progress messages still queued, so the start
                                    // message is the next one the handler processes.
                                    myHandler.removeCallbacksAndMessages(null);
                                    myHandler.sendEmptyMessage(UPGRADE_START_FLAG);

                                }

                                @Override
                                public void onFail(int errorNo, String strMsg, String params) {
                                    //停止升级
                                    Log.e("TAG","======"+strMsg+errorNo);
                                    if (upgradeDialog != null && upgradeDialog.isShowing()) {
                                        upgradeDialog.dismiss();
                                    }
                                    ToastHelper.showToast("下载失败，请重新升级");
                                    myHandler.removeCallbacksAndMessages(null);
                                }

                                @Override
                                public void onProgress(long loadKb, long totalKb, boolean passOn) {
                                    // Percent of kilobytes received: 150 of 600 gives 150*100/600
                                    // = 25.
                                    int progress = (int)(loadKb*100/totalKb);
                                    Log.i(TAG, "onLoading =  "+progress);
                                    SPUtils.put(mContext,mContext.getResources().getString(R.string.isstartprogrming),true);//   升级开始
                                    Message message = Message.obtain();
                                    message.what = UPGRADE_PROGRESS_FLAG;
                                    message.arg1 = progress;
                                    myHandler.sendMessage(message);
                                }
                            });
                }
            }).start();
        }else{
            if (upgradeDialog != null) {
                upgradeDialog.dismiss();
            }
            Toast.makeText(mContext, "文件创建失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the dialog only when none exists; the DOWNLOAD_START_FLAG branch repeats the same
     * setup for when stopProgramming has nulled it.
     */
    private void initDialog(){
        if(upgradeDialog==null) {
            upgradeDialog = new ProgressDialog(mContext);
            upgradeDialog.setTitle("下载中...");
            upgradeDialog.setMax(100);
            upgradeDialog.setProgress(0);
            upgradeDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
        }
    }
    /**
     * 确认密码对话框
     */
    public void showVerifyDialog() {
        DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(mContext);
        dialogHelpUtils.showEditDialog("设备升级","请输入三位升级密码", "取消", "确定", new OnEditDialogButtonClickCallBack() {

            @Override
            public void onButtonClick(int which, String editVal) {
                if (which == 1) {
                    if (!TextUtils.isEmpty(editVal)) {
                        String d ="131";
                        // The entry must match the fixed code exactly, with no trimming.
                        if (d.equals(editVal)) {
                            if (CommonUtils.isNetWorkAvailable(mContext)) {
                                requestGet();
                            } else {
                                ToastHelper.showToast("网络错误");
                            }
                        } else {
                            ToastHelper.showToast("密码错误");
                        }
                    } else {
                        ToastHelper.showToast("密码不能为空");
                    }
                }
            }
        });
    }
    /**
     * Probes the download URL before downloading, on a new thread with 5-second connect and read
     * timeouts, and reads the whole response body into a string. A non-200 status or any exception
     * is only logged, so the user sees no further dialog.
     */
    public void requestGet(){
        new Thread() {
            public void run() {
                super.run();
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setUseCaches(true);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type",
                            "application/json");
                    conn.addRequestProperty("Connection", "Keep-Alive");
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {

                        InputStream in = conn.getInputStream();
                        String result = streamToString(in);
                        // A 200 response still counts as a failure when its body is exactly this
                        // text. Any other body, including null from streamToString, leads to
                        // DOWNLOAD_START_FLAG.
                        if ("Not Found Error 404".equals(result)) {
                            myHandler.sendEmptyMessage(UNKONW_ERROR_CODE);
                        } else {
                            //开始下载
                            myHandler.sendEmptyMessage(DOWNLOAD_START_FLAG);
                        }
                        conn.disconnect();

                    } else {
                        Log.e("TAG","请求失败");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }.start();

    }

    /**
     * 输入流转字符串
     */
    public String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
			/* 将流中的数据全部写入到内存中 */
            byte[] bytes = new byte[1024];
            int length = 0;
            while ((length = is.read(bytes)) != -1) {
                baos.write(bytes, 0, length);
            }
            baos.close();
            is.close();
			/* 将内存中的数据转换成字符串 */
            byte[] result = baos.toByteArray();

            return new String(result);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }


    /**
     * Returns true when the directory exists or was just created and no file with the image name
     * remains. An existing file is deleted so the download starts from scratch. A failed mkdir or
     * delete returns false, and downLoadBin then shows an error toast.
     */
    public boolean createFile(){
        File dir = new File("/sdcard/QCarkey");
        boolean flag;
        if (!dir.exists()){
            boolean mkdir = dir.mkdir();
            flag=mkdir;
        }else{
            flag=true;
        }
        if(flag){
            File file=new File("/sdcard/QCarkey/"+getFileName());
            if(file.exists()){
                return file.delete();
            }else{
                return true;
            }
        }else{
            return false;
        }

    }


    /**
     * Returns null when the service has no supported service or it lacks the TX characteristic;
     * stratPrepareUpgrade treats null as the path without the switch command.
     */
    private BluetoothGattCharacteristic getBTGattCharacteristic() {
        BluetoothGattService mBGService = mBLEService.getSupportedGattService();
        BluetoothGattCharacteristic mBGCharacter = null;
        if (mBGService != null) {
            mBGCharacter = mBGService.getCharacteristic(BLEProfile.UUID_BLE_SHIELD_TX);
        }
        return mBGCharacter;
    }
    /**
     * Set in stratPrepareUpgrade and read later by the delayed reconnect Runnable there.
     */
    private BluetoothAdapter bleAdapter ;
    /**
     * After 3 s on myHandler, a background thread polls the service list every 500 ms. When
     * exactly four services appear, it clears the guard and runs checkOad and startOADUpdata once
     * on that thread; the loop then exits on its next condition check.
     */
    public void startTest(){
        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (flag_imageA_service ) {
                            //判断元素集合是否存在特定值
                            if(mBLEService != null){
                                List<BluetoothGattService> services = mBLEService.getSupportedGattServices();
                                // The guard is tested again here so the OAD start runs only once,
                                // even though the while condition was read earlier.
                                if (services!= null && services.size() == 4 && flag_imageA_service) {
                                    flag_imageA_service = false;
                                    checkOad();
                                    startOADUpdata();

                                }
                            }
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }, 3000);

    }
    /*
     * Look up the OAD and connection control services
     * return:
     *          true  - Service was found
     *          false - Service mismatched
     */
    public boolean checkOad() {
        mServiceList = mBLEService.getSupportedGattServices();
        if(mServiceList != null && mServiceList.size() > 0){
            Log.i(TAG,"mServiceList size = "+ mServiceList.size());
            // mOadService and mConnControlService are fields kept across calls, so once both are
            // found a later call skips the loop entirely.
            for (int i = 0; i < mServiceList.size() && (mOadService == null || mConnControlService == null); i++) {
                BluetoothGattService srv = mServiceList.get(i);
                Log.e("TAG", "uuid of the srv is ===="+srv.getUuid());
                if (srv.getUuid().equals(BLEGattInfo.OAD_SERVICE_UUID)){
                    mOadService = srv;
                    Log.e("TAG", "222222222"+(mOadService == null));
                }
                if (srv.getUuid().equals(BLEGattInfo.CC_SERVICE_UUID)) {
                    mConnControlService = srv;
                    Log.e("TAG", "3333333333333"+(mConnControlService == null));
                }
            }
        }
        // True needs exactly four services plus both services found. Five services with both
        // present still returns false.
        return (!(mServiceList == null || mServiceList.size() != 4 || mOadService == null || mConnControlService == null )) ;
    }

    /**
     * May run on the main thread or on startTest's polling thread, which is why its toasts go
     * through runOnUiThread.
     */
    public void startOADUpdata() {
        Log.e("TAG","enter upgrade process");
        if (mOadService == null || mConnControlService == null) {
            Log.i(TAG,"mOadService || mConnControlService = null");
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(mContext, "请尝试重新下载更新", Toast.LENGTH_SHORT).show();
                }
            });
            // Without both services, a reconnect to the saved MAC is attempted and nothing is
            // programmed.
            mBLEService.connectBLEDevice(deviceMac);
            return;
        }
        mCharListOad = mOadService.getCharacteristics();
        mCharListCc = mConnControlService.getCharacteristics();

        // Characteristics need to be there
        mServiceOk = (mCharListOad.size() == 2) && (mCharListCc.size() >= 3);
        // Depends on getCharacteristics order: in the OAD service, index 0 is the identify
        // characteristic and index 1 the block characteristic. In the connection-control service,
        // index 1 is taken as the connection-request characteristic.
        if (mServiceOk) {
            mCharIdentify = mCharListOad.get(0);
            mCharBlock = mCharListOad.get(1);
            // Notifications are enabled on the block characteristic before any block is written.
            mBLEService.setCharacteristicNotification(mCharBlock,true);
            mCharConnReq = mCharListCc.get(1);
            Log.i(TAG,"UUID OK");
        }
        // Because of short-circuit evaluation, loadFile only runs when the characteristics checked
        // out; either failure dismisses the dialog and shows the load-failure toast.
        if(mServiceOk && loadFile()){
            startProgramming();
        }else{
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(mContext, "加载文件失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    private List<BluetoothGattCharacteristic> mCharListCc = null;
    private List<BluetoothGattCharacteristic> mCharListOad = null;
    private BluetoothGattService mOadService = null;
    private BluetoothGattService mConnControlService = null;
    /*
     * Load the binary file into a buffer
     *
     * return:
     *          true  - loading is successful
     *          false - the file could not be read
     */
    private boolean loadFile(){
        try {
            // Read binary file into buffer
            File file=new File("/sdcard/QCarkey/"+getFileName());
            InputStream stream = new FileInputStream(file);
            // A single read call fills up to 256 KiB. Its count is not used, so the header length
            // alone decides how many bytes are later sent.
            stream.read(mFileBuffer, 0, mFileBuffer.length);
            stream.close();
        } catch (IOException e) {
            return false;
        }

        // Populate the binary file info struct
        mFileImgHdr.version = Conversion.buildUint16(mFileBuffer[5], mFileBuffer[4]);
        // Header layout: bytes 4–5 are the version, 6–7 the length in 4-byte flash words, and 8–11
        // the uid. A version with its low bit set is image 'B', otherwise 'A'.
        mFileImgHdr.length = Conversion.buildUint16(mFileBuffer[7], mFileBuffer[6]);
        mFileImgHdr.imageType = ((mFileImgHdr.version & 1) == 1) ? 'B' : 'A';
        System.arraycopy(mFileBuffer, 8, mFileImgHdr.uid, 0, 4);
        // Estimated seconds. A length of 4096 words gives 4096*20*4/16 = 20480, and 20480/1000 =
        // 20 seconds.
        mEstDuration = (mFileImgHdr.length * PKT_INTERVAL * HAL_FLASH_WORD_SIZE / OAD_BLOCK_SIZE) / 1000;
        // The dialog title is only updated on the UI thread, because loadFile can run on the
        // polling thread.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                displayStats();
            }
        });
        return true;
    }
    /**
     * Shows elapsed against estimated seconds in the dialog title; an elapsedTime of 7000 with an
     * estimate of 20 shows 7/20.
     */
    private void displayStats() {
        int seconds = mProgInfo.elapsedTime / 1000;
        int throughput = 0;
        if (seconds > 0) {
            throughput = mProgInfo.bytesWritten / seconds;
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.setTitle("升级剩余时间"+seconds+"/"+mEstDuration+" 秒");
        }
    }
    /**
     * The order matters: the identify packet is written first, ProgInfo.reset then derives
     * blockCount from the header loadFile just filled, and only then does the timer start sending
     * blocks.
     */
    private void startProgramming(){
        mProgramming = true;
        SPUtils.put(mContext,mContext.getResources().getString(R.string.isstartprogrming),false);
        // Initialize the write buffer
        byte[] buf = new byte[12];
        buf[0] = Conversion.loUint16(mFileImgHdr.version);
        buf[1] = Conversion.hiUint16(mFileImgHdr.version);
        buf[2] = Conversion.loUint16(mFileImgHdr.length);
        buf[3] = Conversion.hiUint16(mFileImgHdr.length);
        System.arraycopy(mFileImgHdr.uid, 0, buf, 4, 4);

        // Write image information to peripheral
        mCharIdentify.setValue(buf);
        // Written without response, so the call returns without waiting for the device to
        // acknowledge.
        mCharIdentify.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mBLEService.writeCharacteristic(mCharIdentify);
        mProgInfo.reset();

        // Start OAD process
        mTimer = null;
        mTimer = new Timer();
        // The first tick runs at once and then every 50 ms. The task is kept in mTimerTask so
        // stopProgramming can cancel it.
        mTimer.scheduleAtFixedRate(mTimerTask = new ProgTimerTask(), 0, 50);
    }
    /**
     * Runs on the Timer's own thread, so every UI change other than the progress bar is posted
     * through runOnUiThread.
     */
    private class ProgTimerTask extends TimerTask{
        @Override
        public void run() {
            mProgInfo.tickCount++;
            // After mProgramming becomes false, the remaining ticks before cancellation only
            // count, so stopProgramming is posted once.
            if(mProgramming){
                onBlockTimer();

                // 20 ticks at 50 ms apart is about one second between title refreshes.
                if((mProgInfo.tickCount % 20) == 0) {//这儿可以调节每秒钟更新一次进度条

                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            displayStats();
                        }
                    });
                }
            }
        }

        /**
         * Sends at most one block per tick and ends programming when every block is sent or a
         * write fails.
         */
        private void onBlockTimer() {
            if(mProgInfo.blockIndex < mProgInfo.blockCount){
                // Set the block number
                mProgramming = true;
                // For blockIndex 3, bytesWritten is 48, so the packet holds index bytes 3 and 0
                // followed by file bytes 48 to 63.
                mOadBuffer[0] = Conversion.loUint16(mProgInfo.blockIndex);
                mOadBuffer[1] = Conversion.hiUint16(mProgInfo.blockIndex);
                System.arraycopy(mFileBuffer, mProgInfo.bytesWritten, mOadBuffer, 2, OAD_BLOCK_SIZE);
                mCharBlock.setValue(mOadBuffer);

                // The index and offset advance only when the write call reports true. A false
                // result ends programming with mode 1, which stopProgramming reports as failure.
                if(mBLEService.writeCharacteristic(mCharBlock)){
                    ++mProgInfo.blockIndex;
                    mProgInfo.bytesWritten += OAD_BLOCK_SIZE;
                    if (upgradeDialog != null && upgradeDialog.isShowing()) {
                        // Percent of blocks sent: 512 of 1024 gives 50.
                        upgradeDialog.setProgress(mProgInfo.blockIndex *100/mProgInfo.blockCount);
                    }
                }else{
                    mProgramming = false;
                    mode = 1;
                }
            }else{
                mProgramming = false;
            }

            // Adds PKT_INTERVAL per tick regardless of the 50 ms timer period, so after 50 ticks
            // elapsedTime reads 1000.
            mProgInfo.elapsedTime += PKT_INTERVAL;

            if (!mProgramming) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        displayStats();
                        stopProgramming();
                    }
                });
            }
        }
    }
    /**
     * Clearing isOAD first keeps the receiver from reconnecting after the disconnect below. The
     * timer and task are cancelled so no more ticks run.
     */
    private void stopProgramming() {
        isOAD = false;
        mTimer.cancel();
        mTimer.purge();
        mTimerTask.cancel();
        mTimerTask = null;

        mProgramming = false;
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.setTitle("更新完成");
            upgradeDialog.dismiss();
            SPUtils.put(mContext,mContext.getResources().getString(R.string.isstartprogrming),false);
            // The receiver is unregistered only inside this branch, when the dialog was still
            // showing.
            mContext.unregisterReceiver(mGattUpdateReceiver);
        }
        // mode is 1 only after a failed block write; otherwise completion counts as success and
        // the stored "oadupdate" flag is cleared.
        if(mode == 1){
            ToastHelper.showToast("升级失败，重新升级");
        }else{
            Log.i(TAG,"OAD SUCCESS");
            SPUtils.put(mContext,"oadupdate",false);
            ToastHelper.showToast("升级成功，蓝牙固件重启中(约30秒左右)，请勿退出...");
        }
        if(mBLEService != null){
            mBLEService.setProgramming(false);
            mBLEService.disconnectBLEDevice(false);
            //断开连接的30S后进行自动连接
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBLEService.startAutoReconnect();
                }
            },30*1000);
        }
        //这儿置空
        upgradeDialog = null;
        mode = 0x00;
    }
    /**
     * The filter lists five actions, but mGattUpdateReceiver only reacts to the disconnected and
     * services-discovered actions.
     */
    private static IntentFilter initGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("ACTION_GATT_RSSI");
        return intentFilter;
    }

    /**
     * Progress counters for one programming run, shared between the Timer thread and the UI thread
     * through displayStats.
     */
    private class ProgInfo {
        int     bytesWritten;
        short   blockIndex;
        short   blockCount;
        int     elapsedTime;
        int     tickCount;
        void reset() {
            bytesWritten = 0;
            blockIndex = 0;
            elapsedTime = 0;
            tickCount = 0;
            // Each 16-byte block carries 4 flash words, so a length of 4096 words gives 4096/4 =
            // 1024 blocks.
            blockCount = (short)(mFileImgHdr.length / (OAD_BLOCK_SIZE / HAL_FLASH_WORD_SIZE));
        }
        /**
         * blockCount stays 0 until reset runs, so a tick before reset would end programming at
         * once.
         */
        ProgInfo() {
            bytesWritten = 0;
            blockIndex = 0;
            blockCount = 0;
            elapsedTime = 0;
            tickCount = 0;
        }
    }
    /**
     * Filled by loadFile from the image header and sent to the device by startProgramming; the uid
     * comes from file bytes 8–11 and goes into identify bytes 4–7.
     */
    private class ImgHdr {
        int      version;
        int   length;
        Character   imageType;
        byte[]    uid = new byte[4];	// User-defined Image Identification
    }
    /**
     * 升级文件名
     * @return 文件名
     */
    public static String getFileName(){
        String fileName = "HeiMao.bin";
        return fileName;
    }
}

/*
 * Shows and edits the logged-in user's profile: nickname, gender, phone, avatar, membership end
 * date and the start-password setting. initView fills the views from the SessionManager user, then
 * asks the server for the membership dates and reads the local StartPassword record. Row taps
 * launch other screens, most of them for a result that onActivityResult turns back into refreshed
 * views; name and avatar changes also set RESULT_OK for the calling fragment. A new avatar comes
 * either from the gallery or from a camera photo written to mCurrentPhotoPath, which is shrunk
 * through Glide and saved again before upload. dateStatus, filled by the service-date reply,
 * decides which membership page opens.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvavia.car.R;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.bean.StartPassword;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.CheckPwdActivity;
import com.ixvavia.car.ui.activity.PicturePreviewActivity;
import com.ixvavia.car.ui.activity.user.NameChangeActivity;
import com.ixvavia.car.ui.dialog.FingerprintCheckDialog;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.CircleImageview;
import com.ixvavia.library.widget.QTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMsgActivity extends LibraryActivity {

    /**
     * Launched for a result so the fragment learns, through RESULT_OK, that the name or avatar
     * changed.
     */
    public static void startAct(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), PersonalMsgActivity.class), requestCode);
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.iv_head)
    CircleImageview ivHead;
    @BindView(R.id.tv_nick_name)
    QTextView tvNickName;
    @BindView(R.id.tv_year_card_vip)
    QTextView tvYearCardVip;
    @BindView(R.id.tv_gender)
    QTextView tvGender;
    @BindView(R.id.tv_phone)
    QTextView tvPhone;
    @BindView(R.id.tv_password_set)
    QTextView tvPasswordSet;
    @BindView(R.id.tv_password_open)
    QTextView tvPasswordOpen;
    @BindView(R.id.tv_car_bond_num)
    QTextView tvCarBondNum;
    /**
     * Request codes for the screens opened from here. Codes 1 to 5 are distinct, so
     * onActivityResult can tell the returns apart.
     */
    public static final int REQUEST_CODE_NAME = 1;
    public static final int REQUEST_CODE_GENDER = 2;
    private static final int REQUEST_CODE_CHECK_IMAGE = 3;
    private static final int REQUEST_CODE_CHECK_MOBILE = 4;
    /**
     * 1 means non-member. It is replaced by the server's DateStatus once getUserServiceDate
     * succeeds.
     */
    private int dateStatus = 1;


    /**
     * Every bound row routes here. Screens opened for a result use the request-code constants,
     * which onActivityResult matches on return.
     */
    @OnClick({R.id.iv_back, R.id.ll_user_head, R.id.ll_nick_name, R.id.ll_year_card_vip, R.id.ll_gender,
            R.id.ll_phone, R.id.ll_password_set, R.id.ll_password_open, R.id.ll_car_bog, R.id.tv_logout, R.id.iv_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_year_card_vip:
                // dateStatus starts at 1 and changes only when getUserServiceDate succeeds. A tap
                // before that reply, or after a failed one, opens the non-member page, and any
                // other status value opens VIPActivity.
                if (dateStatus == 1) {
                    NonMemberActivity.startAct(this);
                } else {
                    VIPActivity.startAct(this);
                }
                break;
            case R.id.ll_gender:
                GenderSetActivity.startAct(this, REQUEST_CODE_GENDER);
                break;
            case R.id.ll_nick_name:
                NameChangeActivity.startAct(this, REQUEST_CODE_NAME, getString(R.string.nickname_input_plz),
                        getString(R.string.set_nickname),
                        tvNickName.getText().toString(), 1);
                break;
            case R.id.ll_phone:
                PhoneActivity.startAct(this);
                break;
            case R.id.tv_logout:
                SessionManager.getInstance().logout(this);
                break;
            case R.id.ll_password_set:
                AccountSecurityActivity.startAct(this);
                break;
            case R.id.ll_password_open:
                // The checks below read the session user's id, so the tap does nothing unless
                // someone is logged in.
                if (!SessionManager.getInstance().isLogin()) {
                    return;
                }
                // With no stored record, the password check screen opens. Otherwise the first
                // enabled method, in the order face, fingerprint, gesture, number, decides what
                // happens: face does nothing here, and the others open the dialog in mode 1, 2 or
                // 4. With none enabled, the phone check runs, and its RESULT_OK leads to
                // start-password setup.
                StartPassword start = DaoUtils.getInstance().getStartPasswordDao().query(SessionManager.getInstance().getUserInfo().getId());
                if (start == null) {
                    CheckPwdActivity.startAct(this, 0, 4);
                } else {
                    if (start.isFaceOpen()) {
                        //do nothing
                    } else if (start.isFingerprintOpen()) {
                        getFingerprintCheckDialog().show(this, 1);
                    } else if (start.isGestureOpen()) {
                        getFingerprintCheckDialog().show(this, 2);
                    } else if (!TextUtils.isEmpty(start.getNumber())) {
                        getFingerprintCheckDialog().show(this, 4);
                    } else {
                        CheckMobileActivity.startAct(this, REQUEST_CODE_CHECK_MOBILE);
                    }
                }
                break;
            case R.id.ll_car_bog:
                break;
            case R.id.ll_user_head:
                changeHeadImage();
                break;
            case R.id.iv_head:
                // With no session user the tap is ignored. An empty avatar URL goes straight to
                // the picker; otherwise the single current avatar is previewed at index 0.
                if (SessionManager.getInstance().getUserInfo() != null) {
                    if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getHeadImage())) {
                        changeHeadImage();
                    } else {
                        List<String> datas = new ArrayList<>();
                        datas.add(SessionManager.getInstance().getUserInfo().getHeadImage());
                        PicturePreviewActivity.startAct(datas, 0, this);
                    }
                }
                break;
        }
    }
    /**
     * Picker options, built once on first use and reused by later dialogs.
     */
    private List<BottomOptionBean> imageDatas;

    /**
     * Each option's id is its index in the picture_select array, and the callback branches on
     * position. Position 0 opens the gallery for REQUEST_CODE_CHECK_IMAGE, 1 starts the camera
     * flow, and any further entry does nothing.
     */
    private void changeHeadImage() {
        if (imageDatas == null) {
            imageDatas = new ArrayList<>();
            String[] datas = getResources().getStringArray(R.array.picture_select);
            for (int i = 0; i < datas.length; i++) {
                imageDatas.add(new BottomOptionBean(datas[i], i));
            }
        }
        DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(this);
        dialogHelpUtils.showBottomDialog(imageDatas, null, false, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int position, String showVal, int id) {
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_CHECK_IMAGE);
                } else if (position == 1) {
                    takeCamera(REQUEST_CODE_CAMERA);
                }
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_msg;
    }

    /**
     * Reads the session user without a null check, so this screen needs a logged-in user. Cached
     * values show at once, the membership date request then runs asynchronously, and the
     * start-password label is read from the local database.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.personal_msg);
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        tvNickName.setText(userInfo.getUserName());
        tvPhone.setText(userInfo.getPhone());
        ImageLoaderOptions options = new ImageLoaderOptions.Builder()
                .placeHolder(R.drawable.icon_tourist_head)
                .errorDrawable(R.drawable.icon_tourist_head).build();
        ImageLoaderProxy.getInstance().showImage(ivHead, userInfo.getHeadImage(), options);
        showGender(userInfo.getGender());
        getUserServiceDate();
        showStartPwdSet();
    }

    /**
     * Leaves the label as it is when no record exists or no flag is set. With several flags set,
     * face wins over fingerprint, which wins over gesture.
     */
    private void showStartPwdSet() {
        StartPassword startPassword = DaoUtils.getInstance().getStartPasswordDao().query(SessionManager.getInstance().getUserInfo().getId());
        if (startPassword == null) {
            return;
        }
        if (startPassword.isFaceOpen()) {
            tvPasswordOpen.setText(R.string.number_pwd_open);
        } else if (startPassword.isFingerprintOpen()) {
            tvPasswordOpen.setText(R.string.fingerprint_pwd_open);
        } else if (startPassword.isGestureOpen()) {
            tvPasswordOpen.setText(R.string.gesture_pwd_open);
        }
    }

    /**
     * Maps the stored code: 1 is male, 2 is female, and 0 or any other value is unknown.
     */
    private void showGender(int gender) {
        switch (gender) {
            case 1:
                tvGender.setText(R.string.male);
                break;
            case 2:
                tvGender.setText(R.string.female);
                break;
            case 0:
            default:
                tvGender.setText(R.string.unknown);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NAME:
                    // RESULT_OK tells the launching fragment the profile changed. The label is
                    // refreshed from the session user rather than from the returned intent.
                    setResult(RESULT_OK);
                    tvNickName.setText(SessionManager.getInstance().getUserInfo().getUserName());
                    break;
                case REQUEST_CODE_GENDER:
                    showGender(SessionManager.getInstance().getUserInfo().getGender());
                    break;
                // A confirmed phone check leads straight into start-password setup with mode 0.
                case REQUEST_CODE_CHECK_MOBILE:
                    StartPwdSetActivity.startAct(this, 0);
                    break;
                // The picked content URI is resolved to a file path through its DATA column. A
                // null intent, null cursor, missing column, empty result or empty path each end in
                // the same error toast, and nothing is uploaded.
                case REQUEST_CODE_CHECK_IMAGE:
                    if (data == null) {
                        ToastHelper.showToast(R.string.select_picture_error);
                        return;
                    }
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    String path = null;
                    if (cursor != null) {
                        try {
                            int columnIndex = cursor.getColumnIndex(proj[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                path = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    if (TextUtils.isEmpty(path)) {
                        ToastHelper.showToast(R.string.select_picture_error);
                        return;
                    }
                    upload(path);
                    break;
                // The camera wrote the photo to mCurrentPhotoPath. Glide reads it back
                // center-cropped to 200 by 200 pixels, and saveFile overwrites the same file with
                // that smaller bitmap before uploading it.
                case REQUEST_CODE_CAMERA:
                    SimpleTarget myTarget = new SimpleTarget<BitmapDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable Transition<? super BitmapDrawable> transition) {
                            saveFile(resource.getBitmap());
                        }
                    };

                    RequestOptions requestOptions = new RequestOptions()
                            .override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();

                    Glide
                            .with(this)
                            .load(mCurrentPhotoPath)
                            .apply(requestOptions)
                            .into(myTarget);
                    break;
                default:
                    // Any request code not listed above refreshes the start-password label.
                    showStartPwdSet();
            }
        }
    }

    /**
     * Sends the image file to the avatar endpoint. The loading dialog opens in onStart and is
     * followed by the success or the failure dialog.
     */
    private void upload(String path) {
        new UserApi().avatar(new File(path), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String data, String msg) {
                showSuccessDialog(msg);
                // The returned AvatarUrl replaces the session user's head image, the user is
                // written back to the local database and the new image is shown; RESULT_OK then
                // lets the caller refresh. A malformed reply skips all of this, after the success
                // dialog has already appeared.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String headImg = jsonObject.optString("AvatarUrl");
                    SessionManager.getInstance().getUserInfo().setHeadImage(headImg);
                    DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());
                    ImageLoaderProxy.getInstance().showImage(ivHead, headImg, null);
                    setResult(RESULT_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errMsg, String data) {
                showFailedDialog(errMsg);
            }
        });
    }

    /**
     * Fetches the membership end date and status for the session user, sending its id and token.
     */
    private void getUserServiceDate() {
        new UserApi().getUserServiceDate(SessionManager.getInstance().getUserInfo().getId(),
                SessionManager.getInstance().getUserInfo().getToken(), new AHttpCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String userEndDate = jsonObject.optString("UseEndDate");
                            // DateStatus falls back to 1 when absent, and an empty UseEndDate
                            // forces 1 anyway, so a user with no end date always counts as a
                            // non-member. Both values are cached on the session user and saved
                            // locally.
                            dateStatus = jsonObject.optInt("DateStatus", 1);
                            if (TextUtils.isEmpty(userEndDate)) {
                                dateStatus = 1;
                            }
                            SessionManager.getInstance().getUserInfo().setUse_end_time(userEndDate);
                            SessionManager.getInstance().getUserInfo().setDateStatus(dateStatus);
                            DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());
                            // Shows the end date exactly as the server returned it, followed by
                            // the expiry suffix.
                            tvYearCardVip.setText(userEndDate + " 到期");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg, String data) {
                        // On failure, the end date cached by an earlier success is shown instead,
                        // with its dashes turned into dots. Without a cached date, the label keeps
                        // its layout text.
                        if (!TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUse_end_time())) {
                            tvYearCardVip.setText(SessionManager.getInstance().getUserInfo().getUse_end_time().replace("-", ".") + "日到期");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels requests held under the getUserServiceDate tag before the base class tears the
        // activity down.
        HttpRequestProxy.getInstance().cancel("getUserServiceDate");
        super.onDestroy();
    }

    private FingerprintCheckDialog fingerprintCheckDialog;

    /**
     * Created once and reused. A passed check opens start-password setup with mode 0; a failed one
     * shows a toast and clears the session user through SessionManager.
     */
    private FingerprintCheckDialog getFingerprintCheckDialog() {
        if (fingerprintCheckDialog == null) {
            fingerprintCheckDialog = new FingerprintCheckDialog();
            fingerprintCheckDialog.setOnSuccess(new FingerprintCheckDialog.OnSuccess() {
                @Override
                public void onSuccess() {
                    StartPwdSetActivity.startAct(PersonalMsgActivity.this, 0);
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onFail() {
                    ToastHelper.showToast(R.string.password_error_relogin_plz);
                    SessionManager.getInstance().clearUserInfo(PersonalMsgActivity.this);
                }
            });
        }
        return fingerprintCheckDialog;
    }


    /**
     * Request code for the camera result. mCurrentPhotoPath is set by createImageFile and names
     * the file that this result reads.
     */
    private static final int REQUEST_CODE_CAMERA = 5;
    private String mCurrentPhotoPath;

    /**
     * EXTRA_OUTPUT is added only when a camera app resolves the intent and the target file could
     * be created. The intent is launched only after the CAMERA runtime permission is granted; a
     * denial shows a toast.
     */
    private void takeCamera(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
        }
        AndPermission.with(PersonalMsgActivity.this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        startActivityForResult(takePictureIntent, requestCode);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastHelper.showToast(R.string.camera_error);
                    }
                })
                .start();

    }

    /**
     * Creates an empty .png file in the public DCIM folder, named from generateFileName. On an I/O
     * error it returns null, and mCurrentPhotoPath keeps its earlier value.
     */
    private File createImageFile() {
        // Create an image file name
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File image = null;

        try {
            image = File.createTempFile(
                    generateFileName(),  /* prefix */
                    ".png",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (image != null) {
            mCurrentPhotoPath = image.getAbsolutePath();
        }
        return image;
    }

    /**
     * Builds a prefix with one-second resolution from the pattern yyyyMMdd_HHmmss. createTempFile
     * adds a random number to it, so two photos in the same second still get different files.
     */
    public static String generateFileName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PNG_" + timeStamp + "_";
        return imageFileName;
    }

    /**
     * Deletes the camera's full-size file, writes the bitmap back to the same path as PNG at
     * quality 100, and uploads that file. If the stream cannot be opened or written, a toast
     * asking the user to check app permissions is shown and nothing is uploaded.
     */
    private void saveFile(Bitmap bm) {
        File f = new File(mCurrentPhotoPath);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            if (bm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
            upload(f.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastHelper.showToast("保存失败，请检查是否授予应用权限");
        } catch (IOException e) {
            e.printStackTrace();
            ToastHelper.showToast("保存失败，请检查是否授予应用权限");
        }
    }
}

/*
 * Third step of vehicle binding. The user picks a brand, then a car type, then a version through
 * three child activities, and types a frame number twice in a popup holding a password-style
 * input. Picks come back through onActivityResult, which stores name/id pairs and clears lower
 * picks when a higher id changes. onClick will not open a child picker until its parent pick
 * exists. The frame number popup runs a two-pass confirmation held in repeatInput, carStructNoOne
 * and carStructNoTwo, and the soft-keyboard hide listener closes the popup and resets that state.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvavia.car.R;
import com.ixvavia.car.utils.SoftKeyBoardListener;
import com.ixvavia.car.view.HorizontalStepView;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.customerpasswordview.PassWordLayout;
import com.ixvavia.library.utils.ToastHelper;

/**
 * 车辆绑定 第三步
 */
public class BondStepThreeActivity extends LibraryActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.step_view)
    HorizontalStepView stepView;
    @BindView(R.id.ll_step)
    LinearLayout llStep;
    @BindView(R.id.tv_select_brand)
    TextView tvSelectBrand;
    @BindView(R.id.tv_select_type)
    TextView tvSelectType;
    @BindView(R.id.tv_select_version)
    TextView tvSelectVersion;
    @BindView(R.id.tv_input_car_struct_no)
    TextView tvInputCarStructNo;
    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.et_ssss_name)
    EditText etSsssName;
    private String carBrand = "";//品牌名称
    /**
     * -1 means no brand picked yet. The type picker stays locked until both this and carBrand are
     * set, and onActivityResult compares against it to decide whether the type and version picks
     * must be cleared.
     */
    private int carBrandId = -1;//品牌id
    private String carTypeName = "";//车型名称
    /**
     * -1 means no car type picked; it gates the version picker the same way carBrandId gates the
     * type picker.
     */
    private int carTypeId = -1;//车型id
    private String carVersionName = "";//型号名称
    private int carVersionId = -1;//型号id
    /**
     * First entry of the frame number, kept so the second entry can be compared against it.
     */
    private String carStructNoOne = "";//车架号
    /**
     * Confirmed frame number, set only when the second entry equals carStructNoOne.
     */
    private String carStructNoTwo = "";//车架号
    /**
     * Input view inside the current popup, replaced by each showInputPopup call and used by
     * MyKeyListener and ZanyInputConnection.
     */
    private PassWordLayout car_no_input;
    private PopupWindow popupWindow;
    /**
     * False while waiting for the first frame number entry, true while waiting for the confirming
     * entry.
     */
    private boolean repeatInput = false;//判断是否是重复输入车架号

    @Override
    public void initView(Bundle savedInstanceState) {
        // All three helpers touch the @BindView fields, so the views must be bound before initView
        // runs; listeners are attached last, after the texts are set.
        initBefore();
        initData();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvSelectBrand.setOnClickListener(this);
        tvSelectType.setOnClickListener(this);
        tvSelectVersion.setOnClickListener(this);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            // Hiding the keyboard ends frame number entry: the popup closes and the two-pass state
            // resets, so the next popup starts again from the first entry even if only one entry
            // was made.
            @Override
            public void keyBoardHide(int height) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                repeatInput = false;
                carStructNoOne = "";
                carStructNoTwo = "";
            }
        });
        tvInputCarStructNo.setOnClickListener(this);
    }

    private void initData() {

        /**
         * 文字不一样大小提示
         */
        SpannableString ss = new SpannableString(getResources().getString(R.string.version_hint));
        TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(this, R.style.styledefault);
        TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(this, R.style.stylesmall);
        // Span ranges are character offsets: characters 0–8 get the default style and 8–24 the
        // small one, so the version_hint string must be at least 24 characters long or setSpan
        // throws IndexOutOfBoundsException.
        ss.setSpan(textAppearanceSpan1, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(textAppearanceSpan2, 8, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSelectVersion.setText(ss, TextView.BufferType.SPANNABLE);

        SpannableString ss2 = new SpannableString(getResources().getString(R.string.ssss_hint));
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(10, true);
        // Same split for this hint: 14 and 10 are dip sizes because of the true flag, covering
        // characters 0–8 and 8–19, so the string needs at least 19 characters.
        ss2.setSpan(absoluteSizeSpan1, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(absoluteSizeSpan2, 8, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // SpannedString gives the hint an immutable version of the sized text, spans included.
        etSsssName.setHint(new SpannedString(ss2));
    }

    private void initBefore() {
        /**
         * 界面初始化UI
         */
        ivBack.setImageResource(R.drawable.icon_left);
        tvTitle.setText("填写信息");
        tvNext.setText("完成");
        tvNext.setTextColor(getResources().getColor(R.color.login_hit_color));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bond_step_three;
    }

    @Override
    public void onClick(View v) {
        // Request codes 90, 91 and 92 tag the brand, type and version pickers; onActivityResult
        // switches on the same numbers.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next://点击完成提交服务器
                submitToServer();
                break;
            case R.id.tv_select_brand://选择品牌
                startActivityForResult(new Intent(this, SelectBrandActivity.class), 90);
                break;
            case R.id.tv_select_type://选择车型
                // A type can only be chosen under a brand: both the id and the name must be set,
                // otherwise only a toast is shown.
                if (carBrandId == -1 || TextUtils.isEmpty(carBrand)) {
                    ToastHelper.showToast("请先选择品牌");
                } else {
                    Intent toType = new Intent(this, SelectCarTypeActivity.class);
                    toType.putExtra(getResources().getString(R.string.car_brand_intent), carBrand);//品牌名字
                    toType.putExtra(getResources().getString(R.string.car_brand_id_intent), carBrandId);//品牌id
                    startActivityForResult(toType, 91);
                }
                break;
            case R.id.tv_select_version://选择型号
                // Version choice likewise needs both a car type id and name.
                if (carTypeId == -1 || TextUtils.isEmpty(carTypeName)) {
                    ToastHelper.showToast("请先选择车型");
                } else {
                    Intent toVersion = new Intent(this, SelectCarVersionActivity.class);
                    toVersion.putExtra(getResources().getString(R.string.car_type_name_intent), carTypeName);//车型名字
                    toVersion.putExtra(getResources().getString(R.string.car_type_id_intent), carTypeId);//车型id
                    startActivityForResult(toVersion, 92);
                }
                break;
            // iv_close sits in the popup layout, and showInputPopup routes its clicks here.
            case R.id.iv_close:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    hideKeyboard();
                }
                break;
            case R.id.tv_input_car_struct_no:
                showInputPopup();
                break;
        }
    }

    /**
     * 填充数据
     *
     * @param requestCode 90品牌91车型92型号
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every current selection as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 90://品牌
                if (data != null) {
                    carBrand = data.getStringExtra("name");
                    int brandId = data.getIntExtra("id", -1);
                    tvSelectBrand.setText(carBrand);
                    // Lower picks are cleared only when a different brand replaces an earlier one.
                    // For example, brand 5 then brand 7 empties type and version, while the first
                    // pick (carBrandId still -1) or picking brand 5 again keeps them. A missing
                    // "id" extra gives -1, which counts as a change.
                    if (brandId != carBrandId) {
                        if (carBrandId != -1) {
                            tvSelectType.setText("");
                            tvSelectVersion.setText("");
                            carTypeName = "";
                            carVersionName = "";
                            carTypeId = -1;
                            carVersionId = -1;
                        }
                    }
                    carBrandId = brandId;
                }
                break;
            case 91://车型
                if (data != null) {
                    carTypeName = data.getStringExtra("cartype_name");
                    int typeId = data.getIntExtra("cartype_id", -1);
                    tvSelectType.setText(carTypeName);
                    // Same rule one level down: a new car type clears only the version.
                    if (typeId != carTypeId) {
                        if (carTypeId != -1) {
                            tvSelectVersion.setText("");
                            carVersionName = "";
                            carVersionId = -1;
                        }
                    }
                    carTypeId = typeId;
                }
                break;
            case 92://型号
                if (data != null) {
                    // Version is last in the chain, so nothing below it needs clearing; a missing
                    // id extra leaves -1.
                    carVersionName = data.getStringExtra("version_name");
                    carVersionId = data.getIntExtra("version_id", -1);
                    tvSelectVersion.setText(carVersionName);
                }
                break;
        }
    }

    /**
     * 上传到服务器
     */
    private void submitToServer() {

    }


    /**
     * 弹出自定义键盘填写车架号
     */
    private void showInputPopup() {
        // Each call inflates a fresh layout and builds a new PopupWindow that replaces the field,
        // so iv_close and the keyboard listener act on the latest popup.
        View view = LayoutInflater.from(this).inflate(R.layout.input_car_struct_no_layout, null);
        car_no_input = view.findViewById(R.id.car_no_input);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        TextView tvErrorTip = view.findViewById(R.id.tv_error_tip);//两次输入不一致时的提示
        TextView tvTipName = view.findViewById(R.id.tv_tip_name);//提示标题
        // The true flag makes the popup focusable, so it can take key events and keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;// 这里如果返回true的话，touch事件将被拦截 // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // A non-null background drawable, even one wrapping no bitmap, is what lets PopupWindow
        // handle the back key and dismiss itself.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to 40% opacity while the popup shows; the dismiss
        // listener restores 1.0.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        // update applies the touch and focus settings to the popup that is already showing.
        popupWindow.update();
        //调用键盘
        popupInputMethodWindow();
        //关闭时恢复背景透明度并隐藏键盘
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                hideKeyboard();
            }
        });
        // Key events on the input are turned into characters by MyKeyListener.
        car_no_input.setOnKeyListener(new MyKeyListener());
        car_no_input.setPwdChangeListener(new PassWordLayout.pwdChangeListener() {
            // Any change hides the mismatch tip, so the tip stays visible only until the user
            // starts retyping.
            @Override
            public void onChange(String pwd) {
                //输入状态监听
                tvErrorTip.setVisibility(View.GONE);
            }

            // Called when the input is full. On the first call it saves the entry, clears the
            // boxes and switches the title to the repeat prompt. Later calls handle a mismatch by
            // showing the error and clearing for another try, staying in repeat mode. A match
            // stores carStructNoTwo, closes the popup, shows the number and resets repeatInput.
            @Override
            public void onFinished(String pwd) {
                Log.e("TAG", "输入后的车架号===" + pwd);
                if (!repeatInput) {//第一次输入
                    carStructNoOne = pwd;
                    car_no_input.removeAllPwd();
                    tvTipName.setText(R.string.car_struct_no_repeat_title_tip);
                    repeatInput = true;
                    return;
                }
                if (!pwd.equals(carStructNoOne)) {
                    tvErrorTip.setVisibility(View.VISIBLE);
                    car_no_input.removeAllPwd();
                    return;
                }
                carStructNoTwo = pwd;
                // dismiss runs the listener set above, which restores the window alpha.
                popupWindow.dismiss();
                hideKeyboard();
                tvInputCarStructNo.setText(carStructNoTwo);
                repeatInput = false;
            }

            @Override
            public void onNull() {
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null until the window has a decor view, so this works only once
        // content is set; its token lets hideSoftInputFromWindow close the keyboard whichever view
        // has focus.
        View parent = this.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
    }

    /**
     * 自动弹出键盘
     */
    private void popupInputMethodWindow() {
        // toggleSoftInput flips the keyboard state, so the keyboard opens only if it was hidden
        // when the popup appeared; HIDE_NOT_ALWAYS applies when the toggle closes it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                InputMethodManager imm = (InputMethodManager) BondStepThreeActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }.start();
    }

    class MyKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            Log.e("TAG", keyCode + "===输入的字母是===" + event.getDisplayLabel());
            // Only ACTION_DOWN is handled. Returning false for ACTION_UP, Caps Lock and shifted
            // keys lets those events go on to default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_CAPS_LOCK) {
                    return false;
                }
                if (event.isShiftPressed()) {
                    return false;
                }

                // Digits map by offset from KEYCODE_0, so KEYCODE_7 − KEYCODE_0 = 7 gives "7".
                // Letters use the key's display label, and DEL removes the last character. Any
                // other key is still consumed by the return true and ignored.
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    car_no_input.addPwd((keyCode - KeyEvent.KEYCODE_0) + "");
                } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                    car_no_input.addPwd(event.getDisplayLabel() + "");
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    car_no_input.removePwd();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Builds a connection for the frame number input: plain text class, no full-screen extract UI,
     * and a ZanyInputConnection on car_no_input with fullEditor false. car_no_input stays null
     * until showInputPopup has run.
     */
    public BaseInputConnection onCreateInputConnection(EditorInfo outAttrs) {
            /*
             * inputType 就表示输入框的数据格式，
             * inputType 选值任意，
             * 有很多，可自行查看 EditorInfo 源码
             */
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;

            /*
             * imeOptions 是用于初始化输入法的选项，
             * 输入法启动后，同样也是显示一个动作图标，比如回车，完成，发送等。
             * 不过这个更倾向于是给输入法提供一个标志位，用户输入一些内容后，点击动作
             * 按钮，应用程序就能知道该做些什么，比如登录、发送、去下一步等，这是一个
             * 整型变量，普通情况下应该在输入法的右下角显示一个对应的动作图标，不过可能被输入法忽略。
             * 具体查看 EditorInfo 类源码
             */
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

        return new ZanyInputConnection(car_no_input, false);
    }

    /**
     * Passes text and key events straight to BaseInputConnection and rewrites only
     * single-character backward deletes.
     */
    private class ZanyInputConnection extends BaseInputConnection {

        public ZanyInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        /**
         * A delete request of (1, 0) is turned into DEL key down and up sent through sendKeyEvent,
         * the key MyKeyListener maps to removePwd; the result is true only if both events are
         * accepted.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}

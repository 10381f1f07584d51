/*
 * Third step of the car-bonding flow hosted by BondActivity: it collects brand, type and version
 * from three picker activities, an eight-character VIN tail typed twice in a bottom popup, a
 * device name, and an ssss entry picked from search results. Picker results come back through
 * onActivityResult and clear the choices that depend on them; the activity's back and finish
 * buttons are wired to this fragment. On finish, submitToServer checks every field, copies the
 * values into the activity's intent, and then either posts them with bondCar and saves the reply
 * to the local BLEDevice table, or hands them back to the caller as the activity result.
 */
package com.ixvavia.car.ui.fragment.bondstep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.SSSSadapter;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.BLEDevice;
import com.ixvavia.car.bean.BondCarBean;
import com.ixvavia.car.bean.SSSSBean;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.main.bondcar.BondActivity;
import com.ixvavia.car.ui.activity.main.bondcar.SelectBrandActivity;
import com.ixvavia.car.ui.activity.main.bondcar.SelectCarTypeActivity;
import com.ixvavia.car.ui.activity.main.bondcar.SelectCarVersionActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SoftKeyBoardListener;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.customerpasswordview.PassWordLayout;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.util.List;

/**
 * Fragment that reads and writes public fields of its BondActivity (ivBack, tvNext, intent, isOK,
 * mode) directly, so it only works when attached to that activity.
 */
public class BondStepThreeFragment extends LibraryFragment implements View.OnClickListener
{

    @BindView(R.id.et_device_name)
    EditText etDeviceName;

    @BindView(R.id.et_ssss_name)
    EditText etSsssName;

    @BindView(R.id.tv_select_brand)
    TextView tvSelectBrand;

    @BindView(R.id.tv_select_type)
    TextView tvSelectType;

    @BindView(R.id.tv_select_version)
    TextView tvSelectVersion;

    @BindView(R.id.tv_input_car_struct_no)
    TextView tvInputCarStructNo;
    /**
     * Host activity, cast in initBefore; every other method uses it, so nothing may run before
     * initView.
     */
    private BondActivity mContext;

    /**
     * Character-cell input inside the VIN popup; reassigned each time showInputPopup inflates a
     * new layout, so the key listener always targets the popup currently shown.
     */
    private PassWordLayout car_no_input;
    private String carBrand = "";
    /**
     * An id of -1 means nothing has been picked; submitToServer and the type and version pickers
     * treat -1 as missing.
     */
    private int carBrandId = -1;
    private String carTypeName = "";
    private int carTypeId = -1;
    private String carVersionName = "";
    private int carVersionId = -1;

    /**
     * Bottom dialog listing ssss search results; kept in a field so the selection callback can
     * dismiss it.
     */
    private Dialog dialog;

    private String carStructNoOne = "";// 第一次输入车辆结构号
    private String carStructNoTwo = "";// 第二次输入车辆结构号

    private PopupWindow popupWindow;
    /**
     * Reset to false when the keyboard hides, when a matching second entry is accepted, and never
     * otherwise, so closing the keyboard always restarts the two-entry check.
     */
    private boolean repeatInput = false;// 是否重复输入车辆结构号

    /**
     * Created in initData and used for the retry dialog after a failed bond and the ICCID edit
     * dialog.
     */
    private DialogHelpUtils dialogHelpUtils;


    // 车架号后八位
    private String carvin;

    // 设备名称
    private String carName;
    /**
     * Set only by a pick in the search dialog or by the mode 1 copy in initData; typing a name
     * into etSsssName alone leaves it at -1, and submitToServer then refuses to finish.
     */
    private int ssssId = -1;
    private String ssssName;

    /**
     * Order matters: initBefore sets mContext, which initData and initListener both dereference.
     */
    @Override
    public void initView(Bundle savedInstanceState)
    {
        initBefore();
        initData();
        initListener();
    }

    /**
     * The activity's shared back and next buttons are pointed at this fragment here;
     * onHiddenChanged repeats this because sibling step fragments reuse the same buttons.
     */
    private void initListener()
    {
        mContext.ivBack.setOnClickListener(this);
        mContext.tvNext.setOnClickListener(this);
        tvSelectBrand.setOnClickListener(this);
        tvSelectType.setOnClickListener(this);
        tvSelectVersion.setOnClickListener(this);

        // Any keyboard hide dismisses the VIN popup and wipes both entries, so a half-finished
        // double entry never survives the keyboard closing.
        SoftKeyBoardListener.setListener(mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener()
        {
            @Override
            public void keyBoardShow(int height)
            {
                Log.e("TAG", "========show===");
            }

            @Override
            public void keyBoardHide(int height)
            {
                Log.e("TAG", "height====" + height);
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                }
                repeatInput = false;
                carStructNoOne = "";
                carStructNoTwo = "";
            }
        });
        tvInputCarStructNo.setOnClickListener(this);
        // Enter on the ssss field hides the keyboard and starts a search with the trimmed text; an
        // empty or blank entry searches nothing.
        etSsssName.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    InputMethodManager imm =
                            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    String keyword = etSsssName.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword))
                        startSearch(keyword);

                }
                // Returning false lets the key event continue to the EditText, so normal typing
                // and Enter handling still happen.
                return false;
            }

        });
    }


    /**
     * Searches ssss entries by keyword and shows a pick list; nothing is sent when the session is
     * not logged in.
     */
    private void startSearch(String keyword)
    {
        if (!SessionManager.getInstance().isLogin())
        {
            return;
        }
        CarSettingApi carSettingApi = new CarSettingApi();
        carSettingApi.searchSSSS(keyword, new AHttpCallBack()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess(String response, String msg)
            {
                // With a non-empty result list the pick dialog opens; with a null bean, null list
                // or zero items only the server message is toasted.
                SSSSBean ssssBean = new Gson().fromJson(response, SSSSBean.class);
                if (ssssBean != null && ssssBean.getResultList() != null && ssssBean.getResultList().size() > 0)
                {
                    showDialog(ssssBean.getResultList());
                } else
                {
                    ToastHelper.showToast(msg);
                }
            }

            @Override
            public void onFail(int errorcode, String msg, String fail)
            {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Mode 1 restores every earlier value from the activity, including ids, so submitToServer can
     * pass without new picks; other modes only style the hints.
     */
    private void initData()
    {
        if (mContext.mode == 1)
        {
            carBrand = mContext.carBrand;
            carBrandId = mContext.carBrandId;
            carTypeName = mContext.carType;
            carTypeId = mContext.carTypeId;
            carVersionName = mContext.carVersion;
            carVersionId = mContext.carVersionId;
            ssssId = mContext.ssssId;
            carName = mContext.carName;
            carvin = mContext.carvin;
            ssssName = mContext.ssssName;
            tvSelectBrand.setText(carBrand);
            tvSelectType.setText(carTypeName);
            tvSelectVersion.setText(carVersionName);
            tvInputCarStructNo.setText(carvin);
            etSsssName.setText(ssssName);
            etDeviceName.setText(carName);

        } else
        {
            // Spans cover characters 0 to 8 and 8 to 24, so version_hint must be at least 24
            // characters long or setSpan throws.
            SpannableString s = new SpannableString(getResources().getString(R.string.version_hint));
            s.setSpan(new TextAppearanceSpan(mContext, R.style.styledefault), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new TextAppearanceSpan(mContext, R.style.stylesmall), 8, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSelectVersion.setText(s, TextView.BufferType.SPANNABLE);
            // 使用SpannableString和SpannedString来控制EditText中hit字体的大小
            SpannableString ss_new = new SpannableString(getResources().getString(R.string.ssss_hint));
            // Hint sizes are set in dip (the true flag): the first 8 characters at 14 and
            // characters 8 to 19 at 10, so ssss_hint must be at least 19 characters long.
            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(14, true);
            AbsoluteSizeSpan textSizeSpan_small = new AbsoluteSizeSpan(10, true);
            ss_new.setSpan(textSizeSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss_new.setSpan(textSizeSpan_small, 8, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            etSsssName.setHint(new SpannedString(ss_new));

        }
        dialogHelpUtils = new DialogHelpUtils(mContext);

    }

    /**
     * Sets this step's toolbar title and button labels on the shared activity views.
     */
    private void initBefore()
    {
        mContext = (BondActivity) getActivity();
        mContext.ivBack.setImageResource(R.drawable.icon_left);
        mContext.tvTitle.setText("填写信息");
        mContext.tvNext.setText("完成");
        mContext.tvNext.setTextColor(getResources().getColor(R.color.login_hit_color));
    }


    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_bond_three_step;
    }

    /**
     * One listener for the toolbar buttons, the pickers and the popup's close icon; request codes
     * 90, 91 and 92 pair with the cases in onActivityResult.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                // Goes back to the previous step by index in the host activity.
                mContext.showIndexFragment(1);
                break;
            // The close icon exists only inside the VIN popup; if no popup was ever made this does
            // nothing.
            case R.id.iv_close:
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                    hideKeyboard();
                }
                break;
            case R.id.tv_input_car_struct_no:
                showInputPopup();
                break;
            case R.id.tv_next:
                // 点击完成
                submitToServer();

                break;
            case R.id.tv_select_brand:
                Intent intent = new Intent(mContext, SelectBrandActivity.class);
                startActivityForResult(intent, 90);
                break;
            case R.id.tv_select_type:
                // Type picking needs both a brand id and a brand name; the version picker below
                // needs the same for the type.
                if (carBrandId == -1 || TextUtils.isEmpty(carBrand))
                {
                    ToastHelper.showToast("请先选择品牌");
                    return;
                }
                Intent intent1 = new Intent(mContext, SelectCarTypeActivity.class);
                intent1.putExtra(getResources().getString(R.string.car_brand_intent), carBrand);
                intent1.putExtra(getResources().getString(R.string.car_brand_id_intent), carBrandId);
                startActivityForResult(intent1, 91);
                break;
            case R.id.tv_select_version:
                if (carTypeId == -1 || TextUtils.isEmpty(carTypeName))
                {
                    ToastHelper.showToast("请先选择车型");
                    return;
                }
                Intent intent2 = new Intent(mContext, SelectCarVersionActivity.class);
                intent2.putExtra(getResources().getString(R.string.car_type_name_intent), carTypeName);
                intent2.putExtra(getResources().getString(R.string.car_type_id_intent), carTypeId);
                startActivityForResult(intent2, 92);
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first missing one with a toast, so only one
     * problem is reported per tap.
     */
    private void submitToServer()
    {
        // Device name is read from the view on each attempt, while the other values come from
        // fields set by the pickers, popup and dialog.
        carName = etDeviceName.getText().toString();

        if (carBrandId == -1)
        {
            ToastHelper.showToast("未选择汽车品牌");
            return;
        }

        if (carTypeId == -1)
        {
            ToastHelper.showToast("未选择汽车型号");
            return;
        }
        if (carVersionId == -1)
        {
            ToastHelper.showToast("未选择汽车年款");
            return;
        }
        if (TextUtils.isEmpty(carvin))
        {
            ToastHelper.showToast("未输入车架号后八位");
            return;
        }
        if (TextUtils.isEmpty(carName))
        {
            ToastHelper.showToast("未输入设备名称");
            return;
        }
        if (ssssId == -1)
        {
            ToastHelper.showToast("未填写4S店信息");
            return;
        }
        // Values go into the activity's shared intent before branching, so both the server path
        // and the return-to-caller path see the same extras.
        mContext.intent.putExtra("carBrand", carBrand);
        mContext.intent.putExtra("carBrandId", carBrandId);
        mContext.intent.putExtra("carType", carTypeName);
        mContext.intent.putExtra("carTypeId", carTypeId);
        mContext.intent.putExtra("carVersion", carVersionName);
        mContext.intent.putExtra("carVersionId", carVersionId);
        mContext.intent.putExtra("carvin", carvin);
        mContext.intent.putExtra("carName", carName);
        mContext.intent.putExtra("ssssId", ssssId);
        mContext.intent.putExtra("ssssName", ssssName);


        // Add type 1 bonds on the server now; any other type only returns the collected fields to
        // the launching activity.
        if (mContext.getAddType() == 1)
        {
            submit();
        } else
        {
            mContext.setResult(Activity.RESULT_OK, mContext.intent);
            mContext.isOK = true;
            mContext.onBackPressed();
        }
    }

    /**
     * Posts the bond request; on success the reply's car record is merged into the local BLEDevice
     * row keyed by machine id.
     */
    private void submit()
    {
        CarSettingApi carSettingApi = new CarSettingApi();
        carSettingApi.bondCar(carBrand, carBrandId, carTypeName, carTypeId, carVersionName, carVersionId, carName, carvin, ssssId, new AHttpCallBack()
        {
            @Override
            public void onStart()
            {
                showLoadingDialog("自动绑定设备中");
            }

            @Override
            public void onSuccess(String response, String msg)
            {
                Log.e("TAG", "接收数据====" + response);
                showSuccessDialog(msg);
                // 成功后接收回来的数据写入数据库
                BondCarBean bondCarBean = new Gson().fromJson(response, BondCarBean.class);
                BondCarBean.CarBean bean = null;
                if (bondCarBean != null && bondCarBean.getCar() != null)
                {
                    bean = bondCarBean.getCar();
                    // Looks up an existing row by machine id; when none exists, a new BLEDevice
                    // with that id is made and filled the same way.
                    BLEDevice bleDevice = DaoUtils.getInstance().getBleDeviceDao().query(Long.valueOf(bondCarBean.getCar().getMachineId()));
                    if (null == bleDevice)
                    {
                        bleDevice = new BLEDevice();
                        bleDevice.setMachineId((long) bondCarBean.getCar().getMachineId());
                    }
                    bleDevice.setBrand(bean.getBrand());
                    bleDevice.setBrandId(String.valueOf(bean.getBrandId()));
                    bleDevice.setCarNum(bean.getCarNum());
                    bleDevice.setType(bean.getType());
                    bleDevice.setTypeId(String.valueOf(bean.getTypeId()));
                    // The VIN field is filled from the reply's engineNum, not from the carvin
                    // typed here.
                    bleDevice.setVin(bean.getEngineNum());
                    bleDevice.setYearId(String.valueOf(bean.getYearId()));
                    bleDevice.setYear(bean.getYear());
                    // The MAC comes from the session's most recent device, not from the server
                    // reply.
                    bleDevice.setMac(SessionManager.getInstance().getLatestDeviceMac());
                    bleDevice.setName(bean.getName());
                    // update is called for both found and newly built records.
                    DaoUtils.getInstance().getBleDeviceDao().update(bleDevice);
                    // When a device is connected, the BLE service also gets the new name.
                    if (SessionManager.getInstance().isConnected())
                    {
                        BLEService.getBLEService().setBleDeviceName(bean.getName());
                    }
                }
                // Unlike the non-bonding branch, the result here is set without the intent, so the
                // caller receives RESULT_OK with no extras.
                mContext.setResult(Activity.RESULT_OK);
                mContext.isOK = true;
                mContext.onBackPressed();
            }

            @Override
            public void onFail(int errorCode, String msg, String fail)
            {
                // On failure the loading dialog is hidden and a retry dialog opens; button index 1
                // reruns the full validation and submit.
                hideLoadingDialog();
                dialogHelpUtils.showTipDialog("重新绑定", msg, "取消", "重新绑定", false, new OnButtonClickCallBack()
                {
                    @Override
                    public void onButtonClick(int index)
                    {
                        if (index == 1)
                        {
                            // 点击重新绑定
                            submitToServer();
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels requests tagged searchSSSS before the views go away so a late search reply does not
     * open a dialog on a dead view.
     */
    @Override
    public void onDestroyView()
    {
        HttpRequestProxy.getInstance().cancel("searchSSSS");
        super.onDestroyView();
    }

    /**
     * Asks for an ICCID and sends it to relateHardMethod; on success it shows the message and runs
     * submitToServer.
     */
    private void showInputIccid(String msg)
    {
        dialogHelpUtils.showEditDialog(msg, "请输入ICCID", 2, "取消", "确定", new
                OnEditDialogButtonClickCallBack()
                {

                    @Override
                    public void onButtonClick(int buttonIndex, String edit)
                    {
                        if (buttonIndex == 1)
                        {
                            AdaminApi adaminApi = new AdaminApi();
                            adaminApi.relateHardMethod(edit, new AHttpCallBack()
                            {
                                @Override
                                public void onStart()
                                {
                                    showLoadingDialog("绑定中...");
                                }

                                @Override
                                public void onSuccess(String response, String msg)
                                {
                                    showSuccessDialog(msg);
                                    submitToServer();
                                }

                                @Override
                                public void onFail(int errorcode, String msg, String fail)
                                {
                                    // For error code 10 the activity still closes with RESULT_OK;
                                    // the fields go into the intent only when all are present, and
                                    // the result is set without passing that intent.
                                    if (errorcode == 10)
                                    {
                                        carName = etDeviceName.getText().toString();
                                        if (carBrandId == -1 ||
                                                carTypeId == -1 ||
                                                carVersionId == -1
                                                || TextUtils.isEmpty(carvin) ||
                                                TextUtils.isEmpty(carName) || ssssId == -1)
                                        {

                                        } else
                                        {
                                            mContext.intent.putExtra("carBrand", carBrand);
                                            mContext.intent.putExtra("carBrandId", carBrandId);
                                            mContext.intent.putExtra("carType", carTypeName);
                                            mContext.intent.putExtra("carTypeId", carTypeId);
                                            mContext.intent.putExtra("carVersion", carVersionName);
                                            mContext.intent.putExtra("carVersionId", carVersionId);
                                            mContext.intent.putExtra("carvin", carvin);
                                            mContext.intent.putExtra("carName", carName);
                                            mContext.intent.putExtra("ssssId", ssssId);
                                            mContext.intent.putExtra("ssssName", ssssName);
                                        }
                                        mContext.setResult(Activity.RESULT_OK);
                                        mContext.isOK = true;
                                        mContext.onBackPressed();
                                    } else
                                    {
                                        showFailedDialog(msg);
                                    }

                                }
                            });

                        }
                    }
                });
    }


    /**
     * Letters in key-code order, indexed by keyCode minus KEYCODE_A in MyKeyListener.
     */
    private String[] strs = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W"
            , "X", "Y", "Z"};

    /**
     * Builds a new bottom popup each time, dims the activity window, opens the keyboard and routes
     * key presses to the cell input.
     */
    @SuppressLint("WrongConstant")
    private void showInputPopup()
    {
        // 输入车辆结构号
        View view = LayoutInflater.from(mContext).inflate(R.layout.input_car_struct_no_layout, null);
        car_no_input =
                view.findViewById(R.id.car_no_input);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        final TextView tvErrorTip = view.findViewById(R.id.tv_error_tip);
        final TextView tvTipName = view.findViewById(R.id.tv_tip_name);


        // The true flag makes the popup focusable so it can receive key events for the cell input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // A drawable with a null bitmap is set so the popup has a background object while drawing
        // nothing visible.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // The popup is shown before the window alpha is lowered to 0.4; the dismiss listener later
        // restores 1.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 设置背景半透明
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.4f;
        mContext.getWindow().setAttributes(params);

        popupWindow.update();
        // 弹出键盘
        popupInputMethodWindow();

        // Every dismissal, whether from the close icon, the keyboard hiding or an accepted entry,
        // restores full window alpha and hides the keyboard.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                Log.e("TAG", "进入了===setOnDismissListener");
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 1f;
                mContext.getWindow().setAttributes(params);
                hideKeyboard();
            }
        });

        car_no_input.setOnKeyListener(new MyKeyListener());
        car_no_input.setPwdChangeListener(new PassWordLayout.pwdChangeListener()
        {
            @Override
            public void onChange(String pwd)
            {
                tvErrorTip.setVisibility(View.GONE);
            }

            // Two-pass check: the first full entry is stored and the cells cleared; a second entry
            // is accepted only if it equals the first, otherwise the error tip shows and the cells
            // clear for another try.
            @Override
            public void onFinished(String enter)
            {
                Log.e("TAG", "输入后的车架号===" + enter);
                // For example, entering AB123456 then AB123456 sets carvin; entering AB123456 then
                // AB123457 shows the tip and keeps AB123456 as the value to match.
                if (!repeatInput)
                {
                    // 第一次输入
                    carStructNoOne = enter;
                    car_no_input.removeAllPwd();
                    tvTipName.setText(R.string.car_struct_no_repeat_title_tip);
                    repeatInput = true;
                    return;
                } else if (!enter.equals(carStructNoOne))
                {
                    // 第二次输入的与第一次不同
                    tvErrorTip.setVisibility(View.VISIBLE);
                    car_no_input.removeAllPwd();
                } else
                {
                    // 第二次输入的与第一次相同
                    carStructNoTwo = enter;
                    carvin = enter;
                    popupWindow.dismiss();
                    hideKeyboard();
                    tvInputCarStructNo.setText(carvin);
                    repeatInput = false;
                }
            }

            @Override
            public void onNull()
            {

            }
        });
    }

    /**
     * Hides the keyboard using the decor view's window token, which does not depend on which view
     * has focus.
     */
    private void hideKeyboard()
    {
        View view = mContext.getWindow().peekDecorView();
        InputMethodManager inputmanger =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void popupInputMethodWindow()
    {
        // Toggles rather than forces the keyboard, 200 ms after the popup is shown, so the popup
        // window exists first.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imm =
                        (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * Turns hardware key codes into characters for the cell input; only digits and A to Z are
     * added, so lower and upper case keys both give capitals.
     */
    class MyKeyListener implements View.OnKeyListener
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            Log.e("TAG", keyCode + "===输入的字母是===" + event.getDisplayLabel());
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                // 大写锁定键
                if (keyCode == KeyEvent.KEYCODE_CAPS_LOCK)
                {
                    // Caps lock is passed on unhandled since letters are already mapped to
                    // capitals.
                    return false;
                }
                // 数字键
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                {
                    // KEYCODE_0 is 7, so subtracting 7 gives the digit; KEYCODE_5 (12) becomes
                    // "5".
                    car_no_input.addPwd((keyCode - 7) + "");
                    return true;
                }
                // 字母
                if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
                {
                    // KEYCODE_A is 29, so KEYCODE_A maps to strs[0] "A" and KEYCODE_Z (54) to
                    // strs[25] "Z".
                    car_no_input.addPwd((strs[keyCode - 29]) + "");
                    return true;
                }
                // 删除键
                if (keyCode == KeyEvent.KEYCODE_DEL)
                {
                    car_no_input.removePwd();
                    return true;
                }

                // Any other key-down is consumed so it cannot reach the cell input; key-up events
                // return false.
                return true;
            }
            return false;
        }
    }


    /**
     * Builds a plain-text input connection aimed at car_no_input with extract UI turned off.
     */
    public BaseInputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new ZanyInputConnection(car_no_input, false);
    }

    /**
     * Input connection that leaves commit and key sending as the base class does and only changes
     * how single backspaces arrive.
     */
    private class ZanyInputConnection extends BaseInputConnection
    {

        public ZanyInputConnection(View targetView, boolean fullEditor)
        {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition)
        {
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event)
        {
            return super.sendKeyEvent(event);

        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength)
        {
            // A delete of one character before the cursor is turned into a DEL down and up pair,
            // so MyKeyListener's KEYCODE_DEL branch removes a cell; other delete sizes go to the
            // base class.
            if (beforeLength == 1 && afterLength == 0)
            {
                // 将退格转换为删除键的按下和抬起事件
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    /**
     * When this step is shown again it restores its toolbar text and rebinds the shared buttons,
     * because another step may have rebound them while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        if (!hidden)
        {
            mContext.ivBack.setImageResource(R.drawable.icon_left);
            mContext.tvTitle.setText("填写信息");
            mContext.tvNext.setText("完成");
            mContext.tvNext.setTextColor(getResources().getColor(R.color.login_hit_color));

            mContext.tvNext.setOnClickListener(this);
            mContext.ivBack.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing; results without data are also ignored per case.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case 90:
                if (data != null)
                {
                    carBrand = data.getStringExtra("name");
                    int tempBrandId = data.getIntExtra("id", -1);
                    tvSelectBrand.setText(carBrand);
                    // A different brand clears type and version only if a brand was already
                    // chosen; on the first pick (-1) the type and version are left as they are.
                    if (tempBrandId != carBrandId)
                    {
                        if (carBrandId != -1)
                        {
                            // 说明选择的品牌与之前选择的品牌不同
                            tvSelectType.setText("");
                            tvSelectVersion.setText("");
                            carTypeName = "";
                            carVersionName = "";
                            carTypeId = -1;
                            carVersionId = -1;
                        }
                    }
                    carBrandId = tempBrandId;
                }
                break;
            case 91:
                if (data != null)
                {
                    carTypeName = data.getStringExtra("cartype_name");
                    int tempId = data.getIntExtra("cartype_id", -1);
                    tvSelectType.setText(carTypeName);
                    // Same rule one level down: changing an existing type clears the version,
                    // while picking the same type again keeps it.
                    if (tempId != carTypeId)
                    {
                        if (carTypeId != -1)
                        {
                            tvSelectVersion.setText("");
                            carVersionName = "";
                            carVersionId = -1;
                        }
                    }
                    carTypeId = tempId;
                }
                break;
            case 92:
                if (data != null)
                {
                    carVersionName = data.getStringExtra("version_name");
                    // A missing version id gives -1, which submitToServer then reports as no
                    // version picked.
                    carVersionId = data.getIntExtra("version_id", -1);
                    tvSelectVersion.setText(carVersionName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the search results in a full-width bottom dialog; picking one sets ssssId, ssssName
     * and the field text, then closes the dialog.
     */
    private void showDialog(List<SSSSBean.ResultListBean> resultList)
    {

        View view = View.inflate(mContext, R.layout.bottom_dialog_ssss, null);
        ListView lv_ssss_data = view.findViewById(R.id.lv_ssss_data);
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(view);
        SSSSadapter sssSadapter = new SSSSadapter(mContext, resultList);
        lv_ssss_data.setAdapter(sssSadapter);

        sssSadapter.setOnSSSSSelectListener(new SSSSadapter.OnSSSSSelectListener()
        {
            @Override
            public void onSelect(int position, SSSSBean.ResultListBean resultListBean)
            {
                ssssId = resultListBean.getId();
                ssssName = resultListBean.getName();
                etSsssName.setText(resultListBean.getName());
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);//设置对话框置底部显示
        window.setWindowAnimations(R.style.AnimBottom);//设置动画
        dialog.show();
    }
}

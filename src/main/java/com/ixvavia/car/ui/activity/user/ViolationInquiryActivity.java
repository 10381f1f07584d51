/*
 * Collects a plate number, VIN and engine number, plus a query period and a vehicle type, and
 * sends a violation query for the logged-in user. On start it pre-fills the plate and VIN from the
 * user's car whose MAC matches the latest device. The period and type pickers are bottom dialogs
 * that update two position fields. query later maps these to a month count and a type code. A
 * successful response is handed on unparsed, with the inputs and positions, to
 * ViolationQueryResultActivity; both the car lookup and the query need a logged-in session.
 */
package com.ixvavia.car.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询
 */
public class ViolationInquiryActivity extends LibraryActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.et_car_bond)
    QEditText etCarBond;
    @BindView(R.id.et_vin)
    QEditText etVin;
    @BindView(R.id.et_engine)
    QEditText etEngine;
    /**
     * Index into the query_period array; it starts at 1, which query maps to 3 months.
     */
    private int lastPeriodPosition=1;
    /**
     * Index into the car_type array; query also uses it to index car_type_num.
     */
    private int lastCarTypedPosition=0;
    @BindView(R.id.tv_period)
    QTextView tvPeriod;
    @BindView(R.id.tv_car_type)
    QTextView tv_car_type;

    public static void startAct(Activity context){
        Intent intent=new Intent(context,ViolationInquiryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_inquiry;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.violation_inquiry);
        getUserCar();
    }

    /**
     * 将对应车辆的信息自动填充
     */
    public void getUserCar(){
        // Skipped without a login, because the request needs the session's user info; a failed
        // request is ignored, leaving the fields for manual input.
        if(SessionManager.getInstance().isLogin())
            new AdaminApi().getUserOwnerCar(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String responseString, String resultString) {
                    try {
                        JSONObject jsonResult=new JSONObject(responseString);
                        JSONArray jsonArray=jsonResult.optJSONArray("Cars");
                        if(jsonArray!=null&&jsonArray.length()>0){
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                // Only the first car whose Mac equals the latest device MAC fills
                                // the fields, and the engine number is never filled here, so the
                                // user always types it; a response without a Cars array changes
                                // nothing.
                                if(jsonObject.optString("Mac","").equals(SessionManager.getInstance().getLatestDeviceMac())){
                                    etVin.setText(jsonObject.optString("VIN",""));
                                    etCarBond.setText(jsonObject.optString("carNum",""));
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errorCode, String errorString, String resultString) {
                }
            });

    }



    @Override
    @OnClick({R.id.iv_back,R.id.tv_period,R.id.tv_query,R.id.tv_car_type})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
               finish();
               break;
            case R.id.tv_period:
                showAutoLockDistanceSetDialog();
                break;
            case R.id.tv_car_type:
                showCarTypeDialog();
                break;
            case R.id.tv_query:
                // A query attempted without login opens the login dialog instead.
                if (SessionManager.getInstance().isLogin())
                    query();
                else SessionManager.getInstance().showLoginDialog(this);
                break;
            default:break;
        }
    }
    /**
    * 执行查询
    * */
    private void query(){
        final String carBond=etCarBond.getText().toString();
        final String vin=etVin.getText().toString();
        final String engine=etEngine.getText().toString();
        // Checks run in the order plate, VIN, engine, and only the first empty field is reported.
        if(TextUtils.isEmpty(carBond)){
            ToastHelper.showToast(R.string.car_bond_num_input_plz);
            return;
        }
        if(TextUtils.isEmpty(vin)){
            ToastHelper.showToast(R.string.VIN_input_plz);
            return;
        }
        if(TextUtils.isEmpty(engine)){
            ToastHelper.showToast(R.string.engine_num_input_plz);
            return;
        }
        // Maps the period position to months: 0 gives 1, 1 gives 3, 2 gives 6 and 3 gives 12, and
        // any other index keeps the default of 3; for example, picking the third period option
        // (index 2) sends 6.
        int m=3;
        switch (lastPeriodPosition){
            case 0:m=1;break;
            case 1:m=3;break;
            case 2:m=6;break;
            case 3:m=12;break;
            default:break;
        }
         if(SessionManager.getInstance().isLogin()){
             UserInfo user=SessionManager.getInstance().getUserInfo();
             // The index chosen from car_type is used on car_type_num, so the two arrays must list
             // types in the same order; the value sent is numbers[lastCarTypedPosition].
             String[] numbers=getResources().getStringArray(R.array.car_type_num);
             new ApiApi().queryViolation(user.getId(),user.getToken(),numbers[lastCarTypedPosition],carBond,engine,vin,m, new AHttpCallBack() {
                 @Override
                 public void onStart() {

                    showLoadingDialog();
                 }

                 @Override
                 public void onSuccess(String responseString, String resultString) {
                     hideLoadingDialog();
                     // The raw response body is passed on for the result screen to parse, along
                     // with the two positions so it can show the same labels.
                     ViolationQueryResultActivity.startAct(ViolationInquiryActivity.this,carBond,vin,engine,lastPeriodPosition,lastCarTypedPosition,responseString);

                 }

                 @Override
                 public void onFail(int errorCode, String errorString, String resultString) {
                     showFailedDialog(errorString);
                 }
             });
         }
    }
    /**
     * 查询时间设置
     * */
    private List<BottomOptionBean> periods;
    /**
     * Builds the option list once from query_period, each option's value being its index, and
     * reuses it on later opens; the dialog helper is shared with showCarTypeDialog and created by
     * whichever dialog opens first.
     */
    private void showAutoLockDistanceSetDialog(){
        if(periods==null){
            periods=new ArrayList<>();
            String[] names=getResources().getStringArray(R.array.query_period);
            for (int i=0;i<names.length;i++)
                periods.add(new BottomOptionBean(names[i],i));
            if(dialogHelpUtils==null)dialogHelpUtils=new DialogHelpUtils(this);
        }
        dialogHelpUtils.showBottomDialog(periods, getString(R.string.query_period), false, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int index, String data, int callBackId) {
                tvPeriod.setText(data);
                // Clears the flag on the previous choice before setting it on the new one, so only
                // the latest pick carries the selected flag; on the first pick the previous choice
                // is the default index 1.
                periods.get(lastPeriodPosition).setSelected(false);periods.get(index).setSelected(true);
                lastPeriodPosition=index;
            }
        });
    }

    /**
     * 车辆类型确定
     * */
    private DialogHelpUtils dialogHelpUtils;
    private List<BottomOptionBean> carTypes;
    /**
     * Same pattern as the period dialog, over car_type; if the user never opens this dialog, the
     * default position 0 means the first type is sent.
     */
    private void showCarTypeDialog(){
        if(carTypes==null){
            carTypes=new ArrayList<>();
            String[] names=getResources().getStringArray(R.array.car_type);
            for (int i=0;i<names.length;i++)
                carTypes.add(new BottomOptionBean(names[i],i));
            if(dialogHelpUtils==null)dialogHelpUtils=new DialogHelpUtils(this);
        }
        dialogHelpUtils.showBottomDialog(carTypes, getString(R.string.car_type_detail), false, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int index, String data, int callBackId) {
                tv_car_type.setText(data);
                carTypes.get(lastCarTypedPosition).setSelected(false);carTypes.get(index).setSelected(true);
                lastCarTypedPosition=index;
            }
        });
    }

}

/*
 * Lists the people authorised for the latest device and lets the user add, open or reload them.
 * loadData asks AdaminApi for the list, replaces the adapter's data and switches between the list
 * and the empty view. Tapping a row opens AuthDetailActivity in detail mode. The add button offers
 * phone or WeChat authorisation and opens AuthDetailActivity in add mode or WechatAuthActivity.
 * Each of these is started with REQUEST_CODE_UPDATE, so any of them returning RESULT_OK triggers a
 * reload while logged in.
 */
package com.ixvavia.car.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.AuthorizationAdapter;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.AuthPerson;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.WechatUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权管理
 */
public class AuthorizationManageActivity extends LibraryActivity {
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title)
  QTextView tvTitle;
  @BindView(R.id.tv_right_btn)
  QTextView tvRightBtn;
  @BindView(R.id.iv_empty)
  ImageView ivEmpty;
  @BindView(R.id.tv_empty)
  QTextView tvEmpty;
  @BindView(R.id.rv_authorization)
  RecyclerView rvAuthorization;

  private AuthorizationAdapter authorizationAdapter;
  private DialogHelpUtils dialogHelpUtils;
  private final int REQUEST_CODE_UPDATE = 1;

  /**
   * 开启此页面
   */
  public static void startAct(Activity activity) {
    Intent intent = new Intent(activity, AuthorizationManageActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    tvTitle.setText(R.string.authorization_manage);
    tvRightBtn.setText(R.string.add);
    tvRightBtn.setVisibility(View.VISIBLE);
    rvAuthorization.setLayoutManager(new LinearLayoutManager(this));
    authorizationAdapter = new AuthorizationAdapter(new ArrayList<AuthPerson>(), this);
    authorizationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position, int type) {
        if (SessionManager.getInstance().isLogin()) {
          //校验当前主副车状态
          if (DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac()).getUserState() == 1) {
            Toast.makeText(AuthorizationManageActivity.this, "副车主正在用车，不能进行授权管理操作！", Toast.LENGTH_SHORT).show();
            return;
          }
          AuthDetailActivity.startAct(AuthorizationManageActivity.this, REQUEST_CODE_UPDATE, 1, authorizationAdapter.getData().get(position));
        } else {
          // Without a login, the detail page opens without the state check.
          AuthDetailActivity.startAct(AuthorizationManageActivity.this, REQUEST_CODE_UPDATE, 1, authorizationAdapter.getData().get(position));
        }
      }
    });
    rvAuthorization.setAdapter(authorizationAdapter);
    loadData();
  }

  private void loadData() {
    // Nothing is fetched without a login, so the adapter keeps its initial empty list.
    if (SessionManager.getInstance().isLogin()) {
      AdaminApi adaminApi = new AdaminApi();
      adaminApi.getMachineLessUser(SessionManager.getInstance().getUserInfo(), SessionManager.getInstance().getLatestDeviceMac(), new AHttpCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result, String msg) {
          try {
            JSONObject sub = new JSONObject(result);
            // The "User" field of the response is decoded as a JSON list of AuthPerson.
            List<AuthPerson> authed = (List<AuthPerson>) GsonUtils.decodeJSON(sub.optString("User"),
              new TypeToken<List<AuthPerson>>() {
              }.getType());
            // The old entries are cleared first, so a reload replaces the list instead of
            // appending to it.
            authorizationAdapter.getData().clear();
            if (authed != null) {
              authorizationAdapter.getData().addAll(authed);
              authorizationAdapter.notifyDataSetChanged();
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          // Runs even when parsing failed, so the visible state follows whatever the adapter now
          // holds.
          showEmptyView();
        }

        @Override
        public void onFail(int code, String msg, String result) {
          ToastHelper.showToast(msg);
        }
      });
    }
  }

  @OnClick({R.id.iv_back, R.id.tv_right_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.tv_right_btn:
        //已经达到最大授权数
        if (authorizationAdapter != null && authorizationAdapter.getData() != null && authorizationAdapter.getData().size() >= 5) {
          if (dialogHelpUtils == null)
            dialogHelpUtils = new DialogHelpUtils(AuthorizationManageActivity.this);
          dialogHelpUtils.showTipDialog("温馨提示", "被授权人人数上限为5人。", null, "知道了", false, null);
          return;
        }
        // The call falls through into default, which only breaks.
        selectAuthType(view);
      default:
        break;
    }
  }

  private void selectAuthType(View view) {
    if (dialogHelpUtils == null)
      dialogHelpUtils = new DialogHelpUtils(AuthorizationManageActivity.this);
    List<BottomOptionBean> optionItems = new ArrayList<>();
    // The indices 1 and 2 given here are the values onOptionClick tests.
    optionItems.add(new BottomOptionBean("手机号授权", 1));
    optionItems.add(new BottomOptionBean("微信授权", 2));
    dialogHelpUtils.showBottomDialog(optionItems, "", true, new OnOptionClickCallBack() {
      @Override
      public void onOptionClick(int position, String text, int index) {
        if (index == 1) {
          // Mode 0 with no person opens the detail page as an empty add form.
          AuthDetailActivity.startAct(AuthorizationManageActivity.this, REQUEST_CODE_UPDATE, 0, null);
        } else if (index == 2) {
          if (WechatUtils.getInstance().isWeChatAppInstalled(AuthorizationManageActivity.this)) {
            WechatAuthActivity.startAct(AuthorizationManageActivity.this, REQUEST_CODE_UPDATE, 3);
          } else {
            ToastHelper.showToast(R.string.get_not_install_wechat_plz_confirm_install);
          }
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Adding, saving or deleting on the detail page all come back with this request code and
    // RESULT_OK.
    if (requestCode == REQUEST_CODE_UPDATE && resultCode == RESULT_OK) {
      if (SessionManager.getInstance().isLogin()) {
        loadData();
      }
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_authorization_manage;
  }

  private void showEmptyView() {
    if (authorizationAdapter.getItemCount() <= 0) {
      ivEmpty.setVisibility(View.VISIBLE);
      tvEmpty.setVisibility(View.VISIBLE);
      rvAuthorization.setVisibility(View.GONE);
    } else {
      ivEmpty.setVisibility(View.GONE);
      tvEmpty.setVisibility(View.GONE);
      rvAuthorization.setVisibility(View.VISIBLE);
    }
  }
}

/*
 * Shows one authorised person for adding or viewing, and submits, updates or deletes that
 * authorisation. startAct passes a mode and an optional AuthPerson, and initView reads them, fills
 * the form and sets up the mode's behaviour. In add mode (type 0), typing an 11-character phone
 * number triggers a lookup that fills the name field. Submitting sends selectTime, the two switch
 * states, the phone and the name through a lazily created AdaminApi, then sets RESULT_OK so the
 * caller can reload. When no session is logged in, no request is sent: a loading dialog shows for
 * 2000 ms and success is then reported.
 */
package com.ixvavia.car.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.AuthPerson;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权详情
 */
public class AuthDetailActivity extends LibraryActivity {
  @BindView(R.id.tv_title)
  QTextView tvTitle;
  @BindView(R.id.tv_right_btn)
  QTextView tvRightBtn;
  @BindView(R.id.cb_auth_switch)
  CheckBox cbAuthSwitch;
  @BindView(R.id.et_phone)
  QEditText etPhone;
  @BindView(R.id.et_name)
  QEditText etName;
  @BindView(R.id.tv_time)
  QTextView tvTime;
  @BindView(R.id.tv_delete)
  QTextView tv_delete;
  @BindView(R.id.cb_location_switch)
  CheckBox cbLocationSwitch;
  //0:新增 1:详情
  private int type;
  private AdaminApi adaminApi;

  /**
   * Durations are in seconds: 21600, 86400, 604800 and 31536000, and their order matches the time
   * picker options.
   */
  private final long SIX_HOUR = 6 * 60 * 60;
  private final long ONE_DAY = 24 * 60 * 60;
  private final long ONE_WEEK = 7 * 24 * 60 * 60;
  private final long ONE_YEAR = 365 * 24 * 60 * 60;
  private long[] times = {SIX_HOUR, ONE_DAY, ONE_WEEK, ONE_YEAR};

  private AuthPerson authPerson;
  private DialogHelpUtils mDialogHelpUtils;
  /**
   * Sent as-is by addAuth when the user never opens the picker and no AuthPerson preset a length.
   */
  private long selectTime = ONE_DAY;

  /**
   * 开启此页面
   */
  public static void startAct(Activity activity, int requestCode, int type, AuthPerson authPerson) {
    Intent intent = new Intent(activity, AuthDetailActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("authPerson", authPerson);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Back, delete, confirm and the time field all arrive here through the view binding's click
   * listeners.
   */
  @OnClick({R.id.iv_back, R.id.tv_delete, R.id.tv_right_btn, R.id.tv_time})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.tv_delete:
        showDeleteDialog();
        break;
      case R.id.tv_time:
        showTimePick();
        break;
      case R.id.tv_right_btn:
        if (SessionManager.getInstance().isLogin()) {
          // Only the phone number is required; an empty name is still submitted.
          if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastHelper.showToast("请填写授权人信息");
            return;
          }

          // With the auth switch on, the user must confirm the person and the time first; index 1
          // of the dialog callback is taken as the confirming button.
          if (cbAuthSwitch.isChecked()) {
            mDialogHelpUtils.showTipDialog(getString(R.string.confirm_car_auth),
              getString(R.string.auth_person_) + etName.getText().toString() + "\n" + getString(R.string.auth_time_) + tvTime.getText().toString(),
              getString(R.string.back_to_change),
              getString(R.string.sure), true,
              new OnButtonClickCallBack() {
                @Override
                public void onButtonClick(int index) {
                  if (index == 1) {
                    addAuth();
                  }
                }
              });
          } else {
            addAuth();
          }
        } else {
          showLoadingDialog(getString(R.string.committing_msg));
          // Runs on the main thread after 2000 ms; like the network path, it closes the page only
          // in add mode.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              hideLoadingDialog();
              ToastHelper.showToast("提交成功");
              setResult(Activity.RESULT_OK);
              if (type == 0) {
                onBackPressed();
              }
            }
          }, 2000);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Permission 3 is sent when the auth switch is on, otherwise 6, and initData maps a stored
   * permission of 3 back to a checked switch. An id of 0 is sent when there is no AuthPerson,
   * which is the add case.
   */
  private void addAuth() {
    int auth = 6;
    int id = authPerson != null ? authPerson.getId() : 0;
    if (SessionManager.getInstance().isLogin()) {
      getAdaminApi().updateMachineLessUser(selectTime, id, cbAuthSwitch.isChecked() ? 3 : auth,
        etPhone.getText().toString(), cbLocationSwitch.isChecked() ? 1 : 0,
        etName.getText().toString(), new AHttpCallBack() {

          @Override
          public void onStart() {
            showLoadingDialog(getString(R.string.committing_msg));
          }

          @Override
          public void onSuccess(String result, String msg) {
            hideLoadingDialog();
            ToastHelper.showToast(msg);
            setResult(Activity.RESULT_OK);
            // Detail mode stays open after saving; RESULT_OK is still set so the list reloads when
            // the user leaves.
            if (type == 0) {
              onBackPressed();
            }
          }

          @Override
          public void onFail(int code, String msg, String result) {
            showFailedDialog(msg);
          }
        });
    }
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // -1 means the intent carried no type; only then is savedInstanceState read, when there is one.
    type = getIntent().getIntExtra("type", -1);
    Serializable serializable = getIntent().getSerializableExtra("authPerson");
    if (savedInstanceState != null && type == -1) {
      type = savedInstanceState.getInt("type", -1);
      serializable = getIntent().getSerializableExtra("authPerson");
    }
    // An extra of any other Serializable type is ignored, and authPerson stays null.
    if (serializable != null) {
      if (serializable instanceof AuthPerson) {
        authPerson = (AuthPerson) serializable;
      }
    }
    tvRightBtn.setVisibility(View.VISIBLE);
    tvRightBtn.setText(R.string.confirm);
    // Must exist before any click can reach showTipDialog, showBottomDialog or the delete dialog.
    mDialogHelpUtils = new DialogHelpUtils(AuthDetailActivity.this);
    initData();
  }

  private void initData() {
    if (authPerson != null) {
      cbAuthSwitch.setChecked(authPerson.getPermission() == 3);
      etPhone.setText(authPerson.getPhone());
      etName.setText(authPerson.getUserName());
      // The stored length is turned into a label, and getTimeString also copies it into
      // selectTime. For example, 3600 s shows the six-hour label but keeps selectTime at 3600, so
      // saving without picking again resends the original length.
      long length = authPerson.getEndTime() - authPerson.getStartTime();
      tvTime.setText(getTimeString(length));
      cbLocationSwitch.setChecked(authPerson.getPositionStatus() == 1);
    }
    if (type == 0) {
      tvTitle.setText(R.string.add_auth_person);
      // The watcher is attached only in add mode; in detail mode the phone field is disabled.
      etPhone.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          if (SessionManager.getInstance().isLogin()) {
            // The lookup fires only at exactly 11 characters, so editing down to 10 or pasting 12
            // characters sends nothing.
            if (s.length() == 11) {
              getAdaminApi().checkRegisterUser(s.toString(), new AHttpCallBack() {
                @Override
                public void onStart() {
                  showLoadingDialog();
                }

                @Override
                public void onSuccess(String result, String msg) {
                  hideLoadingDialog();
                  JSONObject jsonObject = null;
                  try {
                    jsonObject = new JSONObject(result);
                    // A missing "Name" key gives an empty string, which clears the name field.
                    etName.setText(jsonObject.optString("Name"));
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }

                @Override
                public void onFail(int code, String msg, String result) {
                  hideLoadingDialog();
                  // A failure code of -3 keeps the typed number; any other code clears it, which
                  // fires the watcher again at length 0 without a lookup.
                  if (code != -3) {
                    etPhone.setText("");
                    ToastHelper.showToast(msg);
                  }
                }
              });
            }
          }
        }
      });
    } else if (type == 1) {
      tvTitle.setText(R.string.auth_person_msg);
      etPhone.setEnabled(false);
      // Delete is offered only in detail mode, so showDeleteDialog runs with authPerson taken from
      // the list.
      tv_delete.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Each length is mapped to the smallest bucket that holds it: 86400 gives the one-day label and
   * 100000 the one-week label. Anything above a week gets the one-year label.
   */
  private String getTimeString(long length) {
    selectTime = length;
    String temp = "";
    if (selectTime <= SIX_HOUR) {
      temp = getString(R.string.six_hour);
    } else if (selectTime <= ONE_DAY) {
      temp = getString(R.string.one_day);
    } else if (selectTime <= ONE_WEEK) {
      temp = getString(R.string.one_week);
    } else {
      temp = getString(R.string.one_year);
    }
    return temp;
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);
    // The saved type is what initView reads back when the intent carries no type.
    outState.putInt("type", type);
    outState.putSerializable("authPerson", authPerson);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_auth_detail;
  }

  private void showDeleteDialog() {
    mDialogHelpUtils.showTipDialog(getString(com.ixvavia.car.R.string.confirm_delete),
      getString(com.ixvavia.car.R.string.confirm_delete_auth_msg),
      getString(com.ixvavia.car.R.string.cancel),
      getString(com.ixvavia.car.R.string.delete), true,
      new OnButtonClickCallBack() {
        @Override
        public void onButtonClick(int index) {
          if (index == 1) {
            if (SessionManager.getInstance().isLogin()) {
              getAdaminApi().deleteMachineLessUser(authPerson.getId(), new AHttpCallBack() {

                @Override
                public void onStart() {
                  showLoadingDialog(getString(R.string.deleting));
                }

                @Override
                public void onSuccess(String result, String msg) {
                  ToastHelper.showToast(msg);
                  setResult(Activity.RESULT_OK);
                  onBackPressed();
                }

                @Override
                public void onFail(int code, String msg, String result) {
                  showFailedDialog(msg);
                }
              });
            } else {
              showLoadingDialog(getString(R.string.deleting));
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  ToastHelper.showToast("删除成功");
                  setResult(RESULT_OK);
                  onBackPressed();
                }
              }, 2000);
            }
          }
        }
      });
  }

  private List<BottomOptionBean> timePickItems;

  private void showTimePick() {
    // The options are built once from R.array.time_pick, each with its array position as its
    // index, and reused on later opens.
    if (timePickItems == null) {
      timePickItems = new ArrayList<>();
      String[] timePick = getResources().getStringArray(R.array.time_pick);
      BottomOptionBean optionBean = null;
      for (int i = 0; i < timePick.length; i++) {
        optionBean = new BottomOptionBean(timePick[i], i);
        timePickItems.add(optionBean);
      }
    }
    mDialogHelpUtils.showBottomDialog(timePickItems, getString(R.string.auth_time_select_please), true, new OnOptionClickCallBack() {
      @Override
      public void onOptionClick(int position, String text, int index) {
        // The index selects from times, so R.array.time_pick must list its entries in the same
        // order as times and have at most four of them.
        selectTime = times[index];
        tvTime.setText(text);
      }
    });
  }

  /**
   * Created on first use and shared by every request made on this page.
   */
  public AdaminApi getAdaminApi() {
    if (adaminApi == null) {
      adaminApi = new AdaminApi();
    }
    return adaminApi;
  }
}

/*
 * Runs in one of two modes, chosen by the "type" extra: with -1 the user picks and answers up to
 * two security questions, and with 0 or 1 the user's saved questions are shown and their answers
 * are checked. initView reads phone, userId and token from the logged-in session, or from the
 * intent extras when no one is logged in, and then loads questions through UserApi. The chosen
 * question for each row is kept as that row's view tag, a BottomOptionBean. setQuestion and
 * checkAnswer build their requests from those tags and the answer boxes. Both launchers use
 * request code 1, and onActivityResult forwards RESULT_OK from that code, so screens opened this
 * way close together.
 */
package com.ixvavia.car.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixvavia.car.R;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.bean.SecurityProblemBean;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSecurityProblemActivity extends LibraryActivity {
    /**
     * 设置密保问题
     */
    public static void startActForSet(Activity activity, long id, String token) {
        Intent intent = new Intent(activity, SetSecurityProblemActivity.class);
        intent.putExtra("userId", id);
        intent.putExtra("token", token);
        intent.putExtra("type", -1);     //-1设置密保问题；0短信验证重置密码；1短信验证重置密保
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 密保验证
     */
    public static void startActForCheck(Activity activity, int type, String phone) {
        Intent intent = new Intent(activity, SetSecurityProblemActivity.class);
        intent.putExtra("type", type);     //-1设置密保问题；0短信验证重置密码；1短信验证重置密保
        intent.putExtra("phone", phone);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 1);
    }

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_question_1)
    QTextView tvQuestion1;
    @BindView(R.id.et_answer_1)
    QEditText etAnswer1;
    @BindView(R.id.tv_question_2)
    QTextView tvQuestion2;
    @BindView(R.id.et_answer_2)
    QEditText etAnswer2;
    @BindView(R.id.tv_register)
    QTextView tvRegister;
    @BindView(R.id.tv_code_reset)
    QTextView tvCodeReset;
    @BindView(R.id.ll_check_button)
    LinearLayout llCheckButton;
    @BindView(R.id.ll_question2)
    LinearLayout llQuestion2;

    /**
     * Null until a question fetch succeeds, and a question-row tap refetches while it is null. An
     * empty fetch leaves an empty list, which stops further refetches. In set mode the last entry
     * is the "none" option with id -1.
     */
    private List<BottomOptionBean> problems;
    private int type;
    private String phone;
    private long userId;
    private String token;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_security_problem;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // An intent without a "type" extra opens set mode.
        type = getIntent().getIntExtra("type", -1);   //  -1 设置密保问题；其他为密保验证；
        // A logged-in session takes priority over any extras the caller passed.
        if (SessionManager.getInstance().isLogin()) {
            phone = SessionManager.getInstance().getUserInfo().getPhone();
            userId = SessionManager.getInstance().getUserInfo().getId();
            token = SessionManager.getInstance().getUserInfo().getToken();
        } else {
            phone = getIntent().getStringExtra("phone");
            userId = getIntent().getLongExtra("userId", 0);
            token = getIntent().getStringExtra("token");
        }
        // In set mode the catalogue is prefetched with a null view, so the list is loaded but no
        // picker opens.
        if (type == -1) {   // 设置密保问题
            tvTitle.setText("设置密保问题");
            llQuestion2.setVisibility(View.VISIBLE);
            tvRegister.setText("完成");
            getQuestion(null);
        } else {  // 密保验证
            if (type == 0) {
                tvCodeReset.setText("短信验证重置密码");
            } else if (type == 1) {
                tvCodeReset.setText("短信验证重置密保");
            }
            tvCodeReset.setVisibility(View.VISIBLE);
            llCheckButton.setVisibility(View.VISIBLE);
            tvTitle.setText("密保验证");
            llCheckButton.setVisibility(View.VISIBLE);
            getUserQuestion();
            tvRegister.setText("下一步");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_question_1, R.id.tv_question_2, R.id.tv_register, R.id.tv_code_reset, R.id.tv_forget_answer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_question_1:
                // The list is missing if the first fetch failed or has not returned yet. In set
                // mode the tapped row is passed along so the picker opens as soon as the list
                // arrives.
                if (problems == null) {
                    if (type == -1) {
                        getQuestion(tvQuestion1);
                        return;
                    } else {
                        getUserQuestion();
                        return;
                    }
                }
                // In check mode a tap does nothing once the questions are loaded.
                if (type == -1)
                    showProblemDialog(tvQuestion1);
                break;
            case R.id.tv_question_2:
                if (problems == null) {
                    if (type == -1) {
                        getQuestion(tvQuestion2);
                        return;
                    } else {
                        getUserQuestion();
                        return;
                    }
                }
                if (type == -1)
                    showProblemDialog(tvQuestion2);
                break;
            case R.id.tv_register:
                switch (type) {
                    case -1:
                        // Leaves without submitting when neither row has a question, or when both
                        // answer boxes are empty. For example, a question chosen on row 1 with no
                        // answers typed simply closes the screen. Otherwise setQuestion checks
                        // each row itself.
                        if ((tvQuestion1.getTag() == null && tvQuestion2.getTag() == null)
                                || (TextUtils.isEmpty(etAnswer1.getText()) && TextUtils.isEmpty(etAnswer2.getText()))) {
                            finish();
                            return;
                        }
                        setQuestion();
                        break;
                    case 0:
                    // Any type other than -1, 0 or 1 makes this button do nothing.
                    case 1:
                        checkAnswer();
                        break;
                }
                break;
            case R.id.tv_code_reset:    // 短信验证码重置
                RegisterCheckMobileActivity.startAct(this, type);
                break;
            case R.id.tv_forget_answer:  // 忘记密保
                new DialogHelpUtils(this).showTipDialog("联系客服", getString(R.string.service_tel),
                        "取消", "确认", false, new OnButtonClickCallBack() {
                            @Override
                            public void onButtonClick(int index) {
                                // Index 1 is treated as the confirming button. ACTION_DIAL only
                                // opens the dialer with the number filled in and does not place
                                // the call.
                                if (index == 1) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + getString(R.string.service_tel));
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * 验证密保
     */
    private void checkAnswer() {
        // A row with a tagged question must have a non-empty trimmed answer, or the method shows a
        // toast and sends nothing. A row without a tag is sent as id -1 with null content.
        int id1 = -1;
        int id2 = -1;
        String content1 = null;
        String content2 = null;
        if (tvQuestion1.getTag() != null && tvQuestion1.getTag() instanceof BottomOptionBean) {
            id1 = ((BottomOptionBean) tvQuestion1.getTag()).getId();
            content1 = etAnswer1.getText().toString().trim();
            if (TextUtils.isEmpty(content1)) {
                ToastHelper.showToast("请输入答案");
                return;
            }
        }
        if (tvQuestion2.getTag() != null && tvQuestion2.getTag() instanceof BottomOptionBean) {
            id2 = ((BottomOptionBean) tvQuestion2.getTag()).getId();
            content2 = etAnswer2.getText().toString().trim();
            if (TextUtils.isEmpty(content2)) {
                ToastHelper.showToast("请输入答案");
                return;
            }
        }
        // The check is keyed by phone, not by userId or token.
        new UserApi().checkPassWordAnswer(phone, id1, content1, id2, content2, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在提交...");
            }

            @Override
            public void onSuccess(String body, String msg) {
                hideLoadingDialog();
                ToastHelper.showToast(msg);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // The server's CheckToken is used only for the password reset on type 0. For
                    // type 1 the screen reopens itself in set mode with the token field, and its
                    // RESULT_OK then comes back through onActivityResult.
                    String token = jsonObject.optString("CheckToken");
                    if (type == 0) {    // 重置密码
                        ResetPwdActivity.startAct(SetSecurityProblemActivity.this, phone, token, 1);
                    } else if (type == 1) {   // 重置密保
                        startActForSet(SetSecurityProblemActivity.this, userId, SetSecurityProblemActivity.this.token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, String body) {
                showFailedDialog(msg);
            }

        });
    }

    /**
     * Each row that has a question must have a non-empty trimmed answer, or the method shows a
     * toast and returns before any request.
     */
    private void setQuestion() {
        int id1 = -1;
        String content1 = null;
        if (tvQuestion1.getTag() != null && tvQuestion1.getTag() instanceof BottomOptionBean) {
            id1 = ((BottomOptionBean) tvQuestion1.getTag()).getId();
            content1 = etAnswer1.getText().toString().trim();
            if (TextUtils.isEmpty(content1)) {
                ToastHelper.showToast("请输入答案");
                return;
            }
        }

        // If only row 2 has a question, it is moved into slot 1 with answer box 2's text, and id2=-1.
        int id2 = -1;
        String content2 = null;
        if (tvQuestion2.getTag() != null && tvQuestion2.getTag() instanceof BottomOptionBean) {
            BottomOptionBean tag = (BottomOptionBean) tvQuestion2.getTag();
            if (id1 != -1) {
                id2 = tag.getId();
                content2 = etAnswer2.getText().toString().trim();
                if (TextUtils.isEmpty(content2)) {
                    ToastHelper.showToast("请输入答案");
                    return;
                }
            } else {
                id1 = tag.getId();
                content1 = etAnswer2.getText().toString().trim();
                if (TextUtils.isEmpty(content1)) {
                    ToastHelper.showToast("请输入答案");
                    return;
                }
            }
        }
        if (SessionManager.getInstance().isLogin()) {
            if (id1 == -1 && id2 == -1) {
                ToastHelper.showToast("请选择问题");
                return;
            }
        }
        new UserApi().setQuestion(userId, token, id1, content1, id2, content2, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在提交...");
            }

            @Override
            public void onSuccess(String body, String msg) {
                hideLoadingDialog();
                ToastHelper.showToast(msg);
                // RESULT_OK lets the caller, and any chain of screens started with request code 1,
                // close as well.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code, String msg, String body) {
                showFailedDialog(msg);
            }
        });
    }

    /**
     * Fetches the user's own questions by phone from the "MyQuestion" array and appends them to
     * problems. The first two are put on the rows as tags, so checkAnswer sends their ids.
     */
    private void getUserQuestion() {
        new UserApi().getQuestion(phone, new AHttpCallBack() {

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String body, String msg) {
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(body);
                    List<SecurityProblemBean> list = (List<SecurityProblemBean>) GsonUtils.decodeJSON(object.optString("MyQuestion"), new TypeToken<List<SecurityProblemBean>>() {
                    }.getType());
                    // A non-null empty list marks the load as done, so row taps stop refetching.
                    // With no rows tagged, checkAnswer then sends both ids as -1.
                    if (list == null || list.size() == 0) {
                        problems = new ArrayList<>();
                        return;
                    } else {
                        if (problems == null)
                            problems = new ArrayList<>();
                        for (SecurityProblemBean bean : list) {
                            problems.add(new BottomOptionBean(bean.getQuestion(), bean.getId()));
                        }
                        // Any questions past the second are not shown. With only one, the second
                        // row is not made visible here, because in check mode this is the only
                        // place that shows it.
                        if (problems.size() >= 2) {
                            llQuestion2.setVisibility(View.VISIBLE);
                            tvQuestion1.setTag(problems.get(0));
                            tvQuestion1.setText("问题1：" + problems.get(0).getContent());
                            tvQuestion2.setTag(problems.get(1));
                            tvQuestion2.setText("问题2：" + problems.get(1).getContent());
                        } else if (problems.size() == 1) {
                            tvQuestion1.setTag(problems.get(0));
                            tvQuestion1.setText("问题1：" + problems.get(0).getContent());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, String body) {
                hideLoadingDialog();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Loads the full question catalogue from the "Questions" array. When a view is given, the
     * picker opens for that row once the list is ready.
     */
    private void getQuestion(View view) {
        new UserApi().getPassWordQuestion(new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String body, String msg) {
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(body);
                    List<SecurityProblemBean> list = (List<SecurityProblemBean>) GsonUtils.decodeJSON(object.optString("Questions"), new TypeToken<List<SecurityProblemBean>>() {
                    }.getType());
                    if (list == null || list.size() == 0) {
                        problems = new ArrayList<>();
                        return;
                    } else {
                        if (problems == null)
                            problems = new ArrayList<>();
                        for (SecurityProblemBean bean : list) {
                            problems.add(new BottomOptionBean(bean.getQuestion(), bean.getId()));
                        }
                        // Picking this id -1 entry is how a row is cleared in showProblemDialog.
                        problems.add(new BottomOptionBean("无",-1));
                    }
                    if (view != null)
                        showProblemDialog(view);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, String body) {
                hideLoadingDialog();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Sets the tapped row's tag and text from the picked entry, and the id -1 entry clears the row
     * instead. A row that already holds the same question id is cleared, so the two rows never
     * share a question. For example, if row 2 holds id 3 and id 3 is picked for row 1, row 1 takes
     * it and row 2 goes blank.
     */
    private void showProblemDialog(View view) {
        new DialogHelpUtils(this).showBottomDialog(problems, "请选择密保问题", true, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int position, String content, int id) {
                // The position indexes the same problems list that was given to the dialog.
                BottomOptionBean bean = problems.get(position);
                if (view.getId() == R.id.tv_question_1) {
                    if (id == -1) {
                        tvQuestion1.setTag(null);
                        tvQuestion1.setText("");
                        return;
                    }
                    tvQuestion1.setTag(bean);
                    tvQuestion1.setText("问题1：" + bean.getContent());
                    if (tvQuestion2.getTag() != null && tvQuestion2.getTag() instanceof BottomOptionBean &&
                            ((BottomOptionBean) tvQuestion2.getTag()).getId() == bean.getId()) {
                        tvQuestion2.setTag(null);
                        tvQuestion2.setText("");
                    }
                } else if (view.getId() == R.id.tv_question_2) {
                    if (id == -1) {
                        tvQuestion2.setTag(null);
                        tvQuestion2.setText("");
                        return;
                    }
                    tvQuestion2.setTag(bean);
                    tvQuestion2.setText("问题2：" + bean.getContent());
                    if (tvQuestion1.getTag() != null && tvQuestion1.getTag() instanceof BottomOptionBean &&
                            ((BottomOptionBean) tvQuestion1.getTag()).getId() == bean.getId()) {
                        tvQuestion1.setTag(null);
                        tvQuestion1.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK on request code 1, from this screen started again or from another screen
        // launched with that code, is passed up and this screen closes, so the chain closes in
        // order.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

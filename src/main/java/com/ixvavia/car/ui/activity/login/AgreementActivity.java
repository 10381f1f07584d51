/*
 * Shows the user agreement screen. initView sets the title, then fills the agreement view with the
 * whole text of a raw resource, read line by line, and the back button closes the screen.
 */
package com.ixvavia.car.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.widget.QTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 用户协议
 */
public class AgreementActivity extends LibraryActivity {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_agreement)
    QTextView tvAgreement;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("用户协议");
        try {
            // The raw stream is read in full before the view is set, and any failure is only
            // printed, which leaves the agreement text unset.
            String agreement = readTextFromSDcard(getResources().openRawResource(R.raw.black_cat_agreement));
            tvAgreement.setText(agreement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the text by appending each line with a trailing newline, so non-empty input always
     * ends in "\n" and an empty stream gives an empty string.
     */
    private String readTextFromSDcard(InputStream is) throws IOException {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufReader = new BufferedReader(reader);
        String line = "";
        StringBuilder result = new StringBuilder("");
        // readLine strips line terminators, so "\r\n" line endings come out as "\n".
        while ((line = bufReader.readLine()) != null) {
            result.append(line).append("\n");
        }
        return result.toString();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        finish();
    }
}

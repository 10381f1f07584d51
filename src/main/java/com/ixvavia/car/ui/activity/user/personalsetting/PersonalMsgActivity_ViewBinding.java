/*
 * Connects PersonalMsgActivity to its layout through Butter Knife. The constructor looks up nine
 * views by id, casts them and stores them in the activity's fields. It also attaches a debounced
 * click listener to eleven views, and every one of them forwards to the activity's single onClick.
 * The eleven click views are kept in this object because unbind needs them to detach the listeners
 * after it has cleared the activity's fields. The binding must be built after the activity's
 * layout is in place, and unbind may run only once.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.CircleImageview;
import com.ixvavia.library.widget.QTextView;

public class PersonalMsgActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null here is how a second unbind call is detected.
     */
    private PersonalMsgActivity target;

    /**
     * view1 to view11 keep, in binding order, each view that got a click listener, so unbind can
     * remove the listeners; view1 is the same view stored in ivHead.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    private View view9;
    private View view10;
    private View view11;

    @UiThread
    public PersonalMsgActivity_ViewBinding(PersonalMsgActivity target) {
        // Uses the window's decor view as the search root, so every id below is looked up across
        // the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalMsgActivity_ViewBinding(final PersonalMsgActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent from the tree, and
        // castView throws when the view is not of the given class; the quoted text only names the
        // field or method in that message. A layout missing any of these ids therefore fails here,
        // at bind time, rather than later on a null field.
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName'");
        target.tvNickName = Utils.castView(view, R.id.tv_nick_name, "field 'tvNickName'", QTextView.class);
        // The head image is the only view here that is both stored in a field and wired to
        // onClick, which is why its description names both.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", CircleImageview.class);
        view1 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so fast repeated taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener passes on the tapped view itself, so the activity's onClick must
                // tell the eleven sources apart by view id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
        target.tvGender = Utils.castView(view, R.id.tv_gender, "field 'tvGender'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_car_bond_num, "field 'tvCarBondNum'");
        target.tvCarBondNum = Utils.castView(view, R.id.tv_car_bond_num, "field 'tvCarBondNum'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_password_set, "field 'tvPasswordSet'");
        target.tvPasswordSet = Utils.castView(view, R.id.tv_password_set, "field 'tvPasswordSet'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_password_open, "field 'tvPasswordOpen'");
        target.tvPasswordOpen = Utils.castView(view, R.id.tv_password_open, "field 'tvPasswordOpen'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_year_card_vip, "field 'tvYearCardVip'");
        target.tvYearCardVip = Utils.castView(view, R.id.tv_year_card_vip, "field 'tvYearCardVip'", QTextView.class);
        // From here on the views are wired only for clicks; the activity keeps no field for them,
        // so only this object holds a reference.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onClick'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_gender, "method 'onClick'");
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_car_bond_num, "method 'onClick'");
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_password_set, "method 'onClick'");
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_user_head, "method 'onClick'");
        view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_password_open, "method 'onClick'");
        view9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_year_card_vip, "method 'onClick'");
        view10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        view11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the layout views once the
        // binding is released.
        target.tvTitle = null;
        target.tvNickName = null;
        target.ivHead = null;
        target.tvGender = null;
        target.tvPhone = null;
        target.tvCarBondNum = null;
        target.tvPasswordSet = null;
        target.tvPasswordOpen = null;
        target.tvYearCardVip = null;

        // Each anonymous listener captures the activity, so removing it stops the views from
        // keeping the activity reachable; the view fields are then nulled for the same reason.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
        view8.setOnClickListener(null);
        view8 = null;
        view9.setOnClickListener(null);
        view9 = null;
        view10.setOnClickListener(null);
        view10 = null;
        view11.setOnClickListener(null);
        view11 = null;
    }
}

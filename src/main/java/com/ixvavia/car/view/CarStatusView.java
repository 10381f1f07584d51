/*
 * Draws a car's status as stacked ImageView layers inside a RelativeLayout. Each flag layer is
 * created the first time its flag is on, and afterwards it is hidden with GONE rather than
 * removed. The constructors run init, which adds the background, body, both ear layers and the
 * sunroof in that order. setState then reads each string flag of a MachineState, where "1" means
 * on, and shows, creates or hides the matching layer; the sunroof changes its image instead. Views
 * added later draw on top, so the order in which layers first appear decides the stacking.
 */
package com.ixvavia.car.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.MachineState;

public class CarStatusView extends RelativeLayout {

    /**
     * createView builds every new ImageView with this context, so it must be set before init runs.
     */
    private Context context;
    /**
     * The last state passed to setState; it is stored even when null.
     */
    private MachineState state;

    public MachineState getState() {
        return state;
    }

    /**
     * Flags are compared with equals on a literal, so a null or unexpected value counts as off and
     * hides that layer. The ear and window checks need the door flag to be exactly "0", so a null
     * front door flag hides that side's ear. A null state is stored but leaves every layer
     * unchanged.
     */
    public void setState(MachineState state) {
        this.state = state;

        if (state == null){
            return;
        }

        //发动机启动
        if ("1".equals(state.getCar_work())) {
            // Inserting at child position 4 puts the engine layer before the sunroof, which init
            // added fifth. It therefore draws above the background, body and both ears but under
            // the sunroof and under every layer appended later.
            carStart = createView(carStart, R.drawable.icon_car_start_new,4);
        } else {
            if (carStart != null){
                carStart.setVisibility(GONE);
            }
        }
        //车左门
        if ("1".equals(state.getLr_door_open())) {
            carDoorLB = createView(carDoorLB, R.drawable.car_left_behind_door,-1);
        } else {
            if (carDoorLB != null){
                carDoorLB.setVisibility(GONE);
            }
        }
        //车左门
        if ("1".equals(state.getLf_door_open())) {
            carDoorLT = createView(carDoorLT, R.drawable.left_top_door_open,-1);
        } else {
            if (carDoorLT != null){
                carDoorLT.setVisibility(GONE);
            }
        }
        // 右前门
        if ("1".equals(state.getRf_door_open())) {
            carDoorRT = createView(carDoorRT, R.drawable.car_right_top_door_open,-1);
        } else {
            if (carDoorRT != null){
                carDoorRT.setVisibility(GONE);
            }
        }
        // 右后门
        if ("1".equals(state.getRr_door_open())) {
            carDoorRB = createView(carDoorRB, R.drawable.car_right_behind_open,-1);
        }else {
            if (carDoorRB != null){
                carDoorRB.setVisibility(GONE);
            }
        }
        // "0" 门未打开 并且 "1" 车窗打开

        if ("0".equals(state.getRr_door_open()) && "1".equals(state.getRr_win_open())) {
            // A window layer needs its door flag to be exactly "0". So rr_door "1" with rr_win "1"
            // shows only the open door image, and a null door flag hides the window.
            carWindowRB = createView(carWindowRB, R.drawable.icon_car_window_right_bottom_new,-1);
        } else {
            if (carWindowRB != null){
                carWindowRB.setVisibility(GONE);
            }
        }
        if ("0".equals(state.getRf_door_open()) && "1".equals(state.getRf_win_open())) {
            carWindowRT = createView(carWindowRT, R.drawable.icon_car_window_right_top_new,-1);
        } else {
            if (carWindowRT != null){
                carWindowRT.setVisibility(GONE);
            }
        }
        if ("0".equals(state.getLf_door_open()) && "1".equals(state.getLf_win_open())) {
            carWindowLT = createView(carWindowLT, R.drawable.icon_car_window_left_top_new,-1);
        } else {
            if (carWindowLT != null){
                carWindowLT.setVisibility(GONE);
            }
        }
        if ("0".equals(state.getLr_door_open()) && "1".equals(state.getLr_win_open())) {
            carWindowLB = createView(carWindowLB, R.drawable.icon_car_window_left_bottom_new,-1);
        } else {
            if (carWindowLB != null){
                carWindowLB.setVisibility(GONE);
            }
        }
        if ("1".equals(state.getCar_light())) {
            // The light flag drives the field named carLock. createView skips the bottom rule for
            // this drawable, so the layer sits at the layout's top-left.
            carLock = createView(carLock, R.drawable.icon_car_light_new,-1);
        } else {
            if (carLock != null){
                carLock.setVisibility(GONE);
            }
        }
        if ("1".equals(state.getCar_trunk())) {
            carTrunk = createView(carTrunk, R.drawable.icon_car_trunk_new,-1);
        } else {
            if (carTrunk != null){
                carTrunk.setVisibility(GONE);
            }
        }
        if ("1".equals(state.getHood())) {
            carTheHood = createView(carTheHood, R.drawable.icon_car_the_hood_new,-1);
        } else {
            if (carTheHood != null){
                carTheHood.setVisibility(GONE);
            }
        }

        if ("0".equals(state.getLf_door_open())) {
            // init already created both ears, so this call only makes them visible again; the
            // drawable id has no effect here.
            carLeftEar = createView(carLeftEar, R.drawable.car_left_ear,-1);
        } else {
            if (carLeftEar != null){
                carLeftEar.setVisibility(GONE);
            }
        }
        if ("0".equals(state.getRf_door_open())) {
            carRightEar = createView(carRightEar, R.drawable.car_right_ear,-1);
        } else {
            if (carRightEar != null){
                carRightEar.setVisibility(GONE);
            }
        }
        // 天窗与发动机状态
        if ("1".equals(state.getCar_work())) {
            if ("1".equals(state.getRoof_open())) {
                // init creates carSkyWindow, so it is never null. The four images cover engine on
                // or off with roof open or closed; for example, car_work "1" with roof_open "0"
                // picks the lit closed image.
                carSkyWindow.setImageResource(R.drawable.icon_car_sky_window_open_light_new);
            } else {
                carSkyWindow.setImageResource(R.drawable.icon_car_sky_window_close_light_new);
            }
        } else {
            if ("1".equals(state.getRoof_open())) {
                carSkyWindow.setImageResource(R.drawable.icon_car_sky_window_open_new);
            } else {
                carSkyWindow.setImageResource(R.drawable.icon_car_sky_window_close_new);
            }
        }
    }

    public CarStatusView(Context context) {
        this(context, null);
    }

    public CarStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The context must be stored before init, because createView
     * needs it to build views.
     */
    public CarStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();

    }

    /**
     * If the view exists, it is returned visible and keeps its first image, because id is used
     * only on creation. Otherwise a new view is built and attached, and callers must store the
     * result in their field, or the next call adds a duplicate layer. Every drawable except the
     * light one is aligned to the parent's bottom with a 30-pixel margin. An index of -1 appends
     * the view on top; any other index inserts it at that child position.
     */
    private ImageView createView(ImageView view, @DrawableRes int id, int index /* -1 在后面添加*/ ){
        if (view != null){
            if (view.getVisibility() != VISIBLE){
                view.setVisibility(VISIBLE);
            }

            return view;
        }

        ImageView img = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (id != R.drawable.icon_car_light_new){
            params.addRule(ALIGN_PARENT_BOTTOM,TRUE);
            params.bottomMargin = 30;
        }

        img.setLayoutParams(params);
        img.setImageResource(id);

        if (index == -1){
            addView(img);
        }else {
            addView(img,index);
        }

        return img;
    }

    /**
     * Set only by init; setState never changes the background or body.
     */
    private ImageView carBg;

    private ImageView car;

    /**
     * The call order sets the drawing order: background at the bottom, then body, ears and sunroof
     * above it. Each call passes a null field, so each creates and adds a view.
     */
    private void init(){
        carBg = createView(carBg,R.drawable.icon_car_bg_new,-1);

        //车
        car = createView(car,R.drawable.car_without_ear,-1);

        //左耳朵
        carLeftEar = createView(carLeftEar,R.drawable.car_left_ear,-1);
        //右耳朵
        carRightEar = createView(carRightEar,R.drawable.car_right_ear,-1);
        //天窗
        carSkyWindow = createView(carSkyWindow,R.drawable.icon_car_sky_window_close_new,-1);
    }

    /**
     * The ear and sunroof fields are filled by init, so they are non-null after construction.
     */
    private ImageView carLeftEar;

    private ImageView carRightEar;

    private ImageView carSkyWindow;

    /**
     * These fields stay null until setState first sees their flag on, which is why each else
     * branch checks for null before hiding.
     */
    private ImageView carStart;

    private ImageView carDoorLB;

    private ImageView carDoorLT;

    private ImageView carDoorRT;

    private ImageView carDoorRB;

    private ImageView carWindowRB;

    private ImageView carWindowRT;

    private ImageView carWindowLT;

    private ImageView carWindowLB;

    private ImageView carLock;

    private ImageView carTrunk;

    private ImageView carTheHood;

}

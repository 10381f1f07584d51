/*
 * Applies a MachineState to a fixed set of seventeen ImageViews supplied by the caller, switching
 * each between VISIBLE and GONE rather than creating views. The constructor stores the views and
 * forces the background, body, both ears and sunroof visible. setState follows the same flag rules
 * as CarStatusView. The constructor or setState dereferences each argument, so none may be null.
 * setState sets an image only on the sunroof, so the other views must get their drawables
 * elsewhere.
 */
package com.ixvavia.car.view;

import android.view.View;
import android.widget.ImageView;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.MachineState;

public final class ControlCarStatuHelper {

    /**
     * Only the five base layers are made visible here; the other views keep their current
     * visibility until the first non-null setState.
     */
    public ControlCarStatuHelper(ImageView carBg, ImageView car, ImageView carLeftEar, ImageView carRightEar,
                          ImageView carSkyWindow, ImageView carStart, ImageView carDoorLB,
                           ImageView carDoorLT, ImageView carDoorRT, ImageView carDoorRB,
                          ImageView carWindowRB, ImageView carWindowRT, ImageView carWindowLT,
                          ImageView carWindowLB, ImageView carLock, ImageView carTrunk, ImageView carTheHood) {

        this.carBg = carBg;
        this.car = car;
        this.carLeftEar = carLeftEar;
        this.carRightEar = carRightEar;
        this.carSkyWindow = carSkyWindow;
        this.carStart = carStart;
        this.carDoorLB = carDoorLB;
        this.carDoorLT = carDoorLT;
        this.carDoorRT = carDoorRT;
        this.carDoorRB = carDoorRB;
        this.carWindowRB = carWindowRB;
        this.carWindowRT = carWindowRT;
        this.carWindowLT = carWindowLT;
        this.carWindowLB = carWindowLB;
        this.carLock = carLock;
        this.carTrunk = carTrunk;
        this.carTheHood = carTheHood;

        carBg.setVisibility(View.VISIBLE);
        car.setVisibility(View.VISIBLE);
        carLeftEar.setVisibility(View.VISIBLE);
        carRightEar.setVisibility(View.VISIBLE);
        carSkyWindow.setVisibility(View.VISIBLE);
    }

    /**
     * Every branch sets visibility in both directions, so the result depends only on the given
     * state, not on earlier calls. A null state returns with no change. A null flag counts as off,
     * and a null front door flag also hides that side's ear and window.
     */
    public void setState(MachineState state) {    
        if (state == null){
            return;
        }

        //发动机启动
        if ("1".equals(state.getCar_work())) {
            carStart.setVisibility(View.VISIBLE);
        } else {
            carStart.setVisibility(View.GONE);
        }
        //车左门
        if ("1".equals(state.getLr_door_open())) {
            carDoorLB.setVisibility(View.VISIBLE);
        } else {
            carDoorLB.setVisibility(View.GONE);
        }
        //车左门
        if ("1".equals(state.getLf_door_open())) {
            carDoorLT.setVisibility(View.VISIBLE);
        } else {
            carDoorLT.setVisibility(View.GONE);
        }
        // 右前门
        if ("1".equals(state.getRf_door_open())) {
            carDoorRT.setVisibility(View.VISIBLE);
        } else {
            carDoorRT.setVisibility(View.GONE);
        }
        // 右后门
        if ("1".equals(state.getRr_door_open())) {
            carDoorRB.setVisibility(View.VISIBLE);
        }else {
            carDoorRB.setVisibility(View.GONE);
        }
        // "0" 门未打开 并且 "1" 车窗打开
        if ("0".equals(state.getRr_door_open()) && "1".equals(state.getRr_win_open())) {
            // A window shows only when its door flag is exactly "0"; for example, rr_door "1" with
            // rr_win "1" shows the door view and hides the window view.
            carWindowRB.setVisibility(View.VISIBLE);
        } else {
            carWindowRB.setVisibility(View.GONE);
        }
        if ("0".equals(state.getRf_door_open()) && "1".equals(state.getRf_win_open())) {
            carWindowRT.setVisibility(View.VISIBLE);
        } else {
            carWindowRT.setVisibility(View.GONE);
        }
        if ("0".equals(state.getLf_door_open()) && "1".equals(state.getLf_win_open())) {
            carWindowLT.setVisibility(View.VISIBLE);
        } else {
            carWindowLT.setVisibility(View.GONE);
        }
        if ("0".equals(state.getLr_door_open()) && "1".equals(state.getLr_win_open())) {
            carWindowLB.setVisibility(View.VISIBLE);
        } else {
            carWindowLB.setVisibility(View.GONE);
        }
        if ("1".equals(state.getCar_light())) {
            // The light flag drives the view stored as carLock.
            carLock.setVisibility(View.VISIBLE);
        } else {
            carLock.setVisibility(View.GONE);
        }
        if ("1".equals(state.getCar_trunk())) {
            carTrunk.setVisibility(View.VISIBLE);
        } else {
            carTrunk.setVisibility(View.GONE);
        }
        if ("1".equals(state.getHood())) {
            carTheHood.setVisibility(View.VISIBLE);
        } else {
            carTheHood.setVisibility(View.GONE);
        }

        if ("0".equals(state.getLf_door_open())) {
            // The ears show only while their front door flag is exactly "0", so an open door hides
            // them.
            carLeftEar.setVisibility(View.VISIBLE);
        } else {
            carLeftEar.setVisibility(View.GONE);
        }
        if ("0".equals(state.getRf_door_open())) {
            carRightEar.setVisibility(View.VISIBLE);
        } else {
            carRightEar.setVisibility(View.GONE);
        }
        // 天窗与发动机状态
        if ("1".equals(state.getCar_work())) {
            if ("1".equals(state.getRoof_open())) {
                // Four images cover engine on or off with roof open or closed; for example,
                // car_work "0" with roof_open "1" picks the unlit open image.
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

    /**
     * Package-private, so other classes in this package can reach the views; the constructor fills
     * every field.
     */
    ImageView carBg;

    ImageView car;

    ImageView carLeftEar;

    ImageView carRightEar;

    ImageView carSkyWindow;

    ImageView carStart;

    ImageView carDoorLB;

    ImageView carDoorLT;

    ImageView carDoorRT;

    ImageView carDoorRB;

    ImageView carWindowRB;

    ImageView carWindowRT;

    ImageView carWindowLT;

    ImageView carWindowLB;

    ImageView carLock;

    ImageView carTrunk;

    ImageView carTheHood;

}

/*
 * Callback that receives the car type list left after a search filter has run.
 */
package com.ixvavia.car.myinterface;

import com.ixvavia.car.bean.CarTypeBean;

import java.util.List;

/**
 * 车型列表搜索过滤后的回调
 */
public interface CarTypeFilterListener {

    void getFilterData(List<CarTypeBean.NamesBean.ListBean> filterlist);
}

/*
 * Callback that receives the brand or version list left after a search filter has run.
 */
package com.ixvavia.car.myinterface;

import com.ixvavia.car.bean.CarBrandBean;

import java.util.List;

/**
 * 品牌/版本列表搜索过滤后的回调
 */
public interface FilterListener {

    void getFilterData(List<CarBrandBean.NamesBean> filterlist);
}

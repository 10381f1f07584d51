/*
 * Holds a list of named entries under the key Names, each with an id, a name and an icon URL. The
 * same shape carries either brands or versions, depending on the request.
 */
package com.ixvavia.car.bean;

import java.util.List;

/**
 * /carsetting/getCarType 返回的品牌列表（Id为0时）或某车型的版本列表（Id为车型ID时）
 */
public class CarBrandBean {

    /**
     * Names : [{"Id":1,"Name":"","Image_url":""}]
     */

    private List<NamesBean> Names;

    public List<NamesBean> getNames() {
        return Names;
    }

    public static class NamesBean {

        private int Id;
        private String Name;
        //图标地址
        private String Image_url;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getImage_url() {
            return Image_url;
        }
    }
}

/*
 * Holds car types grouped by series: Names is a list of groups, and each group has a series name
 * and a List of entries with an id, a name and an icon URL. Only ListBean has setters, and its
 * title stays null until a group name is copied into it.
 */
package com.ixvavia.car.bean;

import java.util.List;

/**
 * /carsetting/getCarType 返回的某品牌下的车型，按车系分组
 */
public class CarTypeBean {

    /**
     * Names : [{"Name":"车系","List":[{"Id":1,"Name":"","Image_url":""}]}]
     */

    private List<NamesBean> Names;

    public List<NamesBean> getNames() {
        return Names;
    }

    public static class NamesBean {

        //车系名称
        private String Name;
        /**
         * A field named List can sit beside the type java.util.List because Java keeps field names
         * and type names apart. Renaming the field would change the key it is matched to.
         */
        private List<ListBean> List;

        public String getName() {
            return Name;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {

            private int Id;
            private String Name;
            //图标地址
            private String Image_url;
            //所属车系名称，列表分组标题（本地设置，不在JSON中）
            private String title;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getImage_url() {
                return Image_url;
            }

            public void setImage_url(String Image_url) {
                this.Image_url = Image_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}

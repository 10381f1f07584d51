/*
 * The reply nests Result, then now, then temp. Because an empty bean can arrive, readers must
 * null-check each level before reading the temperature.
 */
package com.ixvavia.car.bean;

/**
 * /api/getWeather 返回的天气。也作为EventBus事件发出，空对象表示没有取到天气。
 */
public class WeatherBean {

    /**
     * Result : {"now":{"temp":"23"}}
     */

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private NowBean now;

        public NowBean getNow() {
            return now;
        }

        public static class NowBean {

            //当前温度（整数摄氏度）
            private String temp;

            /**
             * A string such as "23"; it needs parsing before any arithmetic.
             */
            public String getTemp() {
                return temp;
            }
        }
    }
}

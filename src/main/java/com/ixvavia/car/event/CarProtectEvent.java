/*
 * An event that carries a new protection state as an int, which subscribers read with
 * getCarProtect.
 */
package com.ixvavia.car.event;

/**
 * 防劫（一键锁车保护）状态变化的EventBus事件，carProtect 1 开启 0 关闭
 */
public class CarProtectEvent {

    private int carProtect;

    public CarProtectEvent(int carProtect) {
        this.carProtect = carProtect;
    }

    public int getCarProtect() {
        return carProtect;
    }
}

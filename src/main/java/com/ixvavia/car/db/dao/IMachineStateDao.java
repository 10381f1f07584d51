/*
 * Stores MachineState records addressed by car id plus a machine number or machine id. A query by
 * car id alone returns a list.
 */
package com.ixvavia.car.db.dao;

import com.ixvavia.car.bean.MachineState;

import java.util.List;

public interface IMachineStateDao {

    void insert(MachineState userMachineState);

    void delete(Long carId, String machineNo);

    void delete(Long carId);

    void deleteAll();

    MachineState query(Long carId, String machineNo) ;

    MachineState query(Long carId, Long machineId);

    List<MachineState> query(Long carId);

}

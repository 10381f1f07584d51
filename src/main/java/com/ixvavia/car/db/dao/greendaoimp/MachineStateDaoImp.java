/*
 * Tracks machine state rows per user, matching them by user id together with either a machine id
 * or a MAC. The two delete methods call the query methods to find the rows first, then remove them
 * in a transaction.
 */
package com.ixvavia.car.db.dao.greendaoimp;

import android.text.TextUtils;

import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.db.GreenDaoUtils;
import com.ixvavia.car.db.dao.IMachineStateDao;
import com.ixvavia.car.greendao.MachineStateDao;

import java.util.List;

public class MachineStateDaoImp implements IMachineStateDao {
    private MachineStateDao machineStateDao = GreenDaoUtils.getDaoSession().getMachineStateDao();

    @Override
    public void insert(MachineState machineState) {
        machineStateDao.insertOrReplace(machineState);
    }

    @Override
    public MachineState query(Long machineId,Long id) {
        // Both the machine id and the user id must match, and only the first match is returned.
        List<MachineState> list=machineStateDao.queryBuilder()
                .where(MachineStateDao.Properties.MachineId.eq(machineId),
                        MachineStateDao.Properties.UserId.eq(id)).build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public MachineState query(Long id, String mac) {
        // A null or empty MAC returns null, which also makes delete with that MAC do nothing.
        if (!TextUtils.isEmpty(mac)) {
            List<MachineState> list = machineStateDao.queryBuilder().where(MachineStateDao.Properties.Mac.eq(mac),
                    MachineStateDao.Properties.UserId.eq(id)).build().list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public List<MachineState> query(Long id) {
        // Returns every state row of the user; delete(Long) relies on this to remove them all.
        return machineStateDao.queryBuilder().where(MachineStateDao.Properties.UserId.eq(id)).build().list();
    }

    @Override
    public void delete(Long id, String mac) {
        // Only the first row matching the user and MAC pair is removed, so any further duplicates
        // stay.
        MachineState state=query(id,mac);
        if (state!=null){
            machineStateDao.deleteInTx(state);
        }
    }

    @Override
    public void delete(Long id) {
        // All of the user's rows are deleted in one transaction.
        List<MachineState> list=query(id);
        machineStateDao.deleteInTx(list);
    }

    @Override
    public void deleteAll() {
        machineStateDao.deleteAll();
    }
}

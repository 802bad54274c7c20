/*
 * Lazily created singleton that forwards NetworkData inserts, range reads, latest-row lookups and
 * deletes to the dao taken from DatabaseHelper.getDatabase(). Overloads without bounds use the
 * range from 0 to the current time from NetWorkUtils.currentTimeMillis(). close only drops the
 * cached instance, so the next getInstance builds a new repository and fetches the dao again.
 */
package com.renlera.cgm.module.db;

import com.renlera.cgm.base.bean.device.NetworkData;
import com.renlera.cgm.utils.NetWorkUtils;

import java.util.List;

public class NetworkDataRepository {
    private static NetworkDataRepository instance;
    private NetworkDataDao dao;

    public static NetworkDataRepository getInstance() {
        if (instance == null) {
            instance = new NetworkDataRepository();
        }
        return instance;
    }

    private NetworkDataRepository() {
        this.dao = DatabaseHelper.getDatabase().networkDataDao();
    }

    public void close() {
        instance = null;

    }

    public void insertNetworkData(NetworkData data) {
        this.dao.insertNetworkData(data);
    }

    public void insertNetworkData(List<NetworkData> datas) {
        // Each item is inserted in its own dao call and transaction, so if one insert throws, the
        // items before it stay stored.
        datas.forEach(data -> this.dao.insertNetworkData(data));
    }

    public int removeNetworkData(Long deviceId) {
        // The range 0 to now is inclusive at both ends; rows stamped later than the current time
        // stay in place.
        long now = NetWorkUtils.currentTimeMillis();
        return this.dao.removeNetworkData(deviceId, 0L, now);
    }

    public int removeNetworkData(Long deviceId, Long start, Long end) {
        return this.dao.removeNetworkData(deviceId, start, end);
    }

    public List<NetworkData> listRange(Long deviceId) {
        // Rows with a timestamp later than now, or below 0, are left out of the result.
        long now = NetWorkUtils.currentTimeMillis();
        return this.dao.listRange(deviceId, 0L, now);
    }

    public List<NetworkData> listRange(Long deviceId, Long start, Long end) {
        return this.dao.listRange(deviceId, start, end);
    }

    public NetworkData getLast(Long deviceId) {
        return this.dao.getLast(deviceId);
    }
}

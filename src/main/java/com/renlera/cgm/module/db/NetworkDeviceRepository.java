/*
 * Gives callers one shared entry point to network device storage. getInstance lazily builds a
 * repository holding the NetworkDeviceDao from DatabaseHelper, and each data method passes its
 * arguments straight to that DAO and returns its result unchanged.
 */
package com.renlera.cgm.module.db;

import com.renlera.cgm.base.bean.device.NetworkDevice;

import java.util.List;

public class NetworkDeviceRepository {
    private static NetworkDeviceRepository instance;

    public static NetworkDeviceRepository getInstance() {
        if (instance == null) {
            instance = new NetworkDeviceRepository();
        }

        return instance;
    }

    private NetworkDeviceDao dao;

    private NetworkDeviceRepository() {
        this.dao = DatabaseHelper.getDatabase().networkDeviceDao();
    }

    /**
     * Only drops the cached instance and leaves the database alone. The next getInstance call
     * builds a new repository that fetches the DAO again.
     */
    public void close() {
        instance = null;
    }

    public long insertNetworkDevice(NetworkDevice networkDevice) {
        return dao.insertNetworkDevice(networkDevice);
    }

    public int removeNetworkDeviceById(Long id) {
        return dao.removeNetworkDeviceById(id);
    }

    public int updateNetworkDeviceById(Long id, Long startTimestamp, String startTimeFormat, Long endTimestamp, String endTimeFormat, String gmtModified) {
        return dao.updateNetworkDeviceById(id, startTimestamp, startTimeFormat, endTimestamp, endTimeFormat, gmtModified);
    }

    public int updateNetworkDeviceEndById(Long id, Long endTimestamp, String endTimeFormat, String gmtModified) {
        return dao.updateNetworkDeviceEndById(id, endTimestamp, endTimeFormat, gmtModified);
    }

    public List<NetworkDevice> listAll(String createUserMobile) {
        return dao.listAll(createUserMobile);
    }

    public NetworkDevice listOne(String createUserMobile, String mobile) {
        return dao.listOne(createUserMobile, mobile);
    }
}

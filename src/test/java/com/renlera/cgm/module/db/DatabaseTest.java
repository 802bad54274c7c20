/*
 * Robolectric tests for the local stores behind readings, bound devices and network devices.
 * Readings go in through CGMDataRepository and are read back through the chart, analysis, export
 * and upload queries, with counts that fail if a resent reading is stored twice. Device rows are
 * driven through CGMDataSyncViewModel.syncDeviceInfo and upSertDeviceInfo, and network devices
 * through their own two repositories. The last test closes DatabaseHelper and CacheHelper and
 * signs in again, checking that every repository switches to a per-user database file and back.
 */
package com.renlera.cgm.module.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.AppHost;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.bean.device.DeviceListResponBean;
import com.renlera.cgm.base.bean.device.NetworkData;
import com.renlera.cgm.base.bean.device.NetworkDevice;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.datasync.CGMDataSyncViewModel;
import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.Tools;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private static final String CODE = "scgm_000101";
    private static final LocalDate DAY = LocalDate.of(2024, 3, 1);
    /**
     * bind on an Observable that never emits yields a transformer whose lifecycle never ends, so
     * async queries given it are not cut off before they deliver.
     */
    private final LifecycleTransformer<Object> mTransformer = RxLifecycle.bind(Observable.never());

    /** A reading as CGMProtocolV2 builds it (time in ms) before the processor stores it. */
    private static CGMData reading(String code, long minute, int index) {
        // Minutes become milliseconds, e.g. minute 10 gives 600000; the assertions below expect
        // getTimeSeries back in minutes after storing.
        long ms = minute * 60000;
        return new CGMData(code, code.toUpperCase(), 60 + index, index, ms, 1000 + index, 3000, 0, ms, index);
    }

    private static <T> T await(MutableLiveData<T> liveData) throws InterruptedException {
        // Same 500-round, 10 ms poll as elsewhere, but it returns whatever the LiveData holds, so
        // a timeout surfaces as null and the caller's size() throws a NullPointerException.
        for (int i = 0; i < 500 && liveData.getValue() == null; i++) {
            AppHost.idle();
            Thread.sleep(10);
        }
        return liveData.getValue();
    }

    @Test
    public void storedReadingsComeBackOnceFromEveryQuery() throws Exception {
        // Index 0 of the pair is the day's start in minutes, the unit of every range below; three
        // days span 3*1440 = 4320 minutes.
        long start = Tools.getDayStartAndEndTimestampMin(DAY)[0];
        List<CGMData> readings = new ArrayList<>();
        for (int i = 0; i < 432; i++) {  // three days, every 10 minutes, day boundaries included
            readings.add(reading(CODE, start + 10 * i, i));
        }
        CGMDataRepository repo = CGMDataRepository.getInstance();
        // The batch stores readings 0 to 399, and the loop then resends 390 to 431 one at a time:
        // 390 to 399 are duplicates and 32 are new, giving 432 distinct readings for CODE.
        repo.insertCGMData(readings.subList(0, 400));
        for (CGMData d : readings.subList(390, 432)) {  // history resent: stored once
            repo.insertCGMData(d);
        }
        // A second code five minutes after start adds one row that only the code-agnostic queries
        // count, hence 433 against 432.
        repo.insertCGMData(reading("scgm_000202", start + 5, 0));

        // charts: day windows
        assertEquals(433, await(repo.getDataAsync(mTransformer, new MutableLiveData<List<CGMData>>(), start, start + 3 * 1440)).size());
        // analysis tab: the selected days, and the days with readings
        List<Long[]> days = new ArrayList<>();
        // Each day contributes its start and end pair in minutes; the list-based query must return
        // the same 433 rows as the single range.
        for (int i = 0; i < 3; i++) {
            days.add(Tools.getDayStartAndEndTimestampMin(DAY.plusDays(i)));
        }
        assertEquals(433, await(repo.getDataAsync(mTransformer, new MutableLiveData<List<CGMData>>(), days)).size());
        // getMeasurementDate from start must list each of the three days once, in order.
        assertEquals(Arrays.asList(DAY, DAY.plusDays(1), DAY.plusDays(2)), repo.getMeasurementDate(start));
        // export and by device
        assertEquals(432, repo.getDataByCode(CODE, start, start + 3 * 1440).size());
        assertEquals(432, repo.getTimeSeriesByCode(CODE, start, start + 3 * 1440).size());
        // The ms variant takes the same window multiplied by 60000, so it sees the same 432 rows.
        assertEquals(432, repo.getDataByCodeAndMs(CODE, start * 60000, (start + 3 * 1440) * 60000).size());
        assertEquals(432, repo.count(CODE));
        assertEquals(start, repo.getFirstDataByCode(CODE).getTimeSeries());
        // The last reading, index 431, sits at start + 4310 minutes; getLatestData across all
        // codes matches it because the other code's reading is at start + 5.
        assertEquals(start + 4310, repo.getLatestDataByCode(CODE).getTimeSeries());
        assertEquals(start + 4310, repo.getLatestData().getTimeSeries());
        // upload
        List<CGMData> noUpload = repo.getNoUploadData();
        assertEquals(433, noUpload.size());
        // All 433 rows start as not uploaded; marking 400 of them uploaded leaves 433 - 400 = 33,
        // whichever 400 the list holds first.
        new CGMDataSyncViewModel(RuntimeEnvironment.getApplication()).setUploadSuccess(noUpload.subList(0, 400));
        assertEquals(33, repo.getNoUploadData().size());
    }

    @Test
    public void rangeOverADayKeepsTheReadingJustPastTheDayBoundary() {
        // at lies 50 ms past the end of the first day after start, inside the two-day window
        // queried below.
        long start = 1_709_251_200_000L, day = 86_400_000L, at = start + day + 50;
        CGMDataRepository repo = CGMDataRepository.getInstance();
        repo.insertCGMData(new CGMData("scgm_000303", "SCGM_000303", 60, 1, at, 1000, 3000, 0, at, 1));
        // The ms window spans two days, and the single reading must come back exactly once.
        assertEquals(1, repo.getDataByCodeAndMs("scgm_000303", start, start + 2 * day).size());
    }

    private static DeviceInfo device(String code, String name, long bindTime) {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceCode(code);
        info.setName(name);
        info.setStatus("enabled");
        info.setBindTime(bindTime);
        return info;
    }

    @Test
    public void deviceRowsFollowTheServerBindList() {
        CGMDataSyncViewModel sync = new CGMDataSyncViewModel(RuntimeEnvironment.getApplication());
        DeviceListResponBean bound = new DeviceListResponBean();
        // Both devices start in the server's bind list, so syncing stores two bound rows.
        bound.setBindDevices(Arrays.asList(device("a1", "a", 1), device("b2", "b", 2)));
        sync.syncDeviceInfo(bound);
        DeviceInfoRepository repo = DatabaseHelper.getDeviceInfoRepository();
        assertEquals(2, repo.getBindingDeviceInfo().size());

        bound.setBindDevices(Arrays.asList(device("a1", "renamed", 1)));
        sync.syncDeviceInfo(bound);  // a1 updated, b2 deleted
        assertEquals(1, repo.getAllDeviceInfo().size());
        // The stored name comes back upper-cased, showing the sync rewrote the existing a1 row
        // with the server's new name.
        assertEquals("RENAMED", repo.getDeviceInfoByCode("a1").getName());
        assertNull(repo.getDeviceInfoByCode("b2"));

        repo.upSertDeviceInfo(device("a1", "again", 3));  // as the protocol saves a connected sensor
        assertEquals(1, repo.getAllDeviceInfo().size());
        // upSert with an existing code replaces the row instead of adding one, and its bind time 3
        // becomes the latest.
        assertEquals(3, repo.getLatestBindDeviceInfo().getBindTime());
    }

    @Test
    public void networkDevicesAndTheirDataStoreListAndRemove() {
        NetworkDeviceRepository devices = NetworkDeviceRepository.getInstance();
        NetworkDataRepository datas = NetworkDataRepository.getInstance();
        NetworkDevice device = new NetworkDevice();
        device.setMobile("13900000000");
        device.setCreateUserMobile("13800000000");
        device.setStartTimestamp(1000L);
        device.setEndTimestamp(2000L);
        devices.insertNetworkDevice(device);
        // The id is assigned on insert and read back by creator and mobile; the data rows below
        // reference it.
        Long id = devices.listOne("13800000000", "13900000000").getId();
        List<NetworkData> list = new ArrayList<>();
        // Timestamps 1000, 1500 and 2000 with values 10, 15 and 20; the range query includes both
        // ends, hence 3, and getLast returns the 2000 reading.
        for (long t = 1000; t <= 2000; t += 500) {
            NetworkData data = new NetworkData();
            data.setNetworkDeviceId(id);
            data.setTimestamp(t);
            data.setValue(t / 100f);
            list.add(data);
        }
        datas.insertNetworkData(list);
        assertEquals(3, datas.listRange(id, 1000L, 2000L).size());
        assertEquals(20f, datas.getLast(id).getValue(), 0f);
        devices.updateNetworkDeviceEndById(id, 3000L, "end", "now");
        assertEquals(3000L, (long) devices.listAll("13800000000").get(0).getEndTimestamp());

        devices.removeNetworkDeviceById(id);  // as the device list dialog removes one
        // Removing the device and removing its data are separate calls, and both lists must be
        // empty afterwards.
        datas.removeNetworkData(id);
        assertTrue(devices.listAll("13800000000").isEmpty());
        assertTrue(datas.listRange(id).isEmpty());
    }

    @Test
    public void logoutThenLoginOpensTheNewUsersFileForEveryRepository() throws Exception {
        AppHost.signIn("13800000001");
        // One row goes into each of the four repositories for the first user, so each repository's
        // switch can be checked.
        CGMDataRepository.getInstance().insertCGMData(reading(CODE, 28000000, 0));
        DeviceInfoRepository.getInstance().upSertDeviceInfo(device(CODE, "a", 1));
        NetworkDevice device = new NetworkDevice();
        device.setMobile("m");
        device.setCreateUserMobile("13800000001");
        NetworkDeviceRepository.getInstance().insertNetworkDevice(device);
        Long id = NetworkDeviceRepository.getInstance().listOne("13800000001", "m").getId();
        NetworkData data = new NetworkData();
        data.setNetworkDeviceId(id);
        data.setTimestamp(1000L);
        NetworkDataRepository.getInstance().insertNetworkData(data);

        ACache.get().remove("user_info");  // logout as HomeAct does it
        ACache.get().remove("token_x");
        // Both helpers are closed after the cached user and token are removed, so the next signIn
        // opens them for the new user.
        DatabaseHelper.close();
        CacheHelper.close();
        AppHost.signIn("13800000002");

        // The queries use the first user's creator mobile and network device id, so empty results
        // show the repositories now read the second user's file rather than filtering by owner.
        assertTrue(CGMDataRepository.getInstance().getAllData().isEmpty());
        assertTrue(DeviceInfoRepository.getInstance().getAllDeviceInfo().isEmpty());
        assertTrue(NetworkDeviceRepository.getInstance().listAll("13800000001").isEmpty());
        assertTrue(NetworkDataRepository.getInstance().listRange(id, 0L, 2000L).isEmpty());
        String userId = String.valueOf(((UserInfoBean) ACache.get().getAsObject("user_info", UserInfoBean.class)).getId());
        // The database file is named after the signed-in user's id with a .db suffix.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(userId + ".db").exists());

        // Signing back in as the first user, with no close call in between, must still reopen that
        // user's file, so the stored reading and data row return.
        AppHost.signIn("13800000001");
        assertEquals(1, CGMDataRepository.getInstance().getAllData().size());
        assertEquals(1, NetworkDataRepository.getInstance().listRange(id, 0L, 2000L).size());
    }
}

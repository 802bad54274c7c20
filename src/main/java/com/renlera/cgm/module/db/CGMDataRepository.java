/*
 * Singleton wrapper over CGMDataDao. It adds chunked range reads, RxJava loads that set a caller's
 * MutableLiveData on the main thread, batch inserts inside a transaction, and pruning of old rows.
 * The database and DAO are fetched once when the instance is created. DatabaseHelper.close()
 * clears the instance before it closes the database, so the next getInstance() binds to a fresh
 * database. The async methods return the given LiveData at once and fill it later; errors are only
 * printed.
 */
package com.renlera.cgm.module.db;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.utils.NetWorkUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

public class CGMDataRepository {

    private String TAG = "CGMDataRepository";
    /**
     * Null until the first getInstance() call, and null again after close().
     */
    private static CGMDataRepository INSTANCE = null;

    /**
     * Field initializers run in order, so db is set before mCGMDataDao reads it; DatabaseHelper
     * opens the database if it is not open.
     */
    private AppDatabase db = DatabaseHelper.getDatabase();

    private CGMDataDao mCGMDataDao = db.cgmDataDao();

    public static CGMDataRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CGMDataRepository();
        }
        return INSTANCE;
    }

    /**
     * Only drops the singleton; DatabaseHelper.close() closes the database itself.
     */
    public void close() {
        INSTANCE = null;
    }

    /**
     * Copies the result into an ArrayList so the caller always gets a mutable list.
     */
    public ArrayList<CGMData> getAllData() {
        ArrayList<CGMData> list = new ArrayList<>();
        list.addAll(mCGMDataDao.getAllData());
        return list;
    }

    public List<CGMData> getDataByCode(String code, long startTime, long endTime) {
        return mCGMDataDao.getDataByCode(code, startTime, endTime);
    }

    /**
     * Ranges of a day or more (86,400,000 ms) are read in one-day windows. For example, start 0
     * and end 100,000,000 give the queries [0, 86,400,000) and [86,400,001, 100,000,000).
     */
    public List<CGMData> getDataByCodeAndMs(String code, long startTimeMs, long endTimeMs) {
        if (endTimeMs - startTimeMs < 1440 * 60 * 1000) {
            return mCGMDataDao.getDataByCodeAndMs(code, startTimeMs, endTimeMs);
        }
        List<CGMData> list = new ArrayList<>();
        while (startTimeMs < endTimeMs) {
            long timeWindow = startTimeMs + 1440 * 60 * 1000;
            if (timeWindow > endTimeMs) {
                timeWindow = endTimeMs;
            }
            List<CGMData> data = mCGMDataDao.getDataByCodeAndMs(code, startTimeMs, timeWindow);
            list.addAll(data);
            // The next window starts 1 ms after the previous window's end.
            startTimeMs = timeWindow + 1;
        }
        return list;
    }

    public List<Long> getTimeSeriesByCode(String code, long startTime, long endTime) {
        return mCGMDataDao.getTimeSeriesByCode(code, startTime, endTime);
    }

    /**
     * The full-table read runs on the io scheduler and the result is set on the main thread. The
     * emitter never completes, so the lifecycle transformer ends the subscription. The unchecked
     * cast needs liveData to hold a List<CGMData>.
     */
    public <T> MutableLiveData<T> getAllDataAsync(LifecycleTransformer lifecycleTransformer, MutableLiveData<T> liveData) {
        Observable.create(emitter -> {
            List<CGMData> data = mCGMDataDao.getAllData();
            emitter.onNext(data);
        })
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> liveData.setValue((T) o),
                        o -> ((Throwable) o).printStackTrace());
        return liveData;
    }

    /**
     * Unlike the other overload, the DAO reads run synchronously on the calling thread before the
     * Observable is built; only the delivery is async. It steps through windows of 1440 timestamp
     * units with inclusive bounds. For example, startTs 0 and endTs 3000 query [0,1440],
     * [1441,2881] and [2882,3000].
     */
    public <T> MutableLiveData<T> getDataAsync(LifecycleTransformer lifecycleTransformer,
                                               MutableLiveData<T> liveData,
                                               long startTs,
                                               long endTs) {
        Log.d(TAG, "," + startTs + "," + endTs);
        List<CGMData> res = new ArrayList<>();
        while (startTs < endTs) {
            long start = startTs;
            long end = startTs + 1440;
            if (end > endTs) {
                end = endTs;
            }
            List<CGMData> data = mCGMDataDao.getData(start, end);

            res.addAll(data);
            startTs = end + 1;
        }

        Log.d(TAG, "getDataAsync res size " + res.size());
        // Emits the list that was already collected; nothing is read on the io thread.
        Observable.create((ObservableEmitter<List<CGMData>> emitter) -> emitter.onNext(res))
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> liveData.setValue((T) o),
                        o -> ((Throwable) o).printStackTrace());
        return liveData;
    }

    /**
     * Each Long[] is a [start, end] pair passed to the inclusive getData. Results are joined in
     * list order, so overlapping pairs return the same rows twice. All reads run on io, and the
     * stream completes after one emission.
     */
    public <T> MutableLiveData<T> getDataAsync(LifecycleTransformer lifecycleTransformer,
                                               MutableLiveData<T> liveData,
                                               List<Long[]> times) {

        Observable.create(emitter -> {
            List<CGMData> res = new ArrayList<>();
            for (Long[] item: times) {
                long startTs = item[0];
                long endTs = item[1];
                List<CGMData> data = mCGMDataDao.getData(startTs, endTs);
                res.addAll(data);
            }
            emitter.onNext(res);
            emitter.onComplete();
        })
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> liveData.setValue((T) o),
                        o -> ((Throwable) o).printStackTrace());
        return liveData;
    }


    /**
     * Same as insertCGMData: conflicts are ignored and -1 is returned for each skipped row.
     */
    public long addCGMData(CGMData cgmData) {
        return mCGMDataDao.insertCGMData(cgmData);
    }

    public List<Long> addCGMData(List<CGMData> cgmData) {
        return mCGMDataDao.insertCGMData(cgmData);
    }

    public long insertCGMData(CGMData data) {
        return mCGMDataDao.insertCGMData(data);
    }

    public List<Long> insertCGMData(List<CGMData> data) {
        return mCGMDataDao.insertCGMData(data);
    }

    /**
     * Inserts in chunks of batchSize inside one transaction, so a failure rolls back every chunk;
     * rowids come back in input order. batchSize must be positive or the division throws. For
     * example, 250 rows with batchSize 100 give batchCount (250+99)/100 = 3 and the chunks
     * [0,100), [100,200), [200,250).
     */
    public List<Long> insertCGMDataInBatch(List<CGMData> data, int batchSize) {
        // Null or empty input returns a new empty list and opens no transaction.
        if (data == null || data.isEmpty()) {
            return new ArrayList<Long>();
        }

        // Created outside the lambda so the transaction body can append to it and the method can
        // return it afterwards.
        List<Long> allIds = new ArrayList<>(data.size());
        int totalSize = data.size();
        long start = NetWorkUtils.currentTimeMillis();
        Log.d("db123", "insertCGMDataInBatch: " + start);
        db.runInTransaction(() -> {
            int batchCount = (totalSize + batchSize - 1) / batchSize;

            Log.d("db123", "insertCGMDataInBatch: 开始处理 " + totalSize + " 条数据，每批 " + batchSize + " 条，共 " + batchCount + " 批");

            for (int i = 0; i < batchCount; i++) {
                int start2 = i * batchSize;
                int end = Math.min(start2 + batchSize, totalSize);

                List<CGMData> batch = new ArrayList<>(batchSize);
                for (int j = start2; j < end; j++) {
                    batch.add(data.get(j));
                }

                List<Long> batchIds = mCGMDataDao.insertCGMData(batch);
                allIds.addAll(batchIds);

                batch.clear();

                Log.d("db123", "insertCGMDataInBatch: 批次 " + (i + 1) + "/" + batchCount + " 完成");
            }
        });

        Log.d("db123", "insertCGMDataInBatch: " + (NetWorkUtils.currentTimeMillis() - start));
        Log.d("db123", "insertCGMDataInBatch: 所有批次处理完成，共插入 " + allIds.size() + " 条数据");
        return allIds;
    }

    public void setUploadState(long id, boolean isUploaded) {
        mCGMDataDao.setUploadState(id, isUploaded);
    }

    public void setUploadSuccess(List<CGMData> data) {
        mCGMDataDao.setUploadSuccess(data);
    }


    public List<CGMData> getNoUploadData() {
        return mCGMDataDao.getNoUploadData();
    }

    /**
     * Same pattern as getAllDataAsync, but only for rows whose upload flag is 0.
     */
    public <T> MutableLiveData<T> getNoUploadDataAsyn(LifecycleTransformer lifecycleTransformer,
                                                      MutableLiveData<T> liveData) {

        Observable.create(emitter -> {
            List<CGMData> data = mCGMDataDao.getNoUploadData();
            emitter.onNext(data);
        })
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> liveData.setValue((T) o),
                        o -> ((Throwable) o).printStackTrace());
        return liveData;
    }

    public CGMData getFirstDataByCode(String deviceCode) {
        return mCGMDataDao.getFirstDataByCode(deviceCode);
    }

    public CGMData getLatestDataByCode(String deviceCode) {
        return mCGMDataDao.getLatestDataByCode(deviceCode);
    }

    public CGMData getLatestData() {
        return mCGMDataDao.getLatestData();
    }

    public ArrayList<CGMData> getLatest24Data(long endTime, String deviceCode) {
        ArrayList<CGMData> list = new ArrayList<>();
        list.addAll(mCGMDataDao.getLatest24Data(endTime, deviceCode));
        return list;
    }

    /**
     * Returns the device's rows with timestamp_format at or after endTime.
     */
    public List<CGMData> getUnSupplementCGMData(long endTime, String deviceCode) {
        return mCGMDataDao.getSuppPositionCGMData(endTime, deviceCode);
    }

    /**
     * LocalDate.parse expects ISO yyyy-MM-dd and throws DateTimeParseException on any other stored
     * value.
     */
    public List<LocalDate> getMeasurementDate(long endTime) {
        List<String> res = mCGMDataDao.getMeasurementDate(endTime);
        List<LocalDate> dates = new ArrayList<>();
        for (String item : res) {
            dates.add(LocalDate.parse(item));
        }
        return dates;
    }

    //设置阈值，限制问题
    public void deleteOldestData() {
        // Copied to a final local so the lambdas capture it.
        final AppDatabase db = this.db;
        if (db == null) {
            return;
        }

        // Runs on io inside one transaction. When the table has 140000 rows or more, it deletes
        // the oldest rows down to 120000; for example, 150000 rows means the first 30000 are
        // deleted. The success and error callbacks are both empty.
        Observable.fromCallable(() -> {
                    db.runInTransaction(() -> {
                        List<CGMData> allData = getAllData();
                        int count = allData.size();

                        if (count < 140000) {
                            return;
                        }

                        int limitCount = count - 120000;
                        if (limitCount <= 0) {
                            return;
                        }

                        // getAllData sorts by timestamp ascending, so the head of the list holds
                        // the oldest readings.
                        List<CGMData> toDelete = allData.subList(0, limitCount);
                        mCGMDataDao.deleteOldestData(toDelete);
                    });
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> {
                        },
                        error -> {
                        }
                );

    }

    public int count(String code) {
        return mCGMDataDao.count(code);
    }

    /**
     * Moves the device's rows to the code '#' and returns how many rows changed.
     */
    public int disableDeviceData(String code) {
        return mCGMDataDao.disableDeviceData(code);
    }

    /**
     * Deletes the device's rows in the inclusive range and returns the count.
     */
    public int testRemoveRange(String code, long startTime, long endTime) {
        return mCGMDataDao.testRemoveRange(code, startTime, endTime);
    }
}

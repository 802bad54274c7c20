/*
 * Builds and shows a plain-text glucose export for one device and time range, and lets the user
 * share it as a .txt file. Each onStart runs initData on a new thread. That thread reads the
 * device code and start and end millisecond strings from the launching intent, loads DeviceInfo
 * and CGM readings from the repositories, and formats a header plus one line per reading. Results
 * reach the views through runOnUiThread. The header, the data text, the abbreviation and a
 * progress dialog are fields shared by the worker and the UI thread, and the last built text is
 * cached per device code until 30 seconds after finish.
 */
package com.renlera.cgm.module.user.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.R;
import com.renlera.cgm.base.Constants;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.databinding.ActTxtBinding;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.bluetooth.cgm.CGMDataFitting;
import com.renlera.cgm.module.db.CGMDataRepository;
import com.renlera.cgm.module.db.DeviceInfoRepository;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;
import com.renlera.cgm.widget.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

public class TXTViewAct extends BaseActivity<PDFViewModel, ActTxtBinding> {

    private static final String TAG = "---TXTViewAct";

    /**
     * The device code whose text is held in contentBuffer. A later run reuses that text whenever
     * the intent's code matches, whatever the start and end times are.
     */
    private String deviceCodeBuffer = null;

    /**
     * The data text that is displayed and written out by shareFile.
     */
    private String contentData;

    /**
     * The header text, rebuilt on every run before the parameters are checked.
     */
    private String contentTitle;

    private String contentBuffer = null;

    /**
     * Created on the UI thread, and only when the text has to be rebuilt.
     */
    private ProgressDialog progressDialog;

    /**
     * Set by the worker and used both in the header and as the name of the shared file.
     */
    private String abbreviation;

    public static void start(Context context, Intent intent) {
        Intent startIntent = new Intent();
        startIntent.setClass(context, TXTViewAct.class);
        if (intent != null) {
            startIntent.putExtras(intent);
        }
        context.startActivity(startIntent);
    }

    @Override
    protected void initView() {
        super.initView();
        mImmersionBar.fitsSystemWindows(true).
                statusBarColor(R.color.bg_home).
                init();
        binding.setTitle(getString(R.string.user_settings_data_export));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The export is loaded in onStart, so each return to the screen rebuilds the header and
        // reuses or rebuilds the data.
        initData();
    }

    private void initData() {
        // Repository reads run on this thread, and every view or dialog change is posted through
        // runOnUiThread.
        new Thread(() -> {
            float convNum;
            float verifyVal;
            String patientBasicInfo;
            Intent intent = getIntent();
            String deviceCode = intent.getStringExtra(Constants.KEY_TXT_VIEW_ACT_DEVICE_CODE);
            String startTimestamp = intent.getStringExtra(Constants.KEY_TXT_VIEW_ACT_START);
            String endTimestamp = intent.getStringExtra(Constants.KEY_TXT_VIEW_ACT_END);
            Log.d(TAG, "initTXTView(): deviceCode = " + deviceCode +
                    ", startTimestamp = " + startTimestamp +
                    ", endTimestamp = " + endTimestamp);
            boolean isMmol = Settings.isMmol();
            DeviceInfo deviceInfo = DeviceInfoRepository.getInstance().getDeviceInfoByCode(deviceCode);
            convNum = deviceInfo.getConvNum();
            verifyVal = deviceInfo.getVerifyVal();
            String tag = isMmol ? "(mmol/L)" : "(mg/dL)";
            abbreviation = Tools.deviceCode2abbreviation(deviceCode);
             // Locale.CHINA fixes a dot as the decimal separator for the two-decimal K and B
             // values, which come from convNum and verifyVal. The unit tag from Settings.isMmol is
             // appended to the column heading.
             patientBasicInfo = String.format(Locale.CHINA,
                    "\nSN:【%s】  【K: %.2f】  【B: %.2f】\n\n" +
                            "time\t\t\t\t\t\t\t\t\t\t\t\t\t\tglucose"
                                    .concat(tag)
                    , abbreviation, convNum, verifyVal);
            contentTitle= patientBasicInfo;
            // If any parameter is missing, only the header is shown and the data text keeps
            // whatever it held before.
            if (Tools.isNullOrEmpty(deviceCode) ||
                    Tools.isNullOrEmpty(startTimestamp) ||
                    Tools.isNullOrEmpty(endTimestamp)) {
                Log.d(TAG, "initData(): params is empty");
                String finalPatientBasicInfo = patientBasicInfo;
                runOnUiThread(() -> {
                    binding.textViewTitle.setText(finalPatientBasicInfo);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                });
                return;
            }
            // On a cache hit the stored text is shown and no progress dialog is created.
            if (deviceCode.equals(deviceCodeBuffer)) {
                deviceCodeBuffer = deviceCode;
                contentData = contentBuffer;
            } else {
                // Showing the dialog is posted to the UI thread, so the worker keeps going while
                // it appears.
                runOnUiThread(() -> {
                    progressDialog = new ProgressDialog(this, -1);
                    progressDialog.show();
                });
                // create timestamp
                long bootATSecond = deviceInfo.getBootAt() * 1000L / 1000 / 60;
                long startTimestampSecond = Long.parseLong(startTimestamp) / 1000 / 60;
                // 如果开始时间距设备激活时间不超过一小时，则从设备激活时间往后推一个小时开始导出
                if (Math.abs(bootATSecond - startTimestampSecond) <= 60) {
                    startTimestampSecond = (bootATSecond + 60);
                }
                long endTimestampSecond = Long.parseLong(endTimestamp) / 1000 / 60;
                long sub = Math.abs(endTimestampSecond - startTimestampSecond);
                // 导出数据支持最大三天
                if (sub >= 3 * 1440) {
                    startTimestampSecond = endTimestampSecond - (3 * 1440);
                }
                // cgm data
                List<CGMData> data = CGMDataRepository.getInstance().
                        getDataByCode(deviceCode, startTimestampSecond, endTimestampSecond);
                CGMDataFitting.process(data);

                // When there is no data, only the header is shown, the data text stays as it was,
                // and the cache is not updated.
                if (data.isEmpty()) {
                    Log.d(TAG, "initData(): list.isEmpty: ");
                    runOnUiThread(() -> {
                        binding.textViewTitle.setText(contentTitle);

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    });
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();

                // The list is walked from last to first, so lines appear in reverse repository
                // order, and readings with getElectricityNa below 50 are skipped. The newline is
                // left out only after index 0, so if that reading is filtered out the text ends
                // with a newline.
                for (int i = data.size() - 1; i >= 0; i--) {
                    CGMData cgmData = data.get(i);
                    // filter data
                    if (cgmData.getElectricityNa() < 50) {
                        continue;
                    }
                    String previewData = cgmData.toPreviewString(isMmol);
                    stringBuilder.append(previewData);
                    if (i != 0) {
                        stringBuilder.append('\n');
                    }
                }
                contentData = stringBuilder.toString();
                // The code and its text are cached together, so a later run for the same code
                // skips the query.
                deviceCodeBuffer = deviceCode;
                contentBuffer = contentData;
            }
            // Both the fresh path and the cached path end here, putting the header and data on
            // screen and dismissing the dialog if it is showing.
            runOnUiThread(() -> {
                binding.textViewTitle.setText(contentTitle);
                binding.textViewData.setText(contentData);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            });
        }).start();
    }

    @Override
    protected void setListener() {
        binding.back.setOnClickListener(this);
        binding.share.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // A showing progress dialog is dismissed before the activity goes away, so it is not left
        // attached to a finishing window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The cache is cleared 30 seconds after finish rather than straight away. The Handler is
        // bound to the calling thread's looper and keeps this activity referenced until the delay
        // runs out.
        new Handler().postDelayed(() -> {
            deviceCodeBuffer = null;
            contentBuffer = null;
        }, 30 * 1000);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.share) {
            shareFile();
        }
    }

    /** Writes the exported text to a file and shares it. */
    private void shareFile() {
        try {
            // The file is abbreviation.txt in the internal files directory, and each share
            // overwrites it.
            File file = new File(getFilesDir(), abbreviation + ".txt");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // getBytes uses the platform default charset for both the header and the data.
                fos.write(contentTitle.getBytes());
                // add  line break
                fos.write(0x0a);
                fos.write(contentData.getBytes());
            }
            String providerAuthority = MainApplication.getInstance().getPackageName();
            Log.d(TAG, "shareFile(): packageName = " + providerAuthority);
            // The authority has to match the FileProvider declared as the package name plus
            // .fileProvider, and that provider must expose the internal files directory.
            Uri uri = FileProvider.getUriForFile(this, providerAuthority + ".fileProvider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "file sharing"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_txt;
    }

    @Override
    protected void processLogic() {

    }

}

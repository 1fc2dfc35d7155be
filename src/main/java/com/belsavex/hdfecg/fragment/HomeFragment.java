/*
 * Shows a user's stored ECG recordings and pulls new ones from a paired BLE device. showRecord
 * decodes a record and draws it. It also rescales each sample for EcgAnalyzer to show RR and SDNN
 * values, and shows the previous/next arrows only when older or newer records exist for the user.
 * Syncing shows a progress dialog, then either scans for a device or posts the bound MAC address
 * to the handler with what 0. During a transfer, onTimeSet clears state, onRecord opens a record,
 * storeData fills and inserts it, and onResult(boolean, String) posts the first stored record with
 * what 1 or an error with what 2.
 */
package com.belsavex.hdfecg.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.belsavex.analyze.EcgAnalyzer;
import com.belsavex.analyze.EcgResult;
import com.belsavex.ble.common.DeviceModel;
import com.belsavex.ble.session.ProtocolSession;
import com.belsavex.ble.session.SessionCallback;
import com.belsavex.util.DateUtil;
import com.belsavex.hdfecg.activity.AmplifyEcgActivity;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.DeviceDao;
import com.belsavex.hdfecg.dao.RecordDao;
import com.belsavex.hdfecg.ecgdecode.EcgDecoder;
import com.belsavex.hdfecg.model.Device;
import com.belsavex.hdfecg.model.EcgRecord;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecg.view.EcgScaleView;
import com.belsavex.hdfecg.view.EcgView;
import com.belsavex.hdfecga12.R;
import com.belsavex.util.SystemInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Date;

public class HomeFragment extends BaseFragment implements SessionCallback {
    private static final String TAG = HomeFragment.class.getSimpleName();
    @ViewInject(R.id.main_tv_title)
    private TextView titleText;
    @ViewInject(R.id.main_imb_calendar)
    private ImageButton calendarButton;
    @ViewInject(R.id.home_imb_arrow_pre)
    private ImageButton previousButton;
    @ViewInject(R.id.home_imb_arrow_next)
    private ImageButton nextButton;
    @ViewInject(R.id.home_img_face)
    private ImageView faceImage;
    @ViewInject(R.id.home_tv_bpm_value)
    private TextView bpmText;
    @ViewInject(R.id.home_tv_selected_time)
    private TextView selectedTimeText;
    // Main home ecg view
    @ViewInject(R.id.home_vScaleView)
    EcgScaleView scaleView;
    @ViewInject(R.id.home_vEcgBarView)
    EcgView ecgView;
    @ViewInject(R.id.home_tv_scale)
    TextView scaleText;
    @ViewInject(R.id.home_zoomControls)
    ZoomControls zoomControls;

    // Analysis
    @ViewInject(R.id.home_tv_rr_max)
    private TextView rrMaxText;
    @ViewInject(R.id.home_tv_rr_min)
    private TextView rrMinText;
    @ViewInject(R.id.home_tv_rr_avg)
    private TextView rrAvgText;
    @ViewInject(R.id.home_tv_sdnn)
    private TextView sdnnText;

    /**
     * Decode time of the record on screen, used as the key for the previous/next lookups;
     * onActivityCreated starts it at the current time in "yyyy-MM-dd HH:mm:ss" form.
     */
    private String selectedDate;
    /**
     * Decoded samples of the displayed record, handed to the amplify page; null until showRecord
     * reaches the decode step.
     */
    private int[] ecgData;
    private ProtocolSession connector;
    private RecordDao ecgRecordDao = new RecordDao();
    /**
     * Record being assembled during a transfer: onRecord replaces it with header values and
     * storeData completes and inserts it, so storeData relies on onRecord having run first for
     * each record.
     */
    private EcgRecord pendingRecord = new EcgRecord();
    /**
     * First record stored since the last onTimeSet; onResult(boolean, String) posts it with what 1
     * when the transfer succeeds.
     */
    private EcgRecord firstRecord = null;
    float zoomScale = 1.0F;
    boolean enabled = true;
    private Handler handler = new HomeHandler(this);

    /**
     * Display ecg data and info
     *
     * @param record instance of {@link EcgRecord}
     */
    void showRecord(EcgRecord record) {
        if (record == null) {
            return;
        }
        selectedDate = record.getDecodeTime();
        selectedTimeText.setText(selectedDate);

        int face = -1;

        try {
            // Characters 24 and 25 of the attribute string hold the analysis result code; a
            // non-numeric pair leaves face at -1.
            face = Integer.valueOf(record.getEcgTime().substring(24,
                    26));
        } catch (NumberFormatException e) {
            face = -1;
            e.printStackTrace();
        }
        if (face == -1) {// 未进行结果分析
            // Without an analysis code the face follows heart rate: 60 through 99 bpm smiles,
            // while 59 or 100 cries.
            if (record.getDecodeBpm() >= 60
                    && record.getDecodeBpm() < 100) {
                faceImage.setBackgroundResource(R.drawable.ic_face_smile);
            } else {
                faceImage.setBackgroundResource(R.drawable.ic_face_cry);
            }
        } else if (face == 0) {// 正常
            faceImage.setBackgroundResource(R.drawable.ic_face_smile);
        } else {// 异常
            faceImage.setBackgroundResource(R.drawable.ic_face_cry);
        }

        bpmText.setText(String.valueOf(record.getDecodeBpm()));

        // Draw ecg
        ecgData = EcgDecoder.decode(record.getEcgData());
        // Empty or undecodable data stops here, so the time, face and bpm already show the new
        // record while the waveform, analysis values and arrow states stay from the previous one.
        if (ecgData == null || ecgData.length == 0)
            return;
        ecgView.redrawEcg(ecgData);

        // SDNN
        EcgAnalyzer analyzer = new EcgAnalyzer();
        analyzer.init();
        // 修正输入数据
        int max = 0;
        int min = 10000;
        int sample = 0;
        for (int i = 0; i < ecgData.length; ++i) {
            // Maps raw samples centred on 512 to the analyzer's scale centred on 2048 with integer
            // math: 512 gives 2048, 664 gives 152*275/152 + 2048 = 2323, and 360 gives 2048 - 275
            // = 1773.
            sample = (ecgData[i] - 512) * 275 / 152 + 2048;// 定标
            if (sample < min) {
                min = sample;
            }
            if (sample > max) {
                max = sample;
            }
            analyzer.analyzeEcg(sample);
        }
        EcgResult result = new EcgResult(1, 2, 3, 4, 5, 6, 7, 8, 9);
        // Of the returned result only the 25-second RR maximum, minimum, mean and SDNN fields are
        // shown.
        result = analyzer.getEcgResult(result);
        rrMaxText.setText("" + result.mRRMax25s);
        rrMinText.setText("" + result.mRRMin25s);
        rrAvgText.setText("" + result.mRR25s);
        sdnnText.setText("" + result.mSDNN25s);

        // Display ecg record
        if (ecgRecordDao.hasRecordBefore(record.getUserId(),
                record.getDecodeTime())) {
            // INVISIBLE keeps the arrow's space in the layout, unlike GONE, so the screen does not
            // shift as arrows appear and disappear.
            previousButton.setVisibility(View.VISIBLE);
        } else {
            previousButton.setVisibility(View.INVISIBLE);
        }
        if (ecgRecordDao.hasRecordAfter(record.getUserId(),
                record.getDecodeTime())) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Insert ecg data
     *
     * @param record instance of {@link EcgRecord}
     * @return rowId or -1 if failed
     */
    private long insertRecord(EcgRecord record) {
        RecordDao dao = new RecordDao();
        return dao.insertRecord(record);
    }

    /**
     * Get login session
     *
     * @return account object
     */
    private User getCurrentUser() {
        // Exceptions from the application lookup are printed and turn into a null result.
        User user = null;
        try {
            user = EcgApplication.getCurrentUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Connects straight to a known MAC address, unlike startMeasure, which calls connect() without
     * an address.
     */
    void connectDevice(String macAddress) {
        connector.connect(macAddress);
    }

    /**
     * Sync ecg data action
     */
    private void startSync() {
        // The dialog shown here is dismissed by onScanTimeout, onMessage, onResult(boolean,
        // String) or onStop.
        AppManager.getInstance().createProgressDialog(getActivity(), false).show();
        // Check if bound
        DeviceDao dao = new DeviceDao();
        Device device = dao.findByUserId(getCurrentUser().getUserId());
        // An unbound user goes through startMeasure; a bound one has the stored MAC address posted
        // with what 0, the same message onDeviceFound sends after saving a new binding.
        if (device == null) {
            startMeasure();
        } else {
            Message msg = handler.obtainMessage(0, device.getMacAddress());
            msg.sendToTarget();
        }
    }

    /**
     * Start measure
     */
    private void startMeasure() {
        connector.connect();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onReset() {
        AppManager.getInstance().handleBackPress(getActivity());
    }

    @Override
    public void onScanTimeout(DeviceModel type) {
        AppManager.getInstance().dismissProgressDialog();
        // The error is passed as a string resource id in arg1 with obj null, whereas onMessage
        // passes arg1 -1 and the text in obj.
        handler.obtainMessage(2, R.string.error_scan_timeout, -1, null).sendToTarget();
    }

    @Override
    public void onMessage(DeviceModel type, String message) {
        AppManager.getInstance().dismissProgressDialog();
        Message msg = handler.obtainMessage(2, -1, -1, message);
        msg.sendToTarget();
    }

    /**
     * Saves the discovered device as the user's binding with a new UUID serial, then posts its MAC
     * address with what 0 as for an already bound device; each call inserts a new row.
     */
    @Override
    public void onDeviceFound(DeviceModel type, String macAddress, String name) {
        // Bind device
        Device device = new Device();
        device.setSerialNumber(SystemInfo.newUuid());
        device.setUserId(getCurrentUser().getUserId());
        device.setMacAddress(macAddress);
        device.setDeviceName(name);
        DeviceDao dao = new DeviceDao();
        dao.insertDevice(device);
        Message msg = handler.obtainMessage(0, macAddress);
        msg.sendToTarget();
    }

    /**
     * Treats result as a record UUID; a non-String is caught and ignored, and a UUID with no
     * stored record shows nothing.
     */
    @Override
    public void onResult(Object result) {
        super.onResult(result);
        // Display page
        String uuid = null;
        try {
            uuid = (String) result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uuid != null) {
            EcgRecord record = ecgRecordDao.findByUuid(uuid);
            if (record != null) {
                showRecord(record);
            }
        }
    }

    /**
     * Starts a new pending record from the header values; face and abnormalCode are not stored, so
     * showRecord reads the result code back out of the attribute string.
     */
    @Override
    public void onRecord(String attributes, String time, int heartRate, int face, String abnormalCode) {
        pendingRecord = new EcgRecord();
        pendingRecord.setEcgTime(attributes);
        pendingRecord.setDecodeTime(time);
        pendingRecord.setDecodeBpm(heartRate);
    }

    @Override
    public void onResult(boolean success, String message) {
        // Cancel dialog
        AppManager.getInstance().dismissProgressDialog();
        if (!success) {
            Message msg = handler.obtainMessage(2, -1, -1, message);
            msg.sendToTarget();
        } else {
            // firstRecord is null if no data line was stored since onTimeSet.
            Message msg = handler.obtainMessage(1, firstRecord);
            msg.sendToTarget();
        }
    }

    /**
     * Completes the pending record with the data line, a new UUID, the user id, the current time
     * and sync status 0, then inserts it; true means the insert did not return -1, and the first
     * record stored is kept in firstRecord.
     */
    @Override
    public boolean storeData(String dataLine) {
        pendingRecord.setEcgData(dataLine);
        pendingRecord.setUuid(SystemInfo.newUuid());
        pendingRecord.setUserId(getCurrentUser().getUserId());
        String currentTime = DateUtil.format(new Date(),
                "yyyy-MM-dd HH:mm:ss");
        pendingRecord.setLastUpdate(currentTime);
        pendingRecord.setSyncStatus(0);
        if (firstRecord == null) {
            firstRecord = pendingRecord;
        }
        return insertRecord(pendingRecord) != -1;
    }

    /**
     * Clears the batch state so the next storeData call becomes firstRecord again.
     */
    @Override
    public void onTimeSet() {
        pendingRecord = new EcgRecord();
        firstRecord = null;
    }

    @Override
    public void onStop(DeviceModel type) {
        // Cancel dialog
        AppManager.getInstance().dismissProgressDialog();
    }

    /**
     * Wires the waveform and zoom listeners and creates the ProtocolSession with this fragment as
     * its callback, then shows the user's latest record if one exists; the session must exist
     * before a sync click reaches startSync.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ecgView.setOnClickListener(new WaveToggleClickListener(this));
        zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
        zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
        titleText.setText("主页");
        calendarButton.setVisibility(View.VISIBLE);
        connector = new ProtocolSession(getActivity(), this);
        // This placeholder stays when the user has no records.
        selectedTimeText.setText("暂无数据");
        selectedDate = DateUtil.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
        // Display lastest ecg record
        EcgRecord record = ecgRecordDao.findLatestByUserId(getCurrentUser()
                .getUserId());
        if (record != null) {
            showRecord(record);
        }
    }

    @Override
    @OnClick({R.id.home_imb_arrow_next, R.id.home_imb_arrow_pre, R.id.home_imb_amplify, R.id.home_imb_sync,
            R.id.main_imb_navDrawer, R.id.main_imb_calendar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_imb_navDrawer:
                listener.onBack();
                break;
            case R.id.main_imb_calendar:
                listener.onShow();
                break;
            case R.id.home_imb_sync:
                // sync
                startSync();
                break;
            case R.id.home_imb_arrow_pre:
                // Finds the record just before selectedDate; showRecord returns at once on null,
                // so the screen stays unchanged at the oldest record.
                EcgRecord preRecord = ecgRecordDao.findRecordBefore(
                        getCurrentUser().getUserId(), selectedDate);
                showRecord(preRecord);
                break;
            case R.id.home_imb_arrow_next:
                EcgRecord nextRecord = ecgRecordDao.findRecordAfter(
                        getCurrentUser().getUserId(), selectedDate);
                showRecord(nextRecord);
                break;
            case R.id.home_imb_amplify:
                // Jump to amplify page
                Bundle bundle = new Bundle();
                // Passes the current decoded samples, which are null if no record has reached the
                // decode step.
                bundle.putIntArray("ECGDATA", ecgData);
                AppManager.startActivity(context, AmplifyEcgActivity.class,
                        bundle, false);
                break;
        }
    }

}

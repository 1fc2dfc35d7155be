/*
 * Runs a request-reply protocol with an A12 device over BLE, driving a state machine from the hex
 * text of incoming bytes. After init it sends a connect command and then sets the device clock. It
 * then loops: fetch the index table, read the first record's attributes, fetch its data block,
 * offer it to the callback for storage and delete it, until the index is empty. Each command
 * clears the response buffer and arms a 5-second timeout that ResponseTimeoutHandler rechecks, and
 * any failure reports onResult false and releases the manager.
 */
package com.belsavex.ble.session;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.belsavex.ble.BleErrorCodes;
import com.belsavex.ble.common.DeviceCallback;
import com.belsavex.ble.common.DeviceModel;
import com.belsavex.ble.device.A12BleManager;
import com.belsavex.util.DateUtil;
import com.belsavex.util.HexUtil;

import java.util.Calendar;

public class ProtocolSession implements DeviceCallback {
    private A12BleManager bleManager;
    private Context context;
    private SessionCallback callback;

    public ProtocolSession(Context context, SessionCallback callback) {
        this.context = context;
        this.callback = callback;
        // The manager gets this session as its DeviceCallback, so scan, byte and init events come
        // back here.
        bleManager = new A12BleManager(context, this);
    }

    /**
     * Hex text of every chunk received since the last command; a reply can span several onBytes
     * calls, so branches wait for a 4544 trailer or a full length before acting.
     */
    private String responseBuffer = "";
    /**
     * Two hex digits naming the record taken from the index reply, reused by the attribute, data
     * and delete commands.
     */
    private String recordIndex = "";
    /**
     * Package-private so ResponseTimeoutHandler can read and clear it; any incoming bytes set it,
     * which re-arms the timeout instead of failing while data still flows.
     */
    boolean responseReceived = false;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * session.
     */
    Handler timeoutHandler = new ResponseTimeoutHandler(this);

    /**
     * Reached only when a whole 5-second window passes with no bytes at all.
     */
    final void onResponseTimeout() {
        Log.d("BLELog", "等待命令响应超时");
        callback.onResult(false, context.getString(BleErrorCodes.error_device_exception));
        bleManager.release();
    }

    private void sendCommand(String command) {
        // Clearing the buffer before writing stops a new reply from being appended to the old one,
        // which the prefix checks in onBytes rely on.
        responseBuffer = "";
        responseReceived = false;

        // Every reply branch cancels the pending timeout before sending its next command, so one
        // timeout is armed per exchange.
        timeoutHandler.sendEmptyMessageDelayed(ResponseTimeoutHandler.MSG_RESPONSE_TIMEOUT, 5000);
        Log.d("BLELog", "发送[等待命令响应超时]消息");

        bleManager.writeCommand(command);
    }

    private void cancelTimeout() {
        timeoutHandler.removeMessages(ResponseTimeoutHandler.MSG_RESPONSE_TIMEOUT);
        Log.d("BLELog", "取消[等待命令响应超时]消息");
    }

    public void connect() {
        bleManager.connect();
    }

    @Override
    public void onScanTimeout(DeviceModel type) {
        callback.onScanTimeout(type);
    }

    @Override
    public void onDeviceFound(DeviceModel type, String address, String name) {
        callback.onDeviceFound(type, address, name);
    }

    @Override
    public void onMessage(DeviceModel type, String msg) {
        callback.onMessage(type, msg);
    }

    //接收设备返回的数据
    @Override
    public void onBytes(DeviceModel type, byte[] data) {
        // Set before the empty check, so even an empty notification counts as activity for the
        // timeout.
        responseReceived = true;

        if (data == null || data.length <= 0) {
            return;
        }

        String hex = HexUtil.bytesToHex(data);
        responseBuffer += hex;

        Log.d("BLELog", "responseBuffer.length=" +  responseBuffer.length());
        // An exact match: the connect reply is four bytes, and a longer buffer starting with
        // 55aa00 matches no branch.
        if (responseBuffer.equalsIgnoreCase("55aa0000")) {
            cancelTimeout();
            Log.d("BLELog", "收到[建立连接]响应");
            //接收到返回信号
            try {
                //延迟1秒执行
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // The one-second pause blocks the caller of onBytes; an interrupt ends it early
                // and the clock is still set.
                e.printStackTrace();
            }

            //设定日期时间
            Calendar rightNow = Calendar.getInstance();
            // The year goes out as an offset from 2000 and Calendar months are zero-based, hence
            // the -2000 and +1.
            int year = rightNow.get(Calendar.YEAR) - 2000;
            int month = rightNow.get(Calendar.MONTH) + 1;
            int day = rightNow.get(Calendar.DATE);
            int hour = rightNow.get(Calendar.HOUR_OF_DAY);
            int minute = rightNow.get(Calendar.MINUTE);
            int second = rightNow.get(Calendar.SECOND);
            // Each field becomes two lowercase hex digits; for example an offset of 30 gives 1e
            // and hour 14 gives 0e.
            String time = String.format("%02x", year) + String.format("%02x", month) + String.format("%02x", day) + String.format("%02x", hour) + String.format("%02x", minute) + String.format("%02x", second);
            String command = "55aa0b" + time;
            sendCommand(command);
            Log.d("BLELog", "发送[设置日期时间]命令");
        } else if (responseBuffer.startsWith("55aa0b")) {
            cancelTimeout();
            Log.d("BLELog", "收到[设置日期时间]响应");
            callback.onTimeSet();

            String command = "55aa03";
            sendCommand(command);
            Log.d("BLELog", "发送[获取索引表]命令");

        } else if (responseBuffer.startsWith("55aa03")) {
            // Index replies may come in pieces, so nothing happens until the buffer ends with the
            // 4544 trailer.
            if (responseBuffer.endsWith("4544")) {
                cancelTimeout();
                Log.d("BLELog", "获取索引表响应：" + responseBuffer);
                // A 12-digit reply is the six-digit header, one byte and the trailer, with no
                // index entry, so the device holds no records.
                if (responseBuffer.length() == 12) {
                    Log.d("BLELog", "设备中没有数据");
                    callback.onResult(true, "");
                    bleManager.release();
                } else {
                    // Only the first entry is used; later entries are reached on later loops after
                    // this record is deleted.
                    recordIndex = responseBuffer.substring(8, 10);
                    String command = "55aa04" + recordIndex;
                    sendCommand(command);
                    Log.d("BLELog", "发送“获取记录属性信息”命令：" + command);
                }
            }
        } else if (responseBuffer.startsWith("55aa04")) {
            if (responseBuffer.endsWith("4544")) {
                cancelTimeout();
                Log.d("BLELog", "获取记录属性信息响应：" + responseBuffer);

                //参数年
                int year = Integer.parseInt(responseBuffer.substring(8, 10), 16) + 2000;
                //参数月
                int month = Integer.parseInt(responseBuffer.substring(10, 12), 16);
                //参数日
                int day = Integer.parseInt(responseBuffer.substring(12, 14), 16);
                //参数时
                int hour = Integer.parseInt(responseBuffer.substring(14, 16), 16);
                //参数分
                int min = Integer.parseInt(responseBuffer.substring(16, 18), 16);
                // Seconds are set to 0 because the record carries minutes only; year, month, day,
                // hour and minute come from the byte pairs at digits 8 to 18.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day, hour, min, 0);
                String date = DateUtil.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");

                //参数心率
                int high = (byte) (Integer.parseInt(responseBuffer.substring(20, 22), 16)) & 0xff;
                // The heart rate is little-endian. For example, "3c00" gives low 0x3c and high 0,
                // so the rate is 60.
                int low = (byte) Integer.parseInt(responseBuffer.substring(18, 20), 16) & 0xff;
                // high fills bits 8 to 15, so for 2c01 the rate is 0x01 << 8 plus 0x2c, which is
                // 300.
                int heartRate = high << 8;
                heartRate += low;

                // Digits 24 to 26 are parsed as a decimal number, unlike the hex fields around
                // them.
                int face = Integer.valueOf(responseBuffer.substring(24, 26));
                // The abnormality code is passed on as its two hex digits, unparsed.
                String abnormal = responseBuffer.substring(28, 30);
                Log.d("BLELog", "日期时间" + date + "哭脸笑脸：" + face + "；心率：" + heartRate + "；异常代码：" + abnormal);
                callback.onRecord(responseBuffer, date, heartRate, face, abnormal);

                String command = "55aa05" + recordIndex;
                sendCommand(command);
                Log.d("BLELog", "发送[获取心电数据]命令：" + command);
            }
        } else if (responseBuffer.startsWith("55aa05")) {
            // The data reply has no trailer check; it counts as complete only when the buffer
            // holds exactly 15042 hex digits, which is 7521 bytes.
            if (responseBuffer.length() == 15042) {
                cancelTimeout();
                //是否存储数据
                if (callback.storeData(responseBuffer)) {
                    String command = "55aa0c" + recordIndex;
                    sendCommand(command);
                    Log.d("BLELog", "发送[删除记录]命令：" + command);
                } else {
                    callback.onResult(false, context.getString(BleErrorCodes.error_device_exception));
                    bleManager.release();
                }
            }
        } else if (responseBuffer.startsWith("55aa0c")) {
            if (responseBuffer.endsWith("4544")) {
                cancelTimeout();

                // Digits 6 to 8, the byte after the header, hold the delete status, and only 1
                // counts as success.
                int result = Integer.parseInt(responseBuffer.substring(6, 8), 16);
                if (result != 1) {
                    Log.d("BLELog", "删除数据出错，Index=" + recordIndex);
                    callback.onResult(false, context.getString(BleErrorCodes.error_device_exception));
                    bleManager.release();
                } else {
                    // Going back to the index request repeats the cycle until the 12-digit empty
                    // reply ends it.
                    String command = "55aa03";
                    sendCommand(command);
                    Log.d("BLELog", "发送[获取索引表]命令");
                }
            }
        }
    }

    //直接连接该地址的设备
    public void connect(String address) {
        bleManager.connect(address);
    }

    @Override
    public void onStop(DeviceModel type) {
        callback.onStop(type);
    }

    //初始化完成启动命令
    @Override
    public void onInit(DeviceModel type) {
        Log.d("BLELog", "初始化完毕");

        // The session sends nothing to the device until onInit arrives, and this command starts
        // the whole chain.
        sendCommand("55aa00");
        Log.d("BLELog", "发送[建立连接]命令");
    }
}

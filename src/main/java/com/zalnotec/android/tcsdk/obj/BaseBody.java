/*
 * Common fields that Gson fills in from a server reply; each reply type extends this class. The
 * shown callers treat code 200 as success and show message otherwise. The fields have no setters,
 * and toString prints only code and message.
 */
package com.zalnotec.android.tcsdk.obj;

/**
 * 服务器返回的公共字段
 */
public class BaseBody {
    private int code;
    private String message;
    private String deviceId;
    private int deviceTime;
    private int newDevice;
    private int syncDevice;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceTime() {
        return deviceTime;
    }

    public int getNewDevice() {
        return newDevice;
    }

    public int getSyncDevice() {
        return syncDevice;
    }

    @Override
    public String toString() {
        return "code=" + code + " message=" + message;
    }
}

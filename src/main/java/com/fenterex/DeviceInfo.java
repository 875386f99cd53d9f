package com.fenterex;

import android.content.Context;

import com.fenterex.lib.CoreData;

import java.util.Date;

public class DeviceInfo {

    public String dev;
    public String network;
    public String time;
    public String refer;

    public DeviceInfo() {
        Context context = CoreData.getInstance().getContext();
        this.dev = DeviceUtils.getDeviceId(context);
        this.network = NetworkTypeUtil.getNetworkType2(context);
        this.time = new Date().getTime() / 1000 + "";
        this.refer = ReferResolver.getRefer2(context);
    }

}

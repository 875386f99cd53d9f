/*
 * Stamps each new model at construction with the device id, network type and refer value taken
 * from CoreData's context, and with the current time.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.lib.CoreData;

import java.io.Serializable;
import java.util.Date;

public class BaseModel implements Serializable {

    public String dev;
    public String network;
    public String time;
    public String refer;

    public BaseModel() {
        Context context = CoreData.getInstance().getContext();
        this.dev = DeviceUtils.getDeviceId(context);
        this.network = NetworkTypeUtil.getNetworkType2(context);
        // Whole seconds, truncated: 1999 ms becomes "1".
        this.time = new Date().getTime() / 1000 + "";
        this.refer = ReferResolver.getRefer2(context);
    }

}

/*
 * Gathers device, app and referrer details into JSON payloads and sends them to server endpoints
 * chosen by HostManager. Most sends go through SdkClient.sendRequest, and a few are direct
 * HttpExecutor posts made on a background executor. Extra identifiers are added only once
 * PrivacyPolicyDialog reports the policy as agreed, or, in submitAndVerify, when GameCore.sdkapi
 * is set. initAndLoadConfig requests the host list until a response parses and then runs
 * fetchReferrer, which picks a channel source from the referrer type, fills the device-info map
 * and posts it. The static configLoaded flag and GameCore.sdkCommonParams.refer are the state
 * shared across calls.
 */
package com.fenterex;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.action.GravityTracker;
import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;
import com.strings.StringDecoder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static; the singleton from getInstance holds no instance fields, so callers
 * never need it to reach the reporting methods.
 */
public final class AnalyticsReporter {
    private static AnalyticsReporter instance;
    /**
     * Set only by markConfigLoaded once a host-list response parses as a JSON array; while it is
     * false, each initAndLoadConfig call requests the host list again.
     */
    private static boolean configLoaded;

    /**
     * Lazy double-checked creation that locks the CoreManager.class monitor, so it also waits on
     * any other code holding that monitor.
     */
    public static AnalyticsReporter getInstance() {
        if (instance == null) {
            synchronized (CoreManager.class) {
                if (instance == null) {
                    instance = new AnalyticsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Posts one string under a single field to the secondary URI, passing true in the fourth
     * argument, the slot that sendKeyValue fills with showLoading.
     */
    public static void reportEvent(Context context, String str, Callback callback) {
        SdkClient.getInstance().sendRequest(context, HostManager.apiEndpoints.getSecondaryUri(), new JSONObject(new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            }}), callback, true, 1);
    }

    /**
     * Builds a device payload, merges common params into it, then posts it from a cached executor
     * and reports the result through callback on that worker thread, not on the caller's thread.
     */
    public static void reportEvent(Context context, Callback callback) {
            HashMap<String, String> adClientData = new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceId());
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().widthPixels));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().heightPixels));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getSysCountryCode(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), HostManager.apiEndpoints.getBaseUrl());
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(android.os.Process.myPid()));
            }};

         // The client ID is created only when the stored value is null or empty, so it is
         // generated once and kept on later calls.
         if(TextUtils.isEmpty(PreferenceStore.getString(context,StringDecoder.decode(new byte[]{}, new byte[]{}),null))){
             // A random UUID is hashed and lower-cased, and it is stored before the payload below
             // is built.
             String clientId = DeviceUtils.hashString(UUID.randomUUID().toString()).toLowerCase();
             PreferenceStore.putString(context,StringDecoder.decode(new byte[]{}, new byte[]{}),clientId);
        }

            String adDataJson;
            // CommonParamsBuilder adds its shared fields to the JSON built from adClientData; the
            // resulting text is captured as payload for the lambda.
            adDataJson = CommonParamsBuilder.addCommonParams(context,new JSONObject(adClientData)).toString();

        Executor executor = AsyncExecutors.getCachedExecutor();
        String payload = adDataJson;
        Runnable task = () -> {
            try {
                // Blocks on the worker thread; the body is the JSON text passed through
                // StringDecoder.encode(0, …), and only the status code is read.
                int responseCode = HttpExecutor.httpPost(HostManager.apiEndpoints.getEndpointTwo(), StringDecoder.encode(0, payload), false).statusCode;
                // HTTP 200 is reported as 0 and any other status as its own number, so 200 gives 0
                // and 503 gives 503, each wrapped between two decoded strings.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    responseCode = 0;
                }
                callback.callback(StringDecoder.decode(new byte[]{}, new byte[]{}) + responseCode + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (SocketTimeoutException e) {
                // A socket timeout sends a fixed decoded string with no status code in it.
                callback.callback(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        };
        ((ThreadPoolExecutor) executor).execute(task);

    }

    /**
     * Sends key in a one-field body to a URL built by DecodedTextBuilder.decodeAndAppend over a
     * builder seeded with the base URL, passing false as the fourth argument.
     */
    public static void sendRequest(Context context, String key, Callback callback) {
        SdkClient.getInstance().sendRequest(context, DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(HostManager.apiEndpoints.getBaseUrl())),new JSONObject(new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            }}), callback, false, 1);

    }

    /**
     * Built like sendRequest, but passes true as the fourth argument.
     */
    public static void sendSecureRequest(Context context, String key, Callback callback) {
        SdkClient.getInstance().sendRequest(context, DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(HostManager.apiEndpoints.getBaseUrl())),new JSONObject(new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            }}), callback, true, 1);

    }

    /**
     * Returns a new map on each call, filled by the initializer of an anonymous HashMap subclass;
     * fetchReferrer adds referrer and channel entries to it before posting.
     */
    public static HashMap<String, Object> collectDeviceInfo(Context context) {
        return new HashMap<String, Object>(){{
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getVersionFlag(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getNetworkFlag(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getBuildFlag(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceId());
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().widthPixels));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().heightPixels));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceKey(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getSecondaryKey(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getSysCountryCode(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), HostManager.apiEndpoints.getBaseUrl());
            put(StringDecoder.decode(new byte[]{}, new byte[]{}),DeviceUtils.getDeviceUid(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(android.os.Process.myPid()));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProductInfo.getProduct(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getCarrierId(context));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getSystemInfo(context,StringDecoder.decode(new byte[]{}, new byte[]{})));
            put(StringDecoder.decode(new byte[]{}, new byte[]{}),Build.DISPLAY);
            put(StringDecoder.decode(new byte[]{}, new byte[]{}),Build.FINGERPRINT);
            // The MAC-address object is added only when it holds at least one entry, so an empty
            // result leaves the key absent rather than sending an empty object.
            JSONObject macAddressesJson = DeviceUtils.getMacAddresses(context);
            if (macAddressesJson.length() > 0){
                put(StringDecoder.decode(new byte[]{}, new byte[]{}), macAddressesJson);
            }
            // The product line is added only when it is non-empty, so a null or empty value leaves
            // its key out.
            String productLine = ProductInfo.getProductLine(context);
            if (!TextUtils.isEmpty(productLine)) {
                put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProductInfo.getProductLine(context));
            }
        }};
    }

    /**
     * Builds an ActionLogData with fields that are always set, adds more only after privacy
     * consent, and hands it to logAction, which appends its own shared fields and sends it.
     */
    public static void reportDeviceProfile(Context context) {
        // Field 02 joins width and height around a decoded separator; a 1080 by 2400 screen gives
        // 1080, the separator, then 2400 as one string.
        ActionLogData customLogActionData = new ActionLogData()
                .setExtraField09(DeviceUtils.getDeviceId())
                .setExtraField10(Build.MODEL)
                .setExtraField02(context.getResources().getDisplayMetrics().widthPixels + StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getResources().getDisplayMetrics().heightPixels)
                .setExtraField13(HostManager.BaseUrl.getBaseUrl())
                .setExtraField08(context.getPackageName())
                .setExtraField07(DeviceUtils.getSysCountryCode(context))
                .setExtraField14(DeviceUtils.getSystemInfo(context,StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Without consent the version, network, build, carrier, product, device-key, display and
        // fingerprint fields stay unset on the object.
        if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(context) ){
            customLogActionData.setExtraField04(DeviceUtils.getVersionFlag(context))
                    .setExtraField01(DeviceUtils.getNetworkFlag(context))
                    .setExtraField05(DeviceUtils.getBuildFlag(context))
                    .setExtraField03(DeviceUtils.getCarrierId(context))
                    .setExtraField11(ProductInfo.getProduct(context))
                    .setExtraField06(DeviceUtils.getDeviceKey(context))
                    .setExtraField12(Build.DISPLAY)
                    .setExtraField15(Build.FINGERPRINT);
        }

        AnalyticsReporter.logAction(context, customLogActionData);
    }

    /**
     * The host fetch runs only while configLoaded is false, but fetchReferrer is called on every
     * invocation whether or not that fetch runs.
     */
    public static void initAndLoadConfig(Context context, Callback callback) {
        if (!configLoaded) {
            // The result is discarded; the call only makes sure the SdkClient instance exists
            // before the request.
            SdkClient.getInstance();
            new HttpRequester(false, context).request(HostManager.buildCurrentUrl(), new Callback() {
                @Override
                public void callback(String response) {
                    try {
                        // The response must be a JSON array of strings; anything else throws
                        // JSONException, which is swallowed and leaves configLoaded false so that
                        // the next call retries.
                        JSONArray array = new JSONArray(response);
                        ArrayList hosts = new ArrayList();

                        for (int i = 0; i < array.length(); ++i) {
                            String host = array.getString(i);

                            // Null and empty entries are dropped, so ["a", "", "b"] yields two
                            // hosts.
                            if (host != null && !host.isEmpty()) {
                                hosts.add(host);
                            }
                        }

                        // An array with no usable hosts keeps the current host list, yet the
                        // config is still marked loaded below.
                        if (!hosts.isEmpty()) {
                            HostManager.setHosts(hosts);
                        }

                        AnalyticsReporter.markConfigLoaded();
                    } catch (JSONException | NullPointerException e) {
                    }

                }
            });
        }
        fetchReferrer(context, callback);
    }

    /**
     * Targets the base URL plus a decoded path segment plus the event's eid, adds shared and
     * consent-gated fields to the event JSON, and sends it through UrlRequestTask.
     */
    public static void logAction(Context context, LSLogActionData lSLogActionData) {
        SdkClient.getInstance();
        String url = HostManager.BaseUrl.getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{}) + lSLogActionData.getEid();
        JSONObject jsonObject = lSLogActionData.toJSONObject();
        // Any exception while adding fields is printed and swallowed, and the request below still
        // goes out with whatever fields were added before the failure.
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDebugFlag(context))
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), ReferResolver.getRefer2(context))
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getToken(context))
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getInstallId(context))
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getHardwareId(context))
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getSDKVersion())
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
           // Device UID, secondary key, MAC addresses, product line and the network, build,
           // product and carrier values are added only after the privacy policy is agreed.
           if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)){
               jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceUid(context))
                       .put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getSecondaryKey(context))
                       .put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
               JSONObject macAddressesJson = DeviceUtils.getMacAddresses(context);
               if (macAddressesJson.length() > 0){
                   jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), macAddressesJson);
               }
               String productLine = ProductInfo.getProductLine(context);
               if (!TextUtils.isEmpty(productLine)) {
                   // Because of the emptiness check above, putOpt here always writes a non-empty
                   // string.
                   jsonObject.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), productLine);
               }
               jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),DeviceUtils.getNetworkFlag(context))
                       .put(StringDecoder.decode(new byte[]{}, new byte[]{}),DeviceUtils.getBuildFlag(context))
                       .put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProductInfo.getProduct(context))
                       .put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getCarrierId(context));
           }
        } catch (Exception e) {
            e.printStackTrace();
        }

        new HttpRequester(false, context);
        String finalUrl = url;
        // The first argument is a decoded string and the body is the JSON text built above.
        UrlRequestTask.request(StringDecoder.decode(new byte[]{}, new byte[]{}), finalUrl, jsonObject.toString());

    }

    /**
     * Marked for worker threads because it blocks on HttpExecutor.httpPost; report is the wrapper
     * that moves it off the caller's thread.
     */
    @WorkerThread
    public static boolean submitAndVerify(Context context, String event, String url, String detail) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), event)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), url)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), detail)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceId())
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().widthPixels))
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(context.getResources().getDisplayMetrics().heightPixels))
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            // The secondary key, device UID, display and fingerprint are added when
            // GameCore.sdkapi is set or the policy is agreed; either condition alone is enough.
            if (GameCore.sdkapi != null || PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getSecondaryKey(context))
                        .put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceUid(context))
                        .put(StringDecoder.decode(new byte[]{}, new byte[]{}),Build.DISPLAY)
                        .put(StringDecoder.decode(new byte[]{}, new byte[]{}),Build.FINGERPRINT);
            }
            String jsonString = CommonParamsBuilder.addCommonParams(context, payload).toString();
             // Returns true only for HTTP 200; any other status returns false, and any exception
             // is printed and also ends in false.
             if( HttpExecutor.httpPost(HostManager.apiEndpoints.getEndpointSeven(), StringDecoder.encode(0, jsonString), false).statusCode == HttpURLConnection.HTTP_OK){

                 return true;
             }else{
                 return false;
             }
        } catch (Exception e ) {
           e.printStackTrace();
        }

        return false;
    }

    /**
     * Splits the referrer from ReferResolver.getRefer2, uses its second part to choose one of five
     * channel sources, adds what it finds to the device-info map, and posts the map with callback.
     */
    public static void fetchReferrer(Context context, Callback callback) {
        HashMap<String, Object> deviceInfoMap = collectDeviceInfo(context);
        final String referrerInfo = ReferResolver.getRefer2(context);
        String[] referrerParts = referrerInfo.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The split must yield at least two parts; otherwise this index throws
        // ArrayIndexOutOfBoundsException before any request is sent.
        String referrerType = referrerParts[1];
        // Map the referrer type to a branch index
        int typeIndex;
        // The hash picks a case and equals then confirms it, so a different string with the same
        // hash still ends with -1.
        switch (referrerType.hashCode()) {
            case 1573:
                typeIndex = referrerType.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
                break;
            case 1574:
                typeIndex = referrerType.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
                break;
            case 1603:
                typeIndex = referrerType.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
                break;
            case 1629:
                typeIndex = referrerType.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 3 : -1;
                break;
            case 1695:
                typeIndex = referrerType.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 4 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        switch (typeIndex){
            // When reflection succeeds this branch returns early, which skips the client-ID step
            // and the final post; the post then comes from the listener or the timeout instead.
            case 0:
                try {
                    // 使用反射获取并调用方法
                   final String TAG_INTERFACE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
                   final String TAG_CLASS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
                   final String TAG_METHOD_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

                    // A missing class here, or a missing method below, lands in the catch and then
                    // breaks out to the shared post at the end.
                    Class<?> callbackInterface = Class.forName(TAG_INTERFACE_NAME);

                    // Shared by the listener and the timeout; whichever flips it first sends the
                    // device-info map, and the other then does nothing.
                    AtomicBoolean callbackInvoked = new AtomicBoolean(false);

                    Object listener = Proxy.newProxyInstance(
                            callbackInterface.getClassLoader(),
                            new Class<?>[]{callbackInterface},
                            new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) {
                                    // Reacts only to a one-argument String call whose name equals
                                    // a decoded value; every other call on the proxy returns null
                                    // and does nothing.
                                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method.getName()) && args.length == 1 && method.getParameterTypes()[0] == String.class) {
                                        if (callbackInvoked.compareAndSet(false, true)) {
                                            String fullReferrer = (String) args[0];
                                            String parsedReferrer = fullReferrer;
                                            // An empty referrer, or one equal to a decoded value,
                                            // is not added, but the map is still posted.
                                            if(!TextUtils.isEmpty(parsedReferrer) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(parsedReferrer)) {
                                                // The referrer is stored wrapped between two decoded
                                                // strings.
                                                deviceInfoMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + parsedReferrer + StringDecoder.decode(new byte[]{}, new byte[]{}));
                                            }
                                            SdkClient.getInstance().sendRequest(context, HostManager.apiEndpoints.getDeviceInfoUrl(), new JSONObject(deviceInfoMap), callback, false, 1);

                                        }
                                    }
                                    return null;
                                }
                            }
                    );

                    Class<?> tagClass = Class.forName(TAG_CLASS_NAME);
                    Method method = tagClass.getMethod(TAG_METHOD_NAME, callbackInterface);
                    // A static call with a null target registers the proxy; an exception thrown
                    // inside that method arrives as InvocationTargetException and is caught below.
                    method.invoke(null, listener);
                    // Fallback: if no referrer has arrived by the end of the delay, this wins the
                    // compareAndSet and posts the map without a referrer entry.
                    AsyncExecutors.getMainThreadExecutor().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callbackInvoked.compareAndSet(false, true)) {
                                SdkClient.getInstance().sendRequest(context, HostManager.apiEndpoints.getDeviceInfoUrl(), new JSONObject(deviceInfoMap), callback, false, 1);
                            }
                        }
                    }, 2000); // 2000ms = 2秒
                    return;

                } catch ( IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
                }

                break;
            case 1:
                // The stored flag defaults to true, so the block runs on the first call and then
                // writes false; later calls skip all of it.
                if(PreferenceStore.getBoolean(CoreData.getInstance().getContext(),StringDecoder.decode(new byte[]{}, new byte[]{}),true)) {
                    String previousReferrer = BillingConnectionListener.buildVersionTag(context);
                    // refer becomes part 0 and part 1 of the referrer followed by the version tag,
                    // joined with decoded separators.
                    GameCore.sdkCommonParams.refer = referrerParts[0] + StringDecoder.decode(new byte[]{}, new byte[]{}) + referrerParts[1] + StringDecoder.decode(new byte[]{}, new byte[]{}) + previousReferrer;
                    PreferenceStore.putBoolean(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    // The variable is reused and now holds the column queried for the package
                    // name, which goes into the map only when it is non-empty.
                    previousReferrer = BillingConnectionListener.queryColumn(context,context.getPackageName());
                    if (!TextUtils.isEmpty(previousReferrer)) {
                        deviceInfoMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), previousReferrer);
                    }
                }
                break;
            case 2: {
                // The trimmed channel is used only if it matches a decoded pattern; a decoded
                // substring is replaced before it becomes refer, and a value that does not match
                // leaves refer and the map unchanged.
                String configChannel = ConfigReader2.readConfig(context).trim();
                if (configChannel.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    GameCore.sdkCommonParams.refer = configChannel.replace(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
                    deviceInfoMap.put(StringDecoder.decode(new byte[]{}, new byte[]{-29, 82}), GameCore.sdkCommonParams.refer);
                }
                break;
            }
            case 3: {
                // Same pattern check for the APK channel, but the value is kept as read, with no
                // replacement.
                String channel = ApkChannelReader.getChannel(context).trim();
                if (channel.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    GameCore.sdkCommonParams.refer = channel;
                    deviceInfoMap.put(StringDecoder.decode(new byte[]{}, new byte[]{-97, 7}), GameCore.sdkCommonParams.refer);
                }
                break;
            }
            case 4: {
                // Same check again for ChannelReader's value, also stored without replacement.
                String channel = ChannelReader.getChannel(context).trim();
                if (channel.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    GameCore.sdkCommonParams.refer = channel;
                    deviceInfoMap.put(StringDecoder.decode(new byte[]{}, new byte[]{86, 125}), GameCore.sdkCommonParams.refer);
                }
                break;
            }
            default:
                break;
        }

          // Reached for types 1 to 4, for unknown types, and for case 0 when reflection fails; a
          // null client ID leaves that key out.
          String clientId = GravityTracker.getInstance().getClientId(context);
         if (clientId != null) {
              final String cId = clientId;
              deviceInfoMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cId);
         }
        // Posts with false as the fourth argument, as both posts in case 0 do.
        SdkClient.getInstance().sendRequest(context, HostManager.apiEndpoints.getDeviceInfoUrl(), new JSONObject(deviceInfoMap), callback, false, 1);

    }

    /**
     * Package-private setter called from the host-list callback; nothing in this class clears the
     * flag again.
     */
    static void markConfigLoaded() {
        configLoaded = true;
    }

    /**
     * Posts key and value as two fields to the primary URI, passing showLoading through as
     * SdkClient's fourth argument.
     */
    public static void sendKeyValue(Context context, String key, String value, boolean showLoading, Callback callback) {
        SdkClient.getInstance().sendRequest(context, HostManager.apiEndpoints.getPrimaryUri(), new JSONObject(new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            }}), callback, showLoading, 1);

    }

    /**
     * Writes the user ID into the caller's own data object, falling back to the device ID when the
     * user ID is null or empty, then posts it with no callback.
     */
    public static void sendUserData(Context context, JSONObject data) {
        try {
            String paramDid = GameCore.getUserId(context);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(paramDid) ? DeviceUtils.getDeviceId(context) : paramDid);
        } catch (JSONException e) {
        }
            // A JSONException from the put above is ignored, and the data is still posted without
            // that field.
            SdkClient.getInstance().sendRequest(context, HostManager.configUrl.getEndpointFour(), data, null, false, 1);
    }

    /**
     * Delegates to the device-payload overload of reportEvent.
     */
    public static void post(Context context, Callback callback) {
        reportEvent(context, callback);
    }

    // a blocking post, made on a background thread: its callers, on the main thread, don't wait for it
    public static void report(Context context, String event, String url, String detail) {
        // The boolean result of submitAndVerify is discarded.
        AsyncExecutors.getCachedExecutor().execute(() -> submitAndVerify(context, event, url, detail));
    }

    // asks the server for the web-login page of this key
    public static void requestRedirectUrl(Context context, String key, Callback callback) {
        // Uses the static SdkClient.sendRequest rather than getInstance(); the one-entry map from
        // singletonMap becomes a one-field JSON body.
        SdkClient.sendRequest(context, HostManager.Urls.getLoginUrl(), new JSONObject(Collections.singletonMap(StringDecoder.decode(new byte[]{}, new byte[]{}), key)), callback, true, 1);
    }

    // polls the state of a web or QR login ticket
    public static void queryLoginStatus(Context context, String ticket, Callback callback) {
        // Differs from requestRedirectUrl in the URI and in passing false as the fourth argument.
        SdkClient.sendRequest(context, HostManager.apiEndpoints.getSecondaryUri(), new JSONObject(Collections.singletonMap(StringDecoder.decode(new byte[]{}, new byte[]{}), ticket)), callback, false, 1);
    }
}

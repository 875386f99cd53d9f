/*
 * Reacts to the privacy dialog. Agreement runs initSdk on the ThreadPools IO executor, and denial
 * calls exit on the CoreData listener. initSdk has two phases, each limited to once per 48 hours
 * by a timestamp kept in PreferenceStore. The first phase picks a StateObserver through
 * DeviceEmulatorDetector checks, keeps it in ServiceHolder.service and asks it for a result. The
 * second phase gives a CoreCallback either a cached value or one freshly fetched, and
 * SharedState.state records across calls which steps already ran.
 */
package com.galrelia.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.galrelia.sdk.core.CoreCallback;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.views.weidgets.PrivacyPolicyDialog;
import com.welvinix.sdk.XpJni;


// 隐私政策弹窗回调：同意后在线程池中初始化
public final class SdkInitializer2 implements PrivacyPolicyDialog.Callback {

    public final SdkMessageHandler owner;

    public SdkInitializer2(SdkMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAgreed() {
        // Initialisation runs on the IO executor instead of the thread that delivered the dialog
        // callback.
        ThreadPools.getIoExecutor().execute(this::initSdk);
    }

    @Override
    public void onDenied() {
        CoreData.getInstance().getListener().exit();
    }

    public void initSdk() {
        // ==================== SDK 初始化逻辑 ====================
        EmulatorDetector.isEmulator(CoreData.getInstance().getContext());

        Context context = CoreData.getInstance().getContext();
        String lastInitKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        long lastInitTime = PreferenceStore.getLong3(context, lastInitKey);
        long currentTime = System.currentTimeMillis();

        // 48 * 60 * 60 * 1000 is 172800000 ms. The timestamp is stored before the lookup starts,
        // so a lookup that fails is not repeated until another 48 hours pass.
        if (currentTime - lastInitTime > 48 * 60 * 60 * 1000) {
            // 超过48小时，重新获取
            PreferenceStore.putLong(context, lastInitKey, currentTime);

            DeviceIdCallback sharedCallback = SharedState.state;
            // This is skipped once the shared state is done, for example after the cached branch
            // below set it on an earlier call.
            if (!sharedCallback.done) {
                ResultCallback2 callback = new ResultCallback2(context);

                // 获取Application上下文（避免内存泄漏）
                if (!(context instanceof Application)) {
                    context = context.getApplicationContext();
                }

                // 懒加载创建实例
                StateObserver instance = ServiceHolder.service;
                // Providers are tried in a fixed order, and the first whose device check passes is
                // built, so this order decides the winner when several checks are true.
                if (instance == null) {
                    if (DeviceEmulatorDetector.supportsAppLauncher2() || DeviceEmulatorDetector.supportsAppLauncher2Alternate()) {
                        instance = new AppLauncher2(context);
                    } else if (DeviceEmulatorDetector.supportsResultCallback()) {
                        instance = new VendorIdProvider(context);
                    } else if (DeviceEmulatorDetector.supportsProviderVersionChecker()) {
                        instance = new ProviderVersionChecker(context);
                    } else if (DeviceEmulatorDetector.supportsSdkInfoFetcher() || !TextUtils.isEmpty(DeviceEmulatorDetector.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "")) || DeviceEmulatorDetector.supportsSdkInfoFetcherAlternate()) {
                        instance = new SdkInfoFetcher(context);
                    } else if (DeviceEmulatorDetector.supportsContentUriReader()) {
                        instance = new ContentUriReader(context);
                    } else if (DeviceEmulatorDetector.supportsAppLauncher()) {
                        instance = new ActivityLauncher(context);
                    } else if (DeviceEmulatorDetector.supportsOaidRequester()) {
                        instance = new OaidRequester(context);
                    } else if (DeviceEmulatorDetector.supportsSignatureIdProvider() || !TextUtils.isEmpty(DeviceEmulatorDetector.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), ""))) {
                        instance = new SignatureIdProvider(context);
                    } else if (DeviceEmulatorDetector.supportsSecondaryIdProvider() || DeviceEmulatorDetector.supportsSecondaryIdProviderAlternate()) {
                        instance = new SecondaryIdProvider(context);
                    } else {
                        instance = null;
                    }

                    // The match is stored even when it is not ready. The fallback branch then
                    // overwrites it.
                    ServiceHolder.service = instance;

                    // When no provider matched or the match is not ready, ServiceLauncher and then
                    // ExternalAppLauncher are tried. AuthHandler is taken last without a readiness
                    // check, so instance is never null when onResult runs.
                    if (instance != null && instance.isReady()) {
                        String selected = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + ServiceHolder.service.getClass().getName();
                        instance = ServiceHolder.service;
                    } else {
                        instance = new ServiceLauncher(context);
                        if (instance.isReady()) {
                            String selected = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + ServiceLauncher.class.getName();
                        } else {
                            instance = new ExternalAppLauncher(context);
                            if (instance.isReady()) {
                                String selected = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + ExternalAppLauncher.class.getName();
                            } else {
                                instance = new AuthHandler();
                                String selected = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + AuthHandler.class.getName();
                            }
                        }
                        ServiceHolder.service = instance;
                    }
                }

                // The result arrives through ResultCallback2, which was built with the original
                // context rather than the application context.
                instance.onResult(callback);
            }
        } else {
            // 48小时内使用缓存
            DeviceIdCallback sharedCallback = SharedState.state;
            // Inside the window, the stored value is loaded with an empty default and done is set,
            // so later calls skip the provider lookup.
            sharedCallback.referCache = PreferenceStore.getString3(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
            sharedCallback.done = true;
        }

        // ==================== 初始化结果回调 ====================
        context = CoreData.getInstance().getContext();
        CoreCallback callback = new CoreCallback(this);
        DeviceIdCallback sharedCallback = SharedState.state;

        // 已尝试过：直接返回缓存结果
        if (sharedCallback.failed) {
            String cache = sharedCallback.deviceIdCache;
            if (cache == null) {
                callback.onError(new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                return;
            } else {
                callback.onResult(cache);
                return;
            }
        }

        // 检查时间是否超过48小时，决定是否重新尝试
        String retryKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        lastInitTime = PreferenceStore.getLong3(context, retryKey);
        currentTime = System.currentTimeMillis();

        // The same 48-hour rule applies with its own key. On a retry, failed is set before the
        // asynchronous request, so later calls take the cached branch above.
        if (currentTime - lastInitTime > 48 * 60 * 60 * 1000) {
            // 超过48小时，重试获取
            PreferenceStore.putLong(context, retryKey, currentTime);
            sharedCallback.failed = true;
            ExternalAppLauncher retryLaunch = new ExternalAppLauncher(context);
            if (retryLaunch.isReady()) {
                // CallbackForwarder gets the context and the CoreCallback and passes the outcome
                // on. When ExternalAppLauncher is not ready, the callback fails with
                // UnsupportedOperationException.
                retryLaunch.onResult(new CallbackForwarder(context, callback));
            } else {
                callback.onError(new UnsupportedOperationException());
            }
            return;
        } else {
            // 48小时内读取缓存
            sharedCallback.deviceIdCache = PreferenceStore.getString3(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null);
            sharedCallback.failed = true;
            if (sharedCallback.deviceIdCache == null) {
                callback.onError(new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            } else {
                callback.onResult(sharedCallback.deviceIdCache);
            }
            return;
        }
    }
}

/*
 * Application entry point that runs the base MainApplication setup first, then starts Umeng
 * analytics with automatic page tracking, then the feedback SDK.
 */
package cn.nortarix.jzks;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.main.MainApplication;

public class MainApp extends MainApplication {

    @Override
    public void onCreate() {

        super.onCreate();
        UMConfigure.init(MainApp.this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Any exception from feedback setup is swallowed so app startup still completes.
        try {
            FeedbackAPI.init(MainApp.this);
        } catch (Exception ignored) {
        }
    }
}

// Stand-in for Alibaba's feedback SDK, a server-backed service that no registry serves: init keeps
// the application, and openFeedbackActivity asks it for the SDK's feedback screen.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

public class FeedbackAPI {

    public static final String ACTION_FEEDBACK = "com.alibaba.sdk.android.feedback.FEEDBACK";

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void openFeedbackActivity() {
        Intent intent = new Intent(ACTION_FEEDBACK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}

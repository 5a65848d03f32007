// Stand-in for the Branch SDK (io.branch.sdk.android), which can't run under Robolectric (its session start needs
// Google and Huawei install-referrer services). Only the members the app calls: getAutoInstance keeps the app's
// context and the branch key of its manifest meta-data io.branch.sdk.BranchKey; links are made by
// BranchUniversalObject.generateShortUrl through Branch's link API (POST /v1/url).
package io.branch.referral;

import android.content.Context;
import android.content.pm.PackageManager;

public class Branch {
    final Context context;
    final String branchKey;

    private Branch(Context context, String branchKey) {
        this.context = context;
        this.branchKey = branchKey;
    }

    public static void enableLogging() {
    }

    public static Branch getAutoInstance(Context context) {
        String key = "";
        try {
            key = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("io.branch.sdk.BranchKey", "");
        } catch (PackageManager.NameNotFoundException e) {
            // no key: link requests are refused by the link API
        }
        return new Branch(context.getApplicationContext(), key);
    }

    public String getBranchKey() {
        return branchKey;
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }
}

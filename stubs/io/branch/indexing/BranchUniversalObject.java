// Stand-in for the Branch SDK's content object (see io/branch/referral/Branch.java). generateShortUrl posts the
// link to Branch's link API, POST https://api2.branch.io/v1/url, and hands the URL it answers to the listener on
// the main thread; listOnGoogleSearch (Google's app indexing) does nothing here.
package io.branch.indexing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchUniversalObject {
    public enum CONTENT_INDEX_MODE { PUBLIC, PRIVATE }

    private static final OkHttpClient client = new OkHttpClient();

    private String canonicalIdentifier = "";
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private ContentMetadata metadata = new ContentMetadata();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * The mode is ignored in this stub; the Branch SDK keeps it on the object for content
     * indexing.
     */
    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE mode) {
        return this;
    }

    public BranchUniversalObject setContentMetadata(ContentMetadata metadata) {
        this.metadata = metadata;
        return this;
    }

    public void listOnGoogleSearch(Context context) {
    }

    public void generateShortUrl(Context context, LinkProperties properties, Branch.BranchLinkCreateListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("$canonical_identifier", canonicalIdentifier);
            data.put("$og_title", title);
            data.put("$og_description", description);
            data.put("$og_image_url", imageUrl);
            for (Map.Entry<String, String> e : metadata.customMetadata.entrySet()) {
                data.put(e.getKey(), e.getValue());
            }
            body.put("branch_key", Branch.getAutoInstance(context).getBranchKey());
            body.put("channel", properties.channel);
            body.put("feature", properties.feature);
            body.put("data", data);
        } catch (JSONException e) {
            main.post(() -> listener.onLinkCreate(null, new BranchError(e.getMessage())));
            return;
        }
        Request request = new Request.Builder().url("https://api2.branch.io/v1/url")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onLinkCreate(null, new BranchError(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                String url = null;
                String error = response.code() + " " + text;
                if (response.isSuccessful()) {
                    try {
                        url = new JSONObject(text).getString("url");
                    } catch (JSONException e) {
                        error = e.getMessage();
                    }
                }
                String result = url;
                BranchError failure = url == null ? new BranchError(error) : null;
                main.post(() -> listener.onLinkCreate(result, failure));
            }
        });
    }
}

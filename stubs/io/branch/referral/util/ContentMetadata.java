// Stand-in for the Branch SDK's content metadata (see io/branch/referral/Branch.java): the custom keys of a link.
package io.branch.referral.util;

import java.util.LinkedHashMap;

public class ContentMetadata {
    public final LinkedHashMap<String, String> customMetadata = new LinkedHashMap<>();

    public ContentMetadata addCustomMetadata(String key, String value) {
        customMetadata.put(key, value);
        return this;
    }
}

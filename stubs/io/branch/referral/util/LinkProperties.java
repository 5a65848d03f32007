// Stand-in for the Branch SDK's link properties (see io/branch/referral/Branch.java): channel and feature.
package io.branch.referral.util;

public class LinkProperties {
    public String channel = "";
    public String feature = "";

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }
}

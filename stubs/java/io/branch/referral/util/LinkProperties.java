// Stand-in for Branch's LinkProperties: the link's feature.
package io.branch.referral.util;

public class LinkProperties {
    private String feature = "";

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public String getFeature() {
        return feature;
    }
}

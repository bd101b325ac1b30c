// Stand-in for Branch's LinkProperties: the link's feature.
package b.a.b.b;

public class f {
    private String feature = "";

    public f a(String feature) {
        this.feature = feature;
        return this;
    }

    public String getFeature() {
        return feature;
    }
}

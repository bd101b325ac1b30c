// Stand-in for Branch's standard event types.
package b.a.b.b;

public enum a_2 {
    PURCHASE
}

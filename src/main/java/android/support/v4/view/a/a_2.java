/*
 * Holds one node object and hands it back unchanged through a().
 */
package android.support.v4.view.a;

/**
 * Wraps a platform AccessibilityNodeInfo.
 */
public class a_2 {
    private final Object a;

    public a_2(Object info) {
        a = info;
    }

    public Object a() {
        return a;
    }
}

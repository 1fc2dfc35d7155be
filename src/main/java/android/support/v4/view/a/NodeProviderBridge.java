package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

/**
 * The calls that a platform node provider forwards.
 */
interface NodeProviderBridge {
    Object createAccessibilityNodeInfo(int virtualViewId);

    List findAccessibilityNodeInfosByText(String text, int virtualViewId);

    boolean performAction(int virtualViewId, int action, Bundle arguments);
}

/*
 * Builds, for each m, an anonymous AccessibilityNodeProvider whose overrides cast the bridge's
 * untyped results back to platform types. JellyBeanNodeProviderImpl reuses this unchanged.
 */
package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * A platform node provider that forwards each call to the given m through a
 * CompatNodeProviderBridge.
 */
class KitKatNodeProviderImpl implements NodeProviderImpl {
    @Override
    public Object newAccessibilityNodeProvider(m provider) {
        // A new bridge is made on every call and captured by the anonymous provider, so each
        // returned provider stays bound to the m it was made for.
        final NodeProviderBridge bridge = new CompatNodeProviderBridge(this, provider);
        return new AccessibilityNodeProvider() {
            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                // The cast holds because the bridge returns the object an a_2 holds, and a null
                // passes through the cast.
                return (AccessibilityNodeInfo) bridge.createAccessibilityNodeInfo(virtualViewId);
            }

            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                // A null list casts to null, which the platform receives as no matches.
                return (List<AccessibilityNodeInfo>) bridge.findAccessibilityNodeInfosByText(text, virtualViewId);
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                return bridge.performAction(virtualViewId, action, arguments);
            }
        };
    }
}

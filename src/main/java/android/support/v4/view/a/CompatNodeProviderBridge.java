/*
 * Forwards the three platform node-provider calls to the wrapped m and turns each a_2 it gets back
 * into the object that a_2 holds, using a_2.a(). KitKatNodeProviderImpl makes one bridge for each
 * provider and sends its AccessibilityNodeProvider calls through it.
 */
package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class CompatNodeProviderBridge implements NodeProviderBridge {

    final m provider;

    final KitKatNodeProviderImpl owner;

    CompatNodeProviderBridge(KitKatNodeProviderImpl owner, m provider) {
        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public Object createAccessibilityNodeInfo(int viewId) {
        a_2 nodeInfoCompat = provider.a(viewId);
        // A null from the provider comes back as null rather than being unwrapped.
        return nodeInfoCompat == null ? null : nodeInfoCompat.a();
    }

    @Override
    public List findAccessibilityNodeInfosByText(String text, int viewId) {
        List res = provider.a(text, viewId);
        // A null result stays null instead of becoming an empty list, so the caller sees the same
        // lack of an answer.
        if (res == null) {
            return null;
        }
        List resList = new ArrayList();
        int size=res.size();
        for (int i = 0; i<size; i++) {
            Object info=((a_2) res.get(i)).a();
            resList.add(info);
        }
        return resList;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return provider.a(virtualViewId, action, arguments);
    }
}

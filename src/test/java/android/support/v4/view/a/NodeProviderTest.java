/*
 * Checks that the object an anonymous subclass of m returns from a() works as a platform
 * AccessibilityNodeProvider. The test expects node lookup, text search and actions to reach that
 * subclass's overrides, with the very AccessibilityNodeInfo given to a_2 coming back out.
 */
package android.support.v4.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NodeProviderTest {

    @Test
    public void platformProviderForwardsToTheCallersSubclass() {
        final AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        final int[] performed = new int[2];
        m compat = new m() {
            @Override
            public a_2 a(int virtualViewId) {
                return virtualViewId == 1 ? new a_2(node) : null;
            }

            @Override
            public List a(String text, int virtualViewId) {
                return Collections.singletonList(new a_2(node));
            }

            @Override
            public boolean a(int virtualViewId, int action, Bundle arguments) {
                performed[0] = virtualViewId;
                performed[1] = action;
                return true;
            }
        };

        // The cast is itself part of the check: a() must return a platform provider.
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) compat.a();
        assertSame(node, provider.createAccessibilityNodeInfo(1));
        assertEquals(null, provider.createAccessibilityNodeInfo(2));
        assertSame(node, provider.findAccessibilityNodeInfosByText("x", 1).get(0));
        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals(1, performed[0]);
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, performed[1]);
        // a subclass that finds nothing by text: the platform gets null, as from its own default
        assertNull(((AccessibilityNodeProvider) new m() {}.a()).findAccessibilityNodeInfosByText("x", 1));
    }
}

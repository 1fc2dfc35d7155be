/*
 * Chooses a node-provider implementation once, when the class loads, from the SDK level: 19 and
 * up, 16 and up, or a stub below. Each instance holds an opaque provider object, either built from
 * itself by that implementation or passed in, and a() returns it.
 */
package android.support.v4.view.a;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class m {

    private static NodeProviderImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            IMPL = new KitKatNodeProviderImpl();
        } else if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new JellyBeanNodeProviderImpl();
        } else {
            IMPL = new StubNodeProviderImpl();
        }
    }



    private final Object provider;

    public m() {
        provider = IMPL.newAccessibilityNodeProvider(this);
    }

    public m(Object provider) {
        this.provider = provider;
    }

    public a_2 a(int virtualViewId) {
        return null;
    }

    public List a(String text, int virtualViewId) {
        return null;
    }

    public boolean a(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public Object a() {
        return provider;
    }
}

package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

/**
 * The calls that a platform node provider forwards.
 */
interface y {
    Object a(int virtualViewId);

    List a(String text, int virtualViewId);

    boolean a(int virtualViewId, int action, Bundle arguments);
}

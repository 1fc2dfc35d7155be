package android.support.v4.view.a;

/**
 * Creates the platform node provider that stands behind an m, by SDK level.
 */
interface NodeProviderImpl {
    Object newAccessibilityNodeProvider(m provider);
}

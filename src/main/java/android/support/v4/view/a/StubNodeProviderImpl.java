package android.support.v4.view.a;

/**
 * Below SDK 16 the platform has no node provider.
 */
class StubNodeProviderImpl implements NodeProviderImpl {
    @Override
    public Object newAccessibilityNodeProvider(m provider) {
        return null;
    }
}

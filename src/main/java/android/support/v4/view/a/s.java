package android.support.v4.view.a;

/**
 * Below SDK 16 the platform has no node provider.
 */
class s implements n {
    @Override
    public Object a(m provider) {
        return null;
    }
}

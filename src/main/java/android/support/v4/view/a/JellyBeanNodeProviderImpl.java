package android.support.v4.view.a;

/**
 * SDK 16 to 18 have the same platform node provider as 19.
 */
class JellyBeanNodeProviderImpl extends KitKatNodeProviderImpl {
}

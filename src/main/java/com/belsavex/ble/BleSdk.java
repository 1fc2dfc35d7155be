/*
 * An empty final class with no members or behaviour of its own.
 */
package com.belsavex.ble;

public final class BleSdk {
}

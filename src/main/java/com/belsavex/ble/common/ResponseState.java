/*
 * Pairs a manager with a response string and an active flag that starts out true.
 */
package com.belsavex.ble.common;

class ResponseState {
    final BaseBleManager manager;
    public boolean active;
    public String response;

    ResponseState(BaseBleManager manager) {
        this.manager = manager;
        active = true;
    }
}

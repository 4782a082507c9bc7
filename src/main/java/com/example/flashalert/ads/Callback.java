/*
 * Single hook that ad code invokes with a data object and message code.
 */
package com.example.flashalert.ads;

public interface Callback {
    void callBack(Object data, int msg);
}

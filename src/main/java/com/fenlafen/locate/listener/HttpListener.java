/*
 * Response callback: subclasses must handle the success body, while errors are ignored unless
 * overridden.
 */
package com.fenlafen.locate.listener;

public abstract class HttpListener {

    public abstract void onSuccess(String json);

    public void onError(int code, String message) {
    }
}

/*
 * Argument-free, single-method callback; implementers react when end() is called.
 */
package com.fenlafen.locate.listener;

public interface PrinterEndLister {
    void end();
}

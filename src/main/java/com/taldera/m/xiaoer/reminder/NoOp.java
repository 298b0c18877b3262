/*
 * Keeps no state; its constructor does nothing.
 */
package com.taldera.m.xiaoer.reminder;

public class NoOp {

    public NoOp() {
    }

}

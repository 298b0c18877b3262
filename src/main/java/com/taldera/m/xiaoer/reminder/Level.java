/*
 * Six constants in a fixed order; ordinal() follows this order.
 */
package com.taldera.m.xiaoer.reminder;

public enum Level {
    S, M, R, Z, F, L
}

/*
 * Integer view IDs for finding the canvas, nested icon and swipe layout views.
 */
package com.google.android.clockwork.complications.watchfaces.support;

public final class R$id {
    public static final int canvas = 2131492919;
    public static final int nested_icon = 2131492954;
    public static final int swipeLayout = 2131492918;
}

/*
 * Integer resource ID constant for the preference icon drawable.
 */
package com.google.android.clockwork.complications.watchfaces.support;

public final class R$drawable {
    public static final int preference_icon = 2130837554;
}

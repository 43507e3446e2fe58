/*
 * The colours of one complication look, read from a style resource through framework colour
 * attributes: the background, the border, the text and title, a ranged value's arc and its track,
 * and the background of a highlighted slot.
 */
package com.google.android.clockwork.complications.watchfaces.support;

import android.content.Context;
import android.graphics.Color;

public class ComplicationStyle {
    public final int backgroundColor;
    public final int borderColor;
    public final int textColor;
    public final int titleColor;
    public final int rangedValuePrimaryColor;
    public final int rangedValueSecondaryColor;
    public final int highlightColor;

    public ComplicationStyle(Context context, int styleId) {
        CustomAttributeParser styleParser = new CustomAttributeParser(context, styleId,
                new int[] {
                        android.R.attr.colorBackground,
                        android.R.attr.colorForeground,
                        android.R.attr.textColorPrimary,
                        android.R.attr.textColorSecondary,
                        android.R.attr.colorAccent,
                        android.R.attr.colorControlNormal,
                        android.R.attr.colorControlHighlight
                });
        backgroundColor = styleParser.getColor(0, Color.DKGRAY);
        borderColor = styleParser.getColor(1, Color.WHITE);
        textColor = styleParser.getColor(2, Color.WHITE);
        titleColor = styleParser.getColor(3, Color.WHITE);
        rangedValuePrimaryColor = styleParser.getColor(4, Color.WHITE);
        rangedValueSecondaryColor = styleParser.getColor(5, Color.GRAY);
        highlightColor = styleParser.getColor(6, Color.GRAY);
        styleParser.recycle();
    }
}

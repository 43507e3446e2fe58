/*
 * Reads the eight colour and style values of one element look from a style resource. Every colour
 * falls back to white except the background, which falls back to black, and the two style integers
 * fall back to 1. The fields are final and are filled once in the constructor.
 */
package com.google.android.clockwork.complications.watchfaces.analog;

import android.content.Context;
import android.graphics.Color;

import com.google.android.clockwork.complications.watchfaces.support.CustomAttributeParser;

public class AnalogElementStyle {
    public final int hourHandColor;
    public final int minuteHandColor;
    public final int secondsHandColor;
    public final int backgroundColor;
    public final int centerElementColor;
    public final int outerElementColor;
    public final int outerElementStyle;
    public final int secondHandStyle;

    public AnalogElementStyle(Context context, int styleId) {
        // The position of each attribute in this array is the index passed to getColor and getInt
        // below, so reordering it means renumbering those reads.
        CustomAttributeParser styleParser = new CustomAttributeParser(context, styleId,
                new int[] {
                        R.attr.watch_face_hour_hand_color,
                        R.attr.watch_face_minute_hand_color,
                        R.attr.watch_face_second_hand_color,
                        R.attr.watch_face_background_color,
                        R.attr.watch_face_center_element_color,
                        R.attr.watch_face_outer_element_color,
                        R.attr.watch_face_outer_element_style,
                        R.attr.watch_face_second_hand_style
                });

        hourHandColor = styleParser.getColor(0, Color.WHITE);
        minuteHandColor = styleParser.getColor(1, Color.WHITE);
        secondsHandColor = styleParser.getColor(2, Color.WHITE);
        backgroundColor = styleParser.getColor(3, Color.BLACK);
        centerElementColor = styleParser.getColor(4, Color.WHITE);
        outerElementColor = styleParser.getColor(5, Color.WHITE);
        outerElementStyle = styleParser.getInt(6, 1);
        secondHandStyle = styleParser.getInt(7, 1);

        // Called only after all eight values have been copied into fields.
        styleParser.recycle();
    }
}

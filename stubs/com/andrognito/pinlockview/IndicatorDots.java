// Stand-in for andrognito PinLockView's IndicatorDots: a row of dots, one per PIN digit, filled as digits are typed.
// A filled dot is a solid circle and is activated (View.isActivated()); an empty dot is an outlined circle.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {

    private static final int PIN_LENGTH = 4;
    private static final int DOT_DIAMETER_DP = 14;
    private static final int DOT_SPACING_DP = 8;
    private static final int DOT_STROKE_DP = 1;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        buildDots();
    }

    // Fills the first `filled` dots and empties the rest.
    public void updateDot(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            setDotFilled(getChildAt(i), i < filled);
        }
    }

    private void buildDots() {
        int diameter = dp(DOT_DIAMETER_DP);
        int spacing = dp(DOT_SPACING_DP);
        for (int i = 0; i < PIN_LENGTH; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(diameter, diameter);
            params.setMargins(spacing, 0, spacing, 0);
            dot.setLayoutParams(params);
            setDotFilled(dot, false);
            addView(dot);
        }
    }

    private void setDotFilled(View dot, boolean filled) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(filled ? Color.WHITE : Color.TRANSPARENT);
        circle.setStroke(dp(DOT_STROKE_DP), Color.WHITE);
        dot.setBackground(circle);
        dot.setActivated(filled);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

// Stand-in for andrognito's PinLockView: a PIN pad of 12 cells (digits 1-9, a blank cell, 0, delete).
// Every key is a clickable TextView: digits show their digit, the delete key shows an erase sign with the
// content description "delete". Typed digits update the attached IndicatorDots and the PinLockListener.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's PinLockView, which is a RecyclerView, this stub lays its twelve keys out as
 * rows of nested LinearLayouts.
 */
public class PinLockView extends LinearLayout {

    /**
     * Fixed at 4 here; the library defaults to 4 but lets the pinLength attribute or setPinLength
     * change it.
     */
    private static final int PIN_LENGTH = 4;
    private static final int KEY_HEIGHT_DP = 64;
    private static final int KEY_TEXT_SIZE_SP = 26;
    private static final String KEY_DELETE = "delete";
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {null, "0", KEY_DELETE}
    };

    private String pin = "";
    private PinLockListener pinLockListener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only LinearLayout; the library also reads its own, such as keypad text
     * colour and size, which this stub ignores in favour of white 26sp keys.
     */
    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildKeys();
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        this.pinLockListener = pinLockListener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        indicatorDots.updateDot(pin.length());
    }

    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null) {
            indicatorDots.updateDot(0);
        }
    }

    // Digits past the PIN length are ignored; the PIN is complete when it reaches the length.
    private void onNumberClicked(String digit) {
        if (pin.length() >= PIN_LENGTH) {
            return;
        }
        pin = pin + digit;
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
        if (pinLockListener != null) {
            if (pin.length() == PIN_LENGTH) {
                pinLockListener.onComplete(pin);
            } else {
                pinLockListener.onPinChange(pin.length(), pin);
            }
        }
    }

    private void onDeleteClicked() {
        if (!pin.isEmpty()) {
            pin = pin.substring(0, pin.length() - 1);
            if (indicatorDots != null) {
                indicatorDots.updateDot(pin.length());
            }
        }
        if (pinLockListener != null) {
            if (pin.isEmpty()) {
                pinLockListener.onEmpty();
            } else {
                pinLockListener.onPinChange(pin.length(), pin);
            }
        }
    }

    private void buildKeys() {
        int keyHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, KEY_HEIGHT_DP,
                getResources().getDisplayMetrics()));
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            for (String key : row) {
                rowLayout.addView(createKey(key), new LayoutParams(0, keyHeight, 1f));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View createKey(String key) {
        if (key == null) {
            return new View(getContext());
        }
        TextView keyView = new TextView(getContext());
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextColor(Color.WHITE);
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEY_TEXT_SIZE_SP);
        keyView.setClickable(true);
        keyView.setFocusable(true);
        TypedValue ripple = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true)) {
            keyView.setBackgroundResource(ripple.resourceId);
        }
        if (KEY_DELETE.equals(key)) {
            keyView.setText("\u232B");
            keyView.setContentDescription(KEY_DELETE);
            keyView.setOnClickListener(v -> onDeleteClicked());
        } else {
            keyView.setText(key);
            keyView.setContentDescription(key);
            keyView.setOnClickListener(v -> onNumberClicked(key));
        }
        return keyView;
    }
}

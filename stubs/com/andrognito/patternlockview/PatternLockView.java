// Stand-in for andrognito's PatternLockView: a 3x3 grid of dots; dragging a finger through them draws a pattern.
// The view is split into 3x3 equal cells inside its padding; the dot of (row, column) sits at the centre
// of its cell, and a touch within the middle 60% of a cell hits that dot. Touch down on a dot starts a
// pattern, moves add the dots passed (a skipped middle dot in a straight line is added too), touch up
// completes it.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatternLockView extends View {

    /**
     * Fixed at a 3x3 grid here; the library reads dotCount, dot sizes, path width and state
     * colours from XML attributes, and this stub ignores all of them.
     */
    private static final int DOT_COUNT = 3;
    private static final float HIT_FACTOR = 0.6f;
    private static final float DOT_RADIUS_DP = 5f;
    private static final float SELECTED_DOT_RADIUS_DP = 12f;
    private static final float PATH_WIDTH_DP = 3f;
    private static final int NORMAL_COLOR = Color.WHITE;
    private static final int WRONG_COLOR = 0xFFF4511E;

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float dotRadius;
    private final float selectedDotRadius;

    private int viewMode = PatternViewMode.CORRECT;
    private boolean patternInProgress;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = dp(DOT_RADIUS_DP);
        selectedDotRadius = dp(SELECTED_DOT_RADIUS_DP);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(dp(PATH_WIDTH_DP));
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener patternListener) {
        listeners.add(patternListener);
    }

    // Clears the drawn pattern without telling the listeners.
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        patternInProgress = false;
        viewMode = PatternViewMode.CORRECT;
        invalidate();
    }

    // WRONG draws the pattern in red; CORRECT draws it in white.
    public void setViewMode(int patternViewMode) {
        viewMode = patternViewMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int patternColor = viewMode == PatternViewMode.WRONG ? WRONG_COLOR : NORMAL_COLOR;

        if (!pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                float x = centerX(dot.column);
                float y = centerY(dot.row);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (patternInProgress) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(patternColor);
            canvas.drawPath(path, pathPaint);
        }

        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean isSelected = selected[row][column];
                dotPaint.setColor(isSelected ? patternColor : NORMAL_COLOR);
                canvas.drawCircle(centerX(column), centerY(row),
                        isSelected ? selectedDotRadius : dotRadius, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the enabled flag is checked; the library also ignores touches after
        // setInputEnabled(false), which this stub lacks.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (patternInProgress) {
                    clearPattern();
                    notifyCleared();
                }
                return true;
            default:
                return false;
        }
    }

    // A touch down on a dot starts a new pattern; elsewhere it clears the pattern.
    private void handleActionDown(MotionEvent event) {
        clearPattern();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        touchX = event.getX();
        touchY = event.getY();
        Dot hit = checkForNewHit(touchX, touchY);
        if (hit != null) {
            patternInProgress = true;
            notifyStarted();
            addDot(hit);
        } else {
            notifyCleared();
        }
        invalidate();
    }

    private void handleActionMove(MotionEvent event) {
        for (int i = 0; i < event.getHistorySize(); i++) {
            detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        touchX = event.getX();
        touchY = event.getY();
        detectAndAddHit(touchX, touchY);
        invalidate();
    }

    private void handleActionUp() {
        if (!pattern.isEmpty()) {
            patternInProgress = false;
            notifyComplete();
            invalidate();
        }
    }

    private void detectAndAddHit(float x, float y) {
        Dot hit = checkForNewHit(x, y);
        if (hit == null) {
            return;
        }
        if (!patternInProgress) {
            patternInProgress = true;
            notifyStarted();
        }
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int rowStep = hit.row - last.row;
            int columnStep = hit.column - last.column;
            if ((rowStep == 0 || Math.abs(rowStep) == 2) && (columnStep == 0 || Math.abs(columnStep) == 2)) {
                Dot middle = Dot.of(last.row + rowStep / 2, last.column + columnStep / 2);
                if (!selected[middle.row][middle.column]) {
                    addDot(middle);
                }
            }
        }
        addDot(hit);
    }

    private void addDot(Dot dot) {
        selected[dot.row][dot.column] = true;
        pattern.add(dot);
        notifyProgress();
    }

    private Dot checkForNewHit(float x, float y) {
        int row = hitIndex(y, getPaddingTop(), cellHeight());
        int column = hitIndex(x, getPaddingLeft(), cellWidth());
        if (row < 0 || column < 0 || selected[row][column]) {
            return null;
        }
        return Dot.of(row, column);
    }

    private int hitIndex(float position, int padding, float cellSize) {
        float hitSize = cellSize * HIT_FACTOR;
        float offset = padding + (cellSize - hitSize) / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            float hitStart = offset + cellSize * i;
            if (position >= hitStart && position <= hitStart + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void notifyStarted() {
        for (PatternLockViewListener listener : listeners) {
            listener.onStarted();
        }
    }

    private void notifyProgress() {
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(new ArrayList<>(pattern));
        }
    }

    private void notifyComplete() {
        for (PatternLockViewListener listener : listeners) {
            listener.onComplete(new ArrayList<>(pattern));
        }
    }

    private void notifyCleared() {
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    /**
     * Only CORRECT and WRONG exist here; the library also defines AUTO_DRAW as 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PatternViewMode {
        int CORRECT = 0;
        int WRONG = 2;
    }

    // One dot of the grid; there is a single instance per (row, column).
    public static class Dot {

        private static final Dot[][] DOTS = new Dot[DOT_COUNT][DOT_COUNT];

        static {
            for (int row = 0; row < DOT_COUNT; row++) {
                for (int column = 0; column < DOT_COUNT; column++) {
                    DOTS[row][column] = new Dot(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Private here, unlike the library's public Dot.of, so only this view can obtain a Dot.
         */
        private static Dot of(int row, int column) {
            return DOTS[row][column];
        }

        public int getId() {
            return row * DOT_COUNT + column;
        }
    }
}

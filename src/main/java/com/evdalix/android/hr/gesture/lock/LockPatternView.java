package com.evdalix.android.hr.gesture.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture lock. A finger drawn over the grid selects cells in order, joined by a line;
 * passing straight over an unselected cell between two selected ones selects it too. Lifting the
 * finger hands the pattern to the PatternListener, which then shows it as Correct or Wrong until
 * clearPattern. Input is taken only while the view is enabled and enableInput is in force.
 */
public class LockPatternView extends View {

    private static final int DEFAULT_SIZE_DP = 280;

    private static final int COLOR_NORMAL = 0x99FFFFFF;
    private static final int COLOR_CORRECT = 0xFF3A9BFC;
    private static final int COLOR_WRONG = 0xFFFF4C4C;

    /**
     * How the selected cells and the line between them are coloured.
     */
    public enum DisplayMode {
        /** The pattern being drawn, or one that was accepted. */
        Correct,
        /** A pattern that was refused. */
        Wrong
    }

    /**
     * One cell of the grid. There are exactly nine instances, handed out by of, so that patterns
     * holding the same cells are equal lists.
     */
    public static final class PatternCell {

        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new PatternCell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * @param row    0 to 2, top to bottom
         * @param column 0 to 2, left to right
         */
        public static PatternCell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be 0 to 2: (" + row + ", " + column + ")");
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ", column=" + column + ")";
        }
    }

    /**
     * Told of the progress of a pattern drawn by the user. The lists passed are copies.
     */
    public interface PatternListener {

        /** The finger has reached the first cell of a new pattern. */
        void onPatternStart();

        /** A touch began away from every cell, which clears the pattern shown. */
        void onPatternCleared();

        /** A cell was added to the pattern being drawn. */
        void onPatternCellAdded(List<PatternCell> pattern);

        /** The finger was lifted: the pattern is complete. */
        void onPatternDetected(List<PatternCell> pattern);
    }

    private PatternListener patternListener;
    private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    private final boolean[][] selected = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled = true;
    private boolean patternInProgress;
    private float fingerX = -1;
    private float fingerY = -1;

    private float gridLeft;
    private float gridTop;
    private float cellSize;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternListener patternListener) {
        this.patternListener = patternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * Sets the colouring of the pattern shown; the cells stay as they are.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Removes the pattern shown and goes back to Correct. The listener is not told.
     */
    public void clearPattern() {
        resetPattern();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    private void resetPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                selected[row][column] = false;
            }
        }
        patternInProgress = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(Math.max(preferred, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(preferred, getSuggestedMinimumHeight()), heightMeasureSpec);
        // The grid is square: a side left free by the parent takes the size of the other.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = Math.min(height, width);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = Math.min(width, height);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float availableWidth = w - getPaddingLeft() - getPaddingRight();
        float availableHeight = h - getPaddingTop() - getPaddingBottom();
        float side = Math.max(0, Math.min(availableWidth, availableHeight));
        cellSize = side / 3f;
        gridLeft = getPaddingLeft() + (availableWidth - side) / 2f;
        gridTop = getPaddingTop() + (availableHeight - side) / 2f;
        circlePaint.setStrokeWidth(Math.max(2f, cellSize * 0.02f));
        pathPaint.setStrokeWidth(Math.max(2f, cellSize * 0.05f));
    }

    private float centreX(int column) {
        return gridLeft + cellSize * (column + 0.5f);
    }

    private float centreY(int row) {
        return gridTop + cellSize * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellSize <= 0) {
            return;
        }
        int stateColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        float radius = cellSize * 0.3f;

        if (!pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                float x = centreX(cell.getColumn());
                float y = centreY(cell.getRow());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (patternInProgress && fingerX >= 0) {
                path.lineTo(fingerX, fingerY);
            }
            pathPaint.setColor(stateColor);
            pathPaint.setAlpha(0x99);
            canvas.drawPath(path, pathPaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float x = centreX(column);
                float y = centreY(row);
                if (selected[row][column]) {
                    circlePaint.setColor(stateColor);
                    dotPaint.setColor(stateColor);
                    canvas.drawCircle(x, y, radius, circlePaint);
                    canvas.drawCircle(x, y, radius * 0.35f, dotPaint);
                } else {
                    circlePaint.setColor(COLOR_NORMAL);
                    canvas.drawCircle(x, y, radius, circlePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                displayMode = DisplayMode.Correct;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                fingerX = event.getX();
                fingerY = event.getY();
                if (!trackFinger(fingerX, fingerY) && patternListener != null) {
                    patternListener.onPatternCleared();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    trackFinger(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                fingerX = event.getX();
                fingerY = event.getY();
                trackFinger(fingerX, fingerY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                trackFinger(event.getX(), event.getY());
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (patternListener != null) {
                        patternListener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!pattern.isEmpty() || patternInProgress) {
                    resetPattern();
                    if (patternListener != null) {
                        patternListener.onPatternCleared();
                    }
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds the cell under the finger, if any and not yet chosen, together with a skipped middle
     * cell. The first cell of a pattern starts it. Returns true if a cell was added.
     */
    private boolean trackFinger(float x, float y) {
        PatternCell hit = cellAt(x, y);
        if (hit == null || selected[hit.getRow()][hit.getColumn()]) {
            return false;
        }
        if (!patternInProgress) {
            patternInProgress = true;
            if (patternListener != null) {
                patternListener.onPatternStart();
            }
        }
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            int rowGap = hit.getRow() - last.getRow();
            int columnGap = hit.getColumn() - last.getColumn();
            // A move across two rows and/or two columns in a straight line passes the middle cell.
            if ((Math.abs(rowGap) == 2 || rowGap == 0) && (Math.abs(columnGap) == 2 || columnGap == 0)) {
                int middleRow = last.getRow() + rowGap / 2;
                int middleColumn = last.getColumn() + columnGap / 2;
                if (!selected[middleRow][middleColumn]) {
                    addCell(PatternCell.of(middleRow, middleColumn));
                }
            }
        }
        addCell(hit);
        return true;
    }

    private void addCell(PatternCell cell) {
        selected[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        if (patternListener != null) {
            patternListener.onPatternCellAdded(new ArrayList<PatternCell>(pattern));
        }
    }

    /**
     * Returns the cell whose circle (a little widened) holds the point, or null.
     */
    private PatternCell cellAt(float x, float y) {
        if (cellSize <= 0) {
            return null;
        }
        int column = (int) Math.floor((x - gridLeft) / cellSize);
        int row = (int) Math.floor((y - gridTop) / cellSize);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centreX(column);
        float dy = y - centreY(row);
        float hitRadius = cellSize * 0.35f;
        if (dx * dx + dy * dy > hitRadius * hitRadius) {
            return null;
        }
        return PatternCell.of(row, column);
    }
}

package com.obbevel.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obbevel.common.ui.BoardCell;
import com.obbevel.common.ui.CellType;

/**
 * The board: a grid of square cells. The cells set and read activeCell (the pressed piece),
 * secondCell (the picked SelectableCell), lastRow, lastColumn and selectedColumn.
 */
public class GameBoard extends ViewGroup {
    /** The placeholder art of each CellType, in the enum's order. */
    private static final int[] ART = {R.drawable.cell_trans, R.drawable.cell_empty, R.drawable.cell_rock,
            R.drawable.cell_bomb, R.drawable.cell_bonus_3, R.drawable.cell_selection};
    public BoardCell activeCell;
    public BoardCell secondCell;
    public int lastRow;
    public int lastColumn;
    public int selectedColumn;
    private final BoardCell[][] cells;
    private BoardCell touchCell;
    private int cellSize;
    private float downX;
    private float downY;

    public GameBoard(Context context, int rowCount, int columnCount) {
        super(context);
        this.cells = new BoardCell[rowCount][columnCount];
    }

    public int getRowCount() {
        return cells.length;
    }

    public int getColumnCount() {
        return cells[0].length;
    }

    /**
     * Puts a cell in at its own row and column, in place of the cell there.
     */
    public void setCell(BoardCell cell) {
        removeView(cells[cell.getRow()][cell.getColumn()]);
        cells[cell.getRow()][cell.getColumn()] = cell;
        addView(cell);
    }

    public Drawable getDrawable(CellType type) {
        return getContext().getDrawable(ART[type.ordinal()]).mutate();
    }

    public void redraw() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    // Pressing another cell ends the earlier one's turn as the active cell.
    public void clearSelection() {
        activeCell = null;
    }

    // A game blocks input with setEnabled(false).
    public boolean isInputBlocked() {
        return !isEnabled();
    }

    // The first cell pressed in a gesture holds it; another cell pressed meanwhile is held off.
    public boolean isHeld(BoardCell cell) {
        if (touchCell == null) {
            touchCell = cell;
        }
        return touchCell != cell;
    }

    // The touch was lifted: no cell holds the board any more.
    public void endTouch() {
        touchCell = null;
    }

    // The touch was cancelled, or taken over by the board: no cell holds it any more.
    public void cancelTouch() {
        touchCell = null;
    }

    public void swapLeft(BoardCell cell) {
        swap(cell, 0, -1);
    }

    public void swapRight(BoardCell cell) {
        swap(cell, 0, 1);
    }

    public void swapUp(BoardCell cell) {
        swap(cell, -1, 0);
    }

    public void swapDown(BoardCell cell) {
        swap(cell, 1, 0);
    }

    private void swap(BoardCell cell, int rowStep, int columnStep) {
        int row = cell.getRow();
        int column = cell.getColumn();
        place(cells[row + rowStep][column + columnStep], row, column);
        place(cell, row + rowStep, column + columnStep);
        requestLayout();
    }

    private void place(BoardCell cell, int row, int column) {
        cells[row][column] = cell;
        if (cell != null) {
            cell.setRow(row);
            cell.setColumn(column);
        }
    }

    /**
     * A locked cell was tapped while a picked piece is pending: a copy of the picked piece takes
     * the tapped cell's place, and the picked one is used up and dropped.
     */
    public void handleTap(BoardCell cell) {
        BoardCell picked = secondCell;
        // Both are dropped first: removing the tapped cell sends it ACTION_CANCEL.
        secondCell = null;
        activeCell = null;
        picked.markTouched();
        picked.reset();
        setCell(picked.copyAt(cell.getRow(), cell.getColumn()));
    }

    /**
     * Takes a vertical drag over, past half a cell, so that the pressed cell reads the swipe from
     * ACTION_CANCEL and the rest of the drag comes to the board.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            touchCell = null;
        }
        float dragY = Math.abs(event.getY() - downY);
        if (event.getAction() != MotionEvent.ACTION_MOVE || dragY <= cellSize / 2 || dragY <= Math.abs(event.getX() - downX)) {
            return false;
        }
        // Android hands this event on as the ACTION_CANCEL unmoved: it is put in the pressed cell's
        // row, where the cell reads y against its own midline.
        event.offsetLocation(0, -(int) (downY / cellSize) * cellSize);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        cellSize = MeasureSpec.getSize(widthMeasureSpec) / getColumnCount();
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(cellSize * getColumnCount(), cellSize * getRowCount());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            BoardCell cell = (BoardCell) getChildAt(i);
            cell.layout(cell.getColumn() * cellSize, cell.getRow() * cellSize, (cell.getColumn() + 1) * cellSize, (cell.getRow() + 1) * cellSize);
        }
    }
}

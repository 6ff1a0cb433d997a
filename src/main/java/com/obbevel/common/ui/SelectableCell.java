package com.obbevel.common.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.obbevel.common.GameBoard;

/**
 * Board cell the player taps to choose the board's secondCell, with type2 choosing the overlay
 * drawable. A press clears the active cell's selection and any other second cell. A release either
 * selects this cell, showing the SELECTION drawable and recording selectedColumn, or deselects it
 * if it already is the second cell. Every event returns true.
 */
public final class SelectableCell extends BoardCell {
    /**
     * Kept apart from the inherited type, which stays TRANS; copyAt passes it to the new cell.
     */
    CellType type2;

    public SelectableCell(Context context, GameBoard board, int row, int column, CellType type2) {
        super(context, board, row, column);
        setOverlay(board.getDrawable(type2));
        this.type2 = type2;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!this.board.isHeld(this)) {
                    if (this.board.activeCell != null) {
                        this.board.activeCell.reset();
                    }
                    if (this.board.secondCell != null && this.board.secondCell != this) {
                        this.board.secondCell.reset();
                        this.board.secondCell = null;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                this.board.endTouch();
                // Tapping the current second cell again deselects it; tapping another cell selects
                // this one and resets the previous one.
                if (this.board.secondCell == null || this.board.secondCell != this) {
                    // A touched cell is not selected on release.
                    if (!this.touched) {
                        this.board.selectedColumn = this.column;
                        if (!this.selected) {
                            this.mainDrawable = this.board.getDrawable(CellType.SELECTION);
                            this.selected = true;
                            invalidate();
                        }
                        if (this.board.secondCell != null && this.board.secondCell != this) {
                            this.board.secondCell.reset();
                        }
                        this.board.secondCell = this;
                        break;
                    }
                } else {
                    this.board.secondCell.reset();
                    this.board.secondCell = null;
                    break;
                }
                break;
        }
        return true;
    }

    public final CellType getType2() {
        return this.type2;
    }

    @Override
    public final void reset() {
        this.mainDrawable = this.board.getDrawable(CellType.TRANS);
        this.selected = false;
        invalidate();
    }

    @Override
    public final double getInset() {
        // Inset of 5 percent, for example 5 px on a 100 px cell.
        return 0.05d;
    }

    @Override
    protected final int getOverlayAlpha() {
        if (!this.touched) {
            return super.getOverlayAlpha();
        }
        // A touched cell draws its overlay at alpha 100 of 255.
        return 100;
    }

    @Override
    public final BoardCell copyAt(int row, int column) {
        return new SelectableCell(this.context, this.board, row, column, this.type2);
    }
}

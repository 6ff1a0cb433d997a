/*
 * Locked board cell whose type is fixed at construction and drawn as an overlay from the board's
 * drawable for that type. Because it is locked, BoardCell sends taps to the board when a second
 * cell is chosen. Its overlay fades when the cell is disabled or touched.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.GameBoard;

public final class FixedCell extends BoardCell {
    private int overlayAlpha = 255;

    public FixedCell(Context context, GameBoard board, int row, int column, CellType type) {
        super(context, board, row, column);
        this.type = type;
        setOverlay(board.getDrawable(type));
    }

    @Override
    public final boolean isLocked() {
        return true;
    }

    @Override
    protected final int getOverlayAlpha() {
        if (!this.enabled) {
            return 90;
        }
        // Disabled cells draw at 90. Touched cells dim to 140, except ROCK, BOMB and BONUS_3,
        // which keep overlayAlpha.
        if (!this.touched || (this.type == CellType.ROCK || this.type == CellType.BOMB || this.type == CellType.BONUS_3)) {
            return this.overlayAlpha;
        }
        return 140;
    }
}

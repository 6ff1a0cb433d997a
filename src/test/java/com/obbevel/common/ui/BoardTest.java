/*
 * Plays a 3-by-4 board by dispatching touches to GameBoard. The top and bottom rows hold
 * FixedCells and the middle row holds SelectableCells. The tests check where cells end up, which
 * cell is active or picked, the overlay alpha, and the pixels drawn. Every touch drains the main
 * looper, so posted work and any layout it requests finish before the asserts.
 */
package com.obbevel.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import com.obbevel.common.GameBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's board, played with MotionEvents dispatched as Android delivers them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {
    private GameBoard board;
    /**
     * Holds the cells by the position they were first placed in; after a swap the same objects sit
     * at new board positions.
     */
    private BoardCell[][] cells = new BoardCell[3][4];
    private int size;

    @Before
    public void layOutBoard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        board = new GameBoard(activity, 3, 4);
        // Row 0 is TRANS, BOMB, TRANS, ROCK and row 2 is TRANS, BONUS_3, EMPTY, TRANS. Row 1
        // alternates BOMB and BONUS_3, so column 1 holds a BONUS_3 piece.
        CellType[] top = {CellType.TRANS, CellType.BOMB, CellType.TRANS, CellType.ROCK};
        CellType[] bottom = {CellType.TRANS, CellType.BONUS_3, CellType.EMPTY, CellType.TRANS};
        for (int column = 0; column < 4; column++) {
            board.setCell(cells[0][column] = new FixedCell(activity, board, 0, column, top[column]));
            board.setCell(cells[1][column] = new SelectableCell(activity, board, 1, column, column % 2 == 0 ? CellType.BOMB : CellType.BONUS_3));
            board.setCell(cells[2][column] = new FixedCell(activity, board, 2, column, bottom[column]));
        }
        activity.setContentView(board);
        // Draining the looper lets measure and layout run, so getCellSize and the cell bounds are
        // set before size is read.
        shadowOf(Looper.getMainLooper()).idle();
        size = cells[0][0].getCellSize();
    }

    private void touch(int action, float x, float y) {
        // Coordinates are in the board's own space, and the event passes through
        // onInterceptTouchEvent before any cell sees it.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** DOWN at the centre of a cell, then MOVE and UP dx, dy away from it. */
    private void swipe(BoardCell cell, float dx, float dy) {
        float x = cell.getLeft() + size / 2f;
        float y = cell.getTop() + size / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A single MOVE of a full cell is past the half-cell threshold, so a vertical swipe is
        // taken over by the board.
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private void tap(BoardCell cell) {
        // A swipe of zero puts DOWN, MOVE and UP on one point.
        swipe(cell, 0, 0);
    }

    private void assertAt(BoardCell cell, int row, int column) {
        assertEquals(row + "," + column, cell.getRow() + "," + cell.getColumn());
        // The pixel position is checked as well, so a swap must also have led to a new layout.
        assertEquals(row * size + "," + column * size, cell.getTop() + "," + cell.getLeft());
    }

    @Test
    public void pressingAPieceMakesItActive() {
        tap(cells[0][0]);
        assertSame(cells[0][0], board.activeCell);
        // The pressed cell's overlay alpha drops to 140, and it returns to 255 once another piece
        // becomes active.
        assertEquals(140, cells[0][0].getOverlayAlpha());
        tap(cells[2][3]);
        assertSame(cells[2][3], board.activeCell);
        assertEquals("2,3", board.lastRow + "," + board.lastColumn);
        assertEquals(255, cells[0][0].getOverlayAlpha());
    }

    @Test
    public void swipesSwapWithTheNeighbour() {
        BoardCell cell = cells[0][2];
        // A one-cell swipe to the right makes (0,2) and (0,3) trade places.
        swipe(cell, size, 0);
        assertAt(cell, 0, 3);
        assertAt(cells[0][3], 0, 2);
        // Swiping back returns the cell to (0,2), so the downward swipe starts from there.
        swipe(cell, -size, 0);
        swipe(cell, 0, size);
        assertAt(cell, 1, 2);
        // The downward swipe goes through the board's interception, and the middle-row cell moves
        // up into (0,2).
        assertAt(cells[1][2], 0, 2);
        swipe(cell, 0, -size);
        assertAt(cell, 0, 2);
    }

    @Test
    public void edgeCellsNeverSwapOutward() {
        // Each swipe points off the board from a corner, and neither corner cell is expected to
        // move.
        swipe(cells[0][0], -size, 0);
        swipe(cells[0][0], 0, -size);
        swipe(cells[2][3], size, 0);
        swipe(cells[2][3], 0, size);
        assertAt(cells[0][0], 0, 0);
        assertAt(cells[2][3], 2, 3);
    }

    @Test
    public void aRockOrAnEmptyCellLeavesNoActiveCell() {
        tap(cells[0][0]);
        // (0,3) is ROCK and (2,2) is EMPTY, and tapping either one clears the active cell.
        tap(cells[0][3]);
        assertNull(board.activeCell);
        tap(cells[0][0]);
        tap(cells[2][2]);
        assertNull(board.activeCell);
    }

    @Test
    public void tappingASelectableCellPicksAndDropsIt() {
        tap(cells[1][1]);
        assertSame(cells[1][1], board.secondCell);
        assertEquals(1, board.selectedColumn);
        // Picking a second selectable cell moves the pick to it and unselects the first.
        tap(cells[1][2]);
        assertSame(cells[1][2], board.secondCell);
        assertFalse(cells[1][1].selected);
        // Tapping the picked cell again drops the pick.
        tap(cells[1][2]);
        assertNull(board.secondCell);
        assertFalse(cells[1][2].selected);
    }

    @Test
    public void tappingAFixedCellPlacesThePickedPieceAndUsesItUp() {
        tap(cells[1][1]);
        // With (1,1) picked, tapping the fixed (0,0) puts a copy of the BONUS_3 piece there, and
        // that copy is the board's last child.
        tap(cells[0][0]);
        SelectableCell placed = (SelectableCell) board.getChildAt(board.getChildCount() - 1);
        assertEquals(CellType.BONUS_3, placed.getType2());
        assertAt(placed, 0, 0);
        // The replaced cell is detached from the board.
        assertNull(cells[0][0].getParent());
        // The used-up piece shows alpha 100, and tapping it again picks nothing.
        assertEquals(100, cells[1][1].getOverlayAlpha());
        tap(cells[1][1]);
        assertNull(board.secondCell);
    }

    @Test
    public void cellsAreDrawnSquareWithTheirArt() {
        // The cell side is the board width split over its 4 columns.
        assertEquals(board.getWidth() / 4, size);
        assertAt(cells[2][3], 2, 3);
        assertEquals(size, cells[2][3].getHeight());
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        cells[0][3].draw(new Canvas(bitmap));
        // (0,3) is the ROCK cell, and its art's centre pixel is expected to be opaque 0xFF8B5A2B.
        assertEquals(0xFF8B5A2B, bitmap.getPixel(size / 2, size / 2));
        cells[1][0].draw(new Canvas(bitmap));
        // An unpicked selectable cell leaves its corner transparent; after a tap, the corner shows
        // 0xFFFFD600.
        assertEquals(0, bitmap.getPixel(5, 5));
        tap(cells[1][0]);
        cells[1][0].draw(new Canvas(bitmap));
        assertEquals(0xFFFFD600, bitmap.getPixel(5, 5));
        cells[0][0].setEnabled(false);
        // A disabled cell's overlay alpha is expected to be 90.
        assertEquals(90, cells[0][0].getOverlayAlpha());
    }

    @Test
    public void aBlockedBoardTakesNoInput() {
        // A disabled board counts as input-blocked, so the tap activates nothing.
        board.setEnabled(false);
        tap(cells[0][0]);
        assertNull(board.activeCell);
    }
}

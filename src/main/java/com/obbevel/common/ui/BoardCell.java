/*
 * Square Android view for one board cell that draws a main drawable and an optional overlay, each
 * inset from the edges, and turns touches into selection and swap calls on the shared GameBoard. A
 * press on a movable cell makes it the board's activeCell and records lastRow and lastColumn. A
 * later up or cancel event compares the pointer position with cellSize to request a horizontal or
 * vertical swap. Subclasses change behaviour through isLocked, getInset, getOverlayAlpha, reset
 * and copyAt.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.obbevel.common.GameBoard;

public class BoardCell extends View {
	public static double insetRatioO = 0.02d;
	public static double sizeRatioM = 0.26d;
	public static double sizeRatioN = 0.14d;
	public static double sizeRatioP = 0.32d;
	public static double sizeRatioQ = 0.26d;
	public static double sizeRatioR = 0.18d;
	public static double sizeRatioS = 0.1d;
	/**
	 * Board position; setRow and setColumn change it, and onTouchEvent checks it against the board
	 * bounds before any swap.
	 */
	public int column;
	protected Context context;
	protected boolean enabled;
	protected Drawable mainDrawable;
	public int row;
	/**
	 * Side length in pixels, set in onMeasure; drawing bounds and swipe thresholds are computed
	 * from it.
	 */
	protected int cellSize;
	protected GameBoard board;
	double insetRatio;
	/**
	 * Alpha applied to the main drawable, where 255 is opaque.
	 */
	int alpha;
	public int normalColor;
	public int highlightColor;
	public CellType type;
	private Drawable overlayDrawable;
	/**
	 * Fraction of cellSize that getInset returns, used to inset the main drawable.
	 */
	double baseInset;

	/**
	 * True while the selection drawable is shown; reset clears it.
	 */
	boolean selected;

	/**
	 * Set when this cell becomes the pressed cell; subclasses dim their overlay while it is set.
	 */
	boolean touched;

	public BoardCell(Context context, GameBoard board, int row, int column) {
		super(context);
		this.mainDrawable = null;
		this.normalColor = Color.LTGRAY;
		this.highlightColor = Color.LTGRAY;
		this.insetRatio = 0.02d;
		this.overlayDrawable = null;
		this.type = CellType.TRANS;
		this.board = null;
		this.alpha = 255;
		this.selected = false;
		this.touched = false;
		// The cell takes the value the static insetRatioO has at construction, so changing that
		// static affects only cells built afterward.
		this.insetRatio = insetRatioO;
		this.baseInset = 0.03d;
		this.enabled = true;
		this.board = board;
		this.context = context;
		this.row = row;
		this.column = column;
		this.enabled = true;
	}

	public final CellType getType() {
		return this.type;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width spec is read and the cell is made square. The height spec is ignored.
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if (mode != MeasureSpec.EXACTLY) {
			if (mode == MeasureSpec.AT_MOST) {
				size = Math.min(0, size);
			} else {
				size = 0;
			}
		}
		// Kept because onDraw and onTouchEvent need the size after layout.
		this.cellSize = size;
		setMeasuredDimension(this.cellSize, this.cellSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The main drawable is inset by getInset() and the overlay by insetRatio. Example:
		// cellSize 100 and inset 0.03 give inset 3 and bounds 3..97.
		int inset = (int) Math.round(getInset() * this.cellSize);
		if (this.mainDrawable != null) {
			this.mainDrawable.setBounds(inset, inset, this.cellSize - inset, this.cellSize - inset);
			this.mainDrawable.setAlpha(this.alpha);
			this.mainDrawable.draw(canvas);
		}
		if (this.overlayDrawable != null) {
			// The overlay uses insetRatio instead of getInset(); cellSize 100 with ratio 0.02
			// gives overlayInset 2 and bounds 2..98.
			int overlayInset = (int) Math.round(this.insetRatio * this.cellSize);
			this.overlayDrawable.setBounds(overlayInset, overlayInset, this.cellSize - overlayInset, this.cellSize - overlayInset);
			this.overlayDrawable.setAlpha(getOverlayAlpha());
			this.overlayDrawable.draw(canvas);
		}
	}

	/**
	 * Subclasses override this to dim the overlay; the base cell always draws it at 255.
	 */
	protected int getOverlayAlpha() {
		return 255;
	}

	public final void setOverlay(Drawable drawable) {
		this.overlayDrawable = drawable;
	}

	/**
	 * Returning false on ACTION_DOWN means Android delivers no further events of that gesture to
	 * this view.
	 */
	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean handled;
		// While the board blocks input, no event is consumed, so no selection or swap happens.
		if (this.board.isInputBlocked()) {
			return false;
		}
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (this.board.isHeld(this)) {
					handled = false;
					break;
				} else if (this.type != CellType.EMPTY) {
					if (this.board.secondCell == null) {
						// A ROCK cell never becomes active. Pressing it clears the current active
						// cell's selection instead, as pressing an EMPTY cell does below.
						if (this.type != CellType.ROCK) {
							this.board.lastRow = this.row;
							this.board.lastColumn = this.column;
							// The previously active cell loses its touched mark before this cell
							// takes over.
							if (!(this.board.activeCell == null || this.board.activeCell == this)) {
								this.board.activeCell.touched = false;
								this.board.redraw();
							}
							if (this.board.activeCell != null) {
								this.board.clearSelection();
							}
							if (!this.selected) {
								this.touched = true;
								this.board.redraw();
							}
							this.board.activeCell = this;
							handled = true;
							break;
						} else {
							if (!(this.board.activeCell == null || !this.board.activeCell.selected)) {
								this.board.activeCell.reset();
							}
							this.board.activeCell = null;
							handled = true;
							break;
						}
					}
					handled = true;
					break;
				} else {
					if (!(this.board.activeCell == null || !this.board.activeCell.selected)) {
						this.board.activeCell.reset();
					}
					this.board.activeCell = null;
					handled = true;
					break;
				}
			case MotionEvent.ACTION_UP:
				this.board.endTouch();
				// On a locked cell with a second cell chosen, the release goes to the board as a
				// tap instead of being read as a swipe.
				if (this.board.secondCell != null && isLocked()) {
					this.board.handleTap(this);
					handled = false;
					break;
				} else {
					boolean swiped = this.board.activeCell != null;
					// A swipe counts only when the finger is released outside the cell's width;
					// with cellSize 100, x 130 swipes right and x -10 swipes left.
					if (swiped && (motionEvent.getX() > this.cellSize || motionEvent.getX() < 0.0f)) {
						swiped = true;
					} else {
						swiped = false;
					}
					if (!swiped) {
						handled = true;
						break;
					} else if (motionEvent.getX() <= this.cellSize || this.column >= this.board.getColumnCount() - 1) {
						if (motionEvent.getX() < 0.0f && this.column > 0) {
							this.board.swapLeft(this);
						}
						handled = true;
						break;
					} else {
						this.board.swapRight(this);
						handled = true;
						break;
					}
				}
			case MotionEvent.ACTION_CANCEL:
				this.board.cancelTouch();
				if (this.board.secondCell != null && isLocked()) {
					this.board.handleTap(this);
					handled = false;
					break;
				}
				handled = false;
				if (this.board.activeCell != null) {
					// Vertical moves compare Y with half the cell; with cellSize 100, y 60 swaps
					// down and y 40 swaps up when that row exists, while y 50 does nothing.
					if (motionEvent.getY() > this.cellSize / 2 && this.row < this.board.getRowCount() - 1) {
						this.board.swapDown(this);
						handled = true;
						break;
					} else if (motionEvent.getY() < this.cellSize / 2 && this.row > 0) {
						this.board.swapUp(this);
						handled = true;
					}
				}
				break;
			default:
				handled = true;
				break;
		}
		return handled;
	}

	public boolean isLocked() {
		return false;
	}

	public final int getCellSize() {
		return this.cellSize;
	}

	/**
	 * Shows the TRANS drawable to clear the selection look, then asks the board to redraw.
	 */
	public void reset() {
		this.mainDrawable = this.board.getDrawable(CellType.TRANS);
		this.selected = false;
		this.board.redraw();
	}

	public final int getRow() {
		return this.row;
	}

	public final int getColumn() {
		return this.column;
	}

	/**
	 * Subclasses override this to change the main drawable's inset.
	 */
	public double getInset() {
		return this.baseInset;
	}

	public final void markTouched() {
		this.touched = true;
	}

	public String toString() {
		return getClass().getName() + " type=" + this.type + " col=" + this.column + " row=" + this.row;
	}

	/**
	 * Selection is tracked in the selected field, so the View selected state always reads false
	 * and setSelected always passes false to View.
	 */
	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public void setSelected(boolean set) {
		super.setSelected(false);
	}

	/**
	 * A game disables a cell with setEnabled(false); the cell keeps it in the enabled field.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.enabled = enabled;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	public final void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Sets the overlay inset ratio that onDraw uses.
	 */
	public final void setInset(double insetRatio) {
		this.insetRatio = insetRatio;
	}

	/**
	 * Builds a FixedCell with this cell's type at the new position; SelectableCell overrides this
	 * to keep its own class.
	 */
	public BoardCell copyAt(int row, int column) {
		return new FixedCell(this.context, this.board, row, column, this.type);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}
}

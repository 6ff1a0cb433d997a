/*
 * Names the six kinds of board cell, and GameBoard's ART array follows this order.
 */
package com.obbevel.common.ui;

public enum CellType {
    TRANS, EMPTY, ROCK, BOMB, BONUS_3, SELECTION
}

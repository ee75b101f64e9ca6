/*
 * Shared integer and string constants for board size, game states, tile types, layers and star
 * score thresholds. Classes that implement or reference the interface read them as static finals.
 */
package com.melravan.buttonscrush.util;

/**
 * The special tile types STONE_CB, CLOCK_CB, BLOCKSTABLE_CB and COIN_CB, 7 to 10, sit above CB_NUM
 * so they never overlap the plain types 1 to 6.
 */
public interface Constant {
    /**
     * CB_NUM is the number of plain tile types, 1 to 6. LAYER_BACKGROUND and LAYER_BLOCK share
     * index 0, and LAYER_COUNT 4 covers indices 0 to 3.
     */
    public static final int 
    BUTTON_SIZE = 54, BLOCK_SIZE = 58, ROWS = 8, COLUMNS = 8, STATE_READY = 1,
            STATE_CHECK = 2, STATE_TOUCH = 3, STATE_SWAP = 4,
            STATE_FALL = 5, STATE_BUBBLE=6, STATE_CHECKSWAP=7, STATE_SWAPBACK=8, STATE_TEST = 9, STATE_REARRANGE = 10,
            STATE_LEVELCOMPLETE = 11, STATE_WINLEVEL = 12, STATE_RESET = 14, STATE_LOSECLEARSCREEN = 15, STATE_LOSELEVEL = 16,
            CB_NUM = 6, offsetX = 8, offsetY = 188,
            LEVELS = 305,MARK_LOCK_MIN = 1, MARK_ICE_MIN = 3,
            LAYER_BACKGROUND = 0, LAYER_BLOCK = 0, LAYER_CB = 1, LAYER_MARK = 2, LAYER_TOP = 3, LAYER_COUNT = 4,
            STAR_TWO_SCORE = 20000, STAR_THREE_SCORE = 40000, STONE_CB = 8, CLOCK_CB = 9, BLOCKSTABLE_CB = 10, COIN_CB = 7;
    /**
     * Each tag's value is its name without the TAG_ prefix, in lower case.
     */
    public static final String TAG_DIAMOND = "diamond", TAG_NULL = "null",
            TAG_WALL = "wall", TAG_ENTITY = "entity", TAG_LEVEL = "level",
            TAG_TIME = "time", TAG_LOCK = "lock", TAG_ICE = "ice", TAG_CLOCK = "clock", 
            TAG_STONE = "stone";
}

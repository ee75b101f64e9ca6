/*
 * A board piece sprite that records its grid row and column, a movement state, a type and an
 * oweEnergy flag. It only stores these values; setType is the one setter with a side effect,
 * switching the frame shown.
 */
package com.melravan.buttonscrush.util;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CBSprite extends AnimatedSprite {
    /**
     * Values meant for CBState, which starts at 0 and so matches neither until setCBState is
     * called.
     */
    public static int CB_NORMAL = 1, CB_MOVING = 2;
    private boolean inUse;
    private int row, column;
    private int CBState;
    private boolean oweEnergy;
    private int type;

    public CBSprite(float pX, float pY, float pWidth, float pHeight,
            TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
                pVertexBufferObjectManager);
    }

    /**
     * Types count from 1 while tile indices count from 0, so type 3 shows frame 2 and a type of 0
     * would ask for index -1.
     */
    public void setType(int type) {
        this.type = type;
        setCurrentTileIndex(this.type - 1);

    }

    public int getType() {
        return type;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getRow() {
        return row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Sets both grid coordinates in one call; neither setter moves the sprite on screen.
     */
    public void setRowColumn(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public void setCBState(int CBState) {
        this.CBState = CBState;
    }

    public int getCBState() {
        return CBState;
    }

    public void setOweEnergy(boolean oweEnergy) {
        this.oweEnergy = oweEnergy;
    }

    public boolean isOweEnergy() {
        return oweEnergy;
    }
}

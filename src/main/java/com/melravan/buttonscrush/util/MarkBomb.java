/*
 * An animated sprite sized by its tiled region that stores an inUse flag and an integer type;
 * unlike MarkSprite, setting the type here leaves the frame unchanged.
 */
package com.melravan.buttonscrush.util;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MarkBomb extends AnimatedSprite{
    private boolean inUse;
    private int type;
    public MarkBomb(float pX, float pY,
            ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }
    public boolean isInUse() {
        return inUse;
    }
    /**
     * Only records the value, so any frame change is up to callers.
     */
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
}

/*
 * An animated sprite with an inUse flag and a type that picks its frame, drawn at the width and
 * height given at construction.
 */
package com.melravan.buttonscrush.util;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MarkSprite extends AnimatedSprite {
    private boolean inUse;
    private int type;
    public MarkSprite(float pX, float pY, float pWidth, float pHeight,
            TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
                pVertexBufferObjectManager);
    }
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }
    public boolean isInUse() {
        return inUse;
    }
    public void setType(int type) {
        this.type = type;
        // Type counts from 1, so type 1 shows tile 0 and type 3 shows tile 2; type stays 0 until
        // this is first called.
        setCurrentTileIndex(this.type - 1);
    }
    public int getType() {
        return type;
    }
}

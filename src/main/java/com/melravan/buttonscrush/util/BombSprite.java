package com.melravan.buttonscrush.util;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An animated sprite with a stored inUse flag, built either at the tiled region's own tile size or
 * at a given width and height; the flag starts false and changes only through setInUse.
 */
public class BombSprite extends AnimatedSprite {
    private boolean inUse;
    /**
     * Without a width and height, the sprite takes its size from the region's tile size.
     */
    public BombSprite(float pX, float pY,
            ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }
    public BombSprite(float pX, float pY, float pWidth, float pHeight,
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

}

/*
 * An animated sprite drawn at a width and height given at construction, carrying one boolean,
 * inUse, which starts false and is only stored and returned.
 */
package com.melravan.buttonscrush.util;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BlockSprite extends AnimatedSprite {

    private boolean inUse;

    public BlockSprite(float pX, float pY, float pWidth, float pHeight,
            TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
                pVertexBufferObjectManager);
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }
    
    public boolean isInUse(){
        return inUse;
    }
}

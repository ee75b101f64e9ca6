package com.melravan.buttonscrush.util;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Animated time bonus that flies from a collected clock to the time bar. The inUse flag is only
 * stored, like the other pooled sprites.
 */
public class TimeBonus extends AnimatedSprite {
    private boolean inUse;

    public TimeBonus(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public boolean isInUse() {
        return inUse;
    }
}

package com.melravan.buttonscrush.util;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Animated time bonus that flies from a collected clock to the time bar. It is pooled like the
 * bomb sprites, with the same stored inUse flag.
 */
public class TimeBonus extends BombSprite {

    public TimeBonus(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }
}

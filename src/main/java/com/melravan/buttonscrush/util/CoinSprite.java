/*
 * A sprite that plays its tiled frames once, on demand, and then rests on frame 0. Calling
 * animate() while a run is playing restarts it from the first frame.
 */
package com.melravan.buttonscrush.util;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CoinSprite extends AnimatedSprite{
    public CoinSprite(float pX, float pY,
            ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }
    public CoinSprite(float pX, float pY, float pWidth, float pHeight,
            TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
                pVertexBufferObjectManager);
    }
    public void animate(){
        // Stopping first puts the sprite back on frame 0 before the new run begins.
        if(isAnimationRunning()) stopAnimation(0);
        // Each frame shows for 20 milliseconds with no looping, so a region of 8 tiles plays for
        // 160 milliseconds in all.
        animate(20, false,new IAnimationListener(){

            @Override
            public void onAnimationFinished(
                    AnimatedSprite pAnimatedSprite) {
                // Going back to frame 0 after the last frame leaves the coin on its first image
                // rather than its final one.
                stopAnimation(0);
            }

            @Override
            public void onAnimationFrameChanged(
                    AnimatedSprite pAnimatedSprite,
                    int pOldFrameIndex, int pNewFrameIndex) {}

            @Override
            public void onAnimationLoopFinished(
                    AnimatedSprite pAnimatedSprite,
                    int pRemainingLoopCount, int pInitialLoopCount) {}

            @Override
            public void onAnimationStarted(
                    AnimatedSprite pAnimatedSprite,
                    int pRemainingLoopCount) {}
            
        });
    }
}

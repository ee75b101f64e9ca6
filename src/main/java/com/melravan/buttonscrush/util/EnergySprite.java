/*
 * An animated sprite that shows an energy level from 0 to 4 as its tile frame and toggles the
 * light sprite held on Game. Every change goes through setEnergyLevel, which ignores a repeat of
 * the current level.
 */
package com.melravan.buttonscrush.util;

import com.melravan.buttonscrush.ButtonsCrushActivity;
import com.melravan.buttonscrush.Game;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class EnergySprite extends AnimatedSprite{
    /**
     * Starting at -1 means the first call with any level from 0 to 4 always takes effect.
     */
    private int energyLevel = -1;
    public EnergySprite(float pX, float pY,
            ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }
    public EnergySprite(float pX, float pY, float pWidth, float pHeight,
            TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
                pVertexBufferObjectManager);
    }
    public void setEnergyLevel(int energyLevel){
        if (this.energyLevel != energyLevel) {
            this.energyLevel = energyLevel;
            // With effects on, the sound plays on each change to a positive level, including
            // levels above 4 that the switch leaves unshown.
            if(ButtonsCrushActivity.effectState && energyLevel > 0) ButtonsCrushActivity.energyFullSound.play();
            switch (energyLevel) {
                // Level 0 hides the light and shows the empty frame.
                case 0:
                    Game.energyLightSprite.setVisible(false);
                    setCurrentTileIndex(0);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    Game.energyLightSprite.setVisible(true);
                    // Levels 1 to 4 map straight to tile indices 1 to 4.
                    setCurrentTileIndex(energyLevel);
                    break;
                    
                // Other values are still stored and returned by getEnergyLevel, but the frame and
                // light stay as they were.
                default:
                    break;
            }
        }
    }
    public int getEnergyLevel() {
        return energyLevel;
    }
}

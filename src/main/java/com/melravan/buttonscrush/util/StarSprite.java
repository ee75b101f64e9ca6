/*
 * A sprite that flies to a stored target point, then removes itself from the scene. Callers set
 * the target with setFinalXY, then call moveToFinal; on arrival the sprite calls updateEnergySpot
 * on the activity's game object and detaches on the update thread, clearing its inUse flag.
 */
package com.melravan.buttonscrush.util;

import com.melravan.buttonscrush.ButtonsCrushActivity;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongIn;

public class StarSprite extends Sprite{
    private boolean inUse;
    private int type;
    private float finalX, finalY;
    private ButtonsCrushActivity cnx;
    public StarSprite(float pX, float pY, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager, ButtonsCrushActivity cnx) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.cnx = cnx;
    }
    private void removeSelf() {
        // Runs before the detach, while the star is still attached.
        cnx.game.updateEnergySpot();
        // Detaching and clearing inUse are posted to the update thread, not done inside the
        // modifier callback, so the entity leaves its parent outside the update pass that is
        // running the modifier.
        cnx.runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
                detachSelf();
                setInUse(false);
            }
        });
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }
    public boolean isInUse(){
        return inUse;
    }
    public void setFinalXY(float x, float y){
        finalX = x;
        finalY = y;
    }
    
    public void moveToFinal() {
        // Dropping earlier modifiers keeps a previous move from pulling the sprite toward an old
        // target.
        clearEntityModifiers();
        // Speed is fixed at 400 units per second: a trip from (0, 0) to (300, 400), 500 units
        // long, takes 1.25 seconds, and a target at the current spot gives zero duration.
        float duration = MathUtils.distance(getX(), getY(), finalX, finalY)/400;
        MoveModifier m = new MoveModifier(duration, getX(), finalX, getY(), finalY, new IEntityModifier.IEntityModifierListener(){

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier,
                    IEntity pItem) {}

            @Override
            public void onModifierFinished(
                    IModifier<IEntity> pModifier, IEntity pItem) {
                removeSelf();
            }
            
        },EaseStrongIn.getInstance());
        // The finished modifier unregisters itself, so repeated moves do not pile up on the
        // sprite.
        m.setAutoUnregisterWhenFinished(true);
        registerEntityModifier(m);
    }
}

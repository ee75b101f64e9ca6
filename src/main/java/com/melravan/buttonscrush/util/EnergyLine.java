/*
 * A line primitive that also carries a float energy amount, kept at zero or above; the line's
 * geometry does not depend on it.
 */
package com.melravan.buttonscrush.util;

import org.andengine.entity.primitive.Line;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class EnergyLine extends Line{
    private float energyNum;

    public EnergyLine(float pX1, float pY1, float pX2, float pY2,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX1, pY1, pX2, pY2, pVertexBufferObjectManager);
    }
    public void setEnergyNum(float energyNum){
        this.energyNum = energyNum;
        // Negative input is clamped, so -2.5 is stored as 0; there is no upper bound.
        if(this.energyNum <0) this.energyNum = 0;
    }
    public float getEnergyNum() {
        return energyNum;
    }
}

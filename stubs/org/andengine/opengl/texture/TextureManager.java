package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's texture manager; nothing is drawn, so it holds nothing.
 */
public class TextureManager {
}

package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine's fill policy: the camera is stretched over the whole surface, which is
 * how RenderSurfaceView scales touches.
 */
public class FillResolutionPolicy implements IResolutionPolicy {
}

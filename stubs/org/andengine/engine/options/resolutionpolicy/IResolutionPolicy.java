package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine's resolution policy: how the camera is fitted to the surface.
 */
public interface IResolutionPolicy {
}

package com.tencent.ysdk.module.immersiveicon;

/**
 * The immersive icon module (ImmersiveIconManager): performFeature opens a feature by name,
 * e.g. "bbs" for the game's forum.
 */
public interface IImmersiveIconApi {
    void performFeature(String feature);
}

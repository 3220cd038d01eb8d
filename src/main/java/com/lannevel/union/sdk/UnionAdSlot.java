package com.lannevel.union.sdk;

/**
 * The slot an app asks ads for. The draw ads read its scene to pick their layout.
 */
public class UnionAdSlot {
    /**
     * Scene 0 gives the gdt detail card; see the view holders.
     */
    private final int scene;

    public UnionAdSlot(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}

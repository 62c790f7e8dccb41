/*
 * Works out the Y coordinate a plushie should rest on from the clicked block and the face that was
 * hit. resolvePlacementSurface chooses between the clicked block's top, the placement block's
 * underside and a downward column search. findSupportSurface scans a few blocks for a non-empty
 * collision shape and falls back to a heightmap. collisionTop and ceilingSurface read the vertical
 * extent of a block's collision shape.
 */
package dev.cyrilix.util;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3532;

public final class PlushieGround {
    /**
     * The column scan covers searchFromY and six blocks below it, seven blocks in all.
     */
    private static final int COLUMN_SEARCH_DEPTH = 6;

    private PlushieGround() {
    }

    public static double resolvePlacementSurface(class_1937 level, class_2338 placementPos, class_2338 clickedPos, class_2350 clickedFace) {
        double centerX = placementPos.method_10263() + 0.5D;
        double centerZ = placementPos.method_10260() + 0.5D;

        // The first face rests on the clicked block's collision top. The second uses the placement
        // block's own shape. Any other face searches down the column, starting at placementPos, so
        // a solid block above it is never taken.
        return switch (clickedFace) {
            case field_11036 -> collisionTop(level, clickedPos);
            case field_11033 -> ceilingSurface(level, placementPos);
            default -> findSupportSurface(level, centerX, centerZ, placementPos.method_10264());
        };
    }

    public static double findSupportSurface(class_1937 level, double x, double z, int searchFromY) {
        int blockX = class_3532.method_15357(x);
        int blockZ = class_3532.method_15357(z);
        // The start is clamped to one below the world's top value, and the loop also stops at the
        // world's bottom; searchFromY 64 checks 64 down to 58.
        int startY = Math.min(searchFromY, level.method_31600() - 1);
        for (int y = startY; y >= startY - COLUMN_SEARCH_DEPTH && y >= level.method_31607(); y--) {
            class_2338 pos = new class_2338(blockX, y, blockZ);
            if (hasSolidCollision(level, pos)) {
                return collisionTop(level, pos);
            }
        }

        // Nothing solid nearby in the column: fall back to the heightmap surface.
        int heightmapY = level.method_8624(class_2902.class_2903.field_13197, blockX, blockZ);
        // The block just below the heightmap Y is the one whose top is read, and it must lie
        // within the world's height range.
        class_2338 heightmapPos = new class_2338(blockX, heightmapY - 1, blockZ);
        if (heightmapPos.method_10264() >= level.method_31607() && heightmapPos.method_10264() <= level.method_31600()) {
            return collisionTop(level, heightmapPos);
        }

        // If even that block is out of range, the original search Y is returned unchanged.
        return searchFromY;
    }

    private static double ceilingSurface(class_1937 level, class_2338 placementPos) {
        class_2680 state = level.method_8320(placementPos);
        class_265 shape = state.method_26220(level, placementPos);
        if (!shape.method_1110()) {
            // A non-empty shape gives the block Y plus the shape's lowest vertical point. An empty
            // one gives the block's base Y.
            return placementPos.method_10264() + shape.method_1091(class_2350.class_2351.field_11052);
        }
        return placementPos.method_10264();
    }

    public static double collisionTop(class_1937 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        class_265 shape = state.method_26220(level, pos);
        if (shape.method_1110()) {
            return pos.method_10264();
        }

        // Adds the highest vertical point of the collision shape, so a bottom slab gives Y + 0.5
        // and a full block gives Y + 1.
        return pos.method_10264() + shape.method_1105(class_2350.class_2351.field_11052);
    }

    private static boolean hasSolidCollision(class_1937 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        return !state.method_26220(level, pos).method_1110();
    }
}

// Stand-in for Cobblemon's PoseType: the poses a model can be put in.
package com.cobblemon.mod.common.entity;

public enum PoseType {
    NONE,
    STAND,
    HOVER
}

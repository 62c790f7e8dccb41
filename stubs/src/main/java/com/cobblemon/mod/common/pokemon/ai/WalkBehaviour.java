// Stand-in for Cobblemon's WalkBehaviour: whether a form can walk and whether it avoids land.
package com.cobblemon.mod.common.pokemon.ai;

public class WalkBehaviour {
    private final boolean canWalk;
    private final boolean avoidsLand;

    public WalkBehaviour(boolean canWalk, boolean avoidsLand) {
        this.canWalk = canWalk;
        this.avoidsLand = avoidsLand;
    }

    public boolean getCanWalk() {
        return canWalk;
    }

    public boolean getAvoidsLand() {
        return avoidsLand;
    }
}

// Stand-in for Cobblemon's FlyBehaviour: whether a form can fly.
package com.cobblemon.mod.common.pokemon.ai;

public class FlyBehaviour {
    private final boolean canFly;

    public FlyBehaviour(boolean canFly) {
        this.canFly = canFly;
    }

    public boolean getCanFly() {
        return canFly;
    }
}

// Stand-in for Cobblemon's MoveBehaviour: the walk and fly parts of a form's movement.
package com.cobblemon.mod.common.pokemon.ai;

public class MoveBehaviour {
    private final WalkBehaviour walk;
    private final FlyBehaviour fly;

    public MoveBehaviour(WalkBehaviour walk, FlyBehaviour fly) {
        this.walk = walk;
        this.fly = fly;
    }

    public WalkBehaviour getWalk() {
        return walk;
    }

    public FlyBehaviour getFly() {
        return fly;
    }
}

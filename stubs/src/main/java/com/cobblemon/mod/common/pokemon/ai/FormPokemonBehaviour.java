// Stand-in for Cobblemon's FormPokemonBehaviour: holds a form's movement behaviour.
package com.cobblemon.mod.common.pokemon.ai;

public class FormPokemonBehaviour {
    private final MoveBehaviour moving;

    public FormPokemonBehaviour(MoveBehaviour moving) {
        this.moving = moving;
    }

    public MoveBehaviour getMoving() {
        return moving;
    }
}

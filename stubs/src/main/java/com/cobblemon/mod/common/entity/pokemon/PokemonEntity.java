// Stand-in for Cobblemon's PokemonEntity: a plain entity that keeps the properties it was built from.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

public class PokemonEntity extends class_1297 {
    public static final class_1299<PokemonEntity> TYPE = class_1299.class_1300.<PokemonEntity>method_5903(
            (type, world) -> new PokemonEntity(type, world), class_1311.field_17715)
            .method_17687(0.6F, 0.6F)
            .method_5905("cobblemon:pokemon");

    private PokemonProperties properties;

    public PokemonEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public PokemonEntity(class_1937 world, PokemonProperties properties) {
        this(TYPE, world);
        this.properties = properties;
    }

    public PokemonProperties getProperties() {
        return properties;
    }

    /**
     * No data is tracked and nothing is read from or written to saves (here and below), unlike
     * Cobblemon's entity, which tracks and stores its Pokémon.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}

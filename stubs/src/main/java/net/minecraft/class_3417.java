// Stand-in for Minecraft's SoundEvents (class_3417): the two sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14858 = new class_3414(class_2960.method_60656("entity.evoker.cast_spell"));
    public static final class_3414 field_15226 = new class_3414(class_2960.method_60656("block.wool.place"));

    private class_3417() {
    }
}

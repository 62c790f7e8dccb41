// Stand-in for Cobblemon's ElementalType: a named type with its display hue.
package com.cobblemon.mod.common.api.types;

public class ElementalType {
    private final String name;
    private final int hue;

    public ElementalType(String name, int hue) {
        this.name = name;
        this.hue = hue;
    }

    public String getName() {
        return name;
    }

    public int getHue() {
        return hue;
    }
}

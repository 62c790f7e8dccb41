// Stand-in for Minecraft's NbtElement (class_2520): a tag with a type id.
package net.minecraft;

public interface class_2520 {
    /** Stand-in only: the NBT type id (8 string, 9 list, 10 compound, ...). */
    byte type();
}

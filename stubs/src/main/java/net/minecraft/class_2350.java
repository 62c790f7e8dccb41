// Stand-in for Minecraft's Direction (class_2350), with its Axis (class_2351).
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0, -1), field_11036(0, 1, 0, -1), field_11043(0, 0, -1, 2),
    field_11035(0, 0, 1, 0), field_11039(-1, 0, 0, 1), field_11034(1, 0, 0, 3);

    final int offsetX;
    final int offsetY;
    final int offsetZ;
    private final int horizontal;

    class_2350(int offsetX, int offsetY, int offsetZ, int horizontal) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.horizontal = horizontal;
    }

    /** South 0, west 90, north 180, east 270. */
    public float method_10144() {
        return (float) ((horizontal & 3) * 90);
    }

    /** The horizontal direction a yaw faces. */
    static class_2350 fromYaw(double yaw) {
        int index = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        for (class_2350 direction : values()) {
            if (direction.horizontal == index) {
                return direction;
            }
        }
        throw new IllegalStateException();
    }

    public enum class_2351 {
        field_11048, field_11052, field_11051
    }
}

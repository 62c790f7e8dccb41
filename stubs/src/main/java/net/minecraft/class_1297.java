// Stand-in for Minecraft's Entity (class_1297): position, rotation, dimensions, data tracker, name and removal, kept plainly.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 implements class_9221 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    public boolean field_5960;
    protected final class_2945 field_6011;
    public int field_6012;
    private final class_1299<?> type;
    private final class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_4048 dimensions;
    private class_243 velocity = class_243.field_1353;
    private boolean noGravity;
    private boolean removed;
    private boolean invisible;
    private boolean sneaking;
    private class_2561 customName;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.dimensions();
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.method_56911();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    /**
     * Empty here, whereas Minecraft's Entity.tick runs the entity's base tick.
     */
    public void method_5773() {
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public class_1269 method_5664(class_1657 player, class_243 hitPos, class_1268 hand) {
        return class_1269.field_5811;
    }

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public class_4048 method_18377(class_4050 pose) {
        return type.dimensions();
    }

    public boolean method_5732() {
        return true;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean method_31746() {
        return true;
    }

    public boolean method_5810() {
        return false;
    }

    public boolean method_5862() {
        return true;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /**
     * Only stores the coordinates; Minecraft's setPosition also moves the bounding box and cached
     * block position.
     */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_18382() {
        this.dimensions = method_18377(class_4050.field_18076);
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** Stand-in only: the yaw set last. */
    public float getYaw() {
        return yaw;
    }

    /** Stand-in only: where the entity looks up or down, in degrees. */
    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public class_2561 method_5797() {
        return customName;
    }

    public boolean method_16914() {
        return customName != null;
    }

    public class_2561 method_5477() {
        if (customName != null) {
            return customName;
        }
        return class_2561.method_43471("entity." + type.id().replace(':', '.'));
    }

    /**
     * Returns the plain name; Minecraft's display name also applies team decoration and a hover
     * event.
     */
    public class_2561 method_5476() {
        return method_5477();
    }

    public boolean method_5767() {
        return invisible;
    }

    /** Stand-in only. */
    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
        world.remove(this);
    }

    public boolean method_5805() {
        return !removed;
    }

    public int method_5628() {
        return id;
    }

    /** Stand-in only: a client copy takes the server entity's id. */
    public void setId(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2338 method_24515() {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_238 method_5829() {
        float half = dimensions.comp_2185() / 2.0F;
        return new class_238(x - half, y, z - half, x + half, y + dimensions.comp_2186(), z + half);
    }

    public double method_5707(class_243 pos) {
        return method_19538().method_1025(pos);
    }

    /** Stand-in only: eye height above the feet. */
    protected float eyeHeight() {
        return dimensions.comp_2186() * 0.85F;
    }

    public class_243 method_33571() {
        return new class_243(x, y + eyeHeight(), z);
    }

    /**
     * tickDelta is ignored because no previous position is kept, unlike Minecraft, which
     * interpolates.
     */
    public class_243 method_5836(float tickDelta) {
        return method_33571();
    }

    public class_243 method_5828(float tickDelta) {
        double pitchRad = Math.toRadians(pitch);
        double yawRad = Math.toRadians(-yaw);
        return new class_243(Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    /**
     * Adds the movement directly with no collision, and the movement type is ignored, unlike
     * Minecraft's move.
     */
    public void method_5784(class_1313 movementType, class_243 movement) {
        method_5814(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350);
    }

    public class_2350 method_5735() {
        return class_2350.fromYaw(yaw);
    }

    public boolean method_18276() {
        return sneaking;
    }

    /** Stand-in only. */
    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5687(int level) {
        return false;
    }

    public void method_43496(class_2561 message) {
    }

    /** Stand-in only: the entity as a world save writes it: position, yaw and custom name, then its own data. */
    public class_2487 saveNbt() {
        class_2487 nbt = new class_2487();
        // Position and yaw go in as separate keys here, where Minecraft writes Pos and Rotation
        // lists.
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_10548("Yaw", yaw);
        if (customName != null) {
            // Stored as the name's plain string; Minecraft stores the custom name as serialized
            // text.
            nbt.method_10582("CustomName", customName.getString());
        }
        method_5652(nbt);
        return nbt;
    }

    /** Stand-in only: reads what saveNbt wrote, in the same order, as loading a world save does. */
    public void loadNbt(class_2487 nbt) {
        method_5814(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"));
        method_36456(nbt.method_10583("Yaw"));
        method_5665(nbt.method_10545("CustomName") ? class_2561.method_43470(nbt.method_10558("CustomName")) : null);
        method_5749(nbt);
    }

    /** Stand-in only: the entity's type. */
    public class_1299<?> getType() {
        return type;
    }
}

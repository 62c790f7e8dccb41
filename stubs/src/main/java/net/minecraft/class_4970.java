// Stand-in for Minecraft's AbstractBlock (class_4970) and AbstractBlockState (class_4971): a state with a collision shape.
package net.minecraft;

public abstract class class_4970 {
    public abstract static class class_4971 {
        private final class_265 collisionShape;

        protected class_4971(class_265 collisionShape) {
            this.collisionShape = collisionShape;
        }

        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return collisionShape;
        }
    }
}

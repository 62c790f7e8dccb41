// Stand-in for Cobblemon's PosableState: per-entity animation state (age, aspects, pose, Molang runtime, locators).
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.bedrockk.molang.runtime.MoLangRuntime;
import com.cobblemon.mod.common.api.scheduling.Schedulable;
import com.cobblemon.mod.common.client.render.MatrixWrapper;
import com.cobblemon.mod.common.entity.PoseType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_243;

public abstract class PosableState implements Schedulable {
    private int age;
    private Set<String> currentAspects = Set.of();
    private final MoLangRuntime runtime = new MoLangRuntime();
    private final Map<String, MatrixWrapper> locatorStates = new HashMap<>();
    private PoseType currentPose;

    public int getAge() {
        return age;
    }

    protected void setAge(int age) {
        this.age = age;
    }

    protected void setCurrentPartialTicks(float currentPartialTicks) {
    }

    public Set<String> getCurrentAspects() {
        return currentAspects;
    }

    public void setCurrentAspects(Set<String> currentAspects) {
        this.currentAspects = currentAspects;
    }

    public MoLangRuntime getRuntime() {
        return runtime;
    }

    public Map<String, MatrixWrapper> getLocatorStates() {
        return locatorStates;
    }

    public void incrementAge(class_1297 entity) {
        age++;
    }

    /**
     * The model is dropped here, so no pose or animation is tied to it.
     */
    public void setCurrentModel(PosableModel currentModel) {
    }

    public PoseType getCurrentPose() {
        return currentPose;
    }

    /**
     * The pose type itself is stored, whereas Cobblemon picks a pose of the current model suited
     * to that type.
     */
    public void setPoseToFirstSuitable(PoseType poseType) {
        this.currentPose = poseType;
    }

    public void updateLocatorPosition(class_243 position) {
    }

    public abstract class_1297 getEntity();

    public abstract void updatePartialTicks(float partialTicks);
}

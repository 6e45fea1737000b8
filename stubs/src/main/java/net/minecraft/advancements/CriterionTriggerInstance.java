// Stand-in for Minecraft's CriterionTriggerInstance: only the members Updraft calls.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {}

// Stand-in for Minecraft's ContextAwarePredicate: only the members Updraft calls (conditions are not evaluated).
package net.minecraft.advancements.critereon;

public class ContextAwarePredicate { public static final ContextAwarePredicate ANY = new ContextAwarePredicate(); }

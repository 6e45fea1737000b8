// Stand-in for NeoForge's ICondition: only the members Updraft calls.
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
}

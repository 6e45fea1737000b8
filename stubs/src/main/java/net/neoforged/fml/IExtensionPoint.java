// Stand-in for FML's IExtensionPoint: only the members Updraft calls.
package net.neoforged.fml;

public interface IExtensionPoint {
}

// Stand-in for NeoForge's Dist: only the members Updraft calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}

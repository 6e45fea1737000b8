// Stand-in for NeoForge's ExistingFileHelper: only the members Updraft calls (nothing is checked).
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {}

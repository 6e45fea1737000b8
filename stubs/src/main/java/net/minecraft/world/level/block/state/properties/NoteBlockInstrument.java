// Stand-in for Minecraft's NoteBlockInstrument: only the members Updraft calls.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument { HARP, BASEDRUM, SNARE, HAT, BASS }

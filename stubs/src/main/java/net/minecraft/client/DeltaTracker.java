// Stand-in for Minecraft's DeltaTracker: only the members Updraft calls.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    class Timer implements DeltaTracker {
        private float partialTick;

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }

        public void setPartialTick(float partialTick) { this.partialTick = partialTick; }
    }
}

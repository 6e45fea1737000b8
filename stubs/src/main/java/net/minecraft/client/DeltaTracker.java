// Stand-in for Minecraft's DeltaTracker: only the members Updraft calls.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    class Timer implements DeltaTracker {
        private float partialTick;
        private boolean paused;

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return !runsNormally && paused ? 1.0F : partialTick;
        }

        public void setPartialTick(float partialTick) { this.partialTick = partialTick; }

        public void updatePauseState(boolean paused) {
            this.paused = paused;
        }
    }
}

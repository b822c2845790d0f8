// Stand-in for Minecraft's DeltaTracker: the partial tick of the frame being drawn.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new Timer(0f);
    DeltaTracker ONE = new Timer(1f);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    class Timer implements DeltaTracker {
        private float partialTick;

        public Timer(float partialTick) { this.partialTick = partialTick; }

        public void setPartialTick(float partialTick) { this.partialTick = partialTick; }

        /**
         * Always 1 here; Minecraft returns the ticks elapsed over the last frame.
         */
        @Override
        public float getGameTimeDeltaTicks() { return 1f; }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }

        @Override
        public float getRealtimeDeltaTicks() { return 1f; }
    }
}

// Stand-in for NeoForge's CalculateDetachedCameraDistanceEvent: only the members Updraft calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

public class CalculateDetachedCameraDistanceEvent extends Event {
    private float distance;

    /**
     * Drops camera, flip and scaling, which NeoForge exposes through getters.
     */
    public CalculateDetachedCameraDistanceEvent(Camera camera, boolean cameraFlipped, float entityScaling, float distance) {
        this.distance = distance;
    }

    public float getDistance() { return distance; }

    public void setDistance(float distance) { this.distance = distance; }
}

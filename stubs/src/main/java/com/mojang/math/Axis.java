// Stand-in for Mojang's Axis: rotations about the six signed axes as joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    Axis XN = r -> new Quaternionf().rotationAxis(r, -1f, 0f, 0f);
    Axis XP = r -> new Quaternionf().rotationAxis(r, 1f, 0f, 0f);
    Axis YN = r -> new Quaternionf().rotationAxis(r, 0f, -1f, 0f);
    Axis YP = r -> new Quaternionf().rotationAxis(r, 0f, 1f, 0f);
    Axis ZN = r -> new Quaternionf().rotationAxis(r, 0f, 0f, -1f);
    Axis ZP = r -> new Quaternionf().rotationAxis(r, 0f, 0f, 1f);

    static Axis of(Vector3f axis) {
        return r -> new Quaternionf().rotationAxis(r, axis);
    }

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}

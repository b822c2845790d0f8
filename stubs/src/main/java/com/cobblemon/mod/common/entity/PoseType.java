// Stand-in for Cobblemon's PoseType: the animation pose a Pokémon entity is in.
package com.cobblemon.mod.common.entity;

public enum PoseType { STAND, WALK, SWIM, FLOAT, HOVER, FLY, SLEEP }

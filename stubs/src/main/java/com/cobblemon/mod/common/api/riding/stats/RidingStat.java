// Stand-in for Cobblemon's RidingStat: the stats a mount rides with.
package com.cobblemon.mod.common.api.riding.stats;

public enum RidingStat { SPEED, ACCELERATION, SKILL, JUMP, STAMINA }

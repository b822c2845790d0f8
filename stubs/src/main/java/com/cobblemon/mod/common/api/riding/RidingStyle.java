// Stand-in for Cobblemon's RidingStyle: how a mount moves (on land, in liquid, in the air).
package com.cobblemon.mod.common.api.riding;

public enum RidingStyle { LAND, LIQUID, AIR }

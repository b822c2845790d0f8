// Stand-in for Minecraft's DamageSources: makes the damage sources of the common damage types.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each source holds just a message id and its entities; Minecraft's builds them from registered
 * damage types, whose tags drive fire, fall and bypass checks.
 */
public class DamageSources {
    public DamageSource generic() { return new DamageSource("generic"); }
    public DamageSource magic() { return new DamageSource("magic"); }
    public DamageSource hotFloor() { return new DamageSource("hotFloor"); }
    public DamageSource flyIntoWall() { return new DamageSource("flyIntoWall"); }
    public DamageSource fall() { return new DamageSource("fall"); }
    public DamageSource inFire() { return new DamageSource("inFire"); }
    public DamageSource onFire() { return new DamageSource("onFire"); }
    public DamageSource lava() { return new DamageSource("lava"); }
    public DamageSource starve() { return new DamageSource("starve"); }
    public DamageSource drown() { return new DamageSource("drown"); }
    public DamageSource freeze() { return new DamageSource("freeze"); }
    public DamageSource lightningBolt() { return new DamageSource("lightningBolt"); }
    public DamageSource fellOutOfWorld() { return new DamageSource("outOfWorld"); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
    public DamageSource thrown(Entity projectile, Entity thrower) { return new DamageSource("thrown", projectile, thrower); }
    public DamageSource explosion(Entity source, Entity causer) { return new DamageSource("explosion", source, causer); }
    public DamageSource indirectMagic(Entity source, Entity causer) { return new DamageSource("indirectMagic", source, causer); }
}

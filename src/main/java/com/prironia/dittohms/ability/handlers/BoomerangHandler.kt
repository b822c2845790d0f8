package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import com.prironia.dittohms.entity.SeedProjectile
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import java.util.UUID

/**
 * Boomerang — throws one of the caster's bones, which flies out for a short leg, then homes back and
 * is caught automatically, returning like a boomerang.
 *
 * The throw reuses [SeedProjectile] as the bone carrier ([SeedProjectile.dropsOnHit] keeps a
 * missed bone on the ground, [SeedProjectile.weightless] lets it hang in the air). After the
 * outbound leg [tick] steers it straight back toward the thrower each tick at [RETURN_SPEED]. When it
 * comes within [CATCH_DISTANCE] of the caster, it is caught and the bone returned. If the bone is
 * gone mid-flight, or the thrower is, the flight is dropped.
 */
object BoomerangHandler {

    private const val SPEED = 1.4f
    private const val SPREAD = 0.2f
    private const val DAMAGE_SCALE = 0.1f

    /** Ticks the bone flies outbound before turning back — longer = farther out. */
    private const val OUTBOUND_TICKS = 12
    /** Blocks/tick when steering back. */
    private const val RETURN_SPEED = 0.9
    /** Within this distance of the thrower the return counts as a catch. */
    private const val CATCH_DISTANCE = 1.6
    /** Give-up age if the bone never comes back. */
    private const val MAX_FLIGHT = 200

    /**
     * A thrower can have several bones in flight at once, one entry each.
     */
    private class Flight(val projectile: UUID, val thrower: UUID, var age: Int = 0)
    private val inFlight = mutableListOf<Flight>()

    fun execute(player: ServerPlayer): Boolean {
        val bone = takeBone(player)
        if (bone == null) {
            AbilityManager.reportFailure("you have no bone to throw.")
            return false
        }
        val level = player.serverLevel()
        val shot = SeedProjectile(level, player).apply {
            setItem(bone)
            // Power is at least 1 and scaled by 0.1, so power 20 deals 2.0.
            damage = HMsConfig.get(DittoAbility.BOOMERANG).power.coerceAtLeast(1) * DAMAGE_SCALE
            weightless = true   // bone hangs in the air while it steers
            dropsOnHit = true   // a miss leaves the bone on the ground
        }
        shot.shootFromRotation(player, player.xRot, player.yRot, 0f, SPEED, SPREAD)
        level.addFreshEntity(shot)
        inFlight += Flight(shot.uuid, player.uuid)
        level.playSound(null, player.x, player.y, player.z, SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.9f, 1.5f)
        return true
    }

    /** Advance every in-flight bone: steer it home once it's flown the outbound leg, catch it on arrival. */
    fun tick(server: MinecraftServer) {
        if (inFlight.isEmpty()) return
        val it = inFlight.iterator()
        while (it.hasNext()) {
            val flight = it.next()
            val thrower = server.playerList.getPlayer(flight.thrower)
            // The bone is looked up in the thrower's current level. If either has changed
            // dimension, it is not found and the flight is dropped.
            val bone = thrower?.serverLevel()?.getEntity(flight.projectile) as? SeedProjectile
            if (thrower == null || bone == null || bone.isRemoved) { it.remove(); continue }

            // Age counts from 1, so steering starts on the 12th tracked tick.
            flight.age++
            if (flight.age < OUTBOUND_TICKS) continue // still flying out

            // After 200 ticks the projectile is removed and one bone drops where it was.
            if (flight.age > MAX_FLIGHT) { // lost — pop the bone back out where it is
                bone.discard()
                Block.popResource(thrower.serverLevel(), bone.blockPosition(), bone.item.copyWithCount(1))
                it.remove(); continue
            }

            // Aims at the thrower's mid-body height, not their feet.
            val toThrower = thrower.position().add(0.0, thrower.bbHeight * 0.5, 0.0).subtract(bone.position())
            if (toThrower.length() < CATCH_DISTANCE) { catchIt(thrower, bone); it.remove() }
            else {
                // Velocity is overwritten every tick at 0.9 blocks/tick. The impulse flag makes
                // the new motion reach clients.
                bone.deltaMovement = toThrower.normalize().scale(RETURN_SPEED)
                bone.hasImpulse = true
            }
        }
    }

    /** Return one bone to the inventory and despawn the projectile. */
    private fun catchIt(player: ServerPlayer, bone: SeedProjectile) {
        // A catch always returns exactly one bone.
        val stack = bone.item.copyWithCount(1)
        bone.discard()
        // With a full inventory, the bone is dropped at the player.
        if (!player.inventory.add(stack)) player.drop(stack, false)
        player.serverLevel().playSound(null, player.x, player.y, player.z, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6f, 1.2f)
    }

    /** One bone from the caster (infinite in creative), or null. */
    private fun takeBone(player: ServerPlayer): ItemStack? {
        // Creative gets a new bone and the inventory is left untouched.
        if (player.isCreative) return ItemStack(Items.BONE)
        // Takes the bone from the first stack in slot order.
        for (i in 0 until player.inventory.containerSize) {
            val stack = player.inventory.getItem(i)
            if (stack.item == Items.BONE) {
                // Copy before shrinking. `shrink` changes the stack in place, so a last bone would
                // otherwise copy as empty.
                val one = stack.copyWithCount(1)
                stack.shrink(1)
                return one
            }
        }
        return null
    }
}

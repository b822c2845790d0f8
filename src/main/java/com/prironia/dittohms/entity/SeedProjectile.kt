package com.prironia.dittohms.entity

import net.minecraft.nbt.CompoundTag
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.projectile.ThrowableItemProjectile
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.HitResult

/**
 * A thrown seed.
 *
 * Its behaviour on impact - damage, explosion, landing as a block or dropping its item - is set
 * through flags on this one entity and read back when it hits.
 */
class SeedProjectile : ThrowableItemProjectile {
    /** Damage dealt to an entity the seed hits. */
    var damage: Float = 1f

    /** Explosion power on impact; zero for no explosion. */
    var blast: Float = 0f

    /** Whether the seed places its item as a block where it stopped. */
    var landsAsBlock: Boolean = false

    /** Set once the seed has hit an entity. */
    private var struckSomething: Boolean = false

    /** Whether the seed ignores gravity. */
    var weightless: Boolean = false

    /** Whether this seed leaves its item behind when it hits anything. */
    var dropsOnHit: Boolean = false

    // Used by the entity type's factory.
    @Suppress("unused")
    constructor(type: EntityType<out SeedProjectile>, level: Level) : super(type, level)

    /**
     * Reads the registered type now, so creating a seed before registerSeed throws.
     */
    constructor(level: Level, shooter: LivingEntity) : super(HMEntities.seedType(), shooter, level)

    override fun getDefaultItem(): Item = Items.WHEAT_SEEDS

    /**
     * Weightless seeds fly straight; others fall with the throwable's default gravity.
     */
    override fun getDefaultGravity(): Double = if (weightless) 0.0 else super.getDefaultGravity()

    override fun onHitEntity(result: EntityHitResult) {
        super.onHitEntity(result)
        // onHit reads this after its super call returns, so a seed that hit an entity never lands
        // as a block.
        struckSomething = true
        result.entity.hurt(damageSources().thrown(this, owner), damage)
    }

    override fun onHit(result: HitResult) {
        // Runs first because it dispatches to onHitEntity, which sets struckSomething for the
        // checks below.
        super.onHit(result)
        // Impact outcomes are server-only; the client copy goes no further.
        if (level().isClientSide) return

        // Outcomes are exclusive, in priority order: explosion, block landing, item drop, entity
        // event. An exploding seed never places or drops its item.
        if (blast > 0f) {
            // The explosion is attributed to the seed's owner.
            level().explode(
                owner,
                x, y, z,
                blast,
                Level.ExplosionInteraction.BLOCK,
            )
        } else if (landsAsBlock && !struckSomething) {
            placeWhereItStopped()
        } else if (dropsOnHit) {
            Block.popResource(level(), blockPosition(), item.copyWithCount(1))
        } else {
            level().broadcastEntityEvent(this, 3)
        }
        discard()
    }

    /** Places the seed's block where it stopped, or drops the item if it can't be placed. */
    private fun placeWhereItStopped() {
        val stack = item
        // An item with no block form maps to air and is dropped below instead.
        val block = Block.byItem(stack.item)
        val pos = blockPosition()
        val level = level()
        // Only a replaceable state such as air is overwritten; otherwise one item drops where the
        // seed stopped.
        if (block == Blocks.AIR || !level.getBlockState(pos).canBeReplaced()) {
            Block.popResource(level, pos, stack.copyWithCount(1))
            return
        }
        level.setBlockAndUpdate(pos, block.defaultBlockState())
        level.playSound(null, pos, block.defaultBlockState().soundType.placeSound, SoundSource.BLOCKS, 1f, 0.9f)
    }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        super.addAdditionalSaveData(tag)
        tag.putFloat("hmDamage", damage)
        tag.putFloat("hmBlast", blast)
        tag.putBoolean("hmLands", landsAsBlock)
        tag.putBoolean("hmWeightless", weightless)
        tag.putBoolean("hmDrops", dropsOnHit)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        super.readAdditionalSaveData(tag)
        // A missing key keeps the field's default, so tags without these keys still load.
        if (tag.contains("hmDamage")) damage = tag.getFloat("hmDamage")
        if (tag.contains("hmBlast")) blast = tag.getFloat("hmBlast")
        if (tag.contains("hmLands")) landsAsBlock = tag.getBoolean("hmLands")
        if (tag.contains("hmWeightless")) weightless = tag.getBoolean("hmWeightless")
        if (tag.contains("hmDrops")) dropsOnHit = tag.getBoolean("hmDrops")
    }
}

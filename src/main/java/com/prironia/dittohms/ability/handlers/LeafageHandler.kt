package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.tags.BlockTags
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.BonemealableBlock
import net.minecraft.world.level.block.CropBlock
import net.minecraft.world.level.block.DoublePlantBlock
import net.minecraft.world.level.block.GrassBlock
import net.minecraft.world.level.block.SaplingBlock
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration

/** Grows every bonemealable plant in range, and seeds a little grass and flowers. */
object LeafageHandler {

    /** Attempts to sprout brand-new patches of cover in empty soil around the player. */
    private const val BLOOM_TRIES = 40
    /** `1 in N` a bloomed patch is plain grass rather than a flower. */
    private const val GRASS_SHARE = 5

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        val center = player.blockPosition()
        // The radius comes from the configured power and is at least 1. A power of 3 scans a 7×7
        // square at five heights (dy 2 down to -2), which is 245 positions.
        val radius = HMsConfig.get(DittoAbility.LEAFAGE).power.coerceAtLeast(1)

        var work = 0
        for (dx in -radius..radius) {
            for (dz in -radius..radius) {
                // A little vertical wobble so hills and sunken plots both take it.
                for (dy in 2 downTo -2) {
                    val pos = center.offset(dx, dy, dz)
                    val state = level.getBlockState(pos)
                    val block = state.block

                    // Grass blocks are skipped; everything else behaves as bonemeal would.
                    if (block !is BonemealableBlock || block is GrassBlock) continue
                    // Flowers are left alone unless they are saplings.
                    if (state.`is`(BlockTags.FLOWERS) && block !is SaplingBlock) continue
                    // A target must pass the block's own bonemeal check here, and it is checked
                    // again on every pass below.
                    if (!block.isValidBonemealTarget(level, pos, state)) continue

                    // A crop may need several passes to finish, so keep going until it
                    // stops accepting bonemeal or stops changing. Capped, so a block that
                    // never stops accepting it can't loop forever.
                    val maxPasses = if (block is CropBlock) 20 else 4
                    // This is set only when a pass actually changed the block. Failed rolls and
                    // passes that change nothing leave it false.
                    var grewIt = false
                    var passes = 0
                    while (passes < maxPasses) {
                        val current = level.getBlockState(pos)
                        val currentBlock = current.block
                        if (currentBlock !is BonemealableBlock ||
                            !currentBlock.isValidBonemealTarget(level, pos, current)
                        ) break
                        passes++
                        if (!currentBlock.isBonemealSuccess(level, level.random, pos, current)) continue
                        currentBlock.performBonemeal(level, level.random, pos, current)
                        // A pass that leaves the state identical would change nothing on later
                        // passes either, so the loop stops.
                        if (level.getBlockState(pos) == current) break
                        grewIt = true
                    }
                    // This counts positions that grew, not passes, so a crop grown in five passes
                    // adds 1.
                    if (grewIt) work++
                }
            }
        }

        // The ability counts as used if anything grew or anything was planted.
        work += bloom(level, center, radius)
        return work > 0
    }

    /**
     * Scatters grass and the biome's own flowers on free grass blocks around the player.
     */
    private fun bloom(level: ServerLevel, center: BlockPos, radius: Int): Int {
        var placed = 0
        repeat(BLOOM_TRIES) {
            // This uses the same square as the grow loop but only dy -1..1. For a radius of 3,
            // nextInt(7) - 3 gives -3..3.
            val pos = center.offset(
                level.random.nextInt(radius * 2 + 1) - radius,
                level.random.nextInt(3) - 1,
                level.random.nextInt(radius * 2 + 1) - radius,
            )
            val above = level.getBlockState(pos)
            // The plant goes into an air block that sits directly on a grass block.
            if (!above.isAir) return@repeat
            val ground = level.getBlockState(pos.below())
            if (!ground.`is`(Blocks.GRASS_BLOCK)) return@repeat

            val state = if (level.random.nextInt(GRASS_SHARE) == 0) {
                Blocks.SHORT_GRASS.defaultBlockState()
            } else {
                biomeFlower(level, pos) ?: Blocks.SHORT_GRASS.defaultBlockState()
            }
            // The chosen state may still refuse this spot, for example a biome flower that needs
            // other ground. That try is then simply wasted.
            if (!state.canSurvive(level, pos)) return@repeat

            if (state.block is DoublePlantBlock) {
                // A tall plant also needs free air above for its upper half.
                if (!level.getBlockState(pos.above()).isAir) return@repeat
                DoublePlantBlock.placeAt(level, state, pos, Block.UPDATE_ALL)
            } else {
                level.setBlock(pos, state, Block.UPDATE_ALL)
            }
            placed++
        }
        return placed
    }

    /**
     * Picks one of the biome's flower features at random and returns the state it would
     * place, or null if there is none.
     */
    private fun biomeFlower(level: ServerLevel, pos: BlockPos): BlockState? = try {
        val features = level.getBiome(pos).value().generationSettings.flowerFeatures
        if (features.isEmpty()) null
        else {
            // Each of the biome's flower features is equally likely.
            val configured = features[level.random.nextInt(features.size)]
            // Only a random patch wrapping a simple block feature yields a state. Any other shape
            // gives null, and the caller falls back to short grass.
            val config = (configured.config() as? RandomPatchConfiguration)
                ?.feature()?.value()?.feature()?.value()
                ?.config() as? SimpleBlockConfiguration
            config?.toPlace()?.getState(level.random, pos)
        }
    } catch (_: Throwable) {
        // Feature data is arbitrary; anything unexpected in it just falls back
        // to plain grass rather than surfacing as an error.
        null
    }
}

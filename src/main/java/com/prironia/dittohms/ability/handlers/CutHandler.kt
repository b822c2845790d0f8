package com.prironia.dittohms.ability.handlers

import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.config.HMsConfig
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundSource
import net.minecraft.tags.BlockTags
import net.minecraft.world.entity.Shearable
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

/**
 * Cut. Depending on the block looked at:
 *  - a log, leaf or vine → the connected structure comes down (see [findConnected]);
 *  - a single axe-mineable block → it breaks as if by a netherite axe;
 *  - a sword-efficient plant → it is cut with shears.
 * Every shearable entity in reach that is ready is sheared as well.
 *
 * Hunger is charged only when more than one block broke or a plant was cut.
 */
object CutHandler {

    fun execute(player: ServerPlayer): Boolean {
        val level = player.serverLevel()
        // power caps how many blocks one cut breaks
        val maxBlocks = HMsConfig.get(DittoAbility.CUT).power.coerceAtLeast(1).coerceAtMost(256)
        var acted = false
        // blocks broken and whether a plant was cut decide the hunger charge
        var cut = 0
        var plantCut = false

        // --- what we are looking at -------------------------------------------------------------
        val hit = player.pick(6.0, 1.0f, false)
        if (hit.type == HitResult.Type.BLOCK) {
            val blockHit = hit as BlockHitResult
            val start = level.getBlockState(blockHit.blockPos)

            val isLog = start.`is`(BlockTags.LOGS)
            val isLeaf = start.`is`(BlockTags.LEAVES)
            val isVine = isVine(start)
            // Logs and leaves may also carry the axe tag, so they are ruled out first and are
            // never broken as a single block.
            val isWood = !isLog && !isLeaf && !isVine && isWoodPlantMaterial(start)
            // any other sword-efficient block
            val isPlant = !isLog && !isLeaf && !isVine && !isWood && isShearable(start)

            if (isLog || isLeaf || isVine) {
                // flood-fill: a log takes logs, leaves and vines; a leaf takes leaves and vines;
                // a vine takes only vines.
                val same = when {
                    isLog -> { s: BlockState -> s.`is`(BlockTags.LOGS) || s.`is`(BlockTags.LEAVES) || isVine(s) }
                    isLeaf -> { s: BlockState -> s.`is`(BlockTags.LEAVES) || isVine(s) }
                    else -> { s: BlockState -> isVine(s) }
                }
                // The start block always matches its own predicate, so a non-empty result begins
                // with the block aimed at.
                val blocks = findConnected(level, blockHit.blockPos, maxBlocks, same)
                val tool = if (isLog) ItemStack(Items.NETHERITE_AXE) else ItemStack(Items.SHEARS)

                for (pos in blocks) {
                    val state = level.getBlockState(pos)
                    // A block can already be gone when its turn comes; it is skipped and not
                    // counted.
                    if (state.isAir) continue
                    Block.dropResources(state, level, pos, null, player, tool)
                    level.removeBlock(pos, false)
                    // block-break particles and sound
                    level.levelEvent(2001, pos, Block.getId(state))
                    cut++
                }
                // Set even if every found block was already air.
                if (blocks.isNotEmpty()) acted = true
            } else if (isWood) {
                // a single axe-mineable block breaks as if by a netherite axe
                cut = 1
                val axe = ItemStack(Items.NETHERITE_AXE)
                Block.dropResources(start, level, blockHit.blockPos, level.getBlockEntity(blockHit.blockPos), player, axe)
                level.removeBlock(blockHit.blockPos, false)
                level.levelEvent(2001, blockHit.blockPos, Block.getId(start))
                acted = true
            } else if (isPlant) {
                // a single sword-efficient block is cut with shears
                Block.dropResources(start, level, blockHit.blockPos, null, player, ItemStack(Items.SHEARS))
                level.removeBlock(blockHit.blockPos, false)
                level.levelEvent(2001, blockHit.blockPos, Block.getId(start))
                cut++
                plantCut = true
                acted = true
            }
        }

        // --- every shearable entity in range that is ready, regardless of the block -------------
        val box = player.boundingBox.expandTowards(player.lookAngle.scale(5.0)).inflate(2.0)
        // Entities that are not ready are left alone and do not count as acting.
        for (e in level.getEntities(player, box) { it is Shearable && it.readyForShearing() }) {
            (e as Shearable).shear(SoundSource.PLAYERS)
            acted = true
        }

        // charged when more than one block broke or a plant was cut (per-ability HMsConfig hungerCost)
        val charged = cut > 1 || plantCut
        AbilityManager.reportHungerCost(if (charged) HMsConfig.get(DittoAbility.CUT).hungerCost else 0)
        return acted
    }

    /** Sword-efficient plants, by [BlockTags.SWORD_EFFICIENT]. */
    private fun isShearable(s: BlockState): Boolean = s.`is`(BlockTags.SWORD_EFFICIENT)

    /** Axe-mineable blocks ([BlockTags.MINEABLE_WITH_AXE]), plus bamboo and bamboo saplings. */
    private fun isWoodPlantMaterial(s: BlockState): Boolean =
        s.`is`(BlockTags.MINEABLE_WITH_AXE) ||
        s.`is`(Blocks.BAMBOO) || s.`is`(Blocks.BAMBOO_SAPLING)

    /** Climbable blocks ([BlockTags.CLIMBABLE]) other than ladders and scaffolding. */
    private fun isVine(s: BlockState): Boolean =
        s.`is`(BlockTags.CLIMBABLE) && !s.`is`(Blocks.LADDER) && !s.`is`(Blocks.SCAFFOLDING)

    /** BFS over the 3x3x3 neighborhood while [matches] holds, capped at [max] blocks. */
    private fun findConnected(
        level: ServerLevel, start: BlockPos, max: Int, matches: (BlockState) -> Boolean,
    ): Set<BlockPos> {
        // Insertion order follows the BFS, so blocks break outward from the start.
        val found = LinkedHashSet<BlockPos>()
        val queue = ArrayDeque<BlockPos>().apply { add(start) }
        // The cap counts matching blocks only; the queue may still hold positions when it is
        // reached.
        while (queue.isNotEmpty() && found.size < max) {
            val pos = queue.removeFirst()
            // Positions enqueued more than once are handled once.
            if (!found.add(pos)) continue
            if (!matches(level.getBlockState(pos))) {
                // A non-matching block is dropped so it does not use up the cap.
                found.remove(pos)
                continue
            }
            // All 26 neighbors, so diagonal branches and leaves stay connected.
            for (dx in -1..1) for (dy in -1..1) for (dz in -1..1) {
                if (dx != 0 || dy != 0 || dz != 0) queue.add(pos.offset(dx, dy, dz))
            }
        }
        return found
    }
}

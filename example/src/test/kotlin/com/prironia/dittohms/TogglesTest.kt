/*
 * Drives each passive HM toggle from start to finish on a fresh session. Each test learns the HM,
 * sends the use payload, ticks, checks the gameplay effect and the indicator effect, then switches
 * it off and checks both are gone. Private helpers hold the shared steps: on and off tick twice
 * after the payload, put places an entity at a given x on y 64, mount seats the player on a
 * Pokémon whose ride stats all start at 0.4, and shades counts the shaded HUD fills. Later tests
 * cover the food cap that running toggles hold back, the wheel's clear, mount boosts seen on
 * server and client, and Mean Look's range.
 */
package com.prironia.dittohms

import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.riding.RideStaminaEvent
import com.cobblemon.mod.common.api.riding.RidingStyle
import com.cobblemon.mod.common.api.riding.RidingStyle.AIR
import com.cobblemon.mod.common.api.riding.RidingStyle.LAND
import com.cobblemon.mod.common.api.riding.RidingStyle.LIQUID
import com.cobblemon.mod.common.api.riding.stats.RidingStat
import com.cobblemon.mod.common.api.riding.stats.RidingStat.ACCELERATION
import com.cobblemon.mod.common.api.riding.stats.RidingStat.SKILL
import com.cobblemon.mod.common.api.riding.stats.RidingStat.SPEED
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.prironia.dittohms.ability.AbilityManager
import com.prironia.dittohms.ability.DittoAbility
import com.prironia.dittohms.ability.DittoAbility.*
import com.prironia.dittohms.ability.MountSpeed
import com.prironia.dittohms.client.ClientHMState
import com.prironia.dittohms.client.MountBoostClient
import com.prironia.dittohms.effect.HMEffects
import com.prironia.dittohms.example.Session
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.core.Holder
import net.minecraft.world.effect.MobEffect
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.monster.Zombie
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.scores.Team
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent
import net.neoforged.neoforge.client.gui.VanillaGuiLayers
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TogglesTest {
    /**
     * Runs body with a new session as receiver, so each test gets its own server and player.
     */
    private fun test(body: Session.() -> Unit) = newSession().body()
    /**
     * Learns the HM, sends the use payload, then ticks twice before anything is asserted; off
     * sends the same payload to flip the toggle back.
     */
    private fun Session.on(a: DittoAbility) { learn(a); use(a); tick(2) }
    private fun Session.off(a: DittoAbility) { use(a); tick(2) }
    /**
     * True only when the HM has an indicator effect and the player carries it; an HM with no
     * indicator always reads false.
     */
    private fun Session.shows(a: DittoAbility) = HMEffects.get(a)?.let(player::hasEffect) == true
    private fun <T : Entity> Session.put(e: T, x: Double): T = e.also { it.moveTo(x, 64.0, 0.5, 0f, 0f); level.addFreshEntity(it) }
    /**
     * Returns hurt's result, so false means the damage was refused.
     */
    private fun Session.hit(by: LivingEntity) = player.hurt(level.damageSources().mobAttack(by), 1f)
    /**
     * Every stat of every riding style is set to 0.4 before riding, so a boost shows up as a plain
     * multiple of 0.4, such as 0.6 for a factor of 1.5.
     */
    private fun Session.mount(): PokemonEntity = put(PokemonEntity(level, Pokemon(), CobblemonEntities.POKEMON), 0.5).also { m ->
        RidingStyle.entries.forEach { st -> RidingStat.entries.forEach { m.pokemon.setRideStat(st, it, 0.4f) } }
        player.startRiding(m)
    }
    /**
     * Renders one client frame and counts the fills whose element 4 matches the constant the
     * shading uses.
     */
    private fun Session.shades() = client.render(0f).fills.count { it[4] == 0xB4B03030.toInt() }

    /** An HM whose gift is a vanilla effect: it and the indicator while on, neither once off. */
    private fun gives(a: DittoAbility, e: Holder<MobEffect>) = test {
        // Both the vanilla effect and the indicator must be present while on, and both must be
        // gone after off.
        on(a)
        assertTrue(player.hasEffect(e) && shows(a), a.id)
        off(a)
        assertFalse(player.hasEffect(e) || shows(a), a.id)
    }

    /** A ride boost: the ridden Pokémon's stat is multiplied while on (the rider carried unhurt), and as it was after. */
    private fun boosts(a: DittoAbility, style: RidingStyle, stat: RidingStat, factor: Double) = test {
        val m = mount()
        on(a); tick(200)
        assertTrue(player.health == 20f && player.vehicle == m)
        // For Surf at 1.5 this is 0.4 × 1.5 = 0.6, and for Jump at 2.0 it is 0.8, within 1e-6.
        assertEquals(0.4 * factor, m.getRawRideStat(stat, style), 1e-6)
        assertTrue(shows(a))
        // Twenty ticks after switching off, the stat must be back to exactly 0.4, not left
        // multiplied.
        off(a); tick(20)
        assertEquals(0.4, m.getRawRideStat(stat, style), 1e-6)
        assertFalse(shows(a))
    }

    @Test fun `J13 Agility speeds you up`() = gives(AGILITY, MobEffects.MOVEMENT_SPEED)
    @Test fun `J13 Dive lets you breathe under water`() = gives(DIVE, MobEffects.WATER_BREATHING)
    @Test fun `J13 Harden gives resistance`() = gives(HARDEN, MobEffects.DAMAGE_RESISTANCE)
    @Test fun `J13 Lucky Chant gives luck`() = gives(LUCKY_CHANT, MobEffects.LUCK)
    @Test fun `J13 Surf speeds a swimming mount`() = boosts(SURF, LIQUID, SPEED, 1.5)
    @Test fun `J13 Tailwind speeds a flying mount`() = boosts(TAILWIND, AIR, SPEED, 1.5)
    @Test fun `J13 Swift quickens a mount's acceleration`() = boosts(SWIFT, LAND, ACCELERATION, 1.5)
    @Test fun `J13 Jump doubles a mount's jump`() = boosts(JUMP, LAND, RidingStat.JUMP, 2.0)

    @Test fun `J13 Glide spares you fall damage`() = test {
        on(GLIDE)
        // A drop from y 74; with Glide on, the player must still be at full health after 40 ticks,
        // while the same drop after off costs health.
        player.moveTo(0.5, 74.0, 0.5, 0f, 0f); tick(40)
        assertTrue(player.health == 20f && shows(GLIDE))
        off(GLIDE)
        player.moveTo(0.5, 74.0, 0.5, 0f, 0f); tick(40)
        assertTrue(player.health < 20f && !shows(GLIDE))
    }

    @Test fun `J13 Burning Bulwark keeps lava from hurting you`() = test {
        on(BURNING_BULWARK)
        // hurt returns false when lava damage is refused.
        assertFalse(player.hurt(level.damageSources().lava(), 4f)); assertTrue(shows(BURNING_BULWARK))
        off(BURNING_BULWARK)
        assertTrue(player.hurt(level.damageSources().lava(), 4f)); assertFalse(shows(BURNING_BULWARK))
    }

    @Test fun `J13 Acid Armor poisons whoever hurts you`() = test {
        on(ACID_ARMOR)
        val z = put(Zombie(level), 2.5)
        // One tick after the hit lets the toggle's reaction poison the attacker.
        hit(z); tick()
        assertTrue(z.hasEffect(MobEffects.POISON) && shows(ACID_ARMOR))
        off(ACID_ARMOR); tick(20)
        // A fresh zombie is used after off, so poison left over from the first hit can't make the
        // second check pass.
        val y = put(Zombie(level), 2.5)
        hit(y); tick()
        assertFalse(y.hasEffect(MobEffects.POISON) || shows(ACID_ARMOR))
    }

    @Test fun `J13 Bounce rebounds you off the ground after a fall`() = test {
        // Resets position to y 70 and stops all motion, then ticks up to 40 times. It stops at the
        // first tick where upward speed exceeds 0.3, so it is true only if a rebound happens.
        val bounced = { player.moveTo(0.5, 70.0, 0.5, 0f, 0f); player.setDeltaMovement(0.0, 0.0, 0.0); (1..40).any { tick(); player.deltaMovement.y > 0.3 } }
        on(BOUNCE)
        assertTrue(bounced())
        off(BOUNCE)
        assertFalse(bounced())
    }

    @Test fun `J13 Flash is on for the client, picked on the wheel`() = test {
        // Flash is flipped through the select payload instead of use; selecting its ordinal again
        // switches it back off.
        learn(FLASH); select(FLASH.ordinal); tick()
        assertTrue(ClientHMState.isEnabled(FLASH) && shows(FLASH))
        select(FLASH.ordinal); tick()
        assertFalse(ClientHMState.isEnabled(FLASH) || shows(FLASH))
    }

    @Test fun `J13 Rock Climb is on for the client`() = test {
        on(ROCK_CLIMB)
        assertTrue(ClientHMState.isEnabled(ROCK_CLIMB) && shows(ROCK_CLIMB))
        off(ROCK_CLIMB)
        assertFalse(ClientHMState.isEnabled(ROCK_CLIMB) || shows(ROCK_CLIMB))
    }

    @Test fun `J13 Helping Hand spares a mount's stamina`() = test {
        val m = mount()
        // Posts a stamina event that asks for 1 and reads back what is left after listeners ran;
        // Helping Hand must halve it to 0.5.
        val spent = { RideStaminaEvent(player, m, 1f).also { CobblemonEvents.RIDE_EVENT_APPLY_STAMINA.post(it) }.rideStamina }
        on(HELPING_HAND)
        assertTrue(spent() == 0.5f && shows(HELPING_HAND))
        off(HELPING_HAND)
        assertTrue(spent() == 1f && !shows(HELPING_HAND))
    }

    @Test fun `J13 Lava Plume needs lava, then lifts you out unburnt`() = test {
        learn(LAVA_PLUME); use(LAVA_PLUME)
        // With no lava the first use is refused with a message, and the toggle stays off because a
        // failed switch-on is reverted.
        assertTrue(said().contains("you have to be in lava") && !ClientHMState.isEnabled(LAVA_PLUME) && !shows(LAVA_PLUME))
        level.setBlockAndUpdate(BlockPos(0, 64, 0), Blocks.LAVA.defaultBlockState())
        use(LAVA_PLUME); tick(20)
        // After 20 ticks in lava at y 64, the player must be above y 65.5 and still at full
        // health.
        assertTrue(player.y > 65.5 && player.health == 20f && shows(LAVA_PLUME))
        off(LAVA_PLUME)
        assertFalse(shows(LAVA_PLUME))
    }

    @Test fun `J13 Magnet Rise lets you fly at its speed and takes flight away when off`() = test {
        player.experienceLevel = 10
        on(MAGNET_RISE)
        assertTrue(player.abilities.mayfly && shows(MAGNET_RISE))
        // Magnet Rise sets flying speed to 0.025 while on; switching off restores 0.05 and also
        // clears flying, which was set to true just before.
        assertEquals(0.025f, player.abilities.flyingSpeed)
        player.abilities.flying = true
        off(MAGNET_RISE)
        assertFalse(player.abilities.mayfly || player.abilities.flying || shows(MAGNET_RISE))
        assertEquals(0.05f, player.abilities.flyingSpeed)
    }

    @Test fun `J13 Mean Look keeps hostile mobs from hurting you`() = test {
        on(MEAN_LOOK)
        val z = put(Zombie(level), 3.5)
        // A zombie 3.5 blocks off can't hurt the player while Mean Look is on.
        assertFalse(hit(z)); assertTrue(shows(MEAN_LOOK))
        off(MEAN_LOOK)
        assertTrue(hit(z)); assertFalse(shows(MEAN_LOOK))
    }

    @Test fun `J13 Powder Snow chills creatures around you`() = test {
        val z = put(Zombie(level), 2.5)
        on(POWDER_SNOW); tick(5)
        val chill = z.ticksFrozen
        assertTrue(chill > 0 && shows(POWDER_SNOW))
        off(POWDER_SNOW); tick(5)
        // ticksFrozen must not grow after off; it stays at the value read while on.
        assertTrue(z.ticksFrozen == chill && !shows(POWDER_SNOW))
    }

    @Test fun `J13 Shadow Sneak hides your name tag`() = test {
        on(SHADOW_SNEAK)
        // Shadow Sneak puts the player on a team whose name tags are never shown, and switching
        // off leaves the player with no team.
        assertEquals(Team.Visibility.NEVER, server.scoreboard.getPlayersTeam(player.scoreboardName)?.nameTagVisibility)
        assertTrue(shows(SHADOW_SNEAK))
        off(SHADOW_SNEAK)
        assertNull(server.scoreboard.getPlayersTeam(player.scoreboardName)); assertFalse(shows(SHADOW_SNEAK))
    }

    @Test fun `J13 Snowscape freezes water and settles snow where you walk`() = test {
        val water = BlockPos(1, 63, 1); val ground = BlockPos(2, 64, 0)
        level.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState())
        val chest = BlockPos(-1, 63, 1)
        // A waterlogged chest beside the frozen water, which must stay a chest instead of being
        // turned to ice.
        level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true))
        on(SNOWSCAPE); tick(5)
        assertTrue(level.getBlockState(water).`is`(Blocks.FROSTED_ICE) && level.getBlockState(ground).`is`(Blocks.SNOW))
        assertTrue(level.getBlockState(chest).`is`(Blocks.CHEST))
        // The settled snow is cleared after off and 10 ticks pass; the ground must stay air, so no
        // more snow settles once off.
        off(SNOWSCAPE); level.setBlockAndUpdate(ground, Blocks.AIR.defaultBlockState()); tick(10)
        assertTrue(level.getBlockState(ground).isAir)
    }

    @Test fun `J13 U-Turn springs you back the way you came`() = test {
        learn(U_TURN); use(U_TURN)
        // U-Turn acts as it is switched on: the player faces yaw 180 and moves faster than 1 block
        // per tick toward negative z.
        assertTrue(player.yRot == 180f && player.deltaMovement.z < -1.0)
        tick(2); assertTrue(shows(U_TURN))
        off(U_TURN)
        assertFalse(shows(U_TURN))
    }

    @Test fun `J14 running toggles hold the food bar at their cap and the HUD shades what they hold`() = test {
        // Agility holds back 2 and Burning Bulwark 3, so the cap is 20 - 5 = 15.
        on(AGILITY); on(BURNING_BULWARK) // 2 + 3 points held back
        hold(ItemStack(Items.BREAD)); player.foodData.foodLevel = 15
        // At food level 15, which equals the cap, eating is refused with a message naming the cap;
        // at 14 the player may eat.
        useItem()
        assertFalse(player.isUsingItem); assertTrue(said().contains("hold you at §f15"))
        player.foodData.foodLevel = 14
        useItem()
        assertTrue(player.isUsingItem)
        assertEquals(3, shades())
        val g = GuiGraphics(client) // nothing is shaded before the game draws the food icons
        NeoForge.EVENT_BUS.post(RenderGuiLayerEvent.Pre(VanillaGuiLayers.FOOD_LEVEL, g))
        assertTrue(g.fills.isEmpty())
    }

    @Test fun `J14 rules - the cap never drops below 2 and the wheel's Clear switches every toggle off`() = test {
        val all = listOf(BURNING_BULWARK, ACID_ARMOR, AGILITY, DIVE, HARDEN, MEAN_LOOK, POWDER_SNOW, BOUNCE, FLASH, GLIDE, LUCKY_CHANT)
        // The held points add up to 19, so 20 - 19 would be 1; foodCap clamps the held points to
        // 18, giving 2.
        all.forEach { on(it) } // 19 points
        assertEquals(2, AbilityManager.foodCap(player))
        assertEquals(10, shades())
        // Selecting -1 is the wheel's Clear: every toggle goes off, the cap is back to 20, no
        // indicator or effect is left, and no HUD fills are shaded.
        select(-1); tick(2)
        assertEquals(20, AbilityManager.foodCap(player))
        assertTrue(all.none { ClientHMState.isEnabled(it) || shows(it) } && !player.hasEffect(MobEffects.FIRE_RESISTANCE))
        assertEquals(0, shades())
    }

    @Test fun `J15 a ridden Pokémon's stats rise with the boosting toggles, on server and client, and fall back after`() = test {
        val m = mount()
        // Five boosting toggles are switched on while riding; U-Turn raises LIQUID SKILL here as
        // well as acting on switch-on.
        listOf(SURF, TAILWIND, SWIFT, U_TURN, JUMP).forEach { learn(it); use(it) }
        tick(20)
        val raised = listOf(LIQUID to SPEED, AIR to SPEED, AIR to ACCELERATION, LIQUID to SKILL, LAND to RidingStat.JUMP)
        // Each stat is rounded to three decimals: four read 0.4 × 1.5 = 0.6 and Jump reads 0.4 × 2
        // = 0.8.
        assertEquals(listOf(0.6, 0.6, 0.6, 0.6, 0.8), raised.map { (st, s) -> Math.round(m.getRawRideStat(s, st) * 1e3) / 1e3 })
        assertTrue(MountSpeed.report(player).contains("Surf§7[LIQUID/SPEED] §aon"))
        // A client-side entity built from the same Pokémon; once the local player rides it and the
        // client ticks, it must show the boosted 0.6 and a summary multiplier of 1.5.
        val c = PokemonEntity(client.level!!, m.pokemon, CobblemonEntities.POKEMON)
        client.level!!.addEntity(c); localPlayer.startRiding(c); client.tick()
        assertEquals(0.6, c.getRawRideStat(SPEED, LIQUID), 1e-6)
        assertEquals(1.5f, MountBoostClient.summaryMultiplier(m.pokemon, LIQUID, SPEED))
        // Dismounting on both sides and ticking must return the stats on both entities to 0.4 and
        // make the report read "Not riding".
        player.stopRiding(); localPlayer.stopRiding(); tick(20)
        assertEquals(0.4, m.getRawRideStat(RidingStat.JUMP, LAND), 1e-6)
        assertEquals(0.4, c.getRawRideStat(SPEED, LIQUID), 1e-6)
        assertTrue(MountSpeed.report(player).contains("Not riding"))
    }

    @Test fun `J16 Mean Look refuses Pokémon in range, but not mobs beyond it`() = test {
        on(MEAN_LOOK)
        val near = put(PokemonEntity(level, Pokemon(), CobblemonEntities.POKEMON), 4.5)
        val far = put(Zombie(level), 12.5)
        // A Pokémon 4.5 blocks off is refused, while a zombie at 12.5 is beyond the range and
        // still lands its hit.
        assertFalse(player.hurt(level.damageSources().mobAttack(near), 4f))
        assertTrue(hit(far))
    }
}

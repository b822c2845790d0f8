package com.prironia.dittohms.trader

import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundEvents
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.trading.Merchant
import net.minecraft.world.item.trading.MerchantOffer
import net.minecraft.world.item.trading.MerchantOffers

/**
 * A [Merchant] over a fixed set of [MerchantOffers]. Offer overrides, XP and trade updates are
 * ignored; each completed trade reports the offer's index to [onTrade].
 */
class TrainerMerchant(private val offers: MerchantOffers, private val onTrade: (Int) -> Unit = {}) : Merchant {

    /** The player currently trading, used to decide the client side. */
    private var tradingPlayer: Player? = null

    override fun setTradingPlayer(player: Player?) {
        tradingPlayer = player
    }

    override fun getTradingPlayer(): Player? = tradingPlayer

    override fun getOffers(): MerchantOffers = offers

    // Ignored, so the offers given at construction always stay in place.
    override fun overrideOffers(offers: MerchantOffers) = Unit

    override fun notifyTrade(offer: MerchantOffer) {
        offer.increaseUses()
        // Uses are raised before the callback, so onTrade sees the updated count; indexOf yields
        // -1 when the offer is not in this list.
        onTrade(offers.indexOf(offer))
    }

    override fun notifyTradeUpdated(stack: ItemStack) = Unit

    override fun getVillagerXp() = 0

    override fun overrideXp(xp: Int) = Unit

    override fun showProgressBar() = false

    override fun getNotifyTradeSound(): SoundEvent = SoundEvents.VILLAGER_YES

    // With no trading player, the merchant reports itself as server side.
    override fun isClientSide(): Boolean = tradingPlayer?.level()?.isClientSide ?: false
}

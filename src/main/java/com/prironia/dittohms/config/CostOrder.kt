package com.prironia.dittohms.config

/** Which resources an ability may spend to pay for itself, and in which order. */
enum class CostOrder(val label: String) {
    XP_THEN_HUNGER("Experience, then hunger"),
    HUNGER_THEN_XP("Hunger, then experience"),
    XP_ONLY("Experience only"),
    HUNGER_ONLY("Hunger only");

    /**
     * A resource is refused only by the single-resource mode of the other kind.
     */
    fun acceptsXp(): Boolean = this != HUNGER_ONLY
    fun acceptsHunger(): Boolean = this != XP_ONLY
    /**
     * XP_ONLY also counts as experience first.
     */
    fun xpFirst(): Boolean = this == XP_THEN_HUNGER || this == XP_ONLY
}

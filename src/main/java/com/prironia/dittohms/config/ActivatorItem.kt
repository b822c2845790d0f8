package com.prironia.dittohms.config

/** Which held item can activate an ability. */
enum class ActivatorItem(val label: String) {
    EMPTY_HAND("Empty hand"),
    HM_CASE("HM Case"),
    EITHER("Empty hand or HM Case");

    /**
     * EITHER accepts both; the single modes each reject only the other item.
     */
    fun acceptsEmptyHand(): Boolean = this != HM_CASE
    fun acceptsCase(): Boolean = this != EMPTY_HAND
}

package com.prironia.dittohms.config

/** Which mouse button activates an ability. */
enum class ActivatorButton(val label: String) {
    LEFT("Left-click"),
    RIGHT("Right-click"),
    EITHER("Either button");

    /**
     * EITHER accepts both buttons; LEFT and RIGHT each reject only the other.
     */
    fun acceptsLeft(): Boolean = this != RIGHT
    fun acceptsRight(): Boolean = this != LEFT
}

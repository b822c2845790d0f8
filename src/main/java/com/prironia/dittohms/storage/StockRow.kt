package com.prironia.dittohms.storage

/** Stock for one deal: the offered slot [ordinals], a [soldMask] of traded slots, and a [stamp]. */
internal class StockRow(val ordinals: IntArray, var soldMask: Int, val stamp: Long)

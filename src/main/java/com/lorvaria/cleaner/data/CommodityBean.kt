package com.lorvaria.cleaner.data

import java.io.Serializable

/**
 * A membership offer: what the offer screen shows.
 */
data class CommodityBean(val name: String, val price: String) : Serializable

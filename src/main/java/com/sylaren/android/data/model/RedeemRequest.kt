/*
 * Holds the one code string that a redeem request carries.
 */
package com.sylaren.android.data.model

data class RedeemRequest(val code: String)

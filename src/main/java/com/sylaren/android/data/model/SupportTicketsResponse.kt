/*
 * Wraps a list of SupportTicket records in a single value.
 */
package com.sylaren.android.data.model

data class SupportTicketsResponse(val tickets: List<SupportTicket>)

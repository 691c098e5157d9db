/*
 * Pairs one SupportTicket with a list of SupportMessage entries.
 */
package com.sylaren.android.data.model

data class TicketDetailResponse(
    val ticket: SupportTicket,
    val messages: List<SupportMessage>
)

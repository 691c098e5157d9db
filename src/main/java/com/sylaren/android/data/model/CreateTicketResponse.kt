/*
 * Wraps the single SupportTicket read from the reply's ticket key.
 */
package com.sylaren.android.data.model

data class CreateTicketResponse(
    val ticket: SupportTicket,
)

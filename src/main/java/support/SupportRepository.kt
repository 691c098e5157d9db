package support

import app.dispatch.DispatchHolder
import com.sylaren.android.data.model.SupportTicket
import com.sylaren.android.data.model.TicketDetailResponse

/** Support tickets; the calls themselves are DispatchHolder's support role (kind 13). */
class SupportRepository(val api: SupportApi) {
    private val calls = DispatchHolder(api)

    fun fetchTickets(): List<SupportTicket> = calls.getTickets()

    fun fetch(slug: String): TicketDetailResponse = calls.getTicketDetail(slug)

    /** [attachments] are encoded images (ByteArray), sent as multipart parts. */
    fun createSupportTicket(
        subject: String,
        category: String,
        message: String,
        deviceName: String,
        osVersion: String,
        attachments: ArrayList<*>,
    ): SupportTicket = calls.createSupportTicket(subject, category, message, deviceName, osVersion, attachments)

    fun replyToTicket(slug: String, message: String, attachments: List<*>): TicketDetailResponse =
        calls.replyToTicket(slug, message, ArrayList(attachments))
}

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

    /** The older form's call: the ticket takes no email or phone, and [email] and [phone] stand where it takes the device. */
    fun createTicket(title: String, message: String, email: String, phone: String, topic: String, images: List<ByteArray>): SupportTicket =
        createSupportTicket(title, topic, message, email, phone, ArrayList(images))

    fun replyToTicket(slug: String, message: String, attachments: List<*>): TicketDetailResponse =
        calls.replyToTicket(slug, message, ArrayList(attachments))
}

package api

import com.sylaren.android.data.model.CheckoutRequest
import com.sylaren.android.data.model.CheckoutResponse
import com.sylaren.android.data.model.OkResponse
import com.sylaren.android.data.model.Plan
import com.sylaren.android.data.model.PlansResponse
import com.sylaren.android.data.model.RedeemRequest
import com.sylaren.android.data.model.RedeemResponse
import com.sylaren.android.data.model.ReferralInfo
import com.sylaren.android.data.model.User
import com.sylaren.android.data.model.UserStatus
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import storage.PreferenceStore
import java.net.URLEncoder

/** The signed-in user's account: status, profile, plans and payment, promo codes, referrals. */
class AccountApi(val client: ApiClient) {
    val api: ApiClient get() = client
    val session: PreferenceStore get() = client.tokenStore

    fun getUserStatus(): UserStatus = client.get("/v1/user/status", UserStatus::class.java)

    fun getProfile(): User = client.get("/v1/user/profile", User::class.java)
    val userData: User get() = getProfile()

    fun fetchPlans(region: String): PlansResponse =
        client.get("/v1/plans?country=" + URLEncoder.encode(region, "UTF-8"), PlansResponse::class.java)

    fun getPlans(country: String): List<Plan> = fetchPlans(country).plans

    /** Starts a web payment; the answer holds the page to open. */
    fun checkout(request: CheckoutRequest): CheckoutResponse =
        client.post("/v1/billing/checkout", request, CheckoutResponse::class.java)

    fun redeem(code: String): RedeemResponse =
        client.post("/v1/billing/redeem", RedeemRequest(code), RedeemResponse::class.java)

    fun referralInfo(): ReferralInfo = client.get("/v1/referral", ReferralInfo::class.java)

    /** Credits the account with the inviter whose referral code this is. */
    fun attachReferral(code: String): OkResponse =
        client.post("/v1/referral/attach", mapOf("code" to code), OkResponse::class.java)

    companion object {
        /** Encoded images (JPEG bytes) as the "files" parts of a support upload. */
        fun toFileParts(attachments: ArrayList<*>): List<MultipartBody.Part> =
            attachments.mapIndexed { i, bytes ->
                MultipartBody.Part.createFormData(
                    "files", "image$i.jpg", (bytes as ByteArray).toRequestBody("image/jpeg".toMediaType()),
                )
            }
    }
}

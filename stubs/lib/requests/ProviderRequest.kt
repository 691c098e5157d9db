// Stand-in for a Play services SafeParcelable request under an invented name.
package requests

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

abstract class ProviderRequest : AbstractSafeParcelable()

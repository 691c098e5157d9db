// Stand-in for com.google.gson.annotations.SerializedName under an invented name.
package serialization

typealias JsonFieldName = com.google.gson.annotations.SerializedName

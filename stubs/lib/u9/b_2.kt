// Stand-in for com.google.gson.annotations.SerializedName (shrunk name u9.b_2).
package u9

typealias b_2 = com.google.gson.annotations.SerializedName

// Stand-in for the datatransport runtime's TransportContext under a shrunk name (shape only): its
// backend name (a), extras (b) and priority (c), and its builder (the static a(), backend name G,
// priority i_2, extras h, build d).
package l5

class j_2(@JvmField val a: String?, @JvmField val b: ByteArray?, @JvmField val c: i5.d_2?) {
    class Builder {
        private var backendName: String? = null
        @JvmField var i_2: i5.d_2? = null
        @JvmField var h: ByteArray? = null

        fun G(name: String?): Builder = apply { backendName = name }

        fun d() = j_2(backendName, h, i_2)
    }

    companion object {
        @JvmStatic
        fun a() = Builder()
    }
}

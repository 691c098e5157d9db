package app.parcel

import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.internal.play_billing.k_2
import errors.UnknownTransportException
import model.Badge
import model.BigBundle
import model.BlobTriple
import model.Bundle
import model.BooleanValue
import model.ByteArrays
import model.ByteStrings
import model.ByteTuple
import model.ColorFilter
import model.CodeError
import model.DetailsHolder
import model.Extra
import model.FlagHolder
import model.FlagValue
import model.Header
import model.KeyParseError
import model.LabelledInt
import model.Layer
import model.LongUtils
import model.LongValue
import model.Marker
import model.Metrics
import model.ModeError
import model.MultiPayload
import model.NameError
import model.Note
import model.ParseError
import model.ParsedCode
import model.ParsedItem
import model.ParsedKey
import model.ParsedMode
import model.ParsedName
import model.ParsedValue
import model.Place
import model.StringPair
import model.StringValue
import model.Tagged
import model.Toggle
import model.ToggleValue
import model.TripleString
import model.ValueError
import model.Slot
import util.Bytes

/** Parcelable.Creator shared by several types; [kind] selects the type that is created. */
class MultiTypeCreator<T : Any>(val kind: Int) : Parcelable.Creator<T> {
    /**
     * The kind numbers here must match the ones in createFromParcel. Any kind outside 0 to 28
     * falls through to ByteTuple in both places, so a mistyped kind still builds arrays and
     * objects, just of the wrong type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<out T?> = when (kind) {
        // The array's runtime element type is fixed by the branch, not by T. The cast is
        // unchecked, so a T that does not match kind only fails later, when the caller stores or
        // reads an element.
        0 -> arrayOfNulls<BrowserProfile>(size) as Array<out T?>
        1 -> arrayOfNulls<Transport>(size) as Array<out T?>
        2 -> arrayOfNulls<ParsedName>(size) as Array<out T?>
        3 -> arrayOfNulls<BooleanValue>(size) as Array<out T?>
        4 -> arrayOfNulls<LongValue>(size) as Array<out T?>
        5 -> arrayOfNulls<FlagValue>(size) as Array<out T?>
        6 -> arrayOfNulls<ToggleValue>(size) as Array<out T?>
        7 -> arrayOfNulls<StringValue>(size) as Array<out T?>
        8 -> arrayOfNulls<BlobTriple>(size) as Array<out T?>
        9 -> arrayOfNulls<ByteArrays>(size) as Array<out T?>
        10 -> arrayOfNulls<MultiPayload>(size) as Array<out T?>
        11 -> arrayOfNulls<DetailsHolder>(size) as Array<out T?>
        12 -> arrayOfNulls<Tagged>(size) as Array<out T?>
        13 -> arrayOfNulls<LabelledInt>(size) as Array<out T?>
        14 -> arrayOfNulls<TripleString>(size) as Array<out T?>
        15 -> arrayOfNulls<ParsedMode>(size) as Array<out T?>
        16 -> arrayOfNulls<ByteStrings>(size) as Array<out T?>
        17 -> arrayOfNulls<ParsedValue>(size) as Array<out T?>
        18 -> arrayOfNulls<ColorFilter>(size) as Array<out T?>
        19 -> arrayOfNulls<ParsedCode>(size) as Array<out T?>
        20 -> arrayOfNulls<StringPair>(size) as Array<out T?>
        21 -> arrayOfNulls<ParsedItem>(size) as Array<out T?>
        22 -> arrayOfNulls<FlagHolder>(size) as Array<out T?>
        23 -> arrayOfNulls<ParsedKey>(size) as Array<out T?>
        24 -> arrayOfNulls<Layer>(size) as Array<out T?>
        25 -> arrayOfNulls<Metrics>(size) as Array<out T?>
        26 -> arrayOfNulls<Bundle>(size) as Array<out T?>
        27 -> arrayOfNulls<BigBundle>(size) as Array<out T?>
        28 -> arrayOfNulls<Toggle>(size) as Array<out T?>
        else -> arrayOfNulls<ByteTuple>(size) as Array<out T?>
    }

    /**
     * The final cast to T is unchecked. A kind that does not match T returns an object of another
     * type, and the error appears only where the caller uses the result as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        0 -> BrowserProfile(parcel)
        // Only UnknownTransportException is wrapped in RuntimeException, with the original kept as
        // the cause. Any other exception from readString or fromString passes through unchanged.
        // readString may return null, and raw is passed on as it is.
        1 -> {
            val raw = parcel.readString()
            try { Transport.fromString(raw) } catch (e: UnknownTransportException) { throw RuntimeException(e) }
        }
        // As in kind 1, only ParseError is wrapped, and raw may be null when it reaches parse.
        2 -> {
            val raw = parcel.readString()
            try { ParsedName.parse(raw) } catch (e: ParseError) { throw RuntimeException(e) }
        }
        3 -> {
            // A field that never appears leaves this default in place, so a missing field 1 gives
            // false.
            var flagRaw = false
            // Every field-based kind below has the same loop shape. Each pass reads one int header
            // and matches its low 16 bits as a field id. If an id appears twice, the later value
            // overwrites the earlier one.
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                // Int.toChar keeps only the low 16 bits, so the upper half of the header never
                // affects the match. For example, header 0x00080001 selects field 1.
                when (header.toChar()) {
                    '\u0001' -> flagRaw = k_2.M(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            BooleanValue(flagRaw)
        }
        4 -> {
            var raw = 0L
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> raw = k_2.O(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            LongValue(raw)
        }
        5 -> {
            var flagRaw = false
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> flagRaw = k_2.M(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            FlagValue(flagRaw)
        }
        6 -> {
            var flagRaw = false
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> flagRaw = k_2.M(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            ToggleValue(flagRaw)
        }
        7 -> {
            var raw: String? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> raw = k_2.t(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            StringValue(raw)
        }
        8 -> {
            var rawA: ByteArray? = null
            var rawI: ByteArray? = null
            var rawX: ByteArray? = null
            // If field 4 is absent, flagRaw stays 0 rather than null.
            var flagRaw = 0
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> rawA = k_2.p(parcel, header)
                    '\u0002' -> rawI = k_2.p(parcel, header)
                    '\u0003' -> rawX = k_2.p(parcel, header)
                    '\u0004' -> flagRaw = k_2.N(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            // Each array is wrapped over its full length, from 0 to size. An absent field stays
            // null instead of becoming an empty wrapper.
            BlobTriple(rawA?.let { Bytes.wrap(it, it.size) }, rawI?.let { Bytes.wrap(it, it.size) }, rawX?.let { Bytes.wrap(it, it.size) }, flagRaw)
        }
        9 -> {
            var rawDigests: Array<ByteArray?>? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> {
                        val fieldSize = k_2.P(parcel, header)
                        val fieldStart = parcel.dataPosition()
                        // An empty field means no array was written.
                        if (fieldSize == 0) { rawDigests = null; continue }
                        // A negative length makes arrayOfNulls throw NegativeArraySizeException,
                        // which ends the whole read.
                        val arrayLength = parcel.readInt()
                        rawDigests = arrayOfNulls(arrayLength)
                        // Elements are typed ByteArray?, so a null element from createByteArray is
                        // stored as null.
                        for (index in 0 until arrayLength) rawDigests[index] = parcel.createByteArray()
                        // This jumps to the end of the field, skipping any bytes the loop above
                        // did not consume. For example, fieldStart 100 and fieldSize 40 continue
                        // at 140 even if the digests used only 32 bytes.
                        parcel.setDataPosition(fieldStart + fieldSize)
                    }
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            ByteArrays(rawDigests)
        }
        10 -> {
            var main: TripleString? = null
            var blobs: ByteStrings? = null
            var blob: ByteArray? = null
            var rows: ArrayList<LabelledInt>? = null
            var score: Double? = null
            var entries: ArrayList<Tagged>? = null
            var metrics: Extra? = null
            var count: Int? = null
            var stamp: StringPair? = null
            var format: String? = null
            var adjacent: BigBundle? = null
            var algorithm: String? = null
            var requester: ResultReceiver? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0002' -> main = k_2.s(parcel, header, TripleString.CREATOR) as TripleString?
                    '\u0003' -> blobs = k_2.s(parcel, header, ByteStrings.CREATOR) as ByteStrings?
                    '\u0004' -> blob = k_2.p(parcel, header)
                    '\u0005' -> rows = k_2.v(parcel, header, LabelledInt.CREATOR)
                    '\u0006' -> {
                        val fieldSize = k_2.P(parcel, header)
                        // A zero-size field sets score to null and reads nothing. Because score is
                        // Double?, an absent score stays distinct from a written 0.0.
                        if (fieldSize == 0) { score = null; continue }
                        k_2.a0(parcel, fieldSize, 8)
                        score = parcel.readDouble()
                    }
                    '\u0007' -> entries = k_2.v(parcel, header, Tagged.CREATOR)
                    '\b' -> metrics = k_2.s(parcel, header, Extra.CREATOR) as Extra?
                    '\t' -> {
                        val fieldSize = k_2.P(parcel, header)
                        // As with score, a zero-size field makes count null rather than 0.
                        if (fieldSize == 0) { count = null; continue }
                        k_2.a0(parcel, fieldSize, 4)
                        count = parcel.readInt()
                    }
                    '\n' -> stamp = k_2.s(parcel, header, StringPair.CREATOR) as StringPair?
                    '\u000b' -> format = k_2.t(parcel, header)
                    '\f' -> adjacent = k_2.s(parcel, header, BigBundle.CREATOR) as BigBundle?
                    '\r' -> algorithm = k_2.t(parcel, header)
                    '\u000e' -> requester = k_2.s(parcel, header, ResultReceiver.CREATOR) as ResultReceiver?
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            // Constructor arguments are positional. format and algorithm are both String?, so
            // swapping them still compiles and silently exchanges the values.
            MultiPayload(main, blobs, blob, rows, score, entries, metrics, count, stamp, format, adjacent, algorithm, requester)
        }
        11 -> {
            var title: String? = null
            var body: String? = null
            var icon: ByteArray? = null
            var badge: Badge? = null
            var place: Place? = null
            var note: Note? = null
            var extras: Bundle? = null
            var id: String? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> title = k_2.t(parcel, header)
                    '\u0002' -> body = k_2.t(parcel, header)
                    '\u0003' -> icon = k_2.p(parcel, header)
                    '\u0004' -> badge = k_2.s(parcel, header, Badge.CREATOR) as Badge?
                    '\u0005' -> place = k_2.s(parcel, header, Place.CREATOR) as Place?
                    '\u0006' -> note = k_2.s(parcel, header, Note.CREATOR) as Note?
                    '\u0007' -> extras = k_2.s(parcel, header, Bundle.CREATOR) as Bundle?
                    '\b' -> id = k_2.t(parcel, header)
                    // Field 9 is read and discarded.
                    '\t' -> k_2.t(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            DetailsHolder(title, body, icon, badge, place, note, extras, id)
        }
        12 -> {
            var name: String? = null
            var rawQ: ByteArray? = null
            var options: ArrayList<Transport>? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0002' -> name = k_2.t(parcel, header)
                    '\u0003' -> rawQ = k_2.p(parcel, header)
                    '\u0004' -> options = k_2.v(parcel, header, Transport.CREATOR)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            Tagged(name, rawQ, options)
        }
        13 -> {
            var text: String? = null
            var count: Int? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0002' -> text = k_2.t(parcel, header)
                    '\u0003' -> {
                        val fieldSize = k_2.P(parcel, header)
                        // A zero-size field 3 gives a null count, not 0.
                        if (fieldSize == 0) { count = null; continue }
                        k_2.a0(parcel, fieldSize, 4)
                        count = parcel.readInt()
                    }
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            LabelledInt(text, count)
        }
        14 -> {
            var label: String? = null
            var format: String? = null
            var type: String? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0002' -> label = k_2.t(parcel, header)
                    '\u0003' -> format = k_2.t(parcel, header)
                    '\u0004' -> type = k_2.t(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            // All three arguments are String?, so their order is not checked by the compiler. It
            // has to follow the field ids 2, 3 and 4.
            TripleString(label, format, type)
        }
        // Only ModeError is wrapped. A null raw reaches parse as null.
        15 -> {
            val raw = parcel.readString()
            try { ParsedMode.parse(raw) } catch (e: ModeError) { throw RuntimeException(e) }
        }
        16 -> {
            var data: ByteArray? = null
            var algorithm: String? = null
            var locale: String? = null
            var dialect: String? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0002' -> data = k_2.p(parcel, header)
                    '\u0003' -> algorithm = k_2.t(parcel, header)
                    '\u0004' -> locale = k_2.t(parcel, header)
                    '\u0005' -> dialect = k_2.t(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            ByteStrings(data, algorithm, locale, dialect)
        }
        17 -> {
            val raw = parcel.readString()
            // Unlike the other parsed kinds, a null string reaches parse as "" rather than null.
            try { ParsedValue.parse(raw ?: "") } catch (e: ValueError) { throw RuntimeException(e) }
        }
        18 -> {
            var name: String? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> name = k_2.t(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            ColorFilter(name)
        }
        19 -> {
            val raw = parcel.readString()
            // Only CodeError is wrapped, and raw may be null.
            try { ParsedCode.parse(raw) } catch (e: CodeError) { throw RuntimeException(e) }
        }
        20 -> {
            var first: String? = null
            var second: String? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0002' -> first = k_2.t(parcel, header)
                    '\u0003' -> second = k_2.t(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            // first and second are both String? and follow field ids 2 and 3. Swapping them
            // compiles without complaint.
            StringPair(first, second)
        }
        21 -> {
            val raw = parcel.readString()
            // Only NameError is wrapped, and raw may be null.
            try { ParsedItem.parse(raw) } catch (e: NameError) { throw RuntimeException(e) }
        }
        22 -> {
            var flagRaw = false
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> flagRaw = k_2.M(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            FlagHolder(flagRaw)
        }
        23 -> {
            val raw = parcel.readString()
            // Only KeyParseError is wrapped, and raw may be null.
            try { ParsedKey.parse(raw) } catch (e: KeyParseError) { throw RuntimeException(e) }
        }
        24 -> {
            var screens: ArrayList<Metrics>? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> screens = k_2.v(parcel, header, Metrics.CREATOR)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            Layer(screens)
        }
        25 -> {
            var wPt = 0
            // wX and wY keep only the low 16 bits of the int read for fields 2 and 3. For example,
            // 65537 becomes 1 and 40000 becomes -25536.
            var wX = 0.toShort()
            var wY = 0.toShort()
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> wPt = k_2.N(parcel, header)
                    '\u0002' -> { k_2.b0(parcel, header, 4); wX = parcel.readInt().toShort() }
                    '\u0003' -> { k_2.b0(parcel, header, 4); wY = parcel.readInt().toShort() }
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            Metrics(wPt, wX, wY)
        }
        26 -> {
            var head: Layer? = null
            var deps: ByteTuple? = null
            var blur: Toggle? = null
            var tabs: LongUtils? = null
            var label: String? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> head = k_2.s(parcel, header, Layer.CREATOR) as Layer?
                    '\u0002' -> deps = k_2.s(parcel, header, ByteTuple.CREATOR) as ByteTuple?
                    '\u0003' -> blur = k_2.s(parcel, header, Toggle.CREATOR) as Toggle?
                    '\u0004' -> tabs = k_2.s(parcel, header, LongUtils.CREATOR) as LongUtils?
                    '\u0005' -> label = k_2.t(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            // Arguments follow field ids 1 to 5. The four object fields have different types, so a
            // misordering among them fails to compile, while label is the only String.
            Bundle(head, deps, blur, tabs, label)
        }
        27 -> {
            var hdr: Header? = null
            var body: Slot? = null
            var badge: FlagHolder? = null
            var empty: BooleanValue? = null
            var version: LongValue? = null
            var tombstone: FlagValue? = null
            var separator: Marker? = null
            var label: StringValue? = null
            var meta: ToggleValue? = null
            var legacy: ByteArrays? = null
            var tag: ColorFilter? = null
            var fallback: BlobTriple? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0002' -> hdr = k_2.s(parcel, header, Header.CREATOR) as Header?
                    '\u0003' -> body = k_2.s(parcel, header, Slot.CREATOR) as Slot?
                    '\u0004' -> badge = k_2.s(parcel, header, FlagHolder.CREATOR) as FlagHolder?
                    '\u0005' -> empty = k_2.s(parcel, header, BooleanValue.CREATOR) as BooleanValue?
                    '\u0006' -> version = k_2.s(parcel, header, LongValue.CREATOR) as LongValue?
                    '\u0007' -> tombstone = k_2.s(parcel, header, FlagValue.CREATOR) as FlagValue?
                    '\b' -> separator = k_2.s(parcel, header, Marker.CREATOR) as Marker?
                    '\t' -> label = k_2.s(parcel, header, StringValue.CREATOR) as StringValue?
                    '\n' -> meta = k_2.s(parcel, header, ToggleValue.CREATOR) as ToggleValue?
                    '\u000b' -> legacy = k_2.s(parcel, header, ByteArrays.CREATOR) as ByteArrays?
                    '\f' -> tag = k_2.s(parcel, header, ColorFilter.CREATOR) as ColorFilter?
                    '\r' -> fallback = k_2.s(parcel, header, BlobTriple.CREATOR) as BlobTriple?
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            // The twelve fields map to ids 2 to 13 in order. Several wrapped types hold the same
            // kind of value, such as BooleanValue, FlagValue and ToggleValue all built from a
            // boolean in their own kinds, so keep each id tied to its own creator.
            BigBundle(hdr, body, badge, empty, version, tombstone, separator, label, meta, legacy, tag, fallback)
        }
        28 -> {
            var flagRaw = false
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> flagRaw = k_2.M(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            Toggle(flagRaw)
        }
        else -> {
            var rawX: ByteArray? = null
            var rawY: ByteArray? = null
            val end = k_2.X(parcel)
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (header.toChar()) {
                    '\u0001' -> rawX = k_2.p(parcel, header)
                    '\u0002' -> rawY = k_2.p(parcel, header)
                    else -> k_2.S(parcel, header)
                }
            }
            k_2.y(parcel, end)
            // As in kind 8, each present array is wrapped over its full length, and an absent one
            // stays null.
            ByteTuple(rawX?.let { Bytes.wrap(it, it.size) }, rawY?.let { Bytes.wrap(it, it.size) })
        }
    } as T
}

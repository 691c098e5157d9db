/*
 * Bundles several small factories behind one class, with the kind field choosing the behaviour: a
 * default collection or map, a Mac or Signature lookup, and providerFor, which chooses how a
 * reflected type gets instantiated. providerFor tries these in order: enum containers, an
 * accessible no-arg constructor, a default container, then an error or fallback. Its container
 * defaults are often new instances of this class, and their kind later drives newCollection. The
 * companion holds unrelated byte helpers: a sorted-rule binary search, protocol-name encoding, hex
 * decoding and UTF-8 ByteString creation.
 */
package app.adapters

import android.os.SystemClock

import androidx.recyclerview.widget.RecyclerView

import java.io.EOFException
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap

import javax.crypto.Mac

import aa.TypeToken
import d8.FailingConstructor
import gb.Collections2
import lc.Protocol
import mc.InternalUtil
import okhttp3.internal.publicsuffix.PublicSuffixDatabase
import t4.Lookup
import app.billing.ui.AccessorHelper
import app.billing.ui.TypedConstructor
import u5.Recorder
import v4.TaskCompletionHolder
import v9.AccessFilterHelper
import v9.TypeAdapterProvider
import y9.ReflectionUtils
import yc.ByteString
import okio.Buffer
import zc.HexUtil

public class TypeAdapterFactory(public final val kind: Int) : Platform, Lookup, Recorder, TypeAdapterProvider {

	/**
	 * The RecyclerView is not read, and the instance gets kind 6, which newCollection handles in
	 * its else branch as a LinkedHashMap.
	 */
	constructor(view: RecyclerView) : this(6)

	override fun elapsedRealtimeMillis(): Long = SystemClock.elapsedRealtime()

	/**
	 * Kind 7 gives a LinkedHashSet, 8 an ArrayList and 9 a ConcurrentHashMap. Every other kind
	 * gives a LinkedHashMap, including the 10 that providerFor uses for non-String-keyed maps.
	 */
	override fun newCollection(): Any =
		when (kind) {
			7 -> LinkedHashSet<Any>()
			8 -> ArrayList<Any>()
			9 -> ConcurrentHashMap<Any, Any>()
			else -> LinkedHashMap<Any, Any>()
		}

	/**
	 * Kind 0 yields a Mac, and any other kind yields a Signature. A null provider uses the default
	 * lookup, and an unknown algorithm raises NoSuchAlgorithmException.
	 */
	@Throws(NoSuchAlgorithmException::class)
	override fun createMacOrSignature(s: String, provider: Provider?): Any =
		when (kind) {
			0 -> provider?.let { Mac.getInstance(s, it) } ?: Mac.getInstance(s)
			else -> provider?.let { Signature.getInstance(s, it) } ?: Signature.getInstance(s)
		}

	override fun clear() { }

	override fun onChanged(position: Int, payload: Any?) { }

	// Picks an object constructor for the given type: special enum containers, a no-arg constructor,
	// a default collection or map, or a fallback.
	public fun providerFor(typeToken: TypeToken<*>): TypeAdapterProvider {
		val type: Type = typeToken.type
		val rawType: Class<*> = typeToken.rawType
		@Suppress("UNCHECKED_CAST")
		val instanceCreators: Map<Any?, Any?> = Collections.EMPTY_MAP as Map<Any?, Any?>
		if (instanceCreators[type] != null) {
			throw ClassCastException()
		}
		if (instanceCreators[rawType] != null) {
			throw ClassCastException()
		}
		// EnumSet subtypes match through isAssignableFrom, but EnumMap must be the exact class.
		// Both are handled before any constructor lookup.
		val special: TypeAdapterProvider? =
			if (EnumSet::class.java.isAssignableFrom(rawType)) {
				TaskCompletionHolder(type, 3)
			}
			else if (rawType === EnumMap::class.java) {
				TypedConstructor(type, 2)
			}
			else {
				null
			}
		if (special != null) {
			return special
		}
		val filters = Collections.EMPTY_LIST
		AccessFilterHelper.filterResult()
		var defaultConstructor: TypeAdapterProvider? = null
		// Interfaces also carry the abstract modifier, so they skip the constructor search.
		if (!Modifier.isAbstract(rawType.modifiers)) {
			val declaredConstructor: Constructor<*>? =
				try {
					rawType.getDeclaredConstructor()
				}
				catch (e: NoSuchMethodException) {
					null
				}
			if (declaredConstructor != null) {
				val accessor: AccessorHelper = ReflectionUtils.ACCESSOR
				// A setAccessible failure is not thrown here. Its message is carried in the
				// returned FailingConstructor instead.
				val failure: String? =
					try {
						declaredConstructor.setAccessible(true)
						null
					}
					catch (e: Exception) {
						"Failed making constructor '" + ReflectionUtils.constructorToString(declaredConstructor) +
							"' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
							e.message + ReflectionUtils.troubleshootingSuffix(e)
					}
				defaultConstructor =
					if (failure != null) {
						FailingConstructor(failure, 2)
					}
					else {
						TaskCompletionHolder(declaredConstructor, 4)
					}
			}
		}
		if (defaultConstructor != null) {
			return defaultConstructor
		}
		var container: TypeAdapterProvider? = null
		// Reached only without a usable no-arg constructor. The checks run from most specific to
		// least, because a SortedSet is also a Set and a Collection. For example, List<String>
		// falls through to TypeAdapterFactory(8), which gives an ArrayList.
		if (Collection::class.java.isAssignableFrom(rawType)) {
			container =
				if (SortedSet::class.java.isAssignableFrom(rawType)) {
					ContainerFactory(6)
				}
				else if (Set::class.java.isAssignableFrom(rawType)) {
					TypeAdapterFactory(7)
				}
				else if (Queue::class.java.isAssignableFrom(rawType)) {
					ContainerFactory(7)
				}
				else {
					TypeAdapterFactory(8)
				}
		}
		else if (Map::class.java.isAssignableFrom(rawType)) {
			// ConcurrentNavigableMap is tested before ConcurrentMap because it extends it. A
			// parameterized Map<Int, X> has a non-String key, so it gets TypeAdapterFactory(10), a
			// LinkedHashMap. Map<String, X> or a raw Map reaches ContainerFactory(10).
			container =
				if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
					ContainerFactory(8)
				}
				else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
					TypeAdapterFactory(9)
				}
				else if (SortedMap::class.java.isAssignableFrom(rawType)) {
					ContainerFactory(9)
				}
				else if (type is ParameterizedType &&
					!String::class.java.isAssignableFrom(TypeToken<Any>(type.actualTypeArguments[0]).rawType)) {
					// Maps whose keys are not strings
					TypeAdapterFactory(10)
				}
				else {
					ContainerFactory(10)
				}
		}
		if (container != null) {
			return container
		}
		// Interfaces and abstract types end here with their reason. Any other type goes to
		// TypedConstructor.
		val message: String? = instantiationErrorMessage(rawType)
		if (message != null) {
			return FailingConstructor(message, 1)
		}
		return TypedConstructor(rawType, 1)
	}

	/**
	 * Kind 11 prints as the empty map, "{}".
	 */
	override fun toString(): String =
		when (kind) {
			11 -> Collections.EMPTY_MAP.toString()
			else -> super.toString()
		}

	public companion object {

		// Binary search for the labels starting at index i among the sorted, newline-separated rules in bs.
		@JvmStatic
		public fun lookupString(bs: ByteArray, bs1: Array<ByteArray>, i: Int): String? {
			val wildcardLabel: ByteArray = byteArrayOf('*'.code.toByte())
			var low = 0
			var high = bs.size
			while (low < high) {
				// Steps back to the previous newline (byte 10) or to -1, so lineStart is the first
				// byte of the line containing mid.
				var mid = (low + high) / 2
				while (mid > -1 && bs[mid] != 10.toByte()) {
					--mid
				}
				val lineStart = mid + 1
				var offset = 1
				var lineEnd = 0
				// Requires every line to end with a newline and to hold at least one byte.
				while (true) {
					lineEnd = lineStart + offset
					if (bs[lineEnd] == 10.toByte()) {
						break
					}
					++offset
				}
				val lineLength = lineEnd - lineStart
				var labelIndex = i
				var expectDot = 0
				var labelByteIndex = 0
				var byteIndex = 0
				var compareResult = 0
				// Compares the labels from index i, joined by dots (byte 46), against the line as
				// unsigned bytes. labelByteIndex becomes -1 at a label boundary, so the increment
				// after the dot brings it back to 0.
				while (true) {
					val labelByte: Int
					if (expectDot != 0) {
						labelByte = 46
						expectDot = 0
					}
					else {
						val labelValue: Byte = bs1[labelIndex][labelByteIndex]
						val emptyBytes: ByteArray = InternalUtil.EMPTY_BYTE_ARRAY
						labelByte = labelValue.toInt() and 255
					}
					val lineByte: Byte = bs[lineStart + byteIndex]
					val emptyBytes: ByteArray = InternalUtil.EMPTY_BYTE_ARRAY
					compareResult = labelByte - (lineByte.toInt() and 255)
					if (compareResult != 0) {
						break
					}
					++byteIndex
					++labelByteIndex
					if (byteIndex == lineLength) {
						break
					}
					if (bs1[labelIndex].size != labelByteIndex) {
						continue
					}
					if (labelIndex == bs1.size - 1) {
						break
					}
					++labelIndex
					labelByteIndex = -1
					expectDot = 1
				}
				// If the labels sort after this line, the search continues past lineEnd. If they
				// sort before it, the search continues below mid.
				if (compareResult >= 0) {
					if (compareResult > 0) {
						low = lineEnd + 1
					}
					else {
						// The prefix matched, so the remaining lengths decide the order. For
						// example, labels [b, com] with i = 0 against the line b.com leave 0 and
						// 0, so "b.com" is returned.
						val remainingLine: Int = lineLength - byteIndex
						var remainingLabels: Int = bs1[labelIndex].size - labelByteIndex
						labelIndex += 1
						val labelCount: Int = bs1.size
						while (labelIndex < labelCount) {
							remainingLabels += bs1[labelIndex].size
							labelIndex++
						}
						if (remainingLabels >= remainingLine) {
							if (remainingLabels > remainingLine) {
								low = lineEnd + 1
							}
							else {
								val charset: Charset = StandardCharsets.UTF_8
								return String(bs, lineStart, lineLength, charset)
							}
						}
						else {
							high = mid
						}
					}
				}
				else {
					high = mid
				}
			}
			return null
		}

		@JvmStatic
		public fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
			// HTTP_1_0 is dropped, and the order of the remaining protocols is kept.
			val filtered: ArrayList<Protocol> = ArrayList<Protocol>()
			val protocolIterator: Iterator<Protocol> = protocols.iterator()
			while (protocolIterator.hasNext()) {
				val element: Protocol = protocolIterator.next()
				if (element != Protocol.HTTP_1_0) {
					filtered.add(element)
				}
			}
			val names: ArrayList<String> = ArrayList<String>(Collections2.collectionSizeOrDefault(filtered, 10))
			val filteredIterator: Iterator<Protocol> = filtered.iterator()
			while (filteredIterator.hasNext()) {
				names.add(filteredIterator.next().protocol)
			}
			return names
		}

		@JvmStatic
		public fun instantiationErrorMessage(c: Class<*>): String? {
			val modifiers: Int = c.modifiers
			if (Modifier.isInterface(modifiers)) {
				return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ${c.name}"
			}
			if (Modifier.isAbstract(modifiers)) {
				return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: ${c.name}\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#r8-abstract-class"
			}
			return null
		}

		@JvmStatic
		@Throws(EOFException::class)
		public fun encodeProtocols(protocols: List<Protocol>): ByteArray {
			// Each name is written as one length byte (its char count) followed by its UTF-8
			// bytes. For example, an eight-character name yields the byte 8 and then eight bytes.
			val buffer: Buffer = Buffer()
			val nameIterator: Iterator<String> = protocolNames(protocols).iterator()
			while (nameIterator.hasNext()) {
				val element: String = nameIterator.next()
				buffer.writeByte(element.length)
				buffer.writeUtf8(element)
			}
			return buffer.readByteArray(buffer.size)
		}

		@JvmStatic
		public fun decodeHex(s: String): ByteString {
			// Each byte needs two digits, so odd lengths are rejected.
			if (s.length % 2 != 0) {
				throw IllegalArgumentException("Unexpected hex string: $s")
			}
			val size: Int = s.length / 2
			var value: Byte
			val bs: ByteArray = ByteArray(size)
			var index = 0
			while (index < size) {
				// If the digits decode to 1 and 15, the byte is (1 shl 4) + 15 = 31.
				val high: Int = HexUtil.decodeHexDigit(s[index * 2]) shl 4
				value = (high + HexUtil.decodeHexDigit(s[index * 2 + 1])).toByte()
				bs[index] = value
				index += 1
			}
			return ByteString(bs)
		}

		@JvmStatic
		public fun byteStringOf(text: String): ByteString {
			val charset: Charset = Charsets.UTF_8
			val bs: ByteArray = text.toByteArray(charset)
			val byteString: ByteString = ByteString(bs)
			// Keeps the source text on the ByteString beside its encoded bytes.
			byteString.utf8 = text
			return byteString
		}

		@JvmStatic
		public fun isDalvik(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

	}

}

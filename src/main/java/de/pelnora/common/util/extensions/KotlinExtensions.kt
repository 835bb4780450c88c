package de.pelnora.common.util.extensions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import androidx.core.text.HtmlCompat
import arrow.core.Either
import de.pelnora.common.util.Measure

inline fun <L, R> L.toLeft(): Either<L, R> = Either.Left(this)

inline fun <L, R> R.toRight(): Either<L, R> = Either.Right(this)

val <L, R> Either<L, R>.leftValueOrNull: L?
    get() = (this as? Either.Left<L>)?.value

val <L, R> Either<L, R>.rightValueOrNull: R?
    get() = (this as? Either.Right<R>)?.value

/**
 * T is resolved at the call site, so callers need no class argument; the value of either side
 * comes back as their common supertype.
 */
inline fun <reified T, L : T, R : T> Either<L, R>.fold(): T = fold(T::class.java)

/** Antipattern? */
inline fun <T : Any> doNothing(): (T) -> Unit = { }

/** Returns the value of either side, typed as their common supertype [T]. */
fun <T, L : T, R : T> Either<L, R>.fold(type: Class<T>): T = when (this) {
    is Either.Right -> value
    is Either.Left -> value
}

/**
 * Copies this [List] into a [MutableList], applies [mutatorBlock] to the copy and returns it.
 */
inline fun <T> List<T>.copy(mutatorBlock: (MutableList<T>) -> Unit?): List<T> {
    // The block's return value is ignored; the receiver stays untouched and the mutated copy is
    // returned.
    val list = toMutableList()
    mutatorBlock(list)
    return list
}

/** [Map] equivalent of [copy]. */
inline fun <K, V> Map<K, V>.copy(mutatorBlock: (MutableMap<K, V>) -> Unit?): Map<K, V> {
    val map = toMutableMap()
    mutatorBlock(map)
    return map
}

/** [Bundle.getParcelable] changes in SDK 33. */
inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else getParcelable(key)
}

/** [Bundle.getParcelableArrayList] changes in SDK 33. */
inline fun <reified T : Parcelable> Bundle.getParcelableArrayListCompat(key: String): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayList(key, T::class.java)
    } else getParcelableArrayList(key)
}

// region HTML

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)

fun String.stripHtml(): String {
    // trimEnd drops trailing whitespace, such as line breaks that block elements leave in the
    // converted text.
    return fromHtml().toString().trimEnd()
}

// endregion

inline fun <T> measured(string: String, block: () -> T): T {
    val measure = Measure()
    // Time is logged only after the block returns; if the block throws, nothing is logged.
    return block.invoke().also {
        Log.d("DOE", "$string: ${measure.milliseconds}ms")
    }
}

// region Validation

inline val String.isValidUrl: Boolean
    get() = URLUtil.isValidUrl(this)

inline val String.isNumeric: Boolean
    get() {
        // Blank strings are never numeric, and signs or separators fail the digit check, so "12"
        // passes while "-3" and "1.5" do not.
        if (isEmpty() || isBlank()) return false

        return all { it.isDigit() }
    }

// endregion

inline fun String?.nullIfBlank(): String? = this?.let { if (it.isBlank()) null else it }

/**
 * Invokes [code] with this [List] if it is not empty.
 *
 * @return The result of [code], or null if the list is empty.
 */
inline fun <E, R> List<E>.whenNotEmpty(code: List<E>.() -> R?): R? {
    if (isEmpty()) return null
    return code()
}

/**
 * Parses this [Editable] as [Int] if it is a [SpannableStringBuilder].
 *
 * @return The parsed value or the given [default] value.
 */
fun Editable.toInt(default: Int): Int = (this as? SpannableStringBuilder)?.toInt(default) ?: default

/**
 * Safely parse this [SpannableStringBuilder] as [Int].
 *
 * @return The parsed value or the given [default] value if it isn't numeric.
 */
fun SpannableStringBuilder.toInt(default: Int): Int =
    toString().let { if (it.isNumeric) it.toIntOrNull() ?: default else default }

/**
 * Only true gives VISIBLE; null and false both give the hidden value.
 */
inline fun Boolean?.toVisibility(hidden: Int = View.GONE): Int = if (this == true) View.VISIBLE else hidden

/**
 * Make this any object to a value used for [View.setVisibility]. If the receiver is non-null,
 * this function returns [View.VISIBLE], otherwise [hidden].
 */
inline fun Any?.toVisibility(hidden: Int = View.GONE): Int = if (this != null) View.VISIBLE else hidden

/**
 * Returns the receiver as T, or null when it is of another type.
 */
inline fun <reified T> Any?.takeIfInstanceOf() = if (this is T) this else null

/**
 * Stops at the first non-null result, so later elements are never transformed.
 */
inline fun <T, R : Any> Iterable<T>.mapFirstOrNull(transform: (T) -> R?): R? {
    forEach {
        val r = transform(it)
        if (r != null) return r
    }

    return null
}

/**
 * Climbs nested classes recursively; for A.B.C this returns A, and a top-level class returns
 * itself.
 */
fun Class<*>.firstLevelDeclaringClass(): Class<*> =
    declaringClass?.firstLevelDeclaringClass() ?: this

/**
 * Returns the value for [key], if present. If not, the value that results from [initialValue] will be put in and returned.
 */
inline fun <K, V> MutableMap<K, V>.putIfAbsent(key: K, initialValue: () -> V): V {
    // containsKey is used rather than a null check, so a key already mapped to null keeps its
    // value and initialValue is not called.
    if (!containsKey(key)) this[key] = initialValue()
    return getValue(key)
}

inline fun <T : Any?> T.makeNullIf(condition: (input: T) -> Boolean): T? = if (condition(this)) null else this

fun <T : Any?> T.exhaustive(): T = this

/**
 * "Utility" function that does absolutely nothing.
 */
fun <T : Any?> T.toUnit() { }

/**
 * The item goes first, e.g. 1 concat [2, 3] gives [1, 2, 3].
 */
inline infix fun <reified T : Any?> T.concat(list: List<T>): List<T> = listOf(this, *list.toTypedArray())

inline infix fun <reified T : Any?> List<T>.concat(item: T): List<T> = this + item

inline infix fun <reified T : Any?> List<T>.concat(list: List<T>): List<T> = this + list

/**
 * True only for 0 until size, so an empty collection or a negative index always gives false.
 */
inline infix fun <reified T : Any?> Int.within(collection: Collection<T>): Boolean = collection.indices.contains(this)

/**
 * An index outside the list throws; the receiver is left unchanged.
 */
inline fun <reified T> List<T>.copy(index: Int, item: T): List<T> = copy { it[index] = item }

/**
 * The block sees the list while it is being rewritten, so indices before the current one already
 * hold new values.
 */
inline fun <reified T> List<T>.copyIndexed(mutatorBlock: (input: MutableList<T>, index: Int) -> T): List<T> =
    toMutableList().apply { indices.forEach { this[it] = mutatorBlock(this, it) } }

inline fun <reified T> List<T>.copyEach(mutatorBlock: (input: List<T>, item: T) -> T): List<T> =
    copyIndexed { input, index -> mutatorBlock(input, input[index]) }

inline fun <reified T> List<T>.copyEachIndexed(mutatorBlock: (input: MutableList<T>, item: T, index: Int) -> T): List<T> =
    copyIndexed { input, index -> mutatorBlock(input, input[index], index) }

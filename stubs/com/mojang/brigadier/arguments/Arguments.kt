// Stand-in for Brigadier's argument types, written from how mod-tools calls them. Bounds are inclusive.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.exceptions.CommandSyntaxException

fun interface ArgumentType<T> {
	fun parse(reader: StringReader): T
}

/**
 * Out-of-range values leave the cursor after the number, unlike Brigadier's numeric types, which
 * put it back at the number's start before throwing.
 */
private fun <T : Comparable<T>> bounded(value: T, min: T, max: T) = value.also {
	if (it < min) throw CommandSyntaxException("Number must not be less than $min, found $it")
	if (it > max) throw CommandSyntaxException("Number must not be more than $max, found $it")
}

class IntegerArgumentType private constructor(private val min: Int, private val max: Int) : ArgumentType<Int> {
	override fun parse(reader: StringReader) = bounded(reader.readInt(), min, max)

	companion object {
		fun integer(min: Int = Int.MIN_VALUE, max: Int = Int.MAX_VALUE) = IntegerArgumentType(min, max)
	}
}

class LongArgumentType private constructor(private val min: Long, private val max: Long) : ArgumentType<Long> {
	override fun parse(reader: StringReader) = bounded(reader.readLong(), min, max)

	companion object {
		fun longArg(min: Long = Long.MIN_VALUE, max: Long = Long.MAX_VALUE) = LongArgumentType(min, max)
	}
}

class DoubleArgumentType private constructor(private val min: Double, private val max: Double) : ArgumentType<Double> {
	override fun parse(reader: StringReader) = bounded(reader.readDouble(), min, max)

	companion object {
		fun doubleArg(min: Double = -Double.MAX_VALUE, max: Double = Double.MAX_VALUE) = DoubleArgumentType(min, max)
	}
}

class StringArgumentType private constructor(private val read: (StringReader) -> String) : ArgumentType<String> {
	override fun parse(reader: StringReader) = read(reader)

	companion object {
		fun word() = StringArgumentType(StringReader::readUnquotedString)
		fun string() = StringArgumentType(StringReader::readString)
		fun greedyString() = StringArgumentType { it.remaining.also { _ -> it.cursor = it.totalLength } }
	}
}

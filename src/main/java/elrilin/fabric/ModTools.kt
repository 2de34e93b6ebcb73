/*
 * Builds server commands on Brigadier through small typed argument helpers, keeps command hooks in
 * step with the server's dispatcher, and adds shorthands for Mojang serialization codecs, Java
 * serialization and counted values. Each argument helper creates a RequiredArgumentBuilder and
 * passes it to a caller block, wrapped in CommandContext.BuilderContext, together with a getter
 * that reads the parsed value back by name during execution; it then attaches the builder with
 * add. Hooks registered through commandsHook are kept in commandHooks. init registers a Fabric
 * CommandRegistrationCallback that stores each new dispatcher in dispatcher and runs all stored
 * hooks against its root, and a hook added after that point runs at once against the stored root.
 * init must be called before the registration event can reach any hook. The recordCodec overloads,
 * from one to sixteen fields, pair RecordCodecBuilder fields made with via to a constructor that
 * takes the decoded values in field order.
 */
package elrilin.fabric

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.arguments.DoubleArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.LongArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.serialization.Codec
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.codecs.RecordCodecBuilder

import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

import kotlin.jvm.JvmName
import kotlin.reflect.KProperty1

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_1297
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1856
import net.minecraft.class_1935
import net.minecraft.class_2168
import net.minecraft.class_2172
import net.minecraft.class_2186
import net.minecraft.class_2196
import net.minecraft.class_3222
import net.minecraft.class_6862
import net.minecraft.class_7471

import org.apache.commons.io.output.ByteArrayOutputStream
import org.slf4j.LoggerFactory

/**
 * Top-level SLF4J logger; everything it writes appears under the name "mod-tools".
 */
val logger = LoggerFactory.getLogger("mod-tools")

/**
 * Every hook passed to commandsHook lands here and is replayed on each registration event in init.
 * Because this is a set, adding the same function instance twice stores it once, while two
 * separately written lambdas with identical bodies are kept as two entries.
 */
val commandHooks = mutableSetOf<CommandContext<class_2168>.() -> Unit>()
/**
 * Null until the first registration event in init fires, then replaced by the newest dispatcher on
 * each event; commandsHook reads it to decide whether a new hook can run immediately.
 */
var dispatcher: CommandDispatcher<class_2168>? = null

/**
 * Makes a required argument typed by class_2186.method_9305, runs body inside also with a
 * BuilderContext over the builder plus a getter, then hands the builder to add. The getter calls
 * class_2186.method_9315 with the same name, so it only resolves during an execution whose input
 * parsed this argument. Because body runs before add, whatever body sets on the builder is already
 * in place when add receives it.
 */
inline fun CommandContext<class_2168>.playerArg(
    name: String = "target",
    body: CommandContext.BuilderContext<class_2168>.((CommandContext.CommandExecution<class_2168>) -> class_3222) -> Unit,
) {
    val type = class_2186.method_9305()
    val arg = RequiredArgumentBuilder.argument<class_2168, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> class_2186.method_9315(exec.context, name) })
    }

    add(arg)
}

/**
 * Same shape as playerArg, but with class_2186.method_9308 as the type and class_2186.method_9312
 * in the getter, so the getter yields a Collection<class_3222> instead of a single value.
 */
inline fun CommandContext<class_2168>.playersArg(
    name: String = "target",
    body: CommandContext.BuilderContext<class_2168>.((CommandContext.CommandExecution<class_2168>) -> Collection<class_3222>) -> Unit,
) {
    val type = class_2186.method_9308()
    val arg = RequiredArgumentBuilder.argument<class_2168, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> class_2186.method_9312(exec.context, name) })
    }

    add(arg)
}

/**
 * Same shape as playerArg, pairing class_2186.method_9309 with class_2186.method_9313; the getter
 * returns one class_1297.
 */
inline fun CommandContext<class_2168>.entityArg(
    name: String = "target",
    body: CommandContext.BuilderContext<class_2168>.((CommandContext.CommandExecution<class_2168>) -> class_1297) -> Unit,
) {
    val type = class_2186.method_9309()
    val arg = RequiredArgumentBuilder.argument<class_2168, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> class_2186.method_9313(exec.context, name) })
    }

    add(arg)
}

/**
 * Same shape again, pairing class_2186.method_9306 with class_2186.method_9317 to return a
 * Collection<class_1297>.
 */
inline fun CommandContext<class_2168>.entitiesArg(
    name: String = "target",
    body: CommandContext.BuilderContext<class_2168>.((CommandContext.CommandExecution<class_2168>) -> Collection<class_1297>) -> Unit,
) {
    val type = class_2186.method_9306()
    val arg = RequiredArgumentBuilder.argument<class_2168, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> class_2186.method_9317(exec.context, name) })
    }

    add(arg)
}

/**
 * Bounded integer argument: Brigadier rejects input outside the range while parsing, before any
 * executor runs, so a range of 1..64 accepts "64" and refuses "65". The getter asks for the boxed
 * Integer class because Brigadier keeps parsed values as objects. Unlike the class_2186 helpers,
 * this one is generic over any S extending class_2172.
 */
inline fun <S : class_2172> CommandContext<S>.intArg(
    name: String,
    range: ClosedRange<Int>,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> Int) -> Unit,
) {
    val type = IntegerArgumentType.integer(range.start, range.endInclusive)
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Int::class.javaObjectType) })
    }

    add(arg)
}

/**
 * Only a lower bound is set; the upper bound stays at Int.MAX_VALUE, so min 0 accepts 0 through
 * 2147483647. A call of intArg("n", 0) picks this overload, while intArg("n", 0..10) picks the
 * range one.
 */
inline fun <S : class_2172> CommandContext<S>.intArg(
    name: String,
    min: Int,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> Int) -> Unit,
) {
    val type = IntegerArgumentType.integer(min)
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Int::class.javaObjectType) })
    }

    add(arg)
}

/**
 * The JVM name uintArg keeps this from clashing with the Int range overload, since
 * ClosedRange<UInt> and ClosedRange<Int> erase to the same parameter type. Brigadier still parses
 * a signed int: bounds go through toInt and the parsed value through toUInt, so 0u..100u becomes
 * integer(0, 100) and input "7" comes back as 7u.
 */
@JvmName("uintArg")
inline fun <S : class_2172> CommandContext<S>.intArg(
    name: String,
    range: ClosedRange<UInt>,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> UInt) -> Unit,
) {
    val type = IntegerArgumentType.integer(range.start.toInt(), range.endInclusive.toInt())
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Int::class.javaObjectType).toUInt() })
    }

    add(arg)
}

/**
 * Shares the JVM name uintArg with the range form, but their parameter types still differ on the
 * JVM. With min 0u the accepted span is 0..2147483647, and every value in it converts to UInt
 * unchanged.
 */
@JvmName("uintArg")
inline fun <S : class_2172> CommandContext<S>.intArg(
    name: String,
    min: UInt,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> UInt) -> Unit,
) {
    val type = IntegerArgumentType.integer(min.toInt())
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Int::class.javaObjectType).toUInt() })
    }

    add(arg)
}

/**
 * No bounds: the type accepts the whole Int range.
 */
inline fun <S : class_2172> CommandContext<S>.intArg(
    name: String,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> Int) -> Unit,
) {
    val type = IntegerArgumentType.integer()
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Int::class.javaObjectType) })
    }

    add(arg)
}

/**
 * Long counterpart of the bounded intArg; the getter asks for the boxed Long class because that is
 * how Brigadier keeps the parsed value.
 */
inline fun <S : class_2172> CommandContext<S>.longArg(
    name: String,
    range: ClosedRange<Long>,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> Long) -> Unit,
) {
    val type = LongArgumentType.longArg(range.start, range.endInclusive)
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Long::class.javaObjectType) })
    }

    add(arg)
}

/**
 * Lower bound only; the upper bound stays at Long.MAX_VALUE.
 */
inline fun <S : class_2172> CommandContext<S>.longArg(
    name: String,
    min: Long,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> Long) -> Unit,
) {
    val type = LongArgumentType.longArg(min)
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Long::class.javaObjectType) })
    }

    add(arg)
}

/**
 * Named ulongArg for the same erasure reason as uintArg. Bounds go through toLong and the parsed
 * value through toULong, so 1uL..10uL becomes longArg(1, 10) and input "3" returns 3uL.
 */
@JvmName("ulongArg")
inline fun <S : class_2172> CommandContext<S>.longArg(
    name: String,
    range: ClosedRange<ULong>,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> ULong) -> Unit,
) {
    val type = LongArgumentType.longArg(range.start.toLong(), range.endInclusive.toLong())
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Long::class.javaObjectType).toULong() })
    }

    add(arg)
}

/**
 * Shares the JVM name ulongArg with the range form and is told apart on the JVM by parameter type;
 * min 0uL keeps every accepted value non-negative, so toULong leaves it unchanged.
 */
@JvmName("ulongArg")
inline fun <S : class_2172> CommandContext<S>.longArg(
    name: String,
    min: ULong,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> ULong) -> Unit,
) {
    val type = LongArgumentType.longArg(min.toLong())
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Long::class.javaObjectType).toULong() })
    }

    add(arg)
}

/**
 * No bounds: the whole Long range is accepted.
 */
inline fun <S : class_2172> CommandContext<S>.longArg(
    name: String,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> Long) -> Unit,
) {
    val type = LongArgumentType.longArg()
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Long::class.javaObjectType) })
    }

    add(arg)
}

/**
 * Both bounds are inclusive, so 0.0..1.0 accepts "1.0" and rejects "1.01"; the getter reads the
 * boxed Double.
 */
inline fun <S : class_2172> CommandContext<S>.doubleArg(
    name: String,
    range: ClosedRange<Double>,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> Double) -> Unit,
) {
    val type = DoubleArgumentType.doubleArg(range.start, range.endInclusive)
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Double::class.javaObjectType) })
    }

    add(arg)
}

/**
 * Lower bound only; the upper limit stays at Brigadier's default of Double.MAX_VALUE.
 */
inline fun <S : class_2172> CommandContext<S>.doubleArg(
    name: String,
    min: Double,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> Double) -> Unit,
) {
    val type = DoubleArgumentType.doubleArg(min)
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Double::class.javaObjectType) })
    }

    add(arg)
}

/**
 * With no bounds, Brigadier allows -Double.MAX_VALUE through Double.MAX_VALUE.
 */
inline fun <S : class_2172> CommandContext<S>.doubleArg(
    name: String,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> Double) -> Unit,
) {
    val type = DoubleArgumentType.doubleArg()
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, Double::class.javaObjectType) })
    }

    add(arg)
}

/**
 * StringArgumentType.string reads one unquoted word or one quoted phrase. Input hello world yields
 * hello and leaves world for the next argument, while "hello world" in quotes yields the whole
 * phrase.
 */
inline fun <S : class_2172> CommandContext<S>.stringArg(
    name: String,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> String) -> Unit,
) {
    val type = StringArgumentType.string()
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, String::class.java) })
    }

    add(arg)
}

/**
 * greedyString takes everything from the cursor to the end of the input, so nothing can be parsed
 * after this argument; it has to be the last one on its branch.
 */
inline fun <S : class_2172> CommandContext<S>.greedyArg(
    name: String,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> String) -> Unit,
) {
    val type = StringArgumentType.greedyString()
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, String::class.java) })
    }

    add(arg)
}

/**
 * word stops at the first character Brigadier does not allow in an unquoted string, such as a
 * space, and does not accept quotes.
 */
inline fun <S : class_2172> CommandContext<S>.wordArg(
    name: String,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> String) -> Unit,
) {
    val type = StringArgumentType.word()
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, String::class.java) })
    }

    add(arg)
}

/**
 * Uses class_2196.method_9340 as the type and reads the stored value back as
 * class_2196.class_2197.
 */
inline fun <S : class_2172> CommandContext<S>.messageArg(
    name: String,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> class_2196.class_2197) -> Unit,
) {
    val type = class_2196.method_9340()
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, class_2196.class_2197::class.java) })
    }

    add(arg)
}

/**
 * Builds exactly the same argument type and getter as messageArg; only the function name differs.
 */
inline fun <S : class_2172> CommandContext<S>.textArg(
    name: String,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>) -> class_2196.class_2197) -> Unit,
) {
    val type = class_2196.method_9340()
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        body(CommandContext.BuilderContext(it), { exec -> exec.context.getArgument(name, class_2196.class_2197::class.java) })
    }

    add(arg)
}

/**
 * Here the body parameter takes an execution and a class_7471 value rather than a getter, and the
 * argument type is defined inline instead of coming from a library factory.
 */
inline fun <S : class_2172> CommandContext<S>.signedTextArg(
    name: String,
    body: CommandContext.BuilderContext<S>.((CommandContext.CommandExecution<S>, class_7471) -> Unit) -> Unit,
) {
    // Captures the rest of the input as a reader
    val type = ArgumentType<StringReader> { reader -> StringReader(reader).also { reader.cursor = reader.totalLength } }
    // The copy is taken before the cursor jumps, so it keeps the starting position. For input "say
    // hi there" with the argument starting at 4, the stored reader sits at 4 while the parsing
    // reader moves to 12, its total length, leaving nothing for later arguments.
    val arg = RequiredArgumentBuilder.argument<S, _>(name, type).also {
        // The signed message is never resolved, so body is not called
        CommandContext.BuilderContext(it)
    }

    add(arg)
}

/**
 * If no dispatcher exists yet, the hook is only stored and first runs at the next registration
 * event. Once a dispatcher exists, the hook also runs at once against its root, so hooks
 * registered late are not missed. Calling this twice with the same function instance stores it
 * once but runs it immediately both times.
 */
fun commandsHook(body: CommandContext<class_2168>.() -> Unit) {
    commandHooks.add(body)

    dispatcher?.root?.let { body(CommandContext.NodeContext(it)) }
}

// Calling this loads the file's top-level state
// Each dispatcher the server builds is kept in dispatcher and handed to every hook waiting in commandHooks.
fun init() {
    // Each call adds another listener to the Fabric event, so calling init twice makes every hook
    // run twice per registration event.
    CommandRegistrationCallback.EVENT.register { commands, _, _ ->
        dispatcher = commands
        // Every stored hook gets a fresh NodeContext over the root, in insertion order, since
        // mutableSetOf keeps insertion order.
        commandHooks.forEach { it(CommandContext.NodeContext(commands.root)) }
    }
}


/**
 * Turns a property into a record field: the field key is the property's name, and encoding reads
 * the value through the property, so Point::x.via(Codec.INT) gives a field "x". Renaming the
 * Kotlin property changes the stored key.
 */
fun <T, R> KProperty1<T, R>.via(codec: Codec<R>) = codec.fieldOf(name).forGetter(this)

/**
 * Encodes an enum constant as its name and decodes with enumValueOf, so matching is exact and
 * case-sensitive. An unknown string makes enumValueOf throw IllegalArgumentException, and renaming
 * a constant changes what is written.
 */
inline fun <reified E : Enum<E>> enumCodec(): Codec<E> = Codec.STRING.xmap({ enumValueOf<E>(it) }, { it.name })

/**
 * Lets callers write Double.codec; the !! asserts that the platform-typed Codec.DOUBLE is not
 * null.
 */
val Double.Companion.codec get() = Codec.DOUBLE!!

/**
 * A pair of mappings between T and R in which reverse is expected to undo convert.
 */
interface Conversion<T, R> {
    fun convert(value: T): R
    fun reverse(value: R): T
}

/**
 * Binds a codec to one DynamicOps. convert encodes with encodeStart, and reverse decodes and then
 * keeps only the value from the returned pair, dropping the leftover input. The empty error
 * handler discards messages. With allowPartial false an error throws; with allowPartial true a
 * partial result is returned when one exists, and otherwise it still throws.
 */
fun <T : Any, R : Any> Codec<T>.conversion(ops: DynamicOps<R>, allowPartial: Boolean = false) =
    object : Conversion<T, R> {
        override fun convert(value: T) = encodeStart(ops, value).getOrThrow(allowPartial) {}
        override fun reverse(value: R) = decode(ops, value).getOrThrow(allowPartial) {}.first
    }

/**
 * Wraps this codec with Codec.list, so values are written as a list of elements.
 */
val <T> Codec<T>.list: Codec<List<T>> get() = Codec.list(this)

/**
 * Values are written as a list and read back through toSet, so duplicates collapse on decode: a
 * stored [a, a, b] becomes {a, b}. Encoding writes elements in the set's iteration order.
 */
val <T> Codec<T>.set: Codec<Set<T>> get() = list.xmap(List<T>::toSet, Set<T>::toList)

/**
 * Single-field form; its constructor takes the value as receiver (P1.() -> R), unlike the other
 * overloads. In every overload the decoded values reach c in the order the fields are given, so
 * field order has to match c's parameter order.
 */
fun <P1, R> recordCodec(c: P1.() -> R, f1: RecordCodecBuilder<R, P1>): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1).apply(it) { p1 ->
            c(p1)
        }
    }

/**
 * Two fields, as in recordCodec(::Point, Point::x.via(Codec.INT), Point::y.via(Codec.INT)):
 * decoding reads both fields and calls Point(x, y), and encoding uses each field's getter.
 */
fun <P1, P2, R> recordCodec(c: (P1, P2) -> R, f1: RecordCodecBuilder<R, P1>, f2: RecordCodecBuilder<R, P2>): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2).apply(it) { p1, p2 ->
            c(p1, p2)
        }
    }

fun <P1, P2, P3, R> recordCodec(c: (P1, P2, P3) -> R, f1: RecordCodecBuilder<R, P1>, f2: RecordCodecBuilder<R, P2>, f3: RecordCodecBuilder<R, P3>): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3).apply(it) { p1, p2, p3 ->
            c(p1, p2, p3)
        }
    }

fun <P1, P2, P3, P4, R> recordCodec(
    c: (P1, P2, P3, P4) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4).apply(it) { p1, p2, p3, p4 ->
            c(p1, p2, p3, p4)
        }
    }

fun <P1, P2, P3, P4, P5, R> recordCodec(
    c: (P1, P2, P3, P4, P5) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5).apply(it) { p1, p2, p3, p4, p5 ->
            c(p1, p2, p3, p4, p5)
        }
    }

fun <P1, P2, P3, P4, P5, P6, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6).apply(it) { p1, p2, p3, p4, p5, p6 ->
            c(p1, p2, p3, p4, p5, p6)
        }
    }

fun <P1, P2, P3, P4, P5, P6, P7, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7).apply(it) { p1, p2, p3, p4, p5, p6, p7 ->
            c(p1, p2, p3, p4, p5, p6, p7)
        }
    }

fun <P1, P2, P3, P4, P5, P6, P7, P8, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7, P8) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
    f8: RecordCodecBuilder<R, P8>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7, f8).apply(it) { p1, p2, p3, p4, p5, p6, p7, p8 ->
            c(p1, p2, p3, p4, p5, p6, p7, p8)
        }
    }

fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7, P8, P9) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
    f8: RecordCodecBuilder<R, P8>,
    f9: RecordCodecBuilder<R, P9>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7, f8, f9).apply(it) { p1, p2, p3, p4, p5, p6, p7, p8, p9 ->
            c(p1, p2, p3, p4, p5, p6, p7, p8, p9)
        }
    }

fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
    f8: RecordCodecBuilder<R, P8>,
    f9: RecordCodecBuilder<R, P9>,
    f10: RecordCodecBuilder<R, P10>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10).apply(it) { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10 ->
            c(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10)
        }
    }

fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
    f8: RecordCodecBuilder<R, P8>,
    f9: RecordCodecBuilder<R, P9>,
    f10: RecordCodecBuilder<R, P10>,
    f11: RecordCodecBuilder<R, P11>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11).apply(it) { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11 ->
            c(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11)
        }
    }

fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
    f8: RecordCodecBuilder<R, P8>,
    f9: RecordCodecBuilder<R, P9>,
    f10: RecordCodecBuilder<R, P10>,
    f11: RecordCodecBuilder<R, P11>,
    f12: RecordCodecBuilder<R, P12>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12).apply(it) { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12 ->
            c(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12)
        }
    }

fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
    f8: RecordCodecBuilder<R, P8>,
    f9: RecordCodecBuilder<R, P9>,
    f10: RecordCodecBuilder<R, P10>,
    f11: RecordCodecBuilder<R, P11>,
    f12: RecordCodecBuilder<R, P12>,
    f13: RecordCodecBuilder<R, P13>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13).apply(it) { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13 ->
            c(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13)
        }
    }

fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
    f8: RecordCodecBuilder<R, P8>,
    f9: RecordCodecBuilder<R, P9>,
    f10: RecordCodecBuilder<R, P10>,
    f11: RecordCodecBuilder<R, P11>,
    f12: RecordCodecBuilder<R, P12>,
    f13: RecordCodecBuilder<R, P13>,
    f14: RecordCodecBuilder<R, P14>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14).apply(it) { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14 ->
            c(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14)
        }
    }

fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
    f8: RecordCodecBuilder<R, P8>,
    f9: RecordCodecBuilder<R, P9>,
    f10: RecordCodecBuilder<R, P10>,
    f11: RecordCodecBuilder<R, P11>,
    f12: RecordCodecBuilder<R, P12>,
    f13: RecordCodecBuilder<R, P13>,
    f14: RecordCodecBuilder<R, P14>,
    f15: RecordCodecBuilder<R, P15>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15).apply(it) { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15 ->
            c(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15)
        }
    }

/**
 * Sixteen fields is the largest arity offered; a record with more fields has no recordCodec
 * overload here.
 */
fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16, R> recordCodec(
    c: (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16) -> R,
    f1: RecordCodecBuilder<R, P1>,
    f2: RecordCodecBuilder<R, P2>,
    f3: RecordCodecBuilder<R, P3>,
    f4: RecordCodecBuilder<R, P4>,
    f5: RecordCodecBuilder<R, P5>,
    f6: RecordCodecBuilder<R, P6>,
    f7: RecordCodecBuilder<R, P7>,
    f8: RecordCodecBuilder<R, P8>,
    f9: RecordCodecBuilder<R, P9>,
    f10: RecordCodecBuilder<R, P10>,
    f11: RecordCodecBuilder<R, P11>,
    f12: RecordCodecBuilder<R, P12>,
    f13: RecordCodecBuilder<R, P13>,
    f14: RecordCodecBuilder<R, P14>,
    f15: RecordCodecBuilder<R, P15>,
    f16: RecordCodecBuilder<R, P16>,
): Codec<R> =
    RecordCodecBuilder.create {
        it.group(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15, f16).apply(it) { p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16 ->
            c(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16)
        }
    }

/**
 * Java-serializes the receiver into a new byte array on every read of the property. Every
 * non-transient field it reaches must also be serializable, or writeObject throws
 * NotSerializableException.
 */
val <T : Serializable> T.repr
    get() =
        ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(this) }.toByteArray()!!

/**
 * Reverses repr: reads one object from the bytes and casts it to T. Because T is reified the cast
 * is checked, so a stored object of another type throws ClassCastException here.
 */
inline fun <reified T : Serializable> ByteArray.obj() =
    ObjectInputStream(ByteArrayInputStream(this)).readObject() as T

fun <T> T.the() = this

/**
 * Copies the array returned by method_8105 into a List.
 */
val class_1856.stacks get() = method_8105().toList()
/**
 * Maps each entry of obj.method_8105() through method_7972 and calls method_7939(size) on that
 * result, so every listed element carries the Counted size. For (4 ofIngr x).stacks, each entry is
 * passed 4.
 */
val Counted<class_1856>.stacks get() = obj.method_8105().map { it.method_7972().apply { method_7939(size) } }

/**
 * onEach returns the array itself, so calls can chain after the block runs on every element.
 */
inline fun <T> Array<T>.each(body: T.() -> Unit) = onEach(body)

/**
 * Runs body with each element as receiver and returns the receiver typed as C, so a List stays a
 * List for further chaining.
 */
inline fun <T, C : Iterable<T>> C.each(body: T.() -> Unit): C {
    forEach {
        body(it)
    }

    return this
}

/**
 * Builds a class_1799 from obj and size; (3 of item).stack passes 3.
 */
val Counted<class_1792>.stack get() = class_1799(obj, size)

/**
 * Pairs a count with a value; as a data class, two instances are equal only when both size and obj
 * are equal.
 */
data class Counted<T>(val size: Int, val obj: T)

/**
 * Infix builder: 3 of x gives Counted(3, x).
 */
infix fun <T> Int.of(obj: T) = Counted(this, obj)
/**
 * When the argument's static type is class_1935 or a subtype, Kotlin picks this more specific
 * overload over the generic one. In that case obj itself is not stored; the result of method_8389
 * is.
 */
infix fun Int.of(obj: class_1935) = Counted(this, obj.method_8389())
/**
 * Wraps obj with class_1856.method_8091 before counting; the !! throws NullPointerException if
 * that call returns null.
 */
infix fun Int.ofIngr(obj: class_1935) = of(class_1856.method_8091(obj)!!)
/**
 * Same as the other ofIngr, but builds the class_1856 from a class_6862<class_1792> through
 * method_8106.
 */
infix fun Int.ofIngr(obj: class_6862<class_1792>) = of(class_1856.method_8106(obj)!!)

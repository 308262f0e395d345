/*
 * Converts the Emoji captcha record between JSON objects and Kotlin instances using Moshi's
 * streaming reader and writer. fromJson matches each key against a fixed name table and reads its
 * value with a delegate adapter taken from the Moshi instance. It records which keys appeared in a
 * bitmask, and that mask picks either the plain constructor or a default-arguments constructor
 * found by reflection and cached across calls. toJson writes the same five names back in a fixed
 * order.
 */
package com.github.pelriren.chan.ui.captcha.dvach

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DvachCaptchaLayoutViewModel_CaptchaInfoData_EmojiJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji>() {
  /**
   * Filled by fromJson the first time an object lacks a key, then reused. It is volatile so other
   * threads see the stored constructor; if two threads race, the lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji>? = null

  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("challenge", "id", "input",
      "result", "type")

  private val nullableChallengeAdapter:
      JsonAdapter<DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge?> =
      moshi.adapter(DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge::class.java, emptySet(), "challenge")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Uses the boxed Integer type so a JSON null reads as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "result")

  override fun fromJson(reader: JsonReader): DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji? {
    reader.beginObject()
    // Each cleared bit marks a property that was read; the rest take their default values.
    var mask0 = -1
    var challenge: DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge? = null
    var id: String? = null
    var input: String? = null
    var result: Int? = null
    var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          challenge = nullableChallengeAdapter.fromJson(reader)
          // A JSON null still clears the bit, so an explicit null replaces the property's default;
          // a repeated key just overwrites the earlier value.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          input = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          result = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipping only the name would leave its value where the next
          // selectName expects a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with all five bits (0x1F) cleared is -32, so the plain constructor runs
    // only when every property appeared in the JSON, even with a null value.
    if (mask0 == -32) {
      return DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji(
          challenge = challenge,
          id = id,
          input = input,
          result = result,
          type = type
      )
    } else {
      // Finds the constructor that takes the five properties plus an int mask and a marker; each
      // property whose bit is still set receives its declared default.
      val localConstructor: Constructor<DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji> =
          this.constructorRef ?: DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji::class.java
              .getDeclaredConstructor(DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge::class.java,
                  String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
                  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // For example, with only id and type present, mask0 is -1 and ~0x2 and ~0x10 = -19, so
      // challenge, input and result are defaulted and null fills the marker slot.
      return localConstructor.newInstance(challenge, id, input, result, type, mask0, null)
    }
  }

  /**
   * Writes every name even when the property is null; whether a null pair stays in the output
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("challenge")
    nullableChallengeAdapter.toJson(writer, value.challenge)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("input")
    nullableStringAdapter.toJson(writer, value.input)
    writer.name("result")
    nullableIntAdapter.toJson(writer, value.result)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji)"
}

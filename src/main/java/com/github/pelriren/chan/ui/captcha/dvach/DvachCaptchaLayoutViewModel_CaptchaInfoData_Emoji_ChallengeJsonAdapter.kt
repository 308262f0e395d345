/*
 * Converts the challenge part of the Emoji captcha (hash, limit and template) between JSON and
 * Kotlin objects. Keys are matched by index against a name table, and each value is read with a
 * nullable delegate. A presence bitmask then chooses between the plain constructor and a
 * reflectively found default-arguments constructor, which is cached. toJson always emits the three
 * names in order.
 */
package com.github.pelriren.chan.ui.captcha.dvach

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DvachCaptchaLayoutViewModel_CaptchaInfoData_Emoji_ChallengeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge>() {
  /**
   * Stays null until an object arrives with a key missing; after that, the constructor is looked
   * up once and reused.
   */
  @Volatile
  private var constructorRef: Constructor<DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge>? = null

  /**
   * selectName returns positions in this list, so reordering the names breaks the index branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hash", "limit", "template")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "hash")

  /**
   * Boxed Integer, so a JSON null for limit is accepted as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "limit")

  override fun fromJson(reader: JsonReader): DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge? {
    reader.beginObject()
    var hash: String? = null
    var limit: Int? = null
    var template: String? = null
    // Each cleared bit marks a property that was read; the rest take their default values.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hash = nullableStringAdapter.fromJson(reader)
          // A JSON null clears the bit too, so an explicit null overrides the default instead of
          // being treated as absent.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          limit = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          template = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with the bits 0x1, 0x2 and 0x4 cleared is -8, so the plain constructor runs only when all
    // three keys appeared.
    if (mask0 == -8) {
      return DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge(
          hash = hash,
          limit = limit,
          template = template
      )
    } else {
      val localConstructor: Constructor<DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge> =
          this.constructorRef ?: DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge::class.java
              .getDeclaredConstructor(String::class.java, Int::class.javaObjectType, String::class.java,
                  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Example: {"hash":"x"} leaves mask0 = -2, with bits 0x2 and 0x4 still set, so limit and
      // template take their declared defaults.
      return localConstructor.newInstance(hash, limit, template, mask0, null)
    }
  }

  /**
   * Emits all three names regardless of which keys fromJson saw when the object was read.
   */
  override fun toJson(writer: JsonWriter, value: DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hash")
    nullableStringAdapter.toJson(writer, value.hash)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value.limit)
    writer.name("template")
    nullableStringAdapter.toJson(writer, value.template)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji.Challenge)"
}

/*
 * Converts the image part of the emoji captcha between JSON and Kotlin objects. image may be null,
 * but keyboard must be a list of strings whenever it is present. A bitmask records which keys were
 * read, and it picks either the plain constructor or a reflectively found default-arguments
 * constructor, which is cached after first use. toJson writes both names back in a fixed order.
 */
package com.github.pelriren.chan.ui.captcha.dvach

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DvachCaptchaLayoutViewModel_EmojiCaptchaInfo_ImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Image>() {
  /**
   * Cached after the first object that omits a key; volatile so the stored reference is visible
   * across threads.
   */
  @Volatile
  private var constructorRef: Constructor<DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Image>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("image", "keyboard")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  /**
   * Builds the List<String> type with Types.newParameterizedType, since a Class alone cannot carry
   * the element type.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "keyboard")

  override fun fromJson(reader: JsonReader): DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Image {
    reader.beginObject()
    var image: String? = null
    var keyboard: List<String>? = null
    // Each cleared bit marks a property that was read; the rest take their default values.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // keyboard may be omitted and take its default, but an explicit null throws instead of
          // reaching the constructor.
          keyboard = listOfStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("keyboard", "keyboard", reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means both bits 0x1 and 0x2 were cleared; the keyboard branch throws on null, so keyboard
    // is non-null here and the cast holds.
    if (mask0 == -4) {
      return DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Image(
          image = image,
          keyboard = keyboard as List<String>
      )
    } else {
      val localConstructor: Constructor<DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Image> =
          this.constructorRef ?: DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Image::class.java
              .getDeclaredConstructor(String::class.java, List::class.java,
                  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Example: {"image":"a"} gives mask0 = -3 with bit 0x2 still set, so keyboard is passed as
      // null and replaced by its declared default.
      return localConstructor.newInstance(image, keyboard, mask0, null)
    }
  }

  /**
   * A null list here would go to listOfStringAdapter as is; the property's non-null type keeps
   * that from occurring.
   */
  override fun toJson(writer: JsonWriter, value: DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Image?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    nullableStringAdapter.toJson(writer, value.image)
    writer.name("keyboard")
    listOfStringAdapter.toJson(writer, value.keyboard)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Image)"
}

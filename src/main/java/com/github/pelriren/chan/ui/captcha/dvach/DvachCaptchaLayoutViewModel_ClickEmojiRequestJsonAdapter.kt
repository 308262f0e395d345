/*
 * Reads and writes the click request, which has two required properties and no defaults. Unlike
 * the mask-based adapters, it uses no reflective constructor. A property that is missing, or
 * explicitly null, makes fromJson throw the exception built by Util, which names the property and
 * the reader's path. Unknown keys are skipped.
 */
package com.github.pelriren.chan.ui.captcha.dvach

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvachCaptchaLayoutViewModel_ClickEmojiRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DvachCaptchaLayoutViewModel.ClickEmojiRequest>() {
  /**
   * Order matters: index 0 is captchaTokenID and index 1 is emojiNumber in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("captchaTokenID", "emojiNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "captchaTokenID")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "emojiNumber")

  override fun fromJson(reader: JsonReader): DvachCaptchaLayoutViewModel.ClickEmojiRequest {
    reader.beginObject()
    var captchaTokenID: String? = null
    var emojiNumber: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here right away rather than waiting for the missing-key
          // check after the loop.
          captchaTokenID = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("captchaTokenID", "captchaTokenID", reader)
        }
        1 -> {
          emojiNumber = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("emojiNumber", "emojiNumber", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null means its key never appeared; captchaTokenID is checked first, so
    // it is the one reported when both keys are absent.
    return DvachCaptchaLayoutViewModel.ClickEmojiRequest(
        captchaTokenID = captchaTokenID ?: throw Util.missingProperty("captchaTokenID", "captchaTokenID", reader),
        emojiNumber = emojiNumber ?: throw Util.missingProperty("emojiNumber", "emojiNumber", reader)
    )
  }

  /**
   * Both names are always written because both properties are non-null.
   */
  override fun toJson(writer: JsonWriter, value: DvachCaptchaLayoutViewModel.ClickEmojiRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("captchaTokenID")
    stringAdapter.toJson(writer, value.captchaTokenID)
    writer.name("emojiNumber")
    intAdapter.toJson(writer, value.emojiNumber)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DvachCaptchaLayoutViewModel.ClickEmojiRequest)"
}

/*
 * Reads and writes the success reply, a JSON object with one required string under "success".
 * Other keys are skipped. A missing or null success throws through Util, and toJson writes the
 * single pair back.
 */
package com.github.pelriren.chan.ui.captcha.dvach

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvachCaptchaLayoutViewModel_EmojiCaptchaInfo_SuccessJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Success>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "success")

  override fun fromJson(reader: JsonReader): DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Success {
    reader.beginObject()
    var success: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Null is rejected at once, so success can only be null after the loop if the key never
          // appeared.
          success = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("success", "success", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null local here means the key was absent, which is reported as a missing property.
    return DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Success(
        success = success ?: throw Util.missingProperty("success", "success", reader)
    )
  }

  /**
   * Always writes exactly one name, because success is a non-null property.
   */
  override fun toJson(writer: JsonWriter, value: DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Success?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    stringAdapter.toJson(writer, value.success)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Success)"
}

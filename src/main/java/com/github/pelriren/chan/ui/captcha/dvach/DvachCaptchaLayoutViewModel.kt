/*
 * Holds the JSON shapes of an emoji captcha: Emoji describes a challenge, ClickEmojiRequest sends
 * a chosen emoji's number, and each reply decodes as Image or Success. A field with a default may
 * be left out of the JSON, while a non-null field without one must be present.
 */
package com.github.pelriren.chan.ui.captcha.dvach

import com.squareup.moshi.JsonClass

/**
 * The emoji captcha's JSON models. Each @JsonClass type is read and written by its checked-in
 * DvachCaptchaLayoutViewModel_…JsonAdapter, which Moshi finds by name.
 */
class DvachCaptchaLayoutViewModel {
  sealed interface CaptchaInfoData {
    /**
     * Every field is nullable and defaults to null, so callers must null-check each value.
     */
    @JsonClass(generateAdapter = true)
    data class Emoji(
      val challenge: Challenge? = null,
      val id: String? = null,
      val input: String? = null,
      val result: Int? = null,
      val type: String? = null
    ) : CaptchaInfoData {
      @JsonClass(generateAdapter = true)
      data class Challenge(
        val hash: String? = null,
        val limit: Int? = null,
        val template: String? = null
      )
    }
  }

  /**
   * Sent when an emoji is clicked.
   */
  @JsonClass(generateAdapter = true)
  data class ClickEmojiRequest(
    val captchaTokenID: String,
    val emojiNumber: Int
  )

  /**
   * The answer to a click: a new image with its keyboard, or success.
   */
  sealed interface EmojiCaptchaInfo {
    /**
     * An absent keyboard becomes an empty list, but an explicit null fails because the type is
     * non-null.
     */
    @JsonClass(generateAdapter = true)
    data class Image(
      val image: String? = null,
      val keyboard: List<String> = emptyList()
    ) : EmojiCaptchaInfo

    /**
     * Success has no default, so a missing or null success key fails to decode.
     */
    @JsonClass(generateAdapter = true)
    data class Success(
      val success: String
    ) : EmojiCaptchaInfo
  }
}

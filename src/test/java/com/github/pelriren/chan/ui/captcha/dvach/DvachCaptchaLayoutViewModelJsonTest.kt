/*
 * Round-trips the captcha models through a plain Moshi instance to pin down their JSON contract.
 * The tests check the exact output strings, that defaults fill absent keys, and that unknown keys
 * are skipped. They also check that missing or null values of required non-null fields throw
 * JsonDataException. Each test builds its own adapter from the shared instance.
 */
package com.github.pelriren.chan.ui.captcha.dvach

import com.github.pelriren.chan.ui.captcha.dvach.DvachCaptchaLayoutViewModel.CaptchaInfoData.Emoji
import com.github.pelriren.chan.ui.captcha.dvach.DvachCaptchaLayoutViewModel.ClickEmojiRequest
import com.github.pelriren.chan.ui.captcha.dvach.DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Image
import com.github.pelriren.chan.ui.captcha.dvach.DvachCaptchaLayoutViewModel.EmojiCaptchaInfo.Success
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class DvachCaptchaLayoutViewModelJsonTest {
  /**
   * No Kotlin reflection factory is added, so each adapter lookup relies on the generated adapter
   * classes.
   */
  private val moshi = Moshi.Builder().build()

  @Test
  fun `captcha info reads with its challenge and writes back`() {
    // The keys are listed in the order the properties are declared, so toJson can reproduce this
    // exact string.
    val json = """{"challenge":{"hash":"h","limit":3,"template":"t"},"id":"id1","input":"in","result":0,"type":"emoji"}"""
    val adapter = moshi.adapter(Emoji::class.java)
    val info = adapter.fromJson(json)!!
    assertEquals(Emoji(Emoji.Challenge("h", 3, "t"), "id1", "in", 0, "emoji"), info)
    assertEquals(json, adapter.toJson(info))
  }

  @Test
  fun `captcha info keys left out take their defaults and unknown keys are skipped`() {
    val info = moshi.adapter(Emoji::class.java)
        .fromJson("""{"extra":[1,{"a":2}],"challenge":{"limit":3},"id":"id1"}""")
    assertEquals(Emoji(challenge = Emoji.Challenge(limit = 3), id = "id1"), info)
  }

  @Test
  fun `click request writes and reads back`() {
    val adapter = moshi.adapter(ClickEmojiRequest::class.java)
    // Both fields are non-null and are written in declaration order, giving exactly the string
    // asserted below.
    val json = adapter.toJson(ClickEmojiRequest("tok", 4))
    assertEquals("""{"captchaTokenID":"tok","emojiNumber":4}""", json)
    assertEquals(ClickEmojiRequest("tok", 4), adapter.fromJson(json))
  }

  @Test
  fun `click answer reads a new image with its keyboard, empty when left out`() {
    val adapter = moshi.adapter(Image::class.java)
    assertEquals(Image("img", listOf("a", "b")), adapter.fromJson("""{"image":"img","keyboard":["a","b"]}"""))
    // With no keyboard key, the constructor default supplies the empty list.
    assertEquals(Image("img", emptyList()), adapter.fromJson("""{"image":"img"}"""))
  }

  @Test
  fun `click answer reads success`() {
    assertEquals(Success("ok"), moshi.adapter(Success::class.java).fromJson("""{"success":"ok"}"""))
  }

  @Test
  fun `a required value left out fails`() {
    // A missing token and a missing number each fail on their own, so neither field is required
    // only because of the other.
    assertThrows<JsonDataException> { moshi.adapter(ClickEmojiRequest::class.java).fromJson("""{"emojiNumber":4}""") }
    assertThrows<JsonDataException> { moshi.adapter(ClickEmojiRequest::class.java).fromJson("""{"captchaTokenID":"tok"}""") }
    assertThrows<JsonDataException> { moshi.adapter(Success::class.java).fromJson("{}") }
  }

  @Test
  fun `an explicit null for a non-null value fails`() {
    assertThrows<JsonDataException> {
      moshi.adapter(ClickEmojiRequest::class.java).fromJson("""{"captchaTokenID":null,"emojiNumber":4}""")
    }
    assertThrows<JsonDataException> {
      moshi.adapter(ClickEmojiRequest::class.java).fromJson("""{"captchaTokenID":"tok","emojiNumber":null}""")
    }
    // The keyboard default covers only an absent key, so an explicit null is rejected.
    assertThrows<JsonDataException> { moshi.adapter(Image::class.java).fromJson("""{"keyboard":null}""") }
    assertThrows<JsonDataException> { moshi.adapter(Success::class.java).fromJson("""{"success":null}""") }
  }
}

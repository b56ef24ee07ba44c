/*
 * Helpers over okio's Buffer that walk its circular segment list directly instead of copying.
 * select matches the buffer's leading bytes against an Options trie without consuming anything.
 * rangeEquals compares bytes across segment boundaries. readUtf8Line consumes one line, given the
 * index of its newline, and drops the line terminator.
 */
package io.buffer

import okio.Buffer
import okio.Options
import okio.Segment

/**
 * Lowercase hex digits as bytes, so index 0–15 gives that digit's character.
 */
@JvmField
val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Returns the index of the matched option, or -1 for no match. In truncated mode it returns -2
 * when the input ends before a longer option could be ruled out.
 */
fun Buffer.select(options: Options, selectTruncated: Boolean): Int {
  var head = head ?: return if (selectTruncated) -2 else -1

  var s: Segment? = head
  var data = head.data
  var pos = head.pos
  var limit = head.limit

  val trie = options.trie
  var triePos = 0

  var prefixIndex = -1

  scanTrie@ while (true) {
    // Each trie node starts with a count and then a prefix option index, or -1. A positive count
    // is the number of choices; a negative count is the negated length of a literal byte run.
    val trieChar = trie[triePos++]

    val selectChoiceWithUnmatchedPrefix = trie[triePos++]
    if (selectChoiceWithUnmatchedPrefix != -1) {
      prefixIndex = selectChoiceWithUnmatchedPrefix
    }

    if (s == null) {
      break
    }

    var nextStep: Int

    if (trieChar >= 0) {
      val b = data[pos++].toInt() and 0xff
      // Search the choices for a match.
      val trieLimit = triePos + trieChar
      while (true) {
        if (triePos == trieLimit) return prefixIndex

        if (b == trie[triePos]) {
          nextStep = trie[triePos + trieChar]
          // Prepare to advance to the next source segment if necessary.
          if (pos == limit) {
            s = s!!.next!!
            data = s.data
            pos = s.pos
            limit = s.limit
            // The segment list is circular, so coming back to head means the data is exhausted.
            // Setting s to null stops the scan on the next pass, after that node's prefix index is
            // recorded.
            if (s === head) {
              s = null
            }
          }
          break
        }
        triePos++
      }
    } else {
      // Match an entire byte string of -trieChar bytes.
      val rangeLimit = triePos + -trieChar
      while (true) {
        val byteToMatch = data[pos++].toInt() and 0xff
        if (byteToMatch != trie[triePos++]) return prefixIndex
        val scanComplete = triePos == rangeLimit
        if (pos == limit) {
          // Advance to the next buffer segment.
          s = s!!.next!!
          data = s.data
          pos = s.pos
          limit = s.limit
          if (s === head) {
            // We were exhausted before the end of the byte string.
            if (!scanComplete) break@scanTrie
            s = null
          }
        }
        if (scanComplete) {
          nextStep = trie[triePos]
          break
        }
      }
    }

    // A non-negative step is a final option index. A negative step is the negated trie offset of
    // the next node.
    if (nextStep >= 0) return nextStep
    triePos = -nextStep
  }

  if (selectTruncated) return -2
  return prefixIndex
}

/**
 * Comparison starts at bytes[1] against segmentPos, so the caller must already have matched
 * bytes[0].
 */
fun rangeEquals(segment: Segment, segmentPos: Int, bytes: ByteArray, bytesLimit: Int): Boolean {
  var segment = segment
  var segmentLimit = segment.limit
  var segmentData = segment.data

  var i = 1
  var j = segmentPos
  while (i < bytesLimit) {
    if (j == segmentLimit) {
      segment = segment.next!!
      segmentData = segment.data
      j = segment.pos
      segmentLimit = segment.limit
    }

    if (segmentData[j] != bytes[i]) return false

    i++
    j++
  }

  return true
}

fun Buffer.readUtf8Line(
  newline: Long
): String {
  // A preceding '\r' is dropped too. For "ab\r\n" with newline 3, it reads "ab" and then skips 2
  // bytes.
  return if (newline > 0 && get(newline - 1) == '\r'.code.toByte()) {
    readUtf8(newline - 1).also {
      skip(2)
    }
  } else {
    readUtf8(newline).also {
      skip(1)
    }
  }
}

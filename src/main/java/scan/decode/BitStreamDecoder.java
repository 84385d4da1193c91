/*
 * Decodes a bit stream into text with a state machine of three encodings. Numeric mode reads 7-bit
 * digit pairs or a trailing 4-bit digit, alphanumeric mode reads 5- or 6-bit codes, and ISO/IEC
 * 646 mode reads 5-, 7- or 8-bit codes. Fixed bit patterns switch between modes. decode calls
 * decodeSegment repeatedly, carrying a leftover digit into the next segment, and appends each
 * segment's TextTable lookup until the position stops advancing. decodeSegment reuses the shared
 * buffer and state; state.mode survives between calls, and only the constructor sets it to
 * numeric.
 */
package scan.decode;

import scan.common.BitSource;
import scan.exceptions.FormatException;
import scan.exceptions.NotFoundException;

/** Decodes bits into text. */
public final class BitStreamDecoder {

  /**
   * The 5-bit code that yields '$' in alphanumeric and ISO modes; that character ends a segment
   * without being appended.
   */
  private static final int ALPHA_EMPTY = 0x0F;
  /**
   * Digit value meaning "no digit". Numeric decoding produces 0 to 10 per position, and 10 marks
   * an empty slot.
   */
  private static final int NUMERIC_EMPTY = 10;

  public final DecodeState state;
  public final StringBuilder buffer;
  public final BitSource bits;

  public BitStreamDecoder(BitSource bits) {
    DecodeState initialState = new DecodeState();
    initialState.index = 0;
    initialState.mode = DecodeState.Mode.NUMERIC;
    this.state = initialState;
    this.buffer = new StringBuilder();
    this.bits = bits;
  }

  /** Decodes all segments from {@code startIndex} on, appends them to {@code out} and returns its text. */
  public String decode(StringBuilder out, int startIndex) throws NotFoundException, FormatException {
    String prevValue = null;
    while (true) {
      DecodeResult s = decodeSegment(startIndex, prevValue);
      // Segments whose text the table does not map (null) add nothing to out.
      String tableResult = TextTable.lookup(s.text);
      if (tableResult != null) {
        out.append(tableResult);
      }

      // A lone digit left over from a numeric pair becomes the prefix of the next segment's
      // buffer.
      prevValue = s.hasValue ? String.valueOf(s.value) : null;

      if (startIndex == s.index) {
        // The segment did not advance the position
        break;
      }
      startIndex = s.index;
    }

    return out.toString();
  }

  /** Decodes one segment starting at {@code startIndex}, continuing the text in {@code prevResult}. */
  public DecodeResult decodeSegment(int startIndex, String prevResult)
      throws FormatException {
    boolean done;
    int startPosition;
    DecodeResult result;

    buffer.setLength(0);
    if (prevResult != null) {
      buffer.append(prevResult);
    }

    // Get ready to receive new values
    state.index = startIndex;

    // The pass repeats while it moved the position without finishing a segment. A latch switches
    // the mode and advances, so the next pass decodes in the new mode. The loop ends when a
    // terminator or digit end sets done, or when a pass makes no progress.
    do {
      startPosition = state.index;
      done = false;
      result = null;
      if (state.mode == DecodeState.Mode.ALPHA) {
        while (true) {
          int utf8Index = state.index;
          boolean alphaNumericOK = false;
          if (utf8Index + 5 <= bits.size) {
            int code5 = readBits(utf8Index, 5, bits);
            // 5-bit codes 5 to 15 stand alone; any other 5-bit value needs six bits.
            if (code5 >= 5 && code5 < 16) {
              alphaNumericOK = true;
            } else if (utf8Index + 6 <= bits.size) {
              int code6 = readBits(utf8Index, 6, bits);
              alphaNumericOK = code6 >= 16 && code6 < 63;
            }
          }

          if (!alphaNumericOK) {
            // Three zero bits latch to numeric, the 00100 pattern to ISO/IEC 646
            boolean numericLatch = state.index + 3 <= bits.size;
            for (int bitIndex = state.index; numericLatch && bitIndex < state.index + 3; ++bitIndex) {
              if (bits.bitAt(bitIndex)) {
                numericLatch = false;
              }
            }

            if (numericLatch) {
              state.index += 3;
              state.mode = DecodeState.Mode.NUMERIC;
            } else if (isValidBlockStart(state.index)) {
              // Clamps short tails. For example, with three bits "001" left, the index becomes
              // bits.size instead of moving past it.
              if (state.index + 5 < bits.size) {
                state.index += 5;
              } else {
                state.index = bits.size;
              }
              state.mode = DecodeState.Mode.ISO_IEC_646;
            }
            // Without either latch the index is unchanged, so the enclosing do-while sees no
            // progress and the segment ends with the text collected so far.
            break;
          }

          int utf16Index = state.index;
          int code5 = readBits(state.index, 5, bits);

          CharStep charStep;
          if (code5 == ALPHA_EMPTY) {
            utf16Index += 5;
            charStep = new CharStep('$',utf16Index);
          } else {
            if (code5 >= 5 && code5 < ALPHA_EMPTY) {
              utf16Index += 5;
              // Codes 5 to 14 map to chars 48 to 57; for example, 5 gives '0'.
              charStep = new CharStep((char)(code5 + 43),utf16Index);
            } else {
              int code6 = readBits(state.index, 6, bits);

              if (code6 >= 32 && code6 < 58) {
                utf16Index += 6;
                // Codes 32 to 57 map to chars 65 to 90; for example, 32 gives 'A'.
                charStep = new CharStep((char)(code6 + 33),utf16Index);
              } else {
                char symbol;
                switch (code6) {
                  case 58:
                    symbol = 42;
                    break;
                  case 59:
                    symbol = 44;
                    break;
                  case 60:
                    symbol = 45;
                    break;
                  case 61:
                    symbol = 46;
                    break;
                  case 62:
                    symbol = 47;
                    break;
                  default:
                    throw new IllegalStateException("Decoding invalid alphanumeric value: " + code6);
                }

                utf16Index += 6;
                charStep = new CharStep(symbol, utf16Index);
              }
            }
          }

          state.index = charStep.index;
          // In this mode only ALPHA_EMPTY produces 36 ('$'), so this check is the segment
          // terminator.
          if (charStep.ch == 36) {
            String text = buffer.toString();
            result = new DecodeResult(state.index, text);
            done = true;
            break;
          }

          //noinspection AppendCharacterToString
          buffer.append(charStep.ch);
        }
      } else if (state.mode == DecodeState.Mode.ISO_IEC_646) {
        while (true) {
          int utf8Index = state.index;
          boolean isoOK = false;
          // ISO codes are 5 bits (5 to 15), 7 bits (64 to 115) or 8 bits (232 to 252); each wider
          // read is taken only when the bits are available.
          if (utf8Index + 5 <= bits.size) {
            int code5 = readBits(utf8Index, 5, bits);
            if (code5 >= 5 && code5 < 16) {
              isoOK = true;
            } else if (utf8Index + 7 <= bits.size) {
              int code7 = readBits(utf8Index, 7, bits);
              if (code7 >= 64 && code7 < 116) {
                isoOK = true;
              } else if (utf8Index + 8 <= bits.size) {
                int code8 = readBits(utf8Index, 8, bits);
                isoOK = code8 >= 232 && code8 < 253;
              }
            }
          }

          if (!isoOK) {
            // Three zero bits latch to numeric, the 00100 pattern to alphanumeric
            boolean numericLatch = state.index + 3 <= bits.size;
            for (int bitIndex = state.index; numericLatch && bitIndex < state.index + 3; ++bitIndex) {
              if (bits.bitAt(bitIndex)) {
                numericLatch = false;
              }
            }

            if (numericLatch) {
              state.index += 3;
              state.mode = DecodeState.Mode.NUMERIC;
            } else if (isValidBlockStart(state.index)) {
              if (state.index + 5 < bits.size) {
                state.index += 5;
              } else {
                state.index = bits.size;
              }
              state.mode = DecodeState.Mode.ALPHA;
            }
            break;
          }

          int utf16Index = state.index;
          int code5 = readBits(state.index, 5, bits);

          CharStep charStep;
          if (code5 == ALPHA_EMPTY) {
            utf16Index += 5;
            charStep = new CharStep('$', utf16Index);
          } else {

            if (code5 < 5 || code5 >= ALPHA_EMPTY) {
              int code7 = readBits(state.index, 7, bits);

              if (code7 >= 64 && code7 < 90) {
                utf16Index += 7;
                // Codes 64 to 89 map to chars 65 to 90; for example, 64 gives 'A'.
                charStep = new CharStep((char)(code7 + 1), utf16Index);
              } else if (code7 >= 90 && code7 < 116) {
                utf16Index += 7;
                // Codes 90 to 115 map to chars 97 to 122; for example, 90 gives 'a'.
                charStep = new CharStep((char)(code7 + 7), utf16Index);
              } else {
                int code8 = readBits(state.index, 8, bits);

                char symbol;
                switch (code8) {
                  case 232:
                    symbol = 33;
                    break;
                  case 233:
                    symbol = 34;
                    break;
                  case 234:
                    symbol = 37;
                    break;
                  case 235:
                    symbol = 38;
                    break;
                  case 236:
                    symbol = 39;
                    break;
                  case 237:
                    symbol = 40;
                    break;
                  case 238:
                    symbol = 41;
                    break;
                  case 239:
                    symbol = 42;
                    break;
                  case 240:
                    symbol = 43;
                    break;
                  case 241:
                    symbol = 44;
                    break;
                  case 242:
                    symbol = 45;
                    break;
                  case 243:
                    symbol = 46;
                    break;
                  case 244:
                    symbol = 47;
                    break;
                  case 245:
                    symbol = 58;
                    break;
                  case 246:
                    symbol = 59;
                    break;
                  case 247:
                    symbol = 60;
                    break;
                  case 248:
                    symbol = 61;
                    break;
                  case 249:
                    symbol = 62;
                    break;
                  case 250:
                    symbol = 63;
                    break;
                  case 251:
                    symbol = 95;
                    break;
                  case 252:
                    symbol = 32;
                    break;
                  default:
                    throw FormatException.getFormatInstance();
                }

                utf16Index += 8;
                charStep = new CharStep(symbol, utf16Index);
              }
            } else {
              utf16Index += 5;
              charStep = new CharStep((char)(code5 + 43), utf16Index);
            }
          }

          state.index = charStep.index;
          if (charStep.ch == 36) {
            String text = buffer.toString();
            result = new DecodeResult(state.index, text);
            done = true;
            break;
          }

          //noinspection AppendCharacterToString
          buffer.append(charStep.ch);
        }
      } else {
        while (true) {
          boolean numericOK;

          // With seven or more bits left, a pair needs its first four bits not all zero. This also
          // keeps readBits(7) at 8 or more, so the value below is never negative. With fewer bits
          // left, a single 4-bit digit needs four bits.
          if (state.index + 7 <= bits.size) {
            numericOK = false;
            for (int bitIndex = state.index; bitIndex < state.index + 3; ++bitIndex) {
              if (bits.bitAt(bitIndex)) {
                numericOK = true;
                break;
              }
            }

            if (!numericOK) {
              numericOK = bits.bitAt(state.index + 3);
            }
          } else {
            numericOK = state.index + 4 <= bits.size;
          }

          if (!numericOK) {
            // Up to four zero bits up to the end of the data latch to alphanumeric
            if (state.index + 1 <= bits.size) {
              boolean alphaLatch = true;
              for (int offset = 0; offset < 4 && state.index + offset < bits.size; ++offset) {
                if (bits.bitAt(state.index + offset)) {
                  alphaLatch = false;
                  break;
                }
              }

              if (alphaLatch) {
                state.mode = DecodeState.Mode.ALPHA;
                // Advances by four even when fewer bits remain.
                state.index += 4;
              }
            }
            break;
          }

          SegmentPosition withSecond;
          if (state.index + 7 > bits.size) {
            int digit = readBits(state.index, 4, bits);
            // In the short tail, 0 means no digit and any other value v gives digit v-1; for
            // example, 0101 = 5 gives 4. The index jumps to bits.size because the tail is used up.
            if (digit == 0) {
              withSecond = new SegmentPosition(bits.size, NUMERIC_EMPTY, NUMERIC_EMPTY);
            } else {
              withSecond = new SegmentPosition(bits.size, digit - 1, NUMERIC_EMPTY);
            }
          } else {
            // The value encodes two base-11 digits. For example, 0001000 = 8 gives 0 and 0 ("00"),
            // and 127 gives 119, which is first 10 (empty) and second 9.
            int value = readBits(state.index, 7, bits) - 8;
            withSecond = new SegmentPosition(state.index + 7, value / 11, value % 11);
          }

          state.index = withSecond.index;
          int first = withSecond.first;
          int second = withSecond.second;
          // An empty first digit ends the segment; a real second digit is then carried as the
          // result's value so decode can prefix it to the next segment.
          if (first == NUMERIC_EMPTY) {
            if (second == NUMERIC_EMPTY) {
              String text = buffer.toString();
              result = new DecodeResult(state.index, text);
            } else {
              String text = buffer.toString();
              result = new DecodeResult(state.index, second, text);
            }
            done = true;
            break;
          }

          //noinspection AppendCharacterToString
          buffer.append(first);
          if (second == NUMERIC_EMPTY) {
            int position = state.index;
            String text = buffer.toString();
            result = new DecodeResult(position, text);
            done = true;
            break;
          }

          //noinspection AppendCharacterToString
          buffer.append(second);
        }
      }
    } while (startPosition != state.index && !done);

    // Rebuilt with the final index; a pending digit is kept as the value. When no terminator was
    // reached (result is null), the text collected so far is returned.
    if (result != null && result.hasValue) {
      String data = buffer.toString();
      return new DecodeResult(state.index, result.value, data);
    }
    return new DecodeResult(state.index, buffer.toString());
  }

  /**
   * Reads {@code bits} bits starting at {@code bitOffset} as an unsigned int.
   *
   * <p>The bit at {@code bitOffset} becomes the most significant bit, the bit at
   * {@code bitOffset + bits - 1} the least significant one.
   */
  public static int readBits(int bitOffset, int bits, BitSource bytes) {
    // Has no bounds check of its own; callers confirm the bits exist first. For example, bits
    // 1,0,1 read with a width of 3 give 0b101 = 5.
    int result = 0;
    for (int i = 0; i < bits; i++) {
      if (bytes.bitAt(bitOffset + i)) {
        result |= 1 << (bits - i - 1);
      }
    }
    return result;
  }

  /**
   * Checks whether the bits at {@code index} follow the pattern 00100, cut short at the end of the
   * data.
   */
  public boolean isValidBlockStart(int index) {
    // At least one bit must remain.
    if (index + 1 > bits.size) {
      return false;
    }

    for (int i = 0; i < 5; i++) {
      // Bits past the end count as matching. For example, with only "00" left the result is true.
      if (i + index >= bits.size) {
        break;
      }

      if (i == 2) {
        if (!bits.bitAt(index + 2)) {
          return false;
        }
      } else if (bits.bitAt(i + index)) {
        return false;
      }
    }

    return true;
  }
}

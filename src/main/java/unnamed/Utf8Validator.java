package unnamed;

/**
 * Checks a byte range as UTF-8. Bytes are compared as signed Java bytes, so ASCII is exactly the
 * non-negative values and every lead or continuation byte is negative.
 */
public abstract class Utf8Validator
{
    /* Determines if a byte array segment is well-formed UTF-8.
     */
    public static boolean isValidUtf8(byte[] data, int index, int endExclusive)
    {
        // find the first multibyte sequence
        while (index < endExclusive && data[index] >= 0)
        {
            index += 1;
        }

        // After the ASCII prefix, each pass consumes one whole sequence, so index always points at
        // a lead byte here.
        while (index < endExclusive)
        {
            // read UTF-8 sequence length
            int currentByte = data[index++];
            if (currentByte >= 0)
            {
                continue;
            }
            else if (currentByte < (byte) 0xE0)
            {
                // Two-byte sequence

                if ((index >= endExclusive) || // length check
                        (currentByte < (byte) 0xC2) || // reject overlong
                        (byte) data[index++] > (byte) 0xBF) // not a continuation byte
                {
                    // Lead bytes 0x80 to 0xBF (stray continuations) and 0xC0 or 0xC1 (overlong)
                    // also land here and fail the 0xC2 test.
                    return false;
                }
            }
            else if (currentByte < (byte) 0xF0)
            {
                // Three-byte sequence

                if (index >= endExclusive - 1) // length check
                {
                    // Fewer than three bytes remain, so the tail goes to i.a and the range is
                    // valid only if that returns 0.
                    return com.google.android.gms.internal.measurement.i.a(data, index, endExclusive) == 0;
                }
                int secondByte = data[index++];
                if (secondByte > (byte) 0xBF || // not a continuation byte
                        (currentByte == (byte) 0xE0 && secondByte < (byte) 0xA0) || // overlong
                        (currentByte == (byte) 0xED && secondByte >= (byte) 0xA0) || // surrogate
                        (byte) data[index++] > (byte) 0xBF) // not a continuation byte
                {
                    return false;
                }
            }
            else
            {
                // Four-byte sequence

                if (index >= endExclusive - 2) // length check
                {
                    return com.google.android.gms.internal.measurement.i.a(data, index, endExclusive) == 0;
                }
                int secondByte = data[index++];
                // For leads 0xF0 to 0xF4, the sum must keep its top two bits zero. F0 90 gives 0
                // and passes, F0 8F gives -1 and fails, and F4 90 gives 0x40000000 and fails.
                if (secondByte > (byte) 0xBF || // not a continuation byte
                        // reject overlong forms and code points above U+10FFFF
                        (((currentByte << 28) + (secondByte - (byte) 0x90)) >> 30) != 0 ||
                        (byte) data[index++] > (byte) 0xBF || // not a continuation byte
                        (byte) data[index++] > (byte) 0xBF) // not a continuation byte
                {
                    return false;
                }
            }
        }
        // The range ended exactly on a sequence boundary, so every sequence was complete.
        return true;
    }
}

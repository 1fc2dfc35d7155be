/*
 * Encodes strings as UTF-8, whatever the platform default charset is.
 */
package app.common.codec.util.text;

import java.nio.charset.StandardCharsets;

public class StringBytes {
    /** The string's UTF-8 bytes. */
    public static byte[] toBytes(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }
}

package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Kotlin's default charset for text: UTF-8. */
public final class TextEncodings {

    public static final Charset defaultCharset = Charsets.UTF_8;

    private TextEncodings() {
    }
}

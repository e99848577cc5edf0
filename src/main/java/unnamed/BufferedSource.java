/*
 * Declares a buffered byte source that is both an okio Source and an NIO ReadableByteChannel. It
 * reads bytes, shorts, ints, byte strings and decoded strings, and also offers skip, require,
 * select and an InputStream view. Most reads report input that ends too early with EOFException.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;
import okio.Options;

public interface BufferedSource extends okio.Source, ReadableByteChannel {
	String readString(Charset charset);

	InputStream inputStream();

	ByteString readByteString(long count) throws EOFException;

	byte readByte() throws EOFException;

	int readInt() throws EOFException;

	short readShort() throws EOFException;


	void skip(long s) throws EOFException;

	String readUtf8(long limit) throws EOFException;

	int select(Options options);

	void require(long count) throws EOFException;

}

package jaltalix;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A simple little-endian binary reader. Similar to DataInputStream, but
 * with a different set of additional features.
 */
public class DataReader {
	
	/**
	 * Masked reads never throw at end of stream. Each missing byte reads as -1, which is masked to
	 * 0xFF.
	 */
	private BufferedInputStream stream;
	
	public DataReader(InputStream in) {
		stream = new BufferedInputStream(in);
	}
	
	/**
	 * Reads the next two bytes from the stream as a 16 bit unsigned integer.
	 */
	public final int readUnsignedShort() throws IOException {
		// Low byte first. For example, bytes 0x34 0x12 give 0x1234.
		return (stream.read()&0xFF) | ((stream.read()&0xFF) << 8);
	}
	
	/**
	 * Reads the next four bytes from the stream as a 32 bit unsigned integer.
	 */
	public final long readUnsignedInt() throws IOException {
		// The cast to long before the 24-bit shift keeps the top byte from going negative. For
		// example, FF FF FF FF gives 4294967295.
		return (stream.read()&0xFF) | ((stream.read()&0xFF) << 8) | ((stream.read()&0xFF) << 16) | ((long)(stream.read()&0xFF) << 24);
	}
	
	/**
	 * Reads the next three bytes from the stream as a 24 bit unsigned int.
	 */
	public final int readUnsignedMedium() throws IOException {
		return (stream.read()&0xFF) | ((stream.read()&0xFF) << 8) | ((stream.read()&0xFF) << 16);
	}
	
	/**
	 * Reads the next byte from the stream. If it is 0x00,
	 * returns false, otherwise, returns true.
	 */
	public final boolean readBoolean() throws IOException {
		return (stream.read() != 0x00);
	}
	
	/**
	 * Reads the next byte from the stream and returns it.
	 */
	public final byte readByte() throws IOException {
		return (byte) stream.read();
	}
	
	/**
	 * Reads the next byte from the stream as a 8 bit unsigned integer.
	 */
	public final int readUnsignedByte() throws IOException {
		// Unmasked, so this returns -1 at end of stream.
		return stream.read();
	}
	
	public final int readUnsignedShortLE() throws IOException {
		return (stream.read()&0xFF) | ((stream.read()&0xFF) << 8);
	}
	
	/**
	 * Reads 16 bits from the stream and returns it as a binary string.
	 */
	public final String readBinaryString() throws IOException {
		// toBinaryString drops leading zeros, so the length varies. For example, 0x01 and 0x80
		// give "1" + "10000000".
		return Integer.toBinaryString(readUnsignedByte()) + Integer.toBinaryString(readUnsignedByte());
	}
	
	/**
	 * Reads the next two bytes from the stream as a 16 bit unsigned integer,
	 * low byte first.
	 */
	public final int readUnsignedShortAlt() throws IOException {
		byte b0 = (byte) (0xFF & stream.read());
		byte b1 = (byte) (0xFF & stream.read());
		
		// Gives the same value as readUnsignedShort.
		return ((0xFF & b1) << 8) + (0xFF & b0);
	}
	
	/**
	 * Reads the next two bytes from the stream as a 16 bit signed integer.
	 */
	public final short readShort() throws IOException {
		// For example, FF FF gives -1.
		return (short) ((stream.read()&0xFF) | ((stream.read()&0xFF) << 8));
	}
	
	/**
	 * Returns a short from <code>readUnsignedShort</code>.
	 */
	public final short readShortCast() throws IOException {
		return (short) readUnsignedShort();
	}
	
	/**
	 * Reads the next byte from the stream as a character.
	 */
	public final char readChar() throws IOException {
		return (char) readByte();
	}
	
	/**
	 * Reads the next four bytes from the stream as a 32 bit signed
	 * integer.
	 */
	public final int readInt() throws IOException {
		// There is no long cast, so a top byte of 0x80 or more gives a negative value. For
		// example, FF FF FF FF gives -1.
		return (stream.read()&0xFF) | ((stream.read()&0xFF) << 8) | ((stream.read()&0xFF) << 16) | ((stream.read()&0xFF) << 24);
	}
	
	/**
	 * Reads the next eight bytes from the stream as a 64 bit signed
	 * long.
	 */
	public final long readLong() throws IOException {
		return (stream.read()&0xFF) | ((long)(stream.read()&0xFF) << 8) | ((long)(stream.read()&0xFF) << 16) | ((long)(stream.read()&0xFF) << 24) | ((long)(stream.read()&0xFF) << 32) | ((long)(stream.read()&0xFF) << 40) | ((long)(stream.read()&0xFF) << 48) | ((long)(stream.read()&0xFF) << 56);
	}
	
	/**
	 * Reads the next four bytes from the stream as a 32 bit float.
	 */
	public final float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}
	
	/**
	 * Reads the next eight bytes from the stream as a 64 bit double.
	 */
	public final double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}
	
	/**
	 * Reads <code>b.length</code> bytes of the data stream into
	 * <code>b</code>, or throws EOFException at the end of the stream.
	 */
	public final void readFully(byte b[]) throws IOException {
		readFully(b, 0, b.length);
	}
	
	/**
	 * Reads <code>len</code> bytes of the data stream into
	 * <code>b</code>, starting at <code>off</code>.
	 */
	public final void readFully(byte b[], int off, int len) throws IOException {
		new DataInputStream(stream).readFully(b, off, len);
	}
	
	/**
	 * Reads in <code>len - off</code> bytes of the data stream and returns them as
	 * a byte array.
	 */
	public final byte[] readBytes(int off, int len) throws IOException {
		// off is not a stream position. For example, readBytes(2, 10) reads 8 bytes. If off > len
		// this throws NegativeArraySizeException.
		byte[] result = new byte[len - off];
		
		readFully(result);
		
		return result;
	}
	
	/**
	 * Skips <code>n</code> bytes from the data stream and returns the number
	 * of bytes skipped.
	 */
	public final int skipBytes(int n) throws IOException {
		// This may skip fewer than n bytes.
		return (int) stream.skip(n);
	}
	
	/**
	 * Returns contents of the stream until the next newline character. It reads the same buffer
	 * as the binary reads, one byte at a time, so nothing after the line is taken from them.
	 */
	public final String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = stream.read()) != -1 && b != '\n') line.write(b);
		if (b == -1 && line.size() == 0) return null;
		return line.toString().replaceAll("\r$", "");
	}
	
	/**
	 * Throws an IOException.
	 */
	public final String unsupported() throws IOException {
		throw new IOException("Unsupported operation");
	}
	
	/**
	 * Closes the data stream.
	 */
	public final void close() throws IOException {
		// Closing the buffered stream also closes the underlying input.
		stream.close();
	}
	
	public final int available() throws IOException {
		return stream.available();
	}
	
}

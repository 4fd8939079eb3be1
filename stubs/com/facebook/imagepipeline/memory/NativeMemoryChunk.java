package com.facebook.imagepipeline.memory;

import java.io.Closeable;

/**
 * Stand-in for Fresco 0.8.1's NativeMemoryChunk, whose native library (libmemchunk) is built for
 * Android and can't load into the host's JVM: the chunk's bytes are kept in a Java array.
 * It takes the place of the AAR's class (.ci/aapt.sh leaves that one out).
 */
public class NativeMemoryChunk implements Closeable {

	private final int mSize;
	private byte[] mBytes;

	public NativeMemoryChunk(int size) {
		if (size <= 0) {
			throw new IllegalArgumentException("size " + size);
		}
		mSize = size;
		mBytes = new byte[size];
	}

	public NativeMemoryChunk() {
		mSize = 0;
		mBytes = null;
	}

	@Override
	public synchronized void close() {
		mBytes = null;
	}

	public synchronized boolean isClosed() {
		return mBytes == null;
	}

	public int getSize() {
		return mSize;
	}

	/** Copies up to count bytes of src into this chunk at offset; returns how many it copied. */
	public synchronized int write(int offset, byte[] src, int srcOffset, int count) {
		int n = checked(offset, count, srcOffset, src.length);
		System.arraycopy(src, srcOffset, mBytes, offset, n);
		return n;
	}

	/** Copies up to count bytes of this chunk from offset into dst; returns how many it copied. */
	public synchronized int read(int offset, byte[] dst, int dstOffset, int count) {
		int n = checked(offset, count, dstOffset, dst.length);
		System.arraycopy(mBytes, offset, dst, dstOffset, n);
		return n;
	}

	public synchronized byte read(int offset) {
		if (checked(offset, 1, 0, 1) < 1) {
			throw new IllegalArgumentException("offset " + offset);
		}
		return mBytes[offset];
	}

	/** Copies count bytes of this chunk from offset into other at otherOffset. */
	public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
		byte[] part = new byte[count];
		int n = read(offset, part, 0, count);
		other.write(otherOffset, part, 0, n);
	}

	/**
	 * Gives the identity hash code, where Fresco gives the address of the chunk's native memory.
	 * Two chunks can get the same number here.
	 */
	public long getNativePtr() {
		return System.identityHashCode(this);
	}

	private int checked(int offset, int count, int arrayOffset, int arrayLength) {
		if (mBytes == null) {
			throw new IllegalStateException("closed");
		}
		int n = Math.min(Math.max(0, mSize - offset), count);
		if (offset < 0 || n < 0 || arrayOffset < 0 || arrayOffset + n > arrayLength) {
			throw new IllegalArgumentException("offset " + offset + " count " + count);
		}
		return n;
	}
}

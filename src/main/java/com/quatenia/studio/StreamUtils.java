/*
 * Mixed stream and font helpers. applyPatch rebuilds asset-pack output from a patch stream, using
 * copyFromStream for literal bytes and copyFromInput for ranges of the source. Other static
 * helpers read and write big-endian integers, XOR buffer segments with a repeating key, and run a
 * suspend block. Instances serve as a typeface-creation base: subclasses supply createFromResource
 * and createFromFonts, and createFromCachedFile and findBestMatch provide shared steps.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class StreamUtils {

    public StreamUtils() {
        // The created map is not kept.
        new ConcurrentHashMap<>();
    }

    public static ExceptionFilter createBuilder() {
        return new ExceptionFilter(null);
    }

    /**
     * Runs the patch in readStream against assetPack and writes the result to
     * assetPackOutputStream. fileSize caps the total output, and every copy shares one 16384-byte
     * buffer.
     */
    public static void applyPatch(com.google.android.play.core.assetpacks.d assetPack, InputStream readStream, AssetPackZipStream assetPackOutputStream, long fileSize) throws IOException {
        byte[] buffer = new byte[16384];
        DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(readStream, 4096));
        int readInt = dataInputStream.readInt();
        // The header must be this fixed int followed by version byte 4. Anything else is rejected
        // before any output is written.
        if (readInt != -771763713) {
            throw new com.google.android.play.core.assetpacks.internal.al("Unexpected magic=".concat(String.format("%x", new Object[]{Integer.valueOf(readInt)})));
        }
        int read = dataInputStream.read();
        if (read != 4) {
            throw new com.google.android.play.core.assetpacks.internal.al("Unexpected version=" + read);
        }
        long written = 0;
        // written counts the bytes emitted so far, so remaining is the room left under fileSize.
        // Each copy helper rejects a length above it: with fileSize 10 and 8 bytes written, opcode
        // 5 fails with Output length overrun.
        while (true) {
            long remaining = fileSize - written;
            try {
                int opcode = dataInputStream.read();
                int copyLength;
                // read returns -1 at end of stream, so a patch that stops without the 0 terminator
                // fails with Patch file overrun.
                if (opcode == -1) {
                    throw new IOException("Patch file overrun");
                } else if (opcode == 0) {
                    break;
                } else {
                    long inputOffset;
                    switch (opcode) {
                        // Opcodes 247 and 248 copy literal patch bytes, with the count following
                        // as an unsigned short or an int. Opcodes 249 to 255 copy from assetPack
                        // at an offset, with offset and length widths fixed per opcode.
                        case 247:
                            copyLength = dataInputStream.readUnsignedShort();
                            copyFromStream(buffer, dataInputStream, assetPackOutputStream, copyLength, remaining);
                            break;
                        case 248:
                            copyLength = dataInputStream.readInt();
                            copyFromStream(buffer, dataInputStream, assetPackOutputStream, copyLength, remaining);
                            break;
                        case 249:
                            inputOffset = (long) dataInputStream.readUnsignedShort();
                            copyLength = dataInputStream.read();
                            // A single length byte comes from read, which returns -1 at end of
                            // stream instead of throwing, so that case is checked here.
                            // readUnsignedShort and readInt throw EOFException themselves.
                            if (copyLength == -1) {
                                throw new IOException("Unexpected end of patch");
                            }
                            copyFromInput(buffer, assetPack, assetPackOutputStream, inputOffset, copyLength, remaining);
                            break;
                        case 250:
                            inputOffset = (long) dataInputStream.readUnsignedShort();
                            copyLength = dataInputStream.readUnsignedShort();
                            copyFromInput(buffer, assetPack, assetPackOutputStream, inputOffset, copyLength, remaining);
                            break;
                        case 251:
                            inputOffset = (long) dataInputStream.readUnsignedShort();
                            copyLength = dataInputStream.readInt();
                            copyFromInput(buffer, assetPack, assetPackOutputStream, inputOffset, copyLength, remaining);
                            break;
                        case 252:
                            inputOffset = (long) dataInputStream.readInt();
                            copyLength = dataInputStream.read();
                            if (copyLength == -1) {
                                throw new IOException("Unexpected end of patch");
                            }
                            copyFromInput(buffer, assetPack, assetPackOutputStream, inputOffset, copyLength, remaining);
                            break;
                        case 253:
                            inputOffset = (long) dataInputStream.readInt();
                            copyLength = dataInputStream.readUnsignedShort();
                            copyFromInput(buffer, assetPack, assetPackOutputStream, inputOffset, copyLength, remaining);
                            break;
                        case 254:
                            inputOffset = (long) dataInputStream.readInt();
                            copyLength = dataInputStream.readInt();
                            copyFromInput(buffer, assetPack, assetPackOutputStream, inputOffset, copyLength, remaining);
                            break;
                        case 255:
                            inputOffset = dataInputStream.readLong();
                            copyLength = dataInputStream.readInt();
                            copyFromInput(buffer, assetPack, assetPackOutputStream, inputOffset, copyLength, remaining);
                            break;
                        // The remaining opcodes, 1 to 246, are themselves the literal length:
                        // opcode 5 copies the next 5 patch bytes.
                        default:
                            copyFromStream(buffer, dataInputStream, assetPackOutputStream, opcode, remaining);
                            copyLength = opcode;
                            break;
                    }
                    written += (long) copyLength;
                }
            } catch (Throwable th) {
                // Output already written is flushed before any failure propagates, just as it is
                // after the 0 terminator.
                assetPackOutputStream.flush();
                throw th;
            }
        }
        assetPackOutputStream.flush();
    }

    /**
     * Validates the length and offset, then streams copyLength bytes of assetPack, starting at
     * inputOffset, to the output in chunks of up to 16384 bytes.
     */
    public static void copyFromInput(byte[] buffer, com.google.android.play.core.assetpacks.d assetPack, AssetPackZipStream assetPackOutputStream, long inputOffset, int copyLength, long remaining) throws IOException {
        if (copyLength < 0) {
            throw new IOException("copyLength negative");
        } else if (inputOffset < 0) {
            throw new IOException("inputOffset negative");
        } else if (((long) copyLength) > remaining) {
            throw new IOException("Output length overrun");
        } else {
            try {
                SlicedAssetSource slice = new SlicedAssetSource(assetPack, inputOffset, (long) copyLength);
                InputStream inputStream = null;
                // The slice bounds pass through clamp before the stream is opened from source.c.
                synchronized (slice) {
                    long length = slice.end - slice.start;
                    long begin = slice.clamp(slice.start);
                    inputStream = slice.source.c(begin, slice.clamp(length + begin) - begin);
                }
                while (copyLength > 0) {
                    try {
                        int chunk = Math.min(copyLength, 16384);
                        int filled = 0;
                        // InputStream.read may return fewer bytes than asked, so each chunk is
                        // filled by repeated reads. A -1 before the chunk is full means the source
                        // ended early.
                        while (filled < chunk) {
                            int count = inputStream.read(buffer, filled, chunk - filled);
                            if (count == -1) {
                                throw new IOException("truncated input stream");
                            }
                            filled += count;
                        }
                        assetPackOutputStream.write(buffer, 0, chunk);
                        copyLength -= chunk;
                    } catch (Throwable th) {
                        try {
                            inputStream.close();
                        } catch (Throwable closeError) {
                            th.addSuppressed(closeError);
                        }
                        throw th;
                    }
                }
                inputStream.close();
            } catch (EOFException e) {
                throw new IOException("patch underrun", e);
            }
        }
    }

    /**
     * Copies copyLength literal bytes from the patch stream to the output, after rejecting a
     * negative length or one above outLength.
     */
    public static void copyFromStream(byte[] buffer, DataInputStream dataInputStream, AssetPackZipStream assetPackOutputStream, int copyLength, long outLength) throws IOException {
        if (copyLength < 0) {
            throw new IOException("copyLength negative");
        } else if (((long) copyLength) > outLength) {
            throw new IOException("Output length overrun");
        } else {
            while (copyLength > 0) {
                try {
                    // Example: 40000 bytes go out in chunks of 16384, 16384 and 7232.
                    int min = Math.min(copyLength, 16384);
                    // readFully blocks until the chunk is complete. If the patch ends first, its
                    // EOFException is reported as patch underrun.
                    dataInputStream.readFully(buffer, 0, min);
                    assetPackOutputStream.write(buffer, 0, min);
                    copyLength -= min;
                } catch (EOFException e) {
                    throw new IOException("patch underrun");
                }
            }
        }
    }

    public static final StringValue wrapString(String text) {
        Fo.p(text, "<this>");
        return new StringValue(text);
    }

    public static final int readUnsignedShort16(InputStream inputStream) throws IOException {
        // Big-endian: bytes 0x12 then 0x34 give 0x1234. The masks turn an end-of-stream -1 into
        // 0xFF, here and in the two readers below.
        return (inputStream.read() & 255) << 8 | (inputStream.read() & 255);
    }

    public static final int read24BitInt(BufferedInputStream bufferedInputStream) throws IOException {
        Fo.p(bufferedInputStream, "<this>");
        // Bytes 0x01, 0x02, 0x03 give 0x010203, so the result is always between 0 and 16777215.
        return ((bufferedInputStream.read() & 255) << 16) | ((bufferedInputStream.read() & 255) << 8) | (bufferedInputStream.read() & 255);
    }

    public static final int readInt32(InputStream inputStream) throws IOException {
        Fo.p(inputStream, "<this>");
        // A first byte of 0x80 or more lands in the sign bit and yields a negative int.
        return ((inputStream.read() & 255) << 24) | ((inputStream.read() & 255) << 16) | ((inputStream.read() & 255) << 8) | (inputStream.read() & 255);
    }

    public static final void readFully(InputStream inputStream, byte[] bytes) throws IOException {
        Fo.p(inputStream, "<this>");
        int i = 0;
        // Loops because read may return fewer bytes than requested. An empty array returns at
        // once, and an early end throws EOFException.
        while (i < bytes.length) {
            int read = inputStream.read(bytes, i, bytes.length - i);
            if (read == -1) {
                throw new EOFException();
            }
            i += read;
        }
    }

    /**
     * Invokes block with receiver and deferred, turning any exception into a HandledFailure. A
     * suspended result is returned as COROUTINE_SUSPENDED; otherwise deferred.completeWithResult
     * decides the outcome.
     */
    public static final Object executeBlocking(CoroutineHandle deferred, CoroutineHandle receiver, SuspendBlock block) {
        Object result;
        Object state;
        try {
            CameraLog.checkFunctionArity(2, block);
            result = block.invoke(receiver, deferred);
        } catch (Throwable th) {
            result = new HandledFailure(th, false);
        }
        Object coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A PENDING state also yields COROUTINE_SUSPENDED. A HandledFailure state rethrows its
        // exception, and any other state is unwrapped and returned.
        if (result != coroutine_SUSPENDED && (state = deferred.completeWithResult(result)) != StringUtils.PENDING) {
            if (state instanceof HandledFailure) {
                throw sneakyThrow(((HandledFailure) state).exception);
            }
            return StringUtils.unwrapState(state);
        }
        return coroutine_SUSPENDED;
    }

    /**
     * XORs every byte reachable through the cursor with key, segment by segment.
     */
    public static void xorBytes(BufferCursor cursor, byte[] key) {
        Fo.p(cursor, "cursor");
        Fo.p(key, "key");
        int length = key.length;
        int keyIndex = 0;
        while (true) {
            byte[] data = cursor.data;
            int position = cursor.start;
            int end = cursor.end;
            if (data != null) {
                while (position < end) {
                    // keyIndex carries over between segments. With a 3-byte key and two 2-byte
                    // segments, the second segment starts at key[2], then key[0].
                    int wrapped = keyIndex % length;
                    data[position] = (byte) (key[wrapped] ^ data[position]);
                    keyIndex = wrapped + 1;
                    position++;
                }
            }
            long offset = cursor.offset;
            Buffer2 buffer = cursor.buffer;
            Fo.m(buffer);
            // A cursor whose offset already equals the buffer size throws instead of seeking
            // further.
            if (offset == buffer.size) {
                throw new IllegalStateException("no more bytes");
            }
            long current = cursor.offset;
            // An offset of -1 restarts at 0; otherwise the next position is the current offset
            // plus the segment length. When seek returns -1, the method returns.
            if (cursor.seek(current == -1 ? 0L : current + (cursor.end - cursor.start)) == -1) {
                return;
            }
        }
    }

    public static final void write24BitInt(OutputStream outputStream, int i) throws IOException {
        Fo.p(outputStream, "<this>");
        // OutputStream.write keeps only the low 8 bits, so 0x123456 is written as 0x12, 0x34,
        // 0x56, and bits above 23 are dropped.
        outputStream.write(i >>> 16);
        outputStream.write(i >>> 8);
        outputStream.write(i);
    }

    public static final void write32BitInt(OutputStream outputStream, int i) throws IOException {
        Fo.p(outputStream, "<this>");
        // High byte first: 0x12345678 is written as 0x12, 0x34, 0x56, 0x78.
        outputStream.write(i >>> 24);
        outputStream.write(i >>> 16);
        outputStream.write(i >>> 8);
        outputStream.write(i);
    }

    public abstract Typeface createFromResource(Context context, Fi entry, Resources resources, int style);

    public abstract Typeface createFromFonts(Context context, FontVariant[] fonts, int style);

    public Typeface createFromCachedFile(Context context, Resources resources, int id, String path, int style) {
        Typeface createFromFile;
        // With no temporary file there is no typeface; otherwise the resource is copied there and
        // loaded by path.
        File file = ViewFinder.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (ViewFinder.copyResourceToFile(file, resources, id)) {
                createFromFile = Typeface.createFromFile(file.getPath());
            } else {
                createFromFile = null;
            }
            return createFromFile;
        } catch (RuntimeException unused) {
            return null;
        } finally {
            // Deletes the temporary file on every path after the attempt, including success.
            file.delete();
        }
    }

    public FontVariant findBestMatch(int style, FontVariant[] fonts) {
        // Style bit 1 asks for weight 700, otherwise 400; bit 2 asks for italic.
        int weight = (style & 1) != 0 ? 700 : 400;
        boolean italic = (style & 2) != 0;
        int bestScore = Integer.MAX_VALUE;
        FontVariant best = null;
        for (FontVariant font : fonts) {
            // Weight distance counts double and an italic mismatch adds 1, so any weight gap
            // outweighs italic. For bold italic, a 700 upright font scores 1 and a 600 italic one
            // scores 200.
            int score = (Math.abs(font.weight - weight) * 2) + (font.italic == italic ? 0 : 1);
            // The strict comparison keeps the first of tied fonts, and an empty array returns
            // null.
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T erases to Throwable, so the cast never fails and the original exception leaves
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

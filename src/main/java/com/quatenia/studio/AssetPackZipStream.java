/*
 * Output stream that unpacks a zip archive as its bytes arrive. EntryHeaderReader parses each
 * entry header; uncompressed (compression 0) file entries are written as files under outputDir,
 * while raw, compressed and directory entries go to the extractor instead. The remainingBytes and
 * writtenBytes counters carry the position inside the current entry across write calls, and when
 * both are zero the next input bytes are read as a header.
 */
package com.quatenia.studio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AssetPackZipStream extends OutputStream {
    public final com.google.android.play.core.assetpacks.r assetPackExtractor;
    public FileOutputStream currentFile;
    public ZipEntryHeader currentEntry;
    public final EntryHeaderReader entryReader = new EntryHeaderReader();
    public final File outputDir;
    /**
     * Data bytes the current entry still expects; when this and writtenBytes are both zero, the
     * next bytes start a header.
     */
    public long remainingBytes;
    public long writtenBytes;


    public AssetPackZipStream(File file, com.google.android.play.core.assetpacks.r extractor) {
        this.outputDir = file;
        this.assetPackExtractor = extractor;
    }

    /**
     * Rejects any entry whose canonical path is not under outputDir. Appending the separator first
     * stops a sibling such as /data/out2 from matching the base /data/out, and an entry named ../x
     * resolves to /data/x and is refused. The message reads currentEntry.name, so call this only
     * after currentEntry is set.
     */
    private void ensureInsideOutputDir(File file) throws IOException {
        String base = this.outputDir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Entry is outside of the target directory: " + this.currentEntry.name);
        }
    }

    @Override
    public final void close() throws IOException {
        if (this.currentFile != null) {
            this.currentFile.close();
        }
    }

    @Override
    public final void write(int i) throws IOException {
        write(new byte[]{(byte) i}, 0, 1);
    }

    @Override
    public final void write(byte[] bytes) throws IOException {
        write(bytes, 0, bytes.length);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        int pos = offset;
        int count = length;
        while (true) {
            if (count <= 0) {
                break;
            } else if (this.remainingBytes == 0 && this.writtenBytes == 0) {
                // Parse the next entry header before writing its data
                int consumed = this.entryReader.read(buffer, pos, count);
                // A -1 result ends this call with both counters still zero, so the next write
                // starts again in header mode.
                if (consumed == -1) {
                    break;
                }
                pos += consumed;
                count -= consumed;
                this.currentEntry = this.entryReader.entry();
                // A raw entry keeps remainingBytes at zero while writtenBytes becomes positive, so
                // the header branch is never taken again and every later byte of the stream goes
                // to the extractor as part of this entry.
                if (this.currentEntry.raw) {
                    this.remainingBytes = 0;
                    com.google.android.play.core.assetpacks.r extractor = this.assetPackExtractor;
                    byte[] header = this.currentEntry.header;
                    extractor.k(header, header.length);
                    this.writtenBytes = (long) this.currentEntry.header.length;
                } else if (this.currentEntry.compression == 0) {
                    String str = this.currentEntry.a_name();
                    // Entries whose a_name() ends in a slash are treated as directories: no file
                    // is created and only the header goes to the extractor.
                    if (str == null || !str.endsWith("/")) {
                        com.google.android.play.core.assetpacks.r extractor = this.assetPackExtractor;
                        byte[] header = this.currentEntry.header;
                        extractor.i(header);
                        File file = new File(this.outputDir, this.currentEntry.name);
                        // Checked before mkdirs and file creation, so an escaping name creates
                        // nothing outside outputDir.
                        ensureInsideOutputDir(file);
                        file.getParentFile().mkdirs();
                        this.remainingBytes = this.currentEntry.dataSize;
                        this.currentFile = new FileOutputStream(file);
                        // A zero-length file is closed at once, because no data write would reach
                        // the close below.
                        if (this.remainingBytes == 0) {
                            this.currentFile.close();
                        }
                    } else {
                        com.google.android.play.core.assetpacks.r extractor = this.assetPackExtractor;
                        byte[] header = this.currentEntry.header;
                        extractor.k(header, header.length);
                        this.remainingBytes = this.currentEntry.dataSize;
                    }
                } else {
                    com.google.android.play.core.assetpacks.r extractor = this.assetPackExtractor;
                    byte[] header = this.currentEntry.header;
                    extractor.k(header, header.length);
                    this.remainingBytes = this.currentEntry.dataSize;
                }
            }
            String str2 = this.currentEntry.name;
            if (str2 == null || !str2.endsWith("/")) {
                int written;
                if (this.currentEntry.raw) {
                    this.assetPackExtractor.d(this.writtenBytes, buffer, pos, count);
                    this.writtenBytes += (long) count;
                    written = count;
                } else if (this.currentEntry.compression == 0) {
                    // Writes at most what the entry still needs. For example, remainingBytes 100
                    // and count 250 writes 100, closes the file, and leaves 150 bytes for the next
                    // header; the min fits an int because count does.
                    written = (int) Math.min((long) count, this.remainingBytes);
                    this.currentFile.write(buffer, pos, written);
                    this.remainingBytes -= (long) written;
                    if (this.remainingBytes == 0) {
                        this.currentFile.close();
                    }
                } else {
                    written = (int) Math.min((long) count, this.remainingBytes);
                    // The offset counts from the start of the entry's header. With a 30-byte
                    // header and dataSize 1000, the first chunk lands at 30, and after 400 bytes
                    // the next lands at 430.
                    long fileOffset = (this.currentEntry.dataSize + ((long) this.currentEntry.header.length)) - this.remainingBytes;
                    this.assetPackExtractor.d(fileOffset, buffer, pos, written);
                    this.remainingBytes -= (long) written;
                }
                count -= written;
                pos += written;
            }
        }
    }
}

/*
 * Holder pairing a BufferedSource with its MIME type and DataSource. The three final fields define
 * toString, equals and hashCode.
 */
package com.quatenia.studio;

import coil.decode.DataSource;

public final class SourceResult extends SourceResultBase {
  public final BufferedSource source;
  public final String mimeType;
  public final DataSource dataSource;

  public SourceResult(BufferedSource source, String mimeType, DataSource dataSource) {
    this.source = source;
    this.mimeType = mimeType;
    this.dataSource = dataSource;
  }

  @Override
  public final String toString() {
    return "SourceResult(source=" + this.source + ", mimeType=" + this.mimeType + ", dataSource=" + this.dataSource + ")";
  }

  @Override
  public final int hashCode() {
    BufferedSource source = this.source;
    // Fields are folded in order with multiplier 31, and a null field counts as 0. With field
    // hashes s, m and d the result is (s*31+m)*31+d; all three null gives 0.
    int result = (source != null ? source.hashCode() : 0) * 31;
    String mimeType = this.mimeType;
    result = (result + (mimeType != null ? mimeType.hashCode() : 0)) * 31;
    DataSource dataSource = this.dataSource;
    return result + (dataSource != null ? dataSource.hashCode() : 0);
  }

  @Override
  public final boolean equals(Object o) {
    // The same reference is equal at once. Otherwise only another SourceResult whose three fields
    // match pairwise through Intrinsics.areEqual is equal, the same fields hashCode uses.
    if (this != o) {
      if (o instanceof SourceResult) {
        SourceResult other = (SourceResult)o;
        if (Intrinsics.areEqual(this.source, other.source) && Intrinsics.areEqual(this.mimeType, other.mimeType) && Intrinsics.areEqual(this.dataSource, other.dataSource)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}

package com.quatenia.studio.core.db;

/**
 * One row of PRAGMA foreign_key_list: column fromColumn of foreign key id refers to toColumn,
 * seq being its place within the key.
 */
public final class ForeignKeyColumn implements Comparable<ForeignKeyColumn> {
    public final int id;
    public final int sequence;
    public final String fromColumn;
    public final String toColumn;

    public ForeignKeyColumn(int id, int sequence, String fromColumn, String toColumn) {
        this.id = id;
        this.sequence = sequence;
        this.fromColumn = fromColumn;
        this.toColumn = toColumn;
    }

    @Override
    public int compareTo(ForeignKeyColumn other) {
        int byId = Integer.compare(id, other.id);
        return byId != 0 ? byId : Integer.compare(sequence, other.sequence);
    }
}

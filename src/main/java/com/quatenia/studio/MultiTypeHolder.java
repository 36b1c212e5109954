/*
 * One holder type serves several unrelated jobs, and the mode field selects which. Mode 0 wraps an
 * ImageView for drawable and tint handling, 1 holds a byte array with its media type, 2 a log tag
 * with a message prefix, and 3 the open config used for migrations; with mode 4, toString prints
 * an HTTP status line. The untyped fields primary, secondary and count mean something different in
 * each mode, so each method casts them and must only be called on a holder built for its mode.
 * deleteDatabaseFile is static and uses none of this state.
 */
package com.quatenia.studio;

import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import games.my.mrgs.internal.api.MediaType;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Protocol;

public final class MultiTypeHolder {
    public Object primary;
    public Object secondary;
    /**
     * Holds 0 in image mode, the byte length in mode 1, the lowest loggable level in mode 2, and
     * the status code that toString prints in mode 4.
     */
    public int count;
    public int mode;

    public MultiTypeHolder(ImageView imageView) {
        this.mode = 0; // ImageViewHelper
        this.count = 0;
        this.primary = imageView;
    }

    /**
     * Builds a log helper whose args become a bracketed prefix: {"a","b"} gives "[a,b] ", and no
     * args give an empty prefix.
     */
    public MultiTypeHolder(String tag, String[] args) {
        this.mode = 2; // StringLogArgs
        int i = args.length;
        String s = "";
        if (i != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (int i2 = 0; i2 < i; i2++) {
                String count = args[i2];
                // The opening bracket makes the length 1, so a comma goes before every arg except
                // the first.
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(count);
            }
            sb.append("] ");
            s = sb.toString();
        }

        this.secondary = s; // message prefix
        this.primary = tag;
        int l = tag.length();
        Object[] objArr = {tag, 23};
        // Tags longer than 23 characters are rejected with IllegalArgumentException before any
        // level is checked.
        if (l > 23) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", objArr));
        }

        int i3 = 2;
        // Probe Log levels from 2 (VERBOSE) up to 7 (ASSERT) and stop at the first one the tag
        // allows; if none is loggable, the loop ends with 8.
        while (i3 <= 7 && !Log.isLoggable((String) this.primary, i3)) {
            i3++;
        }

        this.count = i3; // lowest loggable level, 8 if none
    }

    public MultiTypeHolder(OpenHelperConfig enumeration, DelegateHolder schemaVersion) {
        this.mode = 3; // Migration
        this.count = 7;
        this.primary = enumeration;
        this.secondary = schemaVersion;
    }

    /**
     * General constructor that stores the four values as given, so mode equals type; type 4
     * selects the status-line form of toString.
     */
    public MultiTypeHolder(Enum enclosingEnum, int id, Serializable config, int type) {
        this.primary = enclosingEnum;
        this.count = id;
        this.secondary = config;
        this.mode = type;
    }

    // ByteArray: a byte array with its media type and length
    public static MultiTypeHolder create(MediaType type, byte[] bytes) {
        // The offset is 0 and the count equals the array length, so the range check below passes
        // for every array. The holder stores the type, the length and the bytes in mode 1.
        int length = bytes.length;
        long arraySize = bytes.length;
        long offset = 0;
        long byteCount = length;
        int state = OffsetChecks.state;
        if ((offset | byteCount) < 0 || offset > arraySize || arraySize - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }

        return new MultiTypeHolder(type, length, bytes, 1);
    }

    public static void deleteDatabaseFile(String fileName) {
        // In-memory databases and blank names have no file, so nothing is deleted; the ":memory:"
        // match ignores case.
        if (fileName.equalsIgnoreCase(":memory:") || fileName.trim().length() == 0) {
            return;
        }

        Log.w("SupportSQLite", "deleting the database file: ".concat(fileName));
        try {
            // SQLiteDatabase.deleteDatabase also removes the journal and related side files; any
            // failure is only logged and never rethrown.
            SQLiteDatabase.deleteDatabase(new File(fileName));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    public void applyDrawableTint() {
        ImageView imageView = (ImageView) this.primary;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            ResourceIds.fixDrawable(drawable);
        }
        if (drawable != null) {
            // In image mode, secondary holds the tint; when it is null, the drawable is left
            // untinted.
            TintInfo info = (TintInfo) this.secondary;
            if (info != null) {
                ResourceManager.applyTint(drawable, info, imageView.getDrawableState());
            }
        }
    }

    public void loadAttributes(AttributeSet att, int id) {
        ImageView imageView = (ImageView) this.primary;
        ChatViewBinding values = ChatViewBinding.obtainStyledAttributes(imageView.getContext(), att, StyleableAttrs.imageViewAttrs, id);
        ViewCompat2.saveAttributeDataForStyleable(imageView, imageView.getContext(), StyleableAttrs.imageViewAttrs, att, (TypedArray) values.typedArray, id);

        try {
            Drawable drawable = imageView.getDrawable();

            TypedArray attributes = (TypedArray) values.typedArray;
            // An existing drawable wins. The attribute at index 1 is used only when the view has
            // none, with -1 meaning no resource was given.
            if (drawable == null) {
                int resourceId = attributes.getResourceId(1, -1);
                if (resourceId != -1 && (drawable = ResultUtils.getDrawable(imageView.getContext(), resourceId)) != null) {
                    imageView.setImageDrawable(drawable);
                }
            }

            if (drawable != null) {
                ResourceIds.fixDrawable(drawable);
            }

            // The tint list and tint mode are set only when the attributes contain them, so
            // missing ones leave the view's current tint alone.
            if (attributes.hasValue(2)) {
                ImageViewTintCompat.setTintList(imageView, values.getColorStateList(2));
            }

            if (attributes.hasValue(3)) {
                ImageViewTintCompat.setTintMode(imageView, ResourceIds.parseTintMode(attributes.getInt(3, -1), null));
            }
        } finally {
            // This runs in finally, so the styled attributes are released even when a step above
            // throws.
            values.recycle();
        }
    }

    public void migrate(SqliteDatabase db, int startVersion, int endVersion) {
        OpenHelperConfig config = (OpenHelperConfig) this.primary;
        List migrationPath;
        List migrations;
        // With no config, no path is searched and control goes straight to the destructive check
        // below, which then throws.
        if (config != null) {
            EditorController container = (EditorController) config.migrationContainer;
            // migration path from startVersion to endVersion, null if there is none
            if (startVersion != endVersion) {
                boolean upgrade = endVersion > startVersion;
                List result = new ArrayList();

                int current = startVersion;
                while (upgrade ? current < endVersion : current > endVersion) {
                    TreeMap desiredEndVersions = (TreeMap) ((HashMap) container.migrations).get(current);
                    boolean found = false;
                    if (desiredEndVersions != null) {
                        // Upgrades scan targets from the highest down and downgrades from the
                        // lowest up, so each step takes the largest jump that does not overshoot.
                        // Going from 1 to 4 with 1→2, 1→3 and 3→4 registered picks 1→3, then 3→4.
                        Iterator iterations = upgrade ? desiredEndVersions.descendingKeySet().iterator() : desiredEndVersions.keySet().iterator();
                        while (iterations.hasNext()) {
                            int next = (Integer) iterations.next();
                            if (upgrade ? next <= endVersion && next > current : next >= endVersion && next < current) {
                                result.add((Migration) desiredEndVersions.get(next));
                                current = next;
                                found = true;
                                break;
                            }
                        }
                    }

                    // A version with no usable step means no full path exists; null sends control
                    // to the destructive fallback below.
                    if (!found) {
                        result = null;
                        break;
                    }
                }

                migrationPath = result;
            } else {
                migrationPath = Collections.emptyList();
            }

            if (migrationPath != null) {
                migrations = migrationPath;
                List triggerNames = new ArrayList();
                // Triggers whose names start with the sync prefix are dropped before any migration
                // runs. Their names are gathered first, and the cursor is closed in finally even
                // if reading fails.
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");

                try {
                    while (cursor.moveToNext()) {
                        triggerNames.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }

                Iterator iterations = triggerNames.iterator();

                while (iterations.hasNext()) {
                    String triggerName = (String) iterations.next();
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS ".concat(triggerName));
                    }
                }

                iterations = migrations.iterator();

                while (iterations.hasNext()) {
                    Migration migration = (Migration) iterations.next();

                    // Each Migration carries an index that selects its SQL; indexes 0 to 4 alter
                    // or create tables, and any other index runs no SQL.
                    switch (migration.index) {
                        case 0:
                            Intrinsics.checkNotNullParameter(db, "database");
                            db.execSQL("ALTER TABLE stream_widget_config ADD COLUMN locked INTEGER DEFAULT 0 NOT NULL");
                            db.execSQL("CREATE TABLE broadcast_account (id TEXT NOT NULL, user_name TEXT NOT NULL, authorized INTEGER NOT NULL, PRIMARY KEY(id))");
                            break;
                        case 1:
                            Intrinsics.checkNotNullParameter(db, "database");
                            db.execSQL("CREATE TABLE stored_widget_config (id TEXT NOT NULL, locked INTEGER NOT NULL, z_order INTEGER NOT NULL, width REAL NOT NULL, height REAL NOT NULL, portrait_x REAL NOT NULL, portrait_y REAL NOT NULL, portrait_scale_x REAL NOT NULL, portrait_scale_y REAL NOT NULL, landscape_x REAL NOT NULL, landscape_y REAL NOT NULL, landscape_scale_x REAL NOT NULL, landscape_scale_y REAL NOT NULL, PRIMARY KEY(id))");
                            break;
                        case 2:
                            Intrinsics.checkNotNullParameter(db, "database");
                            db.execSQL("ALTER TABLE stream_widget_config ADD COLUMN widgetClass TEXT DEFAULT 'Unknown' NOT NULL");
                            break;
                        case 3:
                            Intrinsics.checkNotNullParameter(db, "database");
                            db.execSQL("ALTER TABLE stream_widget_config ADD COLUMN alpha REAL DEFAULT '1.0' NOT NULL");
                            db.execSQL("ALTER TABLE stored_widget_config ADD COLUMN alpha REAL DEFAULT '1.0' NOT NULL");
                            break;
                        case 4:
                            Intrinsics.checkNotNullParameter(db, "database");
                            db.execSQL("ALTER TABLE stream_widget_config ADD COLUMN visibleOnScreen INTEGER DEFAULT '1' NOT NULL");
                            break;
                        default:
                            Intrinsics.checkNotNullParameter(db, "database");
                            break;
                    }
                }

                // After the steps, the schema is validated. A mismatch throws
                // IllegalStateException with the validation message; only a match writes the
                // identity row.
                SchemaValidationResult validation = DelegateHolder.validateTableSchema(db);
                if (validation.valid) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8c353a693a5b656557a7e294205b3a7')");
                    return;
                }

                throw new IllegalStateException("Migration didn't properly handle: " + validation.message);
            }
        }

        config = (OpenHelperConfig) this.primary;

        boolean destructive;
        // A downgrade with allowDowngradeMigration set always allows a destructive rebuild. Every
        // other case allows it only when requireMigration is false. With no config it is never
        // allowed, and the exception below is thrown.
        if (config == null) {
            destructive = false;
        } else if (startVersion > endVersion && config.allowDowngradeMigration) {
            destructive = true;
        } else {
            destructive = !config.requireMigration;
        }

        if (destructive) {
            // Only stream_widget_config is dropped and recreated at its latest schema, followed by
            // the same identity row the migration path writes.
            db.execSQL("DROP TABLE IF EXISTS `stream_widget_config`");
            db.execSQL("CREATE TABLE IF NOT EXISTS `stream_widget_config` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `group` TEXT NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `widgetClass` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `z_order` INTEGER NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `portrait_x` REAL NOT NULL, `portrait_y` REAL NOT NULL, `portrait_scale_x` REAL NOT NULL, `portrait_scale_y` REAL NOT NULL, `landscape_x` REAL NOT NULL, `landscape_y` REAL NOT NULL, `landscape_scale_x` REAL NOT NULL, `landscape_scale_y` REAL NOT NULL, `alpha` REAL NOT NULL, `visibleOnScreen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8c353a693a5b656557a7e294205b3a7')");
        } else {
            throw new IllegalStateException("A migration from " + startVersion + " to " + endVersion + " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods.");
        }
    }

    public void setImageResourceId(int resId) {
        ImageView imageView = (ImageView) this.primary;
        // A zero id clears the image. Any other id is resolved to a drawable, and a null result
        // also clears it.
        if (resId != 0) {
            Drawable drawable = ResultUtils.getDrawable(imageView.getContext(), resId);
            if (drawable != null) {
                ResourceIds.fixDrawable(drawable);
            }
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable((Drawable) null);
        }

        // Re-applies the stored tint so the new drawable gets the same tint.
        this.applyDrawableTint();
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 4:
                StringBuilder builder = new StringBuilder();
                // Any protocol other than HTTP_1_0 prints as HTTP/1.1; count 404 with secondary
                // "Not Found" gives "HTTP/1.1 404 Not Found".
                if (this.primary == Protocol.HTTP_1_0) {
                    builder.append("HTTP/1.0");
                } else {
                    builder.append("HTTP/1.1");
                }

                builder.append(' ');
                builder.append(this.count);
                builder.append(' ');
                builder.append((String) this.secondary);
                String result = builder.toString();
                Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
                return result;
            default:
                // Other modes fall back to Object's identity string.
                return super.toString();
        }
    }
}

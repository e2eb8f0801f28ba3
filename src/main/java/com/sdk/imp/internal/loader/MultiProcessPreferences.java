/*
 * Runs a ContentProvider that lets several processes read and write one key-value store, a
 * ConfigStore2 named "market_config", through content URIs. PreferenceAccessor, obtained from
 * getPreferences, encodes each read as a URI of key, type and default value, queries the provider
 * and reads column 0 of the one-row cursor it gets back. Writes go through insertValues, which
 * sends the data in ContentValues to a fixed placeholder URI. The static fields cache, authority,
 * uriMatcher and baseUri are built by initialize, either from onCreate or lazily by the accessor
 * when baseUri is still null. delete and update only run the matcher and report zero rows.
 */
package com.sdk.imp.internal.loader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shares preferences between processes. Every URI has the form
 * content://&lt;authority&gt;/&lt;key&gt;/&lt;type&gt;/&lt;default value&gt;.
 */
public class MultiProcessPreferences extends ContentProvider {
    /**
     * Store that insert writes to and query reads from in the provider's process; replaced each
     * time initialize runs.
     */
    private static ConfigStore2 cache;
    public static String authority;
    /**
     * Maps any three-segment path under authority to the code 34952; any other URI matches -1, the
     * root code given in initialize.
     */
    private static UriMatcher uriMatcher;
    /**
     * Besides being the prefix of every URI, a null value here tells the accessor that initialize
     * has not yet run in this process.
     */
    public static Uri baseUri;

    /**
     * Client-side view of the store; each method returns the default or does nothing when it was
     * built with a null context.
     */
    public static class PreferenceAccessor {
        private Context context;

        PreferenceAccessor(Context context) {
            this.context = context;
        }

        /**
         * Like the other put methods, wraps one key in ContentValues; the boxed type of the value
         * is what the provider's insert dispatches on.
         */
        public void putBoolean(String key, boolean value) {
            if (this.context != null) {
                ContentValues values = new ContentValues();
                values.put(key, Boolean.valueOf(value));
                insertValues(values);
            }
        }

        public void putInt(String key, int value) {
            if (this.context != null) {
                ContentValues values = new ContentValues();
                values.put(key, Integer.valueOf(value));
                insertValues(values);
            }
        }

        public void putLong(String key, long value) {
            if (this.context != null) {
                ContentValues values = new ContentValues();
                values.put(key, Long.valueOf(value));
                insertValues(values);
            }
        }

        public void putString(String key, String value) {
            if (this.context != null) {
                ContentValues values = new ContentValues();
                values.put(key, value);
                insertValues(values);
            }
        }

        public boolean getBoolean(String key, boolean defValue) {
            if (this.context == null) {
                return defValue;
            }
            if (MultiProcessPreferences.baseUri == null) {
                MultiProcessPreferences.initialize(this.context);
            }
            Uri uri = MultiProcessPreferences.baseUri.buildUpon().appendPath(key).appendPath("boolean").appendPath(TextUtils.isEmpty(defValue ? "1" : "0") ? "value_default" : defValue ? "1" : "0").build();
            new StringBuilder("uri=").append(uri.toString()).toString();
            // readBoolean closes the cursor and falls back to defValue when the query returns null
            // or no row.
            return MultiProcessPreferences.readBoolean(this.context.getContentResolver().query(uri, null, null, null, null), defValue);
        }

        public int getInt(String key, int defValue) {
            int ret = defValue;
            if (this.context == null) {
                return ret;
            }
            if (MultiProcessPreferences.baseUri == null) {
                MultiProcessPreferences.initialize(this.context);
            }
            // The default rides in the last segment as decimal text, e.g. getInt("count", -5)
            // queries .../count/integer/-5, and the provider parses it back with Integer.valueOf.
            Uri uri = MultiProcessPreferences.baseUri.buildUpon().appendPath(key).appendPath("integer").appendPath(TextUtils.isEmpty(String.valueOf(defValue)) ? "value_default" : String.valueOf(defValue)).build();
            new StringBuilder("uri=").append(uri.toString()).toString();
            // A null cursor, as when the provider rejects the URI, leaves ret at the default; a
            // returned cursor is always closed after reading.
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ret = cursor.getInt(0);
                }
                cursor.close();
            }
            return ret;
        }

        public long getLong(String key, long defValue) {
            long ret = defValue;
            if (this.context == null) {
                return ret;
            }
            if (MultiProcessPreferences.baseUri == null) {
                MultiProcessPreferences.initialize(this.context);
            }
            Uri uri = MultiProcessPreferences.baseUri.buildUpon().appendPath(key).appendPath("long").appendPath(TextUtils.isEmpty(String.valueOf(defValue)) ? "value_default" : String.valueOf(defValue)).build();
            new StringBuilder("uri=").append(uri.toString()).toString();
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ret = cursor.getLong(0);
                }
                cursor.close();
            }
            return ret;
        }

        public String getString(String key, String defValue) {
            String ret = defValue;
            if (this.context == null) {
                return ret;
            }
            if (MultiProcessPreferences.baseUri == null) {
                MultiProcessPreferences.initialize(this.context);
            }
            // A null or empty default is sent as the placeholder "value_default"; when the key is
            // absent the provider echoes it, so getString("name", null) gets that text back and
            // turns it into null below.
            Uri uri = MultiProcessPreferences.baseUri.buildUpon().appendPath(key).appendPath("string").appendPath(TextUtils.isEmpty(defValue) ? "value_default" : defValue).build();
            new StringBuilder("uri=").append(uri.toString()).toString();
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ret = cursor.getString(0);
                    // "value_default" stands for an empty default
                    if ("value_default".equals(ret)) {
                        ret = defValue;
                    }
                }
                cursor.close();
            }
            return ret;
        }

        /**
         * The three path segments are literal placeholders that exist only so the URI matches the
         * three-segment pattern; the provider's insert ignores the path and takes keys and values
         * from values. Any exception is swallowed, so a failed write is silent.
         */
        public void insertValues(ContentValues values) {
            if (this.context != null) {
                try {
                    if (MultiProcessPreferences.baseUri == null) {
                        MultiProcessPreferences.initialize(this.context);
                    }
                    Uri uri = MultiProcessPreferences.baseUri.buildUpon().appendPath("key").appendPath("type").appendPath("value_default").build();
                    new StringBuilder("uri=").append(uri.toString()).toString();
                    this.context.getContentResolver().insert(uri, values);
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Keys are removed through insert instead: putString with a null value reaches insert as a
     * null entry, which calls cache.remove.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            uriMatcher.match(uri);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Reports one item MIME type for every URI, built from the authority.
     */
    @Override
    public String getType(Uri uri) {
        return new StringBuilder("vnd.android.cursor.item/vnd.").append(authority).append(".item").toString();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // Only URIs matching the three-segment pattern are applied; each entry is stored by
            // its runtime type, a null value removes the key, and values of other types are
            // skipped.
            if (uriMatcher.match(uri) == 34952) {
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    Object value = entry.getValue();
                    String key = entry.getKey();
                    if (value == null) {
                        cache.remove(key);
                        continue;
                    }
                    if (value instanceof String) {
                        cache.putString(key, (String) value);
                        continue;
                    }
                    if (value instanceof Boolean) {
                        cache.putBoolean(key, ((Boolean) value).booleanValue());
                        continue;
                    }
                    if (value instanceof Long) {
                        cache.putLong(key, ((Long) value).longValue());
                        continue;
                    }
                    if (value instanceof Integer) {
                        cache.putInt(key, ((Integer) value).intValue());
                        continue;
                    }
                    if (value instanceof Float) {
                        cache.putFloat(key, ((Float) value).floatValue());
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The accessor may already have run initialize in this process, so it is only called when the
     * matcher is missing; the method reports success even when initialization throws.
     */
    @Override
    public boolean onCreate() {
        try {
            if (uriMatcher == null) {
                initialize(getContext().getApplicationContext());
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String key;
        String type;
        String defValue;
        Object value;
        MatrixCursor matrixCursor;
        try {
            // A null cursor here makes every accessor getter return its default.
            if (uriMatcher.match(uri) != 34952) {
                return null;
            }
            List<String> pathSegments = uri.getPathSegments();
            key = pathSegments.get(0);
            type = uri.getPathSegments().get(1);
            defValue = uri.getPathSegments().get(2);
            value = defValue;
            // The single column is named after the key, and exactly one row is added below.
            matrixCursor = new MatrixCursor(new String[]{key});
        } catch (Exception e) {
            return null;
        }
        try {
            MatrixCursor.RowBuilder newRow = matrixCursor.newRow();
            // Only a stored key is converted to its type; otherwise the row carries the default
            // text from the URI, which the client's getInt or getLong reads back as a number.
            // Booleans are returned as 1 or 0 so readBoolean can test the int.
            if (cache.contains(key)) {
                if ("string".equals(type)) {
                    value = cache.getString(key, defValue);
                } else if ("boolean".equals(type)) {
                    boolean defBoolean = "1".equals(defValue);
                    value = cache.getBoolean(key, defBoolean) ? 1 : 0;
                } else if ("long".equals(type)) {
                    // A default segment that is not a number, such as "value_default", makes
                    // valueOf throw; the catch below then returns the cursor without this
                    // conversion.
                    value = cache.getLong(key, Long.valueOf(defValue).longValue());
                } else if ("integer".equals(type)) {
                    value = cache.getInt(key, Integer.valueOf(defValue).intValue());
                } else if ("float".equals(type)) {
                    value = cache.getFloat(key, Float.valueOf(defValue).floatValue());
                }
            } else if ("tian_wang_gai_di_hu_bao_ta_zhen_he_yao".equalsIgnoreCase(key)) {
                // this key returns a dump of every stored entry
                Map map = cache.getAll();
                // With entries {a=1, b=x} the row holds "\nkey = a; value = 1\nkey = b; value =
                // x"; an empty or null map leaves the default text in place.
                if (!(map == null || map.isEmpty())) {
                    String dump = "";
                    Iterator it = map.keySet().iterator();
                    while (it.hasNext()) {
                        String entryKey = (String) it.next();
                        String entryValue = map.get(entryKey) == null ? "" : map.get(entryKey).toString();
                        dump = dump + "\nkey = " + entryKey + "; value = " + entryValue;
                    }
                    value = dump;
                }
            }
            newRow.add(value);
            return matrixCursor;
        } catch (Exception e) {
            return matrixCursor;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            uriMatcher.match(uri);
        } catch (Exception e) {
        }
        return 0;
    }

    private static void initialize(Context context) {
        if (context != null) {
            cache = new ConfigStore2(context, "market_config");
            authority = context.getPackageName() + ".us.PREFERENCE_AUTHORITY";
            uriMatcher = new UriMatcher(-1);
            uriMatcher.addURI(authority, "*/*/*", 34952);
            baseUri = Uri.parse("content://" + authority);
        }
    }

    /**
     * Builds a new accessor on every call; accessors hold no state beyond the context.
     */
    public static PreferenceAccessor getPreferences(Context context) {
        return new PreferenceAccessor(context);
    }

    /**
     * Any positive int in column 0 reads as true, zero or negative as false; an empty cursor keeps
     * defValue. The cursor is closed in both cases.
     */
    private static boolean readBoolean(Cursor cursor, boolean defValue) {
        if (cursor == null) {
            return defValue;
        }
        boolean ret = defValue;
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) > 0) {
                ret = true;
            } else {
                ret = false;
            }
        }
        cursor.close();
        return ret;
    }
}

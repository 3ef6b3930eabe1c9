/*
 * Persists the subclass's annotated instance fields through reflection and Gson. load reads each
 * field's JSON from SharedPreferences into the field, save writes every field back in one commit,
 * and clear empties the file and restores the fields' initial values. A map of the JSON last
 * loaded or saved lets save and clear report only fields whose JSON changed. Listeners are told
 * only after the object's lock is released.
 */
package net.jalvaria.util.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

import net.jalvaria.util.log.Log;

/**
 * Keeps the @Persist fields of the subclass in the shared preferences named getName() (as it is
 * at the first load, save or clear), each as the Gson JSON of the field's declared type, under
 * the field's name.
 */
public abstract class AbsSharedPreferencesData extends AbsPersistData {
    private static final String TAG = "AbsSharedPreferencesData";
    private static final Gson sGson = new Gson();

    private Context mContext;
    private String mPrefsName;
    private Field[] mFields;
    /** JSON of each field as the subclass initialised it; clear() goes back to these. */
    private HashMap<String, String> mDefaults;
    /** JSON of each field as last loaded or saved. */
    private HashMap<String, String> mStored = new HashMap<String, String>();

    public AbsSharedPreferencesData(Context context) {
        mContext = context;
    }

    public abstract String getName();

    public Context getContext() {
        return mContext;
    }

    private SharedPreferences getPreferences() {
        // The name is taken once: the data stays in one file even if getName() later changes.
        if (mPrefsName == null) {
            mPrefsName = getName();
        }
        return mContext.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Scans the runtime class and its superclasses, stopping before this class, and caches the
     * result. The defaults are the values held at this first scan: if a field was set to 5 before
     * the first load, save or clear, then clear() restores 5.
     */
    private synchronized Field[] getFields() {
        if (mFields == null) {
            ArrayList<Field> fields = new ArrayList<Field>();
            Class<?> clazz = getClass();
            while (clazz != null && clazz != AbsSharedPreferencesData.class) {
                for (Field f : clazz.getDeclaredFields()) {
                    // Static fields are skipped even when annotated, since they have no
                    // per-instance value.
                    if (f.getAnnotation(Persist.class) != null && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
                clazz = clazz.getSuperclass();
            }
            mFields = fields.toArray(new Field[fields.size()]);
            mDefaults = new HashMap<String, String>();
            for (Field f : mFields) {
                mDefaults.put(f.getName(), toJson(f));
            }
        }
        return mFields;
    }

    private String toJson(Field f) {
        try {
            return sGson.toJson(f.get(this), f.getGenericType());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setFromJson(Field f, String json) {
        try {
            Object value = sGson.fromJson(json, f.getGenericType());
            // A JSON null for a primitive field, such as a stored "null" for an int, leaves the
            // field unchanged, since setting null on a primitive throws.
            if (value != null || !f.getType().isPrimitive()) {
                f.set(this, value);
            }
        } catch (Exception e) {
            // Bad JSON or a type mismatch only logs a warning; the field keeps its value and the
            // remaining fields still load.
            Log.w(TAG, "load field " + f.getName() + " of " + getName() + " failed", e);
        }
    }

    @Override
    public synchronized void load() {
        SharedPreferences sp = getPreferences();
        for (Field f : getFields()) {
            String json = sp.getString(f.getName(), null);
            if (json != null) {
                setFromJson(f, json);
            }
            // Records the field's JSON as it is after loading, and load notifies no one, so the
            // next save reports only fields changed since this load.
            mStored.put(f.getName(), toJson(f));
        }
    }

    @Override
    public void save() {
        ArrayList<Object[]> changes = new ArrayList<Object[]>();
        synchronized (this) {
            SharedPreferences.Editor editor = getPreferences().edit();
            for (Field f : getFields()) {
                String json = toJson(f);
                editor.putString(f.getName(), json);
                // old is null for a field never loaded or saved, so the first save on a fresh
                // object reports every field, each with a null old value.
                String old = mStored.put(f.getName(), json);
                if (!json.equals(old)) {
                    changes.add(new Object[]{f, old});
                }
            }
            // commit() writes synchronously on the calling thread, while the lock is still held.
            editor.commit();
        }
        // Listeners run after the lock is released, so a slow listener does not hold up other
        // threads that use this object.
        notifyChanges(changes);
    }

    /**
     * Removes the stored values and sets the fields back to their initial values.
     */
    @Override
    public void clear() {
        ArrayList<Object[]> changes = new ArrayList<Object[]>();
        synchronized (this) {
            // Removes every key in the file, including keys that match no field.
            getPreferences().edit().clear().commit();
            for (Field f : getFields()) {
                // Always present, because getFields above filled mDefaults for every field it
                // returned.
                String json = mDefaults.get(f.getName());
                setFromJson(f, json);
                String old = mStored.put(f.getName(), json);
                if (!json.equals(old)) {
                    changes.add(new Object[]{f, old});
                }
            }
        }
        notifyChanges(changes);
    }

    private void notifyChanges(ArrayList<Object[]> changes) {
        for (Object[] change : changes) {
            Field f = (Field) change[0];
            String old = (String) change[1];
            try {
                // The old value is rebuilt from its JSON, so listeners get an object equal in
                // content to the old one, not the instance the field held.
                Object oldValue = old != null ? sGson.fromJson(old, f.getGenericType()) : null;
                notifyDataChanged(f.getName(), oldValue, f.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

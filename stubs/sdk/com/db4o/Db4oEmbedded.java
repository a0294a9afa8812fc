// Stand-in for db4o's embedded database (com.db4o): a small object store in one file. Stored
// objects are kept by identity; each store takes a snapshot by Java serialization (so stored
// classes must be Serializable), and commit writes all snapshots to the file.
package com.db4o;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Db4oEmbedded {

    /** Opens the file, or a new empty store that the first commit creates. */
    public static ObjectContainer openFile(String databaseFileName) {
        return new FileContainer(new File(databaseFileName));
    }

    private static class Result<T> extends ArrayList<T> implements ObjectSet<T> {
    }

    private static class FileContainer implements ObjectContainer {
        private final File mFile;
        private final List<Object> mObjects = new ArrayList<Object>();
        private final List<byte[]> mStates = new ArrayList<byte[]>();
        private boolean mClosed;

        @SuppressWarnings("unchecked")
        FileContainer(File file) {
            mFile = file;
            if (!file.exists()) {
                return;
            }
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    for (byte[] state : (List<byte[]>) in.readObject()) {
                        mObjects.add(read(state));
                        mStates.add(state);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new RuntimeException("cannot read " + file, e);
            }
        }

        @Override
        public synchronized void store(Object obj) {
            checkOpen();
            byte[] state = write(obj);
            int index = indexOf(obj);
            if (index < 0) {
                mObjects.add(obj);
                mStates.add(state);
            } else {
                mStates.set(index, state);
            }
        }

        @Override
        public synchronized <T> ObjectSet<T> query(Class<T> clazz) {
            checkOpen();
            Result<T> result = new Result<T>();
            for (Object obj : mObjects) {
                if (clazz.isInstance(obj)) {
                    result.add(clazz.cast(obj));
                }
            }
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <T> ObjectSet<T> queryByExample(Object template) {
            checkOpen();
            Result<T> result = new Result<T>();
            for (Object obj : mObjects) {
                if (template == null || matches(template, obj, new IdentityHashMap<Object, Object>())) {
                    result.add((T) obj);
                }
            }
            return result;
        }

        @Override
        public synchronized void delete(Object obj) {
            checkOpen();
            int index = indexOf(obj);
            if (index >= 0) {
                mObjects.remove(index);
                mStates.remove(index);
            }
        }

        @Override
        public synchronized void commit() {
            checkOpen();
            File parent = mFile.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File tmp = new File(mFile.getPath() + ".tmp");
            try {
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
                try {
                    out.writeObject(new ArrayList<byte[]>(mStates));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new RuntimeException("cannot write " + mFile, e);
            }
            if (!tmp.renameTo(mFile)) {
                mFile.delete();
                if (!tmp.renameTo(mFile)) {
                    throw new RuntimeException("cannot write " + mFile);
                }
            }
        }

        @Override
        public synchronized boolean close() {
            if (mClosed) {
                return false;
            }
            commit();
            mClosed = true;
            return true;
        }

        private void checkOpen() {
            if (mClosed) {
                throw new IllegalStateException("database closed: " + mFile);
            }
        }

        private int indexOf(Object obj) {
            for (int i = 0; i < mObjects.size(); i++) {
                if (mObjects.get(i) == obj) {
                    return i;
                }
            }
            return -1;
        }

        /** The template's class, and every field it sets, must match; seen guards against cycles. */
        private static boolean matches(Object template, Object obj, Map<Object, Object> seen) {
            if (!template.getClass().isInstance(obj)) {
                return false;
            }
            if (seen.put(template, template) != null) {
                return true;
            }
            for (Class<?> c = template.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                        continue;
                    }
                    field.setAccessible(true);
                    try {
                        Object want = field.get(template);
                        if (want == null || (field.getType().isPrimitive() && isZero(want))) {
                            continue;
                        }
                        if (!valueMatches(want, field.get(obj), seen)) {
                            return false;
                        }
                    } catch (IllegalAccessException e) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Each element of a collection or array must be present; library values (strings,
         * numbers, dates, maps, ...) must be equal; the app's own objects match field by field.
         */
        private static boolean valueMatches(Object want, Object have, Map<Object, Object> seen) {
            if (have == null) {
                return false;
            }
            if (want instanceof Collection || want.getClass().isArray()) {
                List<Object> haveItems = items(have);
                for (Object w : items(want)) {
                    boolean found = false;
                    for (Object h : haveItems) {
                        if (w == null ? h == null : h != null && valueMatches(w, h, seen)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return false;
                    }
                }
                return true;
            }
            if (want instanceof Enum || want.getClass().getName().startsWith("java.")) {
                return want.equals(have);
            }
            return matches(want, have, seen);
        }

        private static List<Object> items(Object value) {
            List<Object> list = new ArrayList<Object>();
            if (value instanceof Collection) {
                list.addAll((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    list.add(Array.get(value, i));
                }
            }
            return list;
        }

        private static boolean isZero(Object value) {
            if (value instanceof Boolean) {
                return !((Boolean) value);
            }
            if (value instanceof Character) {
                return (Character) value == 0;
            }
            return ((Number) value).doubleValue() == 0;
        }

        private static byte[] write(Object obj) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(obj);
                out.close();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("cannot store " + obj.getClass().getName(), e);
            }
        }

        private static Object read(byte[] state) throws IOException, ClassNotFoundException {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(state));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        }
    }
}

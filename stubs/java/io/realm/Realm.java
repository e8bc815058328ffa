// Stand-in for Realm Java 3.x/4.x (io.realm.Realm): the real one needs its native library and
// Gradle transformer. Objects are kept per Realm file and written, serialised, to that file in the
// app's files folder when each transaction commits.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context applicationContext;
    private static final Map<String, List<RealmObject>> files = new HashMap<>();

    private final File file;
    private final List<RealmObject> objects;
    private boolean inTransaction;
    private boolean closed;

    private Realm(File file, List<RealmObject> objects) {
        this.file = file;
        this.objects = objects;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        File file = new File(applicationContext.getFilesDir(), configuration.name);
        List<RealmObject> objects = files.get(file.getAbsolutePath());
        if (objects == null) {
            objects = new ArrayList<>();
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    objects.addAll((List<RealmObject>) in.readObject());
                } catch (IOException | ClassNotFoundException | ClassCastException e) {
                    if (!configuration.deleteIfMigrationNeeded) {
                        // The library throws RealmMigrationNeededException here; this stub throws
                        // IllegalStateException, also for a file it merely cannot read.
                        throw new IllegalStateException("Migration is required for " + file, e);
                    }
                    file.delete();
                }
            }
            files.put(file.getAbsolutePath(), objects);
        }
        return new Realm(file, objects);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (objects) {
            List<RealmObject> before = new ArrayList<>(objects);
            inTransaction = true;
            try {
                transaction.execute(this);
                save();
            } catch (RuntimeException e) {
                objects.clear();
                objects.addAll(before);
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    /**
     * Objects are plain Java objects kept by reference, so field changes made outside a
     * transaction go unchecked and reach the file at the next commit; the library throws on such
     * changes.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            objects.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        List<E> found = new ArrayList<>();
        synchronized (objects) {
            for (RealmObject object : objects) {
                if (object.getClass() == clazz) {
                    found.add((E) object);
                }
            }
        }
        return new RealmQuery<>(this, clazz, found);
    }

    public boolean isEmpty() {
        checkOpen();
        synchronized (objects) {
            return objects.isEmpty();
        }
    }

    void delete(List<? extends RealmObject> items) {
        checkInTransaction();
        for (RealmObject item : items) {
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) == item) {
                    objects.remove(i);
                    break;
                }
            }
        }
    }

    public void close() {
        // Only this instance is marked closed; the library counts open instances per thread and
        // releases the Realm when the last one closes.
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(objects));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}

// Stand-in for Realm Java 3.x/4.x (io.realm.Sort).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}

// Stand-in for Realm Java 3.x/4.x (io.realm.RealmObject): Realm needs native code and a Gradle
// bytecode transformer. Model classes extend it and are stored by the stand-in Realm.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}

// Stand-in for the app's SOTP field types (ctrip.business.handle.annotation).
package ctrip.business.handle.annotation;

public enum SerializeType {
    Int4, Dynamic, NullableClass, Boolean
}

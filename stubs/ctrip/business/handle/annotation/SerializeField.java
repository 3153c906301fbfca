// Stand-in for the app's SOTP field annotation (ctrip.business.handle.annotation).
package ctrip.business.handle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeField {
    String format();

    int index();

    int length();

    SerializeType type();

    String serverType();

    boolean require();
}

// Stand-in for the ad SDK's missing annotation ir.tapsell.sdk.serialization.annotations.ExportName:
// the name a field is written under.
package ir.tapsell.sdk.serialization.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExportName {
    String value();
}

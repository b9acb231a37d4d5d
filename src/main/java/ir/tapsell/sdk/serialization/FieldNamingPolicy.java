/*
 * Contract mapping a reflected field to its serialized name.
 */
package ir.tapsell.sdk.serialization;

import java.lang.reflect.Field;

public interface FieldNamingPolicy {

    String translateName(Field f);

}

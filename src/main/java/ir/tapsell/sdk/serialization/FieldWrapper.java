/*
 * Wraps a reflected field, rejecting null at construction so the held field is set.
 */
package ir.tapsell.sdk.serialization;

import ir.tapsell.sdk.serialization.internal.ReflectionUtils;

import java.lang.reflect.Field;

public final class FieldWrapper {

    private final Field field;

    public FieldWrapper(Field field) {
        // Checked before assignment so the final field never holds null.
        ReflectionUtils.checkNotNull(field);
        this.field = field;
    }

}

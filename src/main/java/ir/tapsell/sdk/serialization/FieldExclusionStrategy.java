/*
 * Contract for deciding which fields and classes serialization skips.
 */
package ir.tapsell.sdk.serialization;

public interface FieldExclusionStrategy {

    boolean shouldSkipField(FieldWrapper field);

    boolean shouldSkipClass(Class<?> clazz);

}

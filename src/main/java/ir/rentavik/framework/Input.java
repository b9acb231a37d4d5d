/*
 * Supplies the touch events collected since the previous call.
 */
package ir.rentavik.framework;

import java.util.List;

public interface Input {
    List<TouchEvent> getTouchEvents();
}

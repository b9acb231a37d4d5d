package ir.rentavik.choopan;

/**
 * FloatOscillator moves a float value over time. It gives simple
 * animation without sprite sheets.
 *
 * See advance() for easing a value up to 1.0 and back down to zero.
 */
public class FloatOscillator {

    /**
     * origin is set from the origin argument, and the first constructor argument becomes
     * value.
     */
    float value, origin, endValue, startValue, swapTemp, peakValue, restValue;
    boolean active;
    int stepCount, maxSteps;

    public FloatOscillator(float initialValue, float origin) {

        value = initialValue;
        this.origin = origin;
    }

    /**
     * Resets stepCount but not maxSteps; set that with setMaxSteps.
     */
    public void configure(float start, float target) {

        active = true;
        startValue = start;
        endValue = target;
        restValue = start;
        peakValue = target;
        value = start;
        stepCount = 0;
    }

    /**
     * Moves the value by stepAmount toward endValue and sets the active flag.
     * When endValue is reached before maxSteps runs out, the value restarts
     * from startValue, or start and end swap when reverseAtEnd is set.
     * After the last run the value settles on peakValue or restValue.
     */
    public synchronized void step(float stepAmount, boolean toHigh, boolean reverseAtEnd) {

        // Reaching the end uses >= or <=, so float overshoot from accumulated steps still counts
        // as arriving.
        if (endValue > startValue && stepCount <= maxSteps) {

            active = true;

            if (value < endValue)
                value += stepAmount;

            if (value >= endValue) {
                if (stepCount < maxSteps) {
                    stepCount++;
                    if (reverseAtEnd == false) {
                        value = startValue;
                        return;
                    }
                    // flip start and target, so the next calls run the other way
                    swapTemp = startValue;
                    startValue = endValue;
                    endValue = swapTemp;
                    value = startValue;
                } else if (stepCount == maxSteps) {
                    stepCount++;
                    active = false;
                    if (toHigh)
                        value = peakValue;
                    else
                        value = restValue;
                }
            }
            return;
        }

        if (endValue < startValue && stepCount <= maxSteps) {

            active = true;

            if (value > endValue)
                value -= stepAmount;

            if (value <= endValue) {
                if (stepCount < maxSteps) {
                    stepCount++;
                    if (reverseAtEnd == false) {
                        value = startValue;
                        return;
                    }
                    // flip start and target, so the next calls run the other way
                    swapTemp = startValue;
                    startValue = endValue;
                    endValue = swapTemp;
                    value = startValue;
                } else if (stepCount == maxSteps) {
                    stepCount++;
                    active = false;
                    if (toHigh)
                        value = peakValue;
                    else
                        value = restValue;
                }
            }
            return;
        }
    }

    /**
     * Raises the value in steps of 0.1 up to 1.0, counting each time it
     * gets there, until maxSteps is reached; then lowers it back to zero.
     */
    public void advance(int maxSteps) {

        // This maxSteps parameter hides the field, which only step() uses.
        if (stepCount < maxSteps) {
            if (value < 1.0f) {
                value += 0.1f;
                active = true;
            }
            // Once value sits at 1.0, each further call still counts. With maxSteps 3 it holds at
            // 1.0 for two more calls after the rise, then descends.
            if (value >= 1.0f) {
                stepCount++;
                // Clamped so float rounding after the 0.1 additions can't carry past 1.0.
                value = 1.0f;
                active = true;
            }
        } else {
            if (value > 0.0) {
                value -= 0.1f;
            } else {
                // Cleared only on the call after value reaches zero or below.
                active = false;
            }
        }
    }

    /**
     * Like advance(), but with a given increment, peaking at 1.1 and
     * falling back to 1.0 at half the speed.
     */
    public void advanceBy(int maxSteps, float increment) {

        if (stepCount < maxSteps) {
            if (value < 1.1f) {
                value += increment;
                active = true;
            }

            if (value >= 1.1f) {
                stepCount++;
                value = 1.1f;
                active = true;
            }
        } else {
            if (value > 1.0f) {
                // Half-speed fall: with increment 0.05, each call drops 0.025, so 1.1 to 1.0 takes
                // four calls.
                value -= increment / 2f;
            } else {
                active = false;
            }
        }
    }

    public void setMaxSteps(int steps) {
        maxSteps = steps;
    }
}

package ir.rentavik.choopan;

/**
 * Oscillator moves an int value toward maxValue in fixed steps and can
 * repeat or reverse the run a limited number of times.
 */
public class Oscillator {

    /**
     * Unlike Stepper, step() never changes active; only configure sets it.
     */
    int fromValue, currentFrom, value, currentTarget, maxSteps, stepCount, swapTemp, peakValue, restValue;
    int maxValue, minValue, paramA, paramB, tickA, tickB;
    boolean active;

    public Oscillator() {

    }

    /**
     * Leaves maxValue at 0, so step() runs the value toward 0.
     */
    public Oscillator(int origin, int amount) {

        fromValue = origin;
        value = amount;
        currentFrom = origin;
        currentTarget = amount;
    }

    public int getFromValue() {
        return fromValue;
    }

    public void setMaxSteps(int steps) {
        maxSteps = steps;
    }

    /**
     * Moves the value by stepAmount toward maxValue. When maxValue is reached
     * before maxSteps runs out, the value restarts from currentTarget, or
     * currentTarget and maxValue swap when reverseAfterlMax is set. After the
     * last run the value settles on peakValue or restValue.
     */
    public void step(int stepAmount, boolean toHigh, boolean reverseAfterlMax) {

        // Example: configure(0, 10, 0, 30, a, b), maxSteps 1, step(10, true, true). The value goes
        // 20, then 30 and swaps to run 30 toward 10. It then goes 20, then 10 and settles on
        // peakValue 30.
        if (maxValue > currentTarget && stepCount <= maxSteps) {

            if (value < maxValue)
                value += stepAmount;

            if (value >= maxValue) {
                if (stepCount < maxSteps) {
                    stepCount++;
                    if (reverseAfterlMax == false) {
                        value = currentTarget;
                        return;
                    }
                    // flip start and target, so the next calls run the other way
                    swapTemp = currentTarget;
                    // After the swap maxValue is below currentTarget, so the next call takes the
                    // descending branch.
                    currentTarget = maxValue;
                    maxValue = swapTemp;
                    value = currentTarget;
                } else if (stepCount == maxSteps) {
                    stepCount++;
                    if (toHigh)
                        value = peakValue;
                    else
                        value = restValue;
                }
            }
            return;
        }

        // Mirror of the branch above for a descending run.
        if (maxValue < currentTarget && stepCount <= maxSteps) {

            if (value > maxValue)
                value -= stepAmount;

            if (value <= maxValue) {
                if (stepCount < maxSteps) {
                    stepCount++;
                    if (reverseAfterlMax == false) {
                        value = currentTarget;
                        return;
                    }
                    // flip start and target, so the next calls run the other way
                    swapTemp = currentTarget;
                    currentTarget = maxValue;
                    maxValue = swapTemp;
                    value = currentTarget;
                } else if (stepCount == maxSteps) {
                    stepCount++;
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
     * The run goes from target toward max. step() does not read start, min, paramA or paramB.
     */
    public void configure(int start, int target, int min, int max, int paramA, int paramB) {

        fromValue = start;
        currentFrom = start;
        value = target;
        currentTarget = target;
        this.paramA = paramA;
        this.paramB = paramB;
        minValue = min;
        maxValue = max;
        restValue = target;
        peakValue = max;

        tickA = 0;
        tickB = 0;
        stepCount = 0;
        active = true;
    }

    public int getValue() {
        return value;
    }
}

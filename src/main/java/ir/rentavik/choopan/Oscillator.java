package ir.rentavik.choopan;

/**
 * Oscillator moves an int value toward endValue in fixed steps and can
 * repeat or reverse the run a limited number of times.
 */
public class Oscillator {

    /**
     * Unlike Stepper, step() never changes active; only configure sets it.
     */
    int fromValue, currentFrom, value, startValue, maxSteps, stepCount, swapTemp, peakValue, restValue;
    int endValue, minValue, paramA, paramB, tickA, tickB;
    boolean active;

    public Oscillator() {

    }

    /**
     * Leaves endValue at 0, so step() runs the value toward 0.
     */
    public Oscillator(int origin, int amount) {

        fromValue = origin;
        value = amount;
        currentFrom = origin;
        startValue = amount;
    }

    public int getFromValue() {
        return fromValue;
    }

    public void setMaxSteps(int steps) {
        maxSteps = steps;
    }

    /**
     * Moves the value by stepAmount toward endValue. When endValue is reached
     * before maxSteps runs out, the value restarts from startValue, or
     * startValue and endValue swap when reverseAtEnd is set. After the
     * last run the value settles on peakValue or restValue.
     */
    public void step(int stepAmount, boolean toHigh, boolean reverseAtEnd) {

        // Example: configure(0, 10, 0, 30, a, b), maxSteps 1, step(10, true, true). The value goes
        // 20, then 30 and swaps to run 30 toward 10. It then goes 20, then 10 and settles on
        // peakValue 30.
        if (endValue > startValue && stepCount <= maxSteps) {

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
                    // After the swap endValue is below startValue, so the next call takes the
                    // descending branch.
                    startValue = endValue;
                    endValue = swapTemp;
                    value = startValue;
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
        if (endValue < startValue && stepCount <= maxSteps) {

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
     * The run goes from runFrom toward runTo. step() does not read start, min, paramA or paramB.
     */
    public void configure(int start, int runFrom, int min, int runTo, int paramA, int paramB) {

        fromValue = start;
        currentFrom = start;
        value = runFrom;
        startValue = runFrom;
        this.paramA = paramA;
        this.paramB = paramB;
        minValue = min;
        endValue = runTo;
        restValue = runFrom;
        peakValue = runTo;

        tickA = 0;
        tickB = 0;
        stepCount = 0;
        active = true;
    }

    public int getValue() {
        return value;
    }
}

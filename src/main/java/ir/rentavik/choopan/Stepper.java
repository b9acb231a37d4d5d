package ir.rentavik.choopan;

/**
 * Stepper moves an int value from start toward end in fixed steps and
 * can repeat or reverse the run a limited number of times.
 */
public class Stepper {

    int value;
    int start, end, maxSteps, stepCount, swapTemp, highEnd, lowEnd;
    boolean active;
    long startTime;

    public Stepper(int startValue) {
        value = startValue;
        startTime = System.currentTimeMillis();
    }

    public void setMaxSteps(int steps) {
        maxSteps = steps;
    }

    /**
     * Moves the value by stepAmount toward end and sets the active flag.
     * When end is reached before maxSteps runs out, the value restarts from
     * start, or start and end swap when reverseAtEnd is set. After the
     * last run the value settles on highEnd or lowEnd.
     */
    public synchronized void step(int stepAmount, boolean toHigh, boolean reverseAtEnd) {

        // Runs only while stepCount <= maxSteps. The final settle leaves stepCount at maxSteps +
        // 1, so later calls do nothing. With start == end neither branch runs.
        if (end > start && stepCount <= maxSteps) {

            active = true;

            // The value can overshoot: 8 with end 10 and step 5 becomes 13, which still counts as
            // reaching end.
            if (value < end)
                value += stepAmount;

            if (value >= end) {
                // With maxSteps 2, the first two arrivals restart or swap, and the third settles.
                if (stepCount < maxSteps) {
                    stepCount++;
                    if (reverseAtEnd == false) {
                        value = start;
                        return;
                    }
                    // flip start and target, so the next calls run the other way
                    swapTemp = start;
                    // After the swap end is below start, so the next call takes the descending
                    // branch.
                    start = end;
                    end = swapTemp;
                    value = start;
                } else if (stepCount == maxSteps) {
                    stepCount++;
                    active = false;
                    if (toHigh)
                        value = highEnd;
                    else
                        value = lowEnd;
                }
            }
            return;
        }

        // Mirror of the branch above for a descending run.
        if (end < start && stepCount <= maxSteps) {

            active = true;

            if (value > end)
                value -= stepAmount;

            if (value <= end) {
                if (stepCount < maxSteps) {
                    stepCount++;
                    if (reverseAtEnd == false) {
                        value = start;
                        return;
                    }
                    // flip start and target, so the next calls run the other way
                    swapTemp = start;
                    start = end;
                    end = swapTemp;
                    value = start;
                } else if (stepCount == maxSteps) {
                    stepCount++;
                    active = false;
                    if (toHigh)
                        value = highEnd;
                    else
                        value = lowEnd;
                }
            }
            return;
        }
    }
}

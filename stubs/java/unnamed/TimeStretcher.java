package unnamed;

import java.util.Arrays;

/*
 * Stands in for the outside time-stretcher (a Sonic-style pitch-synchronous overlap-add) that
 * SupertonicEngine.timeStretch drives through these fields and methods. The caller fills inputBuffer and
 * calls processStreamInput; whole pitch periods are dropped (speed > 1) or repeated (speed < 1), each
 * cross-faded with its neighbour, so the duration changes by the speed while the pitch stays.
 */
public final class TimeStretcher {

    public short[] inputBuffer;
    public short[] outputBuffer;
    public short[] pitchBuffer;
    public int inputBufferSize;
    public int outputBufferSize;
    public int inputFrameCount;
    public int outputFrameCount;
    public int pitchFrameCount;
    public int remainingInputToCopy;
    public int minPeriod;
    public int maxPeriod;
    /** Input frames needed before a pitch period can be searched and used: twice maxPeriod. */
    public int maxRequired;
    /**
     * Never read here, whereas Sonic weighs the previous period when it picks a new one.
     */
    public int prevPeriod;
    public int sampleRate;
    public int channelCount;
    public float speed;

    public short[] growBuffer(short[] buffer, int size) {
        return Arrays.copyOf(buffer, size * channelCount);
    }

    public void moveSamples(short[] dest, int destFrame, short[] source, int sourceFrame, int frameCount) {
        System.arraycopy(source, sourceFrame * channelCount, dest, destFrame * channelCount, frameCount * channelCount);
    }

    /** Turns as much buffered input into output as there is input for; the rest waits for more. */
    public void processStreamInput() {
        if (inputFrameCount < maxRequired) {
            return;
        }
        // Only speed is applied; Sonic's processStreamInput also changes pitch and rate after this
        // step.
        int position = 0;
        do {
            if (remainingInputToCopy > 0) {
                int frames = Math.min(maxRequired, remainingInputToCopy);
                appendOutput(position, frames);
                remainingInputToCopy -= frames;
                position += frames;
            } else {
                int period = findPeriod(position);
                // Every speed takes one of these two paths, where Sonic copies input through
                // unchanged when speed is within 0.00001 of 1.
                position += speed > 1.0f ? skipPeriod(position, period) : insertPeriod(position, period);
            }
        } while (position + maxRequired <= inputFrameCount);
        moveSamples(inputBuffer, 0, inputBuffer, position, inputFrameCount - position);
        inputFrameCount -= position;
    }

    /** The pitch period at position: the lag in [minPeriod, maxPeriod] with the least mean difference. */
    private int findPeriod(int position) {
        int best = minPeriod;
        long bestDiff = Long.MAX_VALUE;
        // Searches the first channel only, at the full rate, where Sonic averages the channels
        // and, at higher sample rates, searches a downsampled copy first and then refines.
        for (int period = minPeriod; period <= maxPeriod; period++) {
            long diff = 0;
            for (int i = 0; i < period; i++) {
                diff += Math.abs(inputBuffer[(position + i) * channelCount] - inputBuffer[(position + period + i) * channelCount]);
            }
            // Compared as diff / period without dividing: diff * bestPeriod < bestDiff * period.
            if (bestDiff == Long.MAX_VALUE || diff * best < bestDiff * period) {
                best = period;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Drops one period: writes a cross-fade of two periods in one, then copies some input as is. */
    private int skipPeriod(int position, int period) {
        int frames;
        if (speed >= 2.0f) {
            frames = (int) (period / (speed - 1.0f));
        } else {
            frames = period;
            remainingInputToCopy = (int) (period * (2.0f - speed) / (speed - 1.0f));
        }
        ensureOutput(frames);
        overlapAdd(frames, position, position + period);
        outputFrameCount += frames;
        return period + frames;
    }

    /** Repeats one period: copies it, then writes a cross-fade back into its start. */
    private int insertPeriod(int position, int period) {
        int frames;
        if (speed < 0.5f) {
            frames = (int) (period * speed / (1.0f - speed));
        } else {
            frames = period;
            remainingInputToCopy = (int) (period * (2.0f * speed - 1.0f) / (1.0f - speed));
        }
        appendOutput(position, period);
        ensureOutput(frames);
        overlapAdd(frames, position + period, position);
        outputFrameCount += frames;
        return frames;
    }

    /** Writes frames fading out of input at fadeOut and into input at fadeIn. */
    private void overlapAdd(int frames, int fadeOut, int fadeIn) {
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < channelCount; c++) {
                int down = inputBuffer[(fadeOut + i) * channelCount + c];
                int up = inputBuffer[(fadeIn + i) * channelCount + c];
                outputBuffer[(outputFrameCount + i) * channelCount + c] = (short) ((down * (frames - i) + up * i) / frames);
            }
        }
    }

    private void appendOutput(int position, int frames) {
        ensureOutput(frames);
        moveSamples(outputBuffer, outputFrameCount, inputBuffer, position, frames);
        outputFrameCount += frames;
    }

    private void ensureOutput(int frames) {
        if (outputFrameCount + frames > outputBufferSize) {
            outputBufferSize += (outputBufferSize >> 1) + frames;
            outputBuffer = growBuffer(outputBuffer, outputBufferSize);
        }
    }
}

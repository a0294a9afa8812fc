// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

public enum AISampleRate {
    SAMPLE_RATE_8K(8000), SAMPLE_RATE_16K(16000);

    private final int value;

    AISampleRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AISampleRate toAISampleRate(int value) {
        return value == 8000 ? SAMPLE_RATE_8K : SAMPLE_RATE_16K;
    }
}

package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The answer to a posted comment: hasSensitive is 1 when the text held a sensitive word.
 */
public class ReplySensitive implements Serializable {
    private int hasSensitive;

    public int getHasSensitive() {
        return hasSensitive;
    }

    public void setHasSensitive(int hasSensitive) {
        this.hasSensitive = hasSensitive;
    }
}

package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The id under which the server takes the chunks of one upload.
 */
public class VmsFileIdEntity implements Serializable {
    public String unique;
}

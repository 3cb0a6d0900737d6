/*
 * Empty Serializable class with no fields, so instances hold no data.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class BaseServiceEntity implements Serializable {
}

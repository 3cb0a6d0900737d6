package com.drabetro.cloud.entities;

/**
 * Posted on the EventBus when the careful (large text) version was turned on or off.
 */
public class ChangeFontSizeEntity {
}

package com.drabetro.cloud.entities;

/**
 * Posted on the default EventBus when the member follows or unfollows a charity account, so that
 * other screens refresh their follow state.
 */
public class SubscripeStatusEntity {
}

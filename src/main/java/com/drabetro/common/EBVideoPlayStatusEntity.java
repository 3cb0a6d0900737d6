package com.drabetro.common;

/**
 * Event: a video's play state changed; the audio service pauses on it.
 */
public class EBVideoPlayStatusEntity {
}

package com.drabetro.cloud.cjy.playerserivce;

/**
 * Event: a command (AudioPlayerType) to the audio player service, with the url to play or the
 * value (seconds) to seek to.
 */
public class EBMediaServiceEntity {
    public int cmdType;
    public String url;
    public int value;

    public EBMediaServiceEntity(int cmdType, String url) {
        this.cmdType = cmdType;
        this.url = url;
    }

    @Override
    public String toString() {
        return "EBMediaServiceEntity{cmdType=" + cmdType + ", url=" + url + ", value=" + value + "}";
    }
}

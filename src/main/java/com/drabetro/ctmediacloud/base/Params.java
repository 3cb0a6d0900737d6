package com.drabetro.ctmediacloud.base;

import java.util.LinkedHashMap;

/**
 * The parameters of one request, sent in the order they were put.
 */
public class Params extends LinkedHashMap<String, String> {
}

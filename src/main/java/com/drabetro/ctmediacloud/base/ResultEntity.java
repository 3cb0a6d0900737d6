package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * Base of the entities the API answers with.
 */
public class ResultEntity implements Serializable {
}

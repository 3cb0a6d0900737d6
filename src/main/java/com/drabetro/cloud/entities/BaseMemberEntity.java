package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The server's answer to a member request whose data the app does not read, such as signing out.
 */
public class BaseMemberEntity implements Serializable {
}
